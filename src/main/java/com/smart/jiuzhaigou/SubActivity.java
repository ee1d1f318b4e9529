/*
 * Hosts one fragment, picked by matching the "send_string" extra against four fixed labels or
 * "single", with the title from "send_title". Two branches pass fixed values: 13 to
 * ZhengWuFragment.createFragment and 136 to HuoDongFragment.setLmid. Two branches pass nothing,
 * and only "single" uses the "send_int" id. A type that matches none leaves sub_frag empty.
 */
package com.smart.jiuzhaigou;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.fragment.BianMingFragment;
import com.smart.fragment.HuoDongFragment;
import com.smart.fragment.SingleFragment;
import com.smart.fragment.XiangZhengFragment;
import com.smart.fragment.ZhengWuFragment;

public class SubActivity extends BaseActivity
{
	private String title;
	private int id = 0;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub);

		title = getIntent().getExtras().getString("send_title");
		id = getIntent().getExtras().getInt("send_int");
		type = getIntent().getExtras().getString("send_string");

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				SubActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(title);

		// Labels are compared with equals, so the extra must match the label text exactly.
		if (type.equals("政务通"))
		{
			ZhengWuFragment fragment = ZhengWuFragment.createFragment(13);
			getSupportFragmentManager().openTransaction().replace(R.id.sub_frag, fragment).commit();
		}

		else if (type.equals("在乡镇"))
		{
			XiangZhengFragment fragment = new XiangZhengFragment();
			getSupportFragmentManager().openTransaction().replace(R.id.sub_frag, fragment).commit();
		}
		else if (type.equals("活动版"))
		{
			HuoDongFragment fragment = new HuoDongFragment();

			fragment.setLmid(136);
			getSupportFragmentManager().openTransaction().replace(R.id.sub_frag, fragment).commit();
		}
		else if (type.equals("便民区"))
		{
			BianMingFragment fragment = new BianMingFragment();

			getSupportFragmentManager().openTransaction().replace(R.id.sub_frag, fragment).commit();
		}
		else if (type.equals("single"))
		{
			SingleFragment fragment = new SingleFragment();
			fragment.setLmid(id);
			getSupportFragmentManager().openTransaction().replace(R.id.sub_frag, fragment).commit();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back finishes the screen directly, the same as the on-screen back button.
		finish();
	}
}
