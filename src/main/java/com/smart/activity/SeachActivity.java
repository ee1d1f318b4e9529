/*
 * Search screen: the embedded list fragment gets starting values of -1 and an empty string, and
 * the search button pushes the entered text into it and asks it to refresh. A receiver registered
 * for the "search_null" action shows a "no related information" toast, and both back paths
 * unregister it before finishing.
 */
package com.smart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.fragment.sub.ListSeachFragment;
import com.smart.jiuzhaigou.R;

public class SeachActivity extends BaseActivity {
	private EditText etSearch;
	private TextView btnSearch;
	private ListSeachFragment fragMent;
	private SecondBroadcastReceiver Receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach);
		fragMent = (ListSeachFragment) getSupportFragmentManager().findFragmentById(R.id.seach_fragment);
		fragMent.setLmid(-1);
		fragMent.setLmidStr("");
		Receiver = new SecondBroadcastReceiver();
		// Registered here and unregistered in both the back-view click and the hardware back key
		// handler, so each exit path has to keep that call.
		registerReceiver(Receiver, new IntentFilter("search_null"));
		etSearch = (EditText) findViewById(R.id.etSearch);
		btnSearch = (TextView) findViewById(R.id.btnSearch);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				unregisterReceiver(Receiver);
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("全搜索");
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = etSearch.getText().toString();
				// Blank input only shows a prompt toast; the fragment keeps its previous query and
				// is not refreshed.
				if(TextUtils.isEmpty(etSearch.getText())) {
					Toast.makeText(SeachActivity.this, "请输入搜索信息...", Toast.LENGTH_SHORT).show();
				}else{
					fragMent.setLmidStr(str);
					fragMent.onRefresh();		
				}
			}
		});
	}
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back is handled on key-down so the receiver is unregistered before finishing; returning
        // true stops the default back handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {  
        	unregisterReceiver(Receiver);
			finish();
			return true;
        }
        return super.onKeyDown(keyCode, event); 
    }  
	public class SecondBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checking the action again means only "search_null" broadcasts show the toast.
			if("search_null".equals(intent.getAction()))
				Toast.makeText(SeachActivity.this, "无相关信息...", Toast.LENGTH_SHORT).show();
		}
	}
}
