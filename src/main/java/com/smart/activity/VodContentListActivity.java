/*
 * Hosts a ListInformationFragment for the column id passed in the int extra "send_int", under a
 * fixed title and a back button.
 */
package com.smart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.fragment.sub.ListInformationFragment;
import com.smart.jiuzhaigou.R;

public class VodContentListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vod_content_layout);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VodContentListActivity.this.finish();
			}
		});
		((TextView)findViewById(R.id.title)).setText("内容列表");
		ListInformationFragment listInfo = new ListInformationFragment();
		// The starting intent must carry extras; without a "send_int" key, getInt yields 0.
		listInfo.setLmid(getIntent().getExtras().getInt("send_int")); 
		getSupportFragmentManager().beginTransaction().replace(R.id.vod_content_frame,
				listInfo).commit();
	}

	@Override
	public void onBackPressed() {
		VodContentListActivity.this.finish();
	}
    
	
}
