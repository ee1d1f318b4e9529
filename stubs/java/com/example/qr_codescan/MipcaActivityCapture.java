// Stand-in for the QR code scanner screen (com.example.qr_codescan): scanning needs a camera, which this host has not.
package com.example.qr_codescan;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MipcaActivityCapture extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("扫描二维码需要摄像头");
		setContentView(text);
	}
}
