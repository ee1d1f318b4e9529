/*
 * Shows one subject: a header image and title plus a list of its articles, fetched from the
 * subject list endpoint for the id given to createFragment. onCreateView builds the header and
 * list once. startGetData then calls getData, whose callback fills the shared mList that the
 * adapter reads and sets the header from the response's special block. Tapping a row copies that
 * item into a News object and opens NewsPlayer with it. The progress dialog is created on the
 * first load and reused afterwards.
 */
package com.smart.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.adapter.SubjectContentListViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.jiuzhaigou.R;
import com.smart.model.News;
import com.smart.model.SubjectContent;
import com.smart.model.SubjectContentResult;
import com.smart.player.NewsPlayer;
import com.smart.utils.DeviceUtil;
import com.smart.widget.SmartListView;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ListSubjectContentFragment extends SmartFragment {

	private SmartListView mListView;
	private SubjectContentListViewAdapter mAdapter;

	private ImageView mImageViewSubject;

	private ProgressDialog mProgressDialog;

	/**
	 * Header image options: a placeholder while loading, the large fail image on error, and
	 * caching on disk but not in memory.
	 */
	private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_loading_image_ok_normal)
			.showImageOnFail(R.drawable.default_load_image_fail_large).cacheInMemory(false).cacheOnDisk(true).build();

	/**
	 * Backing list shared by reference with the adapter and read by the click handler, so a row's
	 * position indexes the same item in both.
	 */
	private List<SubjectContent> mList = new ArrayList<>();

	/**
	 * Load mode read by getData: 2 appends using the current size as an offset, and any other
	 * value replaces the list; it is -1 until startGetData sets 0.
	 */
	private int curType = -1;
	private String id;

	public static ListSubjectContentFragment createFragment(String id) {
		ListSubjectContentFragment fragment = new ListSubjectContentFragment();
		fragment.setParams(id);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Views are built only on the first call; later calls reuse the same root, so the list and
		// header keep their contents.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_subject_content_layout, null);

			mImageViewSubject = (ImageView) mRootView.findViewById(R.id.subject_content_image);
			ViewGroup.LayoutParams mParams = mImageViewSubject.getLayoutParams();
			// Header height is 9/16 of the screen width, e.g. 1080 px wide gives 1080 * 9 / 16 =
			// 607 px after integer division; the existing params object is changed in place before
			// layout.
			mParams.height = DeviceUtil.getScreenWidth(getActivity()) * 9 / 16;
			mListView = (SmartListView) mRootView.findViewById(R.id.subject_content_list);
			mAdapter = new SubjectContentListViewAdapter(getActivity(), mList, R.layout.homepage_samll_item);
			mListView.setAdapter(mAdapter);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					SubjectContent t = mList.get(position);
					// Opens the player only when the id's string form is non-empty; News fields
					// that the subject item lacks are filled with empty or zero values.
					if (!String.valueOf(mList.get(position).getId()).isEmpty()) {
						News news = new News();
						news.setId(t.getId());
						news.setDescription("");
						news.setPosttime(t.getPosttime());
						news.setTitle(t.getTitle());
						news.setVodid(t.getVodid());
						news.setPicurl(t.getPicurl());

						// 附加参数，暂时无值
						news.setIfvote(0);
						news.setConnect(0);
						news.setJumpurl("");

						Intent intent = new Intent(getActivity(), NewsPlayer.class);
						Bundle bundle = new Bundle();
						// The whole News object travels as a Serializable extra under send_object.
						bundle.putSerializable("send_object", news);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			ImageLoader.getInstance().displayImage("", mImageViewSubject, type_normal_options);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void startGetData() {
		curType = 0;
		getData();
	}

	private void getData() {
		showProgressDialog();

		String url;
		// An empty list always gets the plain request, even in append mode; e.g. with 20 rows
		// loaded and curType 2, the request adds number=20.
		if ((curType == 2) && (mList.size() != 0)) {
			url = "http://www.media-app.example/do/myapi/ztlistshow.php?id=" + id + "&number=" + mList.size();
		} else {
			url = "http://www.media-app.example/do/myapi/ztlistshow.php?id=" + id;
		}
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<SubjectContentResult<SubjectContent>>() {

			@Override
			public void onError(Request request, Exception e) {
				showLoadFail();
			}

			@Override
			public void onResponse(SubjectContentResult<SubjectContent> response) {
				// The dialog is dismissed before parsing, so it also closes when the response is
				// null or the status is not 1.
				loadFinish();
				if (response != null) {
					if ((response.getStatus() == 1) && (response.getAtclist() != null)) {
						// Outside append mode the old rows are dropped, so a reload does not
						// duplicate them.
						if (curType != 2)
							mList.clear();
						mList.addAll(response.getAtclist());
						// The header changes only when both picture URL and title are present;
						// otherwise the previous header stays.
						if ((response.getSpecial().getPicurl() != null) && (response.getSpecial().getTitle() != null)) {
							ImageLoader.getInstance().displayImage(response.getSpecial().getPicurl(),
									mImageViewSubject, type_normal_options);
							((TextView) mRootView.findViewById(R.id.subject_content_title))
									.setText(response.getSpecial().getTitle());
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// A status other than 1, or a missing article list, is reported to the
						// user as no more content.
						Toast.makeText(getActivity(), "无更多内容", Toast.LENGTH_SHORT).show();
					}
				}

			}
		}, this);

	}

	private void loadFinish() {
		hideProgressDialog();
	}

	public void setParams(String subject) {
		id = subject;
	}

	@Override
	protected void showProgressDialog() {
		// The dialog is built once and reused; back or an outside touch cancels it without
		// stopping the request.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage("正在加载...");
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
	}

	@Override
	protected void hideProgressDialog() {
		// Expects showProgressDialog to have run first, since only that method creates the dialog.
		mProgressDialog.cancel();
	};
}
