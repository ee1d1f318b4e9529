/*
 * Hosts a VoteFragment under a title bar. The title comes from the "send_title" extra and the
 * column id from the "send_int" extra, which is set on the fragment before it is attached.
 */
package com.smart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.fragment.VoteFragment;
import com.smart.jiuzhaigou.R;

/**
 * 投票/报名栏目
 */
public class VoteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vote);
		((TextView) findViewById(R.id.title)).setText(getIntent().getExtras().getString("send_title"));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		VoteFragment fragment = new VoteFragment();
		// Set before the commit so the fragment has its id when it starts.
		fragment.setLmid(getIntent().getExtras().getInt("send_int"));
		getSupportFragmentManager().beginTransaction().replace(R.id.vote_frag, fragment).commit();
	}

}
