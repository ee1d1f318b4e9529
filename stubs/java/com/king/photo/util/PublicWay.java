// Stand-in for the photo picker library's com.king.photo.util.PublicWay (only the shared column id).
package com.king.photo.util;

public class PublicWay {
	/** the column a news tip goes to */
	public static int id_intent;
}
