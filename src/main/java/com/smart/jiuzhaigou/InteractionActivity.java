/*
 * Shows a list screen with a button that opens BaoLiaoActivity for a new post. The list fragment
 * is declared in the layout, so it exists only after setContentView. It is then looked up by id
 * and given lmid -2.
 */
package com.smart.jiuzhaigou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.photo.util.PublicWay;
import com.smart.activity.BaoLiaoActivity;
import com.smart.activity.BaseActivity;
import com.smart.fragment.sub.ListTalkaboutFragment;

public class InteractionActivity extends BaseActivity
{
	private ListTalkaboutFragment fragMent;
	private ImageView handle_button;
	private View backbtn = null;
	private TextView title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interaction);
		title = (TextView) findViewById(R.id.title);
		title.setText("爆料");
		backbtn = findViewById(R.id.back);
		handle_button = (ImageView) findViewById(R.id.handle_button_baoliao);
		handle_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Sets the shared static PublicWay.id_intent to 1 before launching, alongside
				// send_int 2 in the Intent.
				PublicWay.id_intent = 1;
				Intent intent = new Intent(getBaseContext(), BaoLiaoActivity.class);
				intent.putExtra("send_int", 2);
				startActivity(intent);
			}
		});

		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				InteractionActivity.this.finish();
			}
		});
		// findFragmentById can only find this fragment because the layout set just above declares
		// it.
		fragMent = (ListTalkaboutFragment) getSupportFragmentManager().findFragmentById(R.id.listtalk_fragment);
		fragMent.setLmid(-2);
	}
}
