/*
 * Declares an Activity subclass that adds no behavior of its own.
 */
package com.smart.jiuzhaigou;

import android.app.Activity;

public class WBShareActivity extends Activity {
}
