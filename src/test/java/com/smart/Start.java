package com.smart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.smart.activity.MainActivity;
import com.smart.activity.SplashActivity;
import com.smart.activity.WelcomeActivity;
import com.smart.jiuzhaigou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, as its launcher icon does it: the server stand-in up, SplashActivity started, the main looper
 * run until the main screen shows; prints the texts on screen and writes target/screen.png.
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Activity splash = App.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		App.waitFor(splash::isFinishing);
		Activity screen = App.next(splash);
		if (screen instanceof WelcomeActivity) { // the first start: swipe through the guide, tap its last page
			View guide = screen.findViewById(R.id.welcome_images);
			// Two drags from 300 to 100 reach the last page; equal ends act as a tap on it.
			App.swipe(guide, 300, 100);
			App.swipe(guide, 300, 100);
			App.swipe(guide, 200, 200);
			screen = App.next(screen);
		}
		// Three seconds of clock let the main screen's delayed work run before the screen is read.
		App.advance(3000);
		App.settle();
		System.out.println("== on screen: " + App.screen(screen));
		View root = screen.getWindow().getDecorView();
		// The decor must be laid out, since createBitmap throws on zero width or height.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the working directory, the project root under Maven.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
