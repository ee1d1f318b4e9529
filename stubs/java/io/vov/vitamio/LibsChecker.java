// Stand-in for Vitamio's io.vov.vitamio.LibsChecker: the player's native libraries are part of the app here.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
	/** true: the libraries are present (the real one starts a download screen and answers false otherwise). */
	public static boolean checkVitamioLibs(Activity ctx) {
		return true;
	}
}
