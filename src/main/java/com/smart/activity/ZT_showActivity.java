/*
 * Shows a subject page by putting a ListSubjectContentFragment, built from the "send_int_string"
 * extra, into the zt_frag container, with a back button that finishes the screen.
 */
package com.smart.activity;

import android.os.Bundle;
import android.view.View;

import com.smart.fragment.ListSubjectContentFragment;
import com.smart.jiuzhaigou.R;

/**
 * 专题：send_int_string 为专题id
 */
public class ZT_showActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zt_show);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The id goes through the fragment's factory method rather than a setter on a new
		// instance.
		ListSubjectContentFragment fragment = ListSubjectContentFragment
				.createFragment(getIntent().getExtras().getString("send_int_string"));
		getSupportFragmentManager().beginTransaction().replace(R.id.zt_frag, fragment).commit();
	}

}
