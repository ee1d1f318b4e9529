/*
 * Hosts one list fragment chosen by the "send_string" intent extra, titled from "send_title" and
 * keyed by the int "send_int". Any other type value returns before a transaction is made, which
 * leaves the frame empty.
 */
package com.smart.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.smart.fragment.sub.ListCommentFragment;
import com.smart.fragment.sub.ListTalkaboutFragment;
import com.smart.jiuzhaigou.R;

public class CommonActivity extends BaseActivity {
	private Fragment fragment;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras and a non-null "send_string", or the equals calls below
		// cannot run.
		type=getIntent().getExtras().getString("send_string");
		setContentView(R.layout.activity_common);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(type.equals("fragment_comment")){
			((TextView) findViewById(R.id.title)).setText(getIntent().getExtras().getString("send_title"));
			fragment=ListCommentFragment.createFragment(getIntent().getExtras().getInt("send_int"));
		}
		else if(type.equals("ListTalkaboutFragment")){
			((TextView) findViewById(R.id.title)).setText(getIntent().getExtras().getString("send_title"));
			// The same int id is given to the fragment twice, once as a number and once as its
			// decimal string.
			fragment=new ListTalkaboutFragment();
			((ListTalkaboutFragment)fragment).setLmid(getIntent().getExtras().getInt("send_int"));
			((ListTalkaboutFragment)fragment).setLmidStr(getIntent().getExtras().getInt("send_int")+"");
		}
		else
			return ;
		getSupportFragmentManager().openTransaction().replace(R.id.common_frame, fragment).commit();
	}
	@Override
	public void onBackPressed() {
		finish();
	}
}
