/*
 * Screen whose back button finishes it. onCreate also looks up the list_client ListView but sets
 * no adapter on it. It extends plain Activity rather than BaseActivity.
 */
package com.smart.jiuzhaigou;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

public class ListClientActivity extends Activity {
	private ListView list_client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_client);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ListClientActivity.this.finish();
			}
		});

		list_client = (ListView) findViewById(R.id.list_client);

	}
}
