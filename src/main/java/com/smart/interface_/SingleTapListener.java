/*
 * Single-method callback a caller invokes to report one tap.
 */
package com.smart.interface_;

public interface SingleTapListener {
	public void singleTap();
}
