/*
 * Lists BaoLiao posts on top of RefreshListFragment, with a button that opens BaoLiaoActivity.
 * initAdapter returns the adapter field, so that field is non-null only after the first pass of
 * this onCreateView. Tapping a post raises its hit count locally, opens Baoliao_ItemActivity with
 * a Comment built from the post, and then reports the hit to the server.
 */
package com.smart.fragment.sub;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.king.photo.util.PublicWay;
import com.smart.activity.BaoLiaoActivity;
import com.smart.adapter.TalkAboutListViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.Baoliao_ItemActivity;
import com.smart.jiuzhaigou.R;
import com.smart.model.BaoLiao;
import com.smart.model.Comment;
import com.smart.model.Result;
import com.smart.model.Result_data;
import com.squareup.okhttp.Request;

public class ListTalkaboutFragment extends RefreshListFragment<BaoLiao>{
	
	private TalkAboutListViewAdapter mTalkAboutListViewAdapter;
	private ImageView mButton;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout, adapter and button listener are created only once, while mRootView is null.
		if (mRootView==null) {
			mRootView=inflater.inflate(R.layout.fragment_talkabout_layout, null);
			mTalkAboutListViewAdapter = new TalkAboutListViewAdapter(getActivity(), getListData(), R.layout.talkabout_listview_item);
			mButton=(ImageView) mRootView.findViewById(R.id.home_button_baoliao);
			mButton.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startToBaoLiao();
				}
			});
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected BaseAdapter initAdapter() {
		return mTalkAboutListViewAdapter;	
	}

	@Override
	protected String initUrl() {
		return "http://www.tvstation.example/do/myapi/baoliao.php";
	}
	

	@Override
	protected OkHttpClientManager.ResultCallback<Result<BaoLiao>> initResultCallBack() {
		return new OkHttpClientManager.ResultCallback<Result<BaoLiao>>() {
			@Override
			public void onResponse(Result<BaoLiao> response) {
				ListTalkaboutFragment.this.onResponse_(response);
			}
			@Override
			public void onError(Request request, Exception e) {
				ListTalkaboutFragment.this.onError_(request, e);
			}		
		};
	}

	@Override
	protected void listItemClick(AdapterView<?> parent, BaoLiao item, int position) {
		// The post is fetched again from the adapter at this position; a null result shows a
		// toast.
		BaoLiao news = (BaoLiao) parent.getAdapter().getItem(position);
		if (news != null) {
			// The local count is increased so the redraw after notifyDataSetChanged shows the new
			// hit count.
			news.setHits(news.getHits()+1);
			Comment mComment=new Comment();
			mComment.setContent(item.getDescription());
			mComment.setIcon(item.getIcon());
			mComment.setId(item.getId());
			mComment.setNumber(item.getNumber()+"");
			mComment.setPosttime(item.getPosttime());
			// uid and id both take the post's id, with uid as a string.
			mComment.setUid(item.getId()+"");
			mComment.setUsername(item.getTitle());
			Intent intent=new Intent(getContext(),Baoliao_ItemActivity.class);
			intent.putExtra("send_title","回复");
			intent.putExtra("send_int", 3);
			intent.putExtra("send_string", "fragment_comment");
			Bundle bundle=new Bundle();
		    bundle.putSerializable("send_object",mComment);
		    intent.putExtras(bundle);
		    startActivity(intent);
		    mTalkAboutListViewAdapter.notifyDataSetChanged();
		    startsethit(news);
		} else {
			ToastHelper.showToastShort("内容不存在");
		}	
		
	}
	
	/**
	 * Sends the hit to the server without waiting; both the response and any error are ignored.
	 */
	private void startsethit(BaoLiao mBaoLiao){
		String uri = "http://www.tvstation.example/do/myapi/baoliao_hits.php?id="+mBaoLiao.getId();
		OkHttpClientManager.getAsyn(uri, new OkHttpClientManager.ResultCallback<Result_data>() {
			@Override
			public void onResponse(Result_data response) {
				if(null!=response){
					  if(1==response.getStatus()){
						
					  }
					 }
			}
			@Override
			public void onError(Request request, Exception e) {

			}});
		
	}

	
	private void startToBaoLiao(){
		
		// Stored in the static PublicWay.id_intent for BaoLiaoActivity; an lmid of 0 or less
		// becomes 1.
		PublicWay.id_intent = getLmid() > 0 ? getLmid() : 1;
		Intent intent = new Intent(getContext(), BaoLiaoActivity.class);
		intent.putExtra("send_int", 1);
		startActivity(intent);
	}
	
	
	
}
