/*
 * Shows a pageable, pull-to-refresh list of comments for one numeric id and lets the signed-in
 * user post a new comment for it. A caller sets the id with setId_ and then calls loadCommentData.
 * The first request runs in INIT mode, a swipe refresh switches to REFRESH and the list footer
 * switches to MORE. The shared type field decides how each response is merged into mListData and
 * which status text msgView shows. Loads and posts are tagged with this view so that cancel, which
 * setId_ also calls, can drop them. sendComment checks login and text length before uploading and
 * reports the outcome through CommentCallBack.
 */
package com.smart.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smart.activity.ScanPictureActivity;
import com.smart.adapter.CommentlistAdapter_live;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Comment;
import com.smart.model.Result;
import com.smart.model.UploadResult;
import com.smart.user.UserLoginActivity;
import com.smart.utils.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class CommentLayout extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener,
		FooterListView.IXListViewListener {
	/**
	 * Load mode read by makeUrl and by the response callback: INIT shows status text in msgView,
	 * REFRESH replaces the list, and MORE appends the page after the last loaded comment.
	 */
	private enum DATA_LOAD_TYPE {
		INIT, REFRESH, MORE
	}
	
	/**
	 * Notified of the result of a post started by sendComment; onFail covers both network errors
	 * and rejected responses.
	 */
	public interface CommentCallBack {
		void onFail();

		void onSuccess();
	}

	private Context context;

	private SwipeRefreshLayout mRefreshView;
	private FooterListView mListView;
	private BaseAdapter mAdapter;

	private RelativeLayout parentView;

	private TextView msgView;

	private ArrayList<Comment> mListData = new ArrayList<Comment>();

	private DATA_LOAD_TYPE type = DATA_LOAD_TYPE.INIT;

	/**
	 * Stays -1 until setId_ is called; it is sent as the aid query parameter when loading and as
	 * the id parameter when posting.
	 */
	private int id_ = -1;

	private String url = "http://www.scenic-tv.example/do/myapi/live_conmmentlist.php";
	
	/**
	 * Set only when an INIT load fails, so that a tap on msgView can retry.
	 */
	private boolean isDataLoadError = false;
	
	/**
	 * Set by setId_ when the id differs and consumed by loadCommentData, so repeated calls for the
	 * same id do not reload.
	 */
	private boolean isIdChange = false;
	
	/**
	 * Blocks a second post while one is in flight; it is cleared in the post callback's onAfter.
	 */
	private boolean isSendCommentting;
	
	private CommentCallBack commentCallBack;

	public CommentLayout(Context context) {
		this(context, null);
	}

	public CommentLayout(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CommentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Inflated without a parent; the end of init adds it to this FrameLayout at match-parent
		// size.
		parentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.comment_layout, null);
		mRefreshView = (SwipeRefreshLayout) parentView.findViewById(R.id.fragment_rl);
		mListView = (FooterListView) mRefreshView.findViewById(R.id.fragment_lv);
		msgView = (TextView) parentView.findViewById(R.id.comment_msg);
		mAdapter = new CommentlistAdapter_live(context, mListData);
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only comments with a non-empty picture URL open the viewer, which gets a
				// one-entry list starting at index 0.
				if(mListData.get(position).getFurl() != null && !mListData.get(position).getFurl().equals("")){
					List<String> urlList = new ArrayList<String>();
			        urlList.add(mListData.get(position).getFurl());
			        ScanPictureActivity.startActivity(context, urlList, 0);
				}
			}
		   
		});
		// Swipe refresh stays off until a successful response has arrived.
		mRefreshView.setEnabled(false);
		mRefreshView.setOnRefreshListener(this);
		msgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps retry only after an INIT failure; on the loading or no-comments text they
				// do nothing.
				if (isDataLoadError) {
					getData();
				}
			}

		});
		this.addView(parentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private void getData() {
		// Only INIT shows the loading text, because refresh and load-more have their own
		// indicators.
		if (type == DATA_LOAD_TYPE.INIT) {
			showFirstLoadData();
		}
		isDataLoadError = false;
		// The view is the request tag, which lets cancel() drop this request.
		OkHttpClientManager.getAsyn(makeUrl(), getResultCallBack(), this);
	}

	private OkHttpClientManager.ResultCallback<Result<Comment>> getResultCallBack() {
		return new OkHttpClientManager.ResultCallback<Result<Comment>>() {

			@Override
			public void onError(Request request, Exception e) {
				ToastHelper.showToastShort("数据加载异常");
				dataLoadError();
			}

			@Override
			public void onResponse(Result<Comment> response) {
				// A non-null response with a non-zero status counts as success; anything else goes
				// to dataLoadError.
				if (response != null && response.getStatus()!=0) {
					if (response.getList() != null && response.getList().size() > 0) {
						if (type == DATA_LOAD_TYPE.INIT) {
							mListView.setVisibility(View.VISIBLE);
						}
						// INIT and REFRESH replace the data, while MORE appends the next page.
						if (type != DATA_LOAD_TYPE.MORE) {
							mListData.clear();
						}
						mListData.addAll(response.getList());
						mAdapter.notifyDataSetChanged();
						hideMsgView();

					} else {
						// On an empty page, MORE only reports that nothing is left, INIT shows the
						// no-comments text, and REFRESH empties the list.
						if (type == DATA_LOAD_TYPE.MORE) {
							ToastHelper.showToastShort("无更多的评论");
						} else if (type == DATA_LOAD_TYPE.INIT) {
							showNoData();
						} else {
							mListData.clear();
							mAdapter.notifyDataSetChanged();
						}
					}
					// After any successful response refresh is enabled, but load-more stays on
					// only if at least one comment is shown.
					if (mListData.size() > 0) {
						mRefreshView.setEnabled(true);
						mListView.setPullLoadEnable(true);
					} else {
						mRefreshView.setEnabled(true);
						mListView.setPullLoadEnable(false);
					}
					isDataLoadError = false;
				} else {
					dataLoadError();
				}
			}

			@Override
			public void onAfter() {
				// Runs after both error and response, stopping whichever indicator started the
				// request.
				mRefreshView.setRefreshing(false);
				mListView.stopLoadMore();
			}
		};
	}

	private void dataLoadError() {
		// A failed REFRESH or MORE keeps the current list, and onAfter only stops the spinners; a
		// failed INIT turns msgView into a tap-to-retry prompt.
		if (type == DATA_LOAD_TYPE.INIT) {
			isDataLoadError = true;
			showReData();
		}
	}

	private void showReData() {
		msgView.setVisibility(View.VISIBLE);
		msgView.setText("点击重新加载");
	}

	private void showNoData() {
		msgView.setVisibility(View.VISIBLE);
		msgView.setText("暂无评论");
	}

	private void showFirstLoadData() {
		msgView.setVisibility(View.VISIBLE);
		msgView.setText("评论数据加载中...");
	}

	private void hideMsgView() {
		msgView.setVisibility(View.GONE);
	}

	private String makeUrl() {
		// MORE sends the id of the last loaded comment as a page cursor, e.g. aid 7 and a last
		// comment id of 120 give ?aid=7&id=120. Any other case sends only aid, so MORE on an empty
		// list fetches the first page.
		if (type == DATA_LOAD_TYPE.MORE && mListData.size() != 0) {
			return url + "?aid=" + id_ + "&id=" + mListData.get(mListData.size() - 1).getId();
		} else {
			return url + "?aid=" + id_;
		}
	}

	private boolean checkCommentContent(String commentContent){
		// Returns true only for a logged-in user, text of at least two characters, and no post in
		// flight; a logged-out user is sent to the login screen instead.
		if (SmartApplication.getInstance().getCurrentUser() != null) {
			
			if (TextUtils.isEmpty(commentContent) || commentContent.length() < 2 ||isSendCommentting) {
				// The in-flight check comes first, so valid text sent during an upload shows the
				// sending notice rather than the length notice.
				if(isSendCommentting) {
					ToastHelper.showToastShort("正在发送中...");
				} else {
					ToastHelper.showToastShort("评论字数不能小于两个字");
				}
				return false;
			}
		} else {
			ToastHelper.showToastShort("请登录");
			Intent intent = new Intent(getContext(), UserLoginActivity.class);
			getContext().startActivity(intent);
			return false ;
		}
		return true;
	}
	
	private void startToSendComment(String commentContent){
		// Set before the request and cleared in onAfter, which runs for both outcomes.
		isSendCommentting = true;
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] {
				new OkHttpClientManager.Param("uid", SmartApplication.getInstance()
						.getCurrentUser().getUid() + ""),
				new OkHttpClientManager.Param("id", id_ + ""),
				new OkHttpClientManager.Param("content", commentContent) };
		OkHttpClientManager.postAsyn("http://www.scenic-tv.example/do/myapi/conmment.php",
				params, new OkHttpClientManager.ResultCallback<UploadResult>() {

					@Override
					public void onError(Request request, Exception e) {
						ToastHelper.showToastLong("评论失败，请稍后重试");
						if(commentCallBack != null) {
							commentCallBack.onFail();
						}
					}

					@Override
					public void onResponse(UploadResult response) {
						// A successful post does not add the comment to the list; the toast says
						// that it awaits review.
						if (response != null && response.isOK()) {
							ToastHelper.showToastShort("评论成功！请等待审核");
							if(commentCallBack != null) {
								commentCallBack.onSuccess();
							}
						} else {
							// Shows the server's error message when one is present and falls back
							// to a generic failure text otherwise.
							if (response != null && !StringUtil.isEmpty(response.getErrMessage())) {
								ToastHelper.showToastLong(response.getErrMessage());
							} else {
								ToastHelper.showToastLong("评论失败，请稍后重试");
							}
							if(commentCallBack != null) {
								commentCallBack.onFail();
							}
						}
					}
					
					@Override
					public void onAfter(){
						isSendCommentting = false;
						super.onAfter();
					}

				}, this);
	}

	public void setId_(int id_) {
		// Only a different id resets state. The list is cleared, the mode returns to INIT, refresh
		// and load-more are disabled, and every request tagged with this view is cancelled.
		if(this.id_ != id_) {
			isIdChange = true;
			mListData.clear();
			mAdapter.notifyDataSetChanged();
			type = DATA_LOAD_TYPE.INIT;
			mRefreshView.setEnabled(false);
			mListView.setPullLoadEnable(false);
			cancel();
		}
		// Assigned after the comparison, so passing the same id leaves isIdChange unchanged.
		this.id_ = id_;
	}
	
	public void loadCommentData(){
		// Fetches only after an id change, so extra calls for the same id are harmless.
		if(isIdChange) {
			isIdChange = false;
			getData();
		}
	}

	public void cancel() {
		OkHttpClientManager.cancelTag(this);
	}


	public void sendComment(String commentContent){
		if(checkCommentContent(commentContent)) {
			startToSendComment(commentContent);
		}
	}
	
	public void setCommentCallBack(CommentCallBack commentCallBack) {
		this.commentCallBack = commentCallBack;
	}

	@Override
	public void onRefresh() {
		// The mode is set before getData because makeUrl and the callback both read it.
		type = DATA_LOAD_TYPE.REFRESH;
		getData();
	}

	@Override
	public void onLoadMore() {
		// MORE makes makeUrl append the last comment's id as the page cursor.
		type = DATA_LOAD_TYPE.MORE;
		getData();
	}
}
