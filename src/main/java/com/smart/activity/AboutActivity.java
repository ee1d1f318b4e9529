/*
 * Shows the about screen: it fills the version label with "版本 " followed by the version name from
 * SmartApplication, which is empty if the package lookup fails, and the back button closes the
 * screen.
 */
package com.smart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.common.SmartApplication;
import com.smart.jiuzhaigou.R;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.about_version)).setText("版本 " + SmartApplication.getInstance().getVersionName());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
