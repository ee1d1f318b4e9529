/*
 * Static screen that shows the amount-due query layout under a fixed title; the back control
 * closes it.
 */
package com.smart.water;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.jiuzhaigou.R;

public class QueryInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_info);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.title)).setText("应缴水费查询");
	}
}
