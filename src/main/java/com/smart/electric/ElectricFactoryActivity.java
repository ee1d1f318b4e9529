/*
 * Loads the list of electricity providers from a remote endpoint into a pull-to-refresh list, and
 * opens the payment screen for the entry the user taps. onCreate wires the back button and the
 * refresh layout, builds the adapter over the shared mListData in initView, then calls getData,
 * which onRefresh also calls. Each request shows the progress dialog. Both callbacks dismiss the
 * dialog and stop the refresh spinner, but only a response with status 1 replaces the list
 * contents.
 */
package com.smart.electric;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.activity.BaseActivity;
import com.smart.adapter.EleFactoryListAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.jiuzhaigou.R;
import com.smart.model.ElectricFactory;
import com.smart.model.Result;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 城区缴费 电费
 *
 */
public class ElectricFactoryActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener {

	/**
	 * The adapter is built over this same list object, so getData changes it in place (clear, then
	 * addAll) instead of reassigning it, and notifyDataSetChanged makes the ListView read it
	 * again.
	 */
	private List<ElectricFactory> mListData = new ArrayList<ElectricFactory>();
	private ListView mListView;
	private EleFactoryListAdapter mAdapter;
	private SwipeRefreshLayout mRefreshLayout;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electric_factory);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		mRefreshLayout.setOnRefreshListener(this);
		mRefreshLayout.setColorSchemeResources(R.color.pl_primary,
				R.color.refresh_green, R.color.refresh_red,
				R.color.refresh_yellow);

		((TextView) findViewById(R.id.title)).setText("电费");

		// initView must run before getData so that mAdapter exists when the response callback
		// calls notifyDataSetChanged.
		initView();
		getData();
	}

	private void getData() {
		showProgressDialog();
		OkHttpClientManager
				.getAsyn("http://pay-service.example/water/Waterworks_list.php?type=2",
						new OkHttpClientManager.ResultCallback<Result<ElectricFactory>>() {
							@Override
							public void onError(Request request, Exception e) {
								hideProgressDialog();
								loadFinish();
							}

							@Override
							public void onResponse(
									Result<ElectricFactory> response) {
								// A null response or any status other than 1 leaves the list
								// already shown unchanged; the dialog and spinner are still
								// cleared below.
								if (response != null && response.getStatus() == 1) {
									mListData.clear();
									mListData.addAll(response.getList());
									mAdapter.notifyDataSetChanged();
								}
								hideProgressDialog();
								loadFinish();
							}
						});
	}

	/**
	 * Stops the swipe spinner; both callbacks call it, so a failed refresh does not leave the
	 * spinner running.
	 */
	private void loadFinish() {
		mRefreshLayout.setRefreshing(false);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.life_listview);
		mAdapter = new EleFactoryListAdapter(getApplicationContext(),
				mListData, R.layout.life_list_item);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View convertView,
					int position, long id) {
				Intent intent = new Intent(ElectricFactoryActivity.this,
						PayElectricActivity.class);
				Bundle bundle = new Bundle();
				// position indexes mListData directly, and it matches the adapter's rows because
				// both use the same list; the tapped ElectricFactory reaches PayElectricActivity
				// as the "send_object" extra.
				bundle.putSerializable("send_object", mListData.get(position));
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	@Override
	public void onRefresh() {
		getData();
	}

	/**
	 * The dialog is created once and reused on later loads; back or an outside touch cancels only
	 * the dialog, not the running request.
	 */
	protected void showProgressDialog() {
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
