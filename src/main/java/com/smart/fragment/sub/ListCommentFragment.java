/*
 * Lists the comments for one item and lets a signed-in user post a new one from an input box. The
 * item id is stored as lmid and sent with each post. After a successful post the list is reloaded
 * so the new comment appears. A flag blocks a second post while one is in flight, and the post
 * request carries TAG so onDestroy can cancel it.
 */
package com.smart.fragment.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.smart.adapter.CommentListAdapter;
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

public class ListCommentFragment extends RefreshListFragment<Comment> implements
		View.OnClickListener {

	/**
	 * Tags the post request so that onDestroy can cancel it.
	 */
	public static final String TAG = ListCommentFragment.class.toString();

	private EditText commentContent;
	/**
	 * True from the moment a post starts until its callback's onAfter runs; it is cleared nowhere
	 * else.
	 */
	private boolean isSendCommenting = false;

	public static ListCommentFragment createFragment(int id) {
		ListCommentFragment fragment = new ListCommentFragment();
		fragment.setLmid(id);
		fragment.setLmidStr("-3");
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the comment layout and wires the send button only once, reusing a retained
		// mRootView; super.onCreateView is still called every time.
		if(mRootView==null){
			mRootView = inflater.inflate(R.layout.fragment_comment_layout,
					null);
			commentContent = (EditText) mRootView
					.findViewById(R.id.comment_edittext);
			mRootView
					.findViewById(R.id.comment_send)
					.setOnClickListener(this);
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// Without a signed-in user nothing is posted and the login screen opens instead.
		if (SmartApplication.getInstance().getCurrentUser() != null) {
			String content = commentContent.getText().toString();
			// Rejects text shorter than two characters and any tap while a post is running. The
			// in-flight message takes precedence, so an empty box during sending still shows it.
			if (TextUtils.isEmpty(content) || content.length() < 2 || isSendCommenting) {
				if (isSendCommenting) {
					ToastHelper.showToastShort(R.string.comment_is_sending);
				} else {
					ToastHelper.showToastShort("评论字数不能小于两个字");
				}
			} else {
				// Set before the request starts, so a quick second tap is rejected.
				isSendCommenting = true;
				sendComment(content);
			}
		} else {
			ToastHelper.showToastShort(R.string.comment_need_login);
			Intent intent = new Intent(getContext(), UserLoginActivity.class);
			getContext().startActivity(intent);
		}
	}

	@Override
	protected BaseAdapter initAdapter() {
		return new CommentListAdapter(getContext(),getListData() ,
				R.layout.vod_comment_list_item);
	}

	@Override
	protected String initUrl() {
		return "http://www.tvstation.example/do/myapi/conmmentlist.php";
	}

	@Override
	protected OkHttpClientManager.ResultCallback<Result<Comment>> initResultCallBack() {
		return new OkHttpClientManager.ResultCallback<Result<Comment>>() {
			@Override
			public void onError(Request request, Exception e) {
				onError_(request,e);

			}
			@Override
			public void onResponse(Result<Comment> response) {
				onResponse_(response);

			}
		};
	}


	private void sendComment(String content) {
		// Sends the user's uid, the item id held in lmid, and the text as request parameters.
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] {
				new OkHttpClientManager.Param("uid", SmartApplication.getInstance()
						.getCurrentUser().getUid() + ""),
				new OkHttpClientManager.Param("id", getLmid() + ""), new OkHttpClientManager.Param("content", content) };

		OkHttpClientManager.postAsyn(
				"http://www.tvstation.example/do/myapi/conmment.php", params,
				new OkHttpClientManager.ResultCallback<UploadResult>() {

					@Override
					public void onError(Request request, Exception e) {
						ToastHelper.showToastShort(R.string.comment_exception);
					}

					@Override
					public void onResponse(UploadResult response) {
						// Success needs a non-null response whose isOK is true.
						if (response != null && response.isOK()) {
							ToastHelper.showToastShort(R.string.comment_ok);
							// Clears the box, hides the soft keyboard using the decor view's
							// window token, then reloads so the new comment is listed.
							commentContent.setText("");
							InputMethodManager inputmanger = (InputMethodManager) getActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(getActivity()
									.getWindow().peekDecorView()
									.getWindowToken(), 0);
							reLoadDate();
						} else {
							// Shows the server's message when one is present, otherwise a generic
							// error string.
							if (response != null && !StringUtil.isEmpty(response.getErrMessage())) {
								ToastHelper.showToastLong(response.getErrMessage());
							} else {
								ToastHelper.showToastLong(R.string.comment_error);
							}
						}
					}

					@Override
					public void onAfter() {
						// Resetting the flag here re-enables the send button for the next comment.
						isSendCommenting = false;
						super.onAfter();
					}

				}, TAG);
	}
	
	@Override
	public void onDestroy() {
		// Cancels any request still pending under TAG before the fragment is destroyed.
		OkHttpClientManager.cancelTag(TAG);
		super.onDestroy();
	}
}
