/*
 * Shows a pull-to-refresh list of water works fetched from the server and, on a tap, opens the
 * account lookup screen for that entry. onCreate wires the back button and the refresh listener.
 * It builds the adapter over mListData in initView, then calls getData, which shows a progress
 * dialog and requests the list asynchronously. A good response replaces the contents of mListData
 * in place and notifies the adapter, so the adapter and the click handler read the same list
 * object. Both the success and the error callback hide the dialog and stop the refresh spinner.
 */
package com.smart.water;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.adapter.LifeListAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.jiuzhaigou.R;
import com.smart.model.Result;
import com.smart.model.WaterFactory;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class LifeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Shared with the adapter and the item click handler; it is cleared and refilled rather than
	 * reassigned, so the adapter keeps seeing the current rows.
	 */
	private List<WaterFactory> mListData=new ArrayList<WaterFactory>();
	private com.smart.adapter.LifeListAdapter mAdapter;
	private ListView mListView;
	private ProgressDialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				LifeActivity.this.finish();
			}});
		this.mRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.refresh_layout);
		this.mRefreshLayout.setOnRefreshListener(this);
		this.mRefreshLayout.setColorSchemeResources(R.color.pl_primary,R.color.refresh_green, R.color.refresh_red, R.color.refresh_yellow);
		((TextView)findViewById(R.id.title)).setText("水费");
		// initView must run before getData so that mAdapter exists by the time the response
		// callback calls notifyDataSetChanged.
		initView();
		getData();
	}
    private void getData(){
		showProgressDialog();
		OkHttpClientManager.ResultCallback<Result<WaterFactory>> callback = new OkHttpClientManager.ResultCallback<Result<WaterFactory>>() {
			@Override
			public void onError(Request request, Exception e) {
				  LifeActivity.this.hideProgressDialog();
		    	  loadFinish();
			}

			@Override
			public void onResponse(Result<WaterFactory> response) {
		    	  // A null response or a status other than 1 leaves the previous rows on screen,
		    	  // but the dialog and spinner are still cleared below.
		    	  if(response!=null){
						if (response.getStatus()==1){
							List<WaterFactory> list= response.getList();
							mListData.clear();
							mListData.addAll(list);
							mAdapter.notifyDataSetChanged();
						}
					}
					LifeActivity.this.hideProgressDialog();
					// 加载完后调用该方法
					loadFinish();
			}
		};
			// The same type=1 query is sent on first open and on every swipe refresh.
			OkHttpClientManager.getAsyn("http://water.example/water/Waterworks_list.php"+"?type=1", callback);
	}
	private void loadFinish(){
		mRefreshLayout.setRefreshing(false);
	}
	private void initView(){
		mListView=(ListView) this.findViewById(R.id.life_listview);
		this.mAdapter=new LifeListAdapter(getApplicationContext(),this.mListData,R.layout.life_list_item);
		mListView.setAdapter(this.mAdapter);
		this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parentView, View convertView,int position, long id) {
				Intent intent=new Intent(LifeActivity.this,PayWaterActivity.class);
				// The tapped row's watercode and name travel as send_int and send_title, which
				// PayWaterActivity reads back under those keys.
				intent.putExtra("send_int", mListData.get(position).getWatercode() );
				intent.putExtra("send_title", mListData.get(position).getName() );
				startActivity(intent);
			}
		});
	}
	@Override
	public void onRefresh() {
	// A swipe reloads through the same path as the first load, so it also shows the progress
	// dialog.
	getData();
	}
	protected void showProgressDialog() {
		// The dialog is built once and reused by later loads; the user can dismiss it by touching
		// outside it or pressing back.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("正在加载...");
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
	}

	protected void hideProgressDialog() {
		mProgressDialog.cancel();
	}
}
