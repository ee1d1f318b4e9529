/*
 * Hosts one content fragment chosen by the "send_string" extra, with the title from "send_title"
 * and an id from "send_int". The "news" type passes the id as text and sets four columns. The
 * "pic" type always uses the fixed value 7 and ignores the id, while "new_infor" passes the id
 * through. Any other type leaves info_frag empty.
 */
package com.smart.jiuzhaigou;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.fragment.Information_Fragment;
import com.smart.fragment.ListImageFragMent;
import com.smart.fragment.sub.ListInformationFragment;

public class InformationActivity extends BaseActivity
{
	private String title;
	/**
	 * Stays 0 when the Intent carries no "send_int" value, since getInt returns 0 for a missing
	 * key.
	 */
	private int id = 0;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);

		title = getIntent().getExtras().getString("send_title");
		id = getIntent().getExtras().getInt("send_int");
		type = getIntent().getExtras().getString("send_string");

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				InformationActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(title);

		if (type.equals("news"))
		{
			Information_Fragment fragment = new Information_Fragment();
			fragment.setNewurl(id + "");
			fragment.setColNum(4);
			getSupportFragmentManager().openTransaction().replace(R.id.info_frag, fragment).commit();
		}
		else if (type.equals("pic"))
		{
			ListImageFragMent fragment = new ListImageFragMent();
			fragment.setLmid(7);
			getSupportFragmentManager().openTransaction().replace(R.id.info_frag, fragment).commit();
		}
		else if (type.equals("new_infor"))
		{
			ListInformationFragment fragment = new ListInformationFragment();
			fragment.setLmid(id);
			getSupportFragmentManager().openTransaction().replace(R.id.info_frag, fragment).commit();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}
}
