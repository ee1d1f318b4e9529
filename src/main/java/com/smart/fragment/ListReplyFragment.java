/*
 * Lists the replies to one comment and lets a logged-in user post a reply, on top of
 * RefreshListFragment, which loads the list. createFragment stores the comment's id and the key
 * "aid_reply"; the lmid then selects the post endpoint and which id is sent. A send tap checks
 * login, an in-flight flag and a two-character minimum, then posts the text. On success it clears
 * the input, hides the keyboard and reloads the list. A layout listener restores the default hint
 * whenever the soft keyboard is judged hidden, and onDestroy cancels pending posts through TAG.
 */
package com.smart.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.smart.adapter.CommentReplyAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.fragment.sub.RefreshListFragment;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Comment;
import com.smart.model.Comment_Reply;
import com.smart.model.Result;
import com.smart.model.UploadResult;
import com.smart.user.UserLoginActivity;
import com.smart.utils.StringUtil;
import com.squareup.okhttp.Request;

/**
 * 获取评论列表
 */

public class ListReplyFragment extends RefreshListFragment<Comment_Reply> implements
		View.OnClickListener {
	private EditText commentContent;
	/**
	 * Used as the request tag for posts, so onDestroy can cancel them together.
	 */
	public static final String TAG = ListReplyFragment.class.toString();
	/**
	 * Set when a post starts and cleared in onAfter; while set, further send taps only show a
	 * toast.
	 */
	private boolean isSendCommenting = false;
	private Boolean ishost_comment = true;
	/** 键盘上次是否显示 */
	private boolean isLastShow = false;
	private Comment_Reply mComment_Reply;
	private Comment mComment_host;
	public ListReplyFragment() {
		super();
	}
	public static ListReplyFragment createFragment(int lmid, Comment comment) {
		ListReplyFragment f = new ListReplyFragment();
		f.setLmid(lmid);
		f.setLmidStr("aid_reply");
		f.set_Id(comment.getId());
		f.mComment_host = comment;
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mRootView == null){
			mRootView = inflater.inflate(R.layout.fragment_comment_layout, null);
			commentContent = (EditText) mRootView.findViewById(R.id.comment_edittext);
			mRootView.findViewById(R.id.comment_send).setOnClickListener(this);
			mComment_Reply = null;
			final View decorView = getActivity().getWindow().getDecorView();
			decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							Rect rect = new Rect();
							decorView.getWindowVisibleDisplayFrame(rect);
							int displayHight = rect.bottom - rect.top;
							int hight = decorView.getHeight();
							// The keyboard counts as shown when the visible frame is under 80% of
							// the decor height; with a 1920 decor, 1100 visible gives 0.57
							// (shown), and 1800 gives 0.94 (hidden), which resets the hint.
							boolean visible = ((double) displayHight / hight) < 0.8;
							if (!visible) {
								ishost_comment = true;
								commentContent.setHint("请输入评论(最少两个字)");
							}
							isLastShow = visible;
						}
					});
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	protected BaseAdapter initAdapter() {
		// Turns off load-more, so replies arrive as a single page.
		setLoadEnable(false);
		return new CommentReplyAdapter(getContext(), getListData());
	}
	@Override
	protected String initUrl() {
		return "http://www.tvnews.example/do/myapi/blconmmentlist.php";
	}
	@Override
	protected OkHttpClientManager.ResultCallback<Result<Comment_Reply>> initResultCallBack() {
		return new OkHttpClientManager.ResultCallback<Result<Comment_Reply>>() {
			@Override
			public void onError(Request request, Exception e) {
				onError_(request, e);
			}
			@Override
			public void onResponse(Result<Comment_Reply> response) {
				// The base handling runs first; an empty list in a successful response then adds a
				// "no comments" toast.
				onResponse_(response);
				if(response != null && response.getStatus() == 1){
					if(response.getList() != null &&
							response.getList().size() == 0){//暂无评论
						ToastHelper.showToastShort("无评论");
					}
				}
			}
		};
	}
	@Override
	public void onClick(View v) {
		String content = commentContent.getText().toString();
		// Login is checked first; a logged-out user is sent to the login screen and the typed text
		// is kept.
		if (SmartApplication.getInstance().getCurrentUser() == null) {
			ToastHelper.showToastShort(R.string.comment_need_login);
			startActivity(new Intent(getContext(), UserLoginActivity.class));
		} else if (isSendCommenting) {
			ToastHelper.showToastShort(R.string.comment_is_sending);
		} else if (content.length() < 2) {
			ToastHelper.showToastShort("评论字数不能小于两个字");
		} else {
			isSendCommenting = true;
			// A top-level reply sends quoteid "0" with empty quoted uid and username.
			sendComment(content, "0", "", "");
		}
	}
	private void sendComment(String content, String quoteid, String uid_s, String username_s) {
		OkHttpClientManager.Param[] params;
		String posturl;
		// With lmid -3 the id sent is the stored comment id; any other lmid sends the lmid itself,
		// to a different endpoint. Both branches build the same six parameters in the same order.
		if (getLmid()==-3) {
			posturl = "http://www.tvnews.example/do/myapi/blconmment.php";
			params = new OkHttpClientManager.Param[6];
			params[0] = new OkHttpClientManager.Param("uid", SmartApplication.getInstance().getCurrentUser().getUid()
					+ "");
			params[1] = new OkHttpClientManager.Param("id", get_Id() + "");
			params[2] = new OkHttpClientManager.Param("content",content);
			params[3] = new OkHttpClientManager.Param("quoteid",quoteid);
			params[4] = new OkHttpClientManager.Param("uid_s",uid_s);
			params[5] = new OkHttpClientManager.Param("username_s",username_s);
		} else {
			posturl = "http://www.tvnews.example/do/myapi/conmment.php";
			params = new OkHttpClientManager.Param[6];
			params[0] = new OkHttpClientManager.Param("uid", SmartApplication.getInstance().getCurrentUser().getUid()
					+ "");
			params[1] = new OkHttpClientManager.Param("id", getLmid() + "");
			params[2] = new OkHttpClientManager.Param("content", content);
			params[3] = new OkHttpClientManager.Param("quoteid",quoteid);
			params[4] = new OkHttpClientManager.Param("uid_s",uid_s);
			params[5] = new OkHttpClientManager.Param("username_s",username_s);
		}
		OkHttpClientManager.postAsyn(posturl, params,
				new OkHttpClientManager.ResultCallback<UploadResult>() {
					@Override
					public void onError(Request request, Exception e) {
						ToastHelper.showToastShort(R.string.comment_exception);
					}
					@Override
					public void onResponse(UploadResult response) {
						if (response != null && response.isOK()) {
							ToastHelper.showToastShort(R.string.comment_ok);
							commentContent.setText("");
							InputMethodManager inputmanger = (InputMethodManager) getActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							// Hides the soft keyboard using the decor view's window token.
							inputmanger.hideSoftInputFromWindow(
									getActivity().getWindow().peekDecorView().getWindowToken(), 0);
							commentContent.setHint("请输入评论(最少两个字)");
							// Reloads the list so the new reply appears.
							reLoadDate();
						} else {
							// A server error message is shown when present; otherwise a generic
							// error string is shown.
							if (response != null
									&& !StringUtil.isEmpty(response.getErrMessage())) {
								ToastHelper.showToastLong(response.getErrMessage());
							} else {
								ToastHelper.showToastLong(R.string.comment_error);
							}
						}
					}
					@Override
					public void onAfter() {
						// Resets the in-flight flag so another reply can be sent once this request
						// ends.
						isSendCommenting = false;
						super.onAfter();
					}
				}, TAG);
	}
	@Override
	public void onDestroy() {
		// Cancels any pending reply post tagged with TAG before the fragment is destroyed.
		OkHttpClientManager.cancelTag(TAG);
		super.onDestroy();
	}
	/**
	 * Reply rows have no click action.
	 */
	@Override
	protected void listItemClick(Comment_Reply t, int position) {
	}
}
