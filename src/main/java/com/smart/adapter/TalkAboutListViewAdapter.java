/*
 * Binds each BaoLiao post into a list row and wires the row's controls. convert fills the title,
 * view count, relative post time, rounded avatar and description, and sets the like icon from the
 * local DBHelper record. A like tap goes through startDianZan, which sends an asynchronous request
 * and records the like locally on success. A share tap opens a share dialog, and a tap on the row
 * opens Baoliao_ItemActivity with a Comment built from the post. The inner GridAdapter shows the
 * post's picture URLs, drawing the first cell as a video thumbnail when the post type is "vod".
 */
package com.smart.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.activity.ScanPictureActivity;
import com.smart.common.OkHttpClientManager;
import com.smart.common.SmartApplication;
import com.smart.common.VideoThumbLoader;
import com.smart.db.DBHelper;
import com.smart.dialog.PlayVideoDialog;
import com.smart.helpers.ShareTools;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.Baoliao_ItemActivity;
import com.smart.jiuzhaigou.Mygridview;
import com.smart.jiuzhaigou.R;
import com.smart.model.BaoLiao;
import com.smart.model.Comment;
import com.smart.model.Result_data;
import com.smart.utils.DateUtil;
import com.smart.utils.ImageUtil;
import com.smart.utils.StringUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;
import com.squareup.okhttp.Request;

import java.util.Date;
import java.util.List;

public class TalkAboutListViewAdapter extends SmartBaseAdapter<BaoLiao> {

	/**
	 * Reloaded from the database at the start of every startDianZan call, and set to true once a
	 * successful like has been stored.
	 */
	private boolean isClick = false;
	/**
	 * Gives grid pictures a loading placeholder and a failure placeholder, and caches them on disk
	 * but not in memory; GridAdapter uses it for every cell except a video thumbnail.
	 */
	private DisplayImageOptions type_first_options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_loading_image_ok_normal)
			.showImageOnFail(R.drawable.default_load_image_fail_normal)
			.cacheInMemory(false)
			.cacheOnDisk(true).build();

	/**
	 * Built only below Android P, so it stays null on P and later; the share click checks the same
	 * version condition before using it.
	 */
	private ShareTools mShareTools;

	/**
	 * Both fields are reassigned on every convert call, so they refer to the row that was bound
	 * most recently.
	 */
	private GridAdapter adapter;
	private Mygridview mMygridview;

	/**
	 * Kept as an Activity because PlayVideoDialog and ScanPictureActivity.startActivity are given
	 * this reference.
	 */
	private Activity mActivity;

	public TalkAboutListViewAdapter(Activity context,
			List<BaoLiao> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
			mShareTools = new ShareTools(context);
		}
		mActivity = context;
	}

	@Override
	public void convert(final SmartViewHolder helper, final BaoLiao item) {
		helper.setText(R.id.talkabout_nickname, item.getTitle());
		helper.setText(R.id.talkabout_hits, "浏览" + item.getHits() + "次");
		helper.setText(R.id.talkabout_posttime,
				DateUtil.getSubTime(item.getPosttime()));

		// Rows are recycled, so these views are reset here before this post's data decides what is
		// shown.
		helper.getView(R.id.talkabout_image_play).setVisibility(View.GONE);
		helper.getView(R.id.talkabout_image_content).setVisibility(View.INVISIBLE);

		// The like icon depends only on whether the local database has a like stored for this post
		// id.
		if (DBHelper.getInstance().isClick(item.getId())) {
			helper.setBackGroundRes(R.id.bottom_good_image,
					R.drawable.baoliao_dianzan_holo);
		} else {
			helper.setBackGroundRes(R.id.bottom_good_image,
					R.drawable.baoliao_dianzan);
		}

		helper.getView(R.id.bottom_good_image).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// isSendClick is false, so startDianZan sends a request whenever the post has not
				// been liked yet; a result of 0 means the request was queued, and the icon is
				// switched before the server replies.
				boolean isSendClick = false;
				int result = startDianZan(item, isSendClick);
				if (result == 0) {
					helper.setBackGroundRes(R.id.bottom_good_image,R.drawable.baoliao_dianzan_holo);
				}
			}
		});
		
		helper.getView(R.id.talk_root).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The post is copied into a Comment for the detail screen: the title becomes the
				// username, and the post id fills both the id and the uid.
				Comment comment = new Comment();
				comment.setContent(item.getDescription());
				comment.setIcon(item.getIcon());
				comment.setId(item.getId());
				comment.setNumber(item.getNumber()+"");
				comment.setPosttime(item.getPosttime());
				comment.setUid(item.getId()+"");
				comment.setUsername(item.getTitle());
				
				// The detail screen receives the title "回复", the int -3 and the string
				// "fragment_comment" as extras, and gets the Comment in a Bundle under
				// "send_object".
				Intent intent = new Intent(mContext,Baoliao_ItemActivity.class);
				intent.putExtra("send_title", "回复");
				intent.putExtra("send_int", -3);
				intent.putExtra("send_string", "fragment_comment");
				Bundle bundle = new Bundle();
				bundle.putSerializable("send_object", comment);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		helper.getView(R.id.bottom_share_image).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// mShareTools exists only below Android P, so on later versions this tap does
				// nothing.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
					mShareTools.showShareDialog(
							"世界九寨", "http://www.newsportal.example/wap/showplay_revelations.php?id="
							+ item.getId()+"&flag=1", "", "世界九寨", null);
				}
			}
		});

		
		// The grid is looked up in this row's own convert view, so the adapter and listener set
		// below belong to this row.
		mMygridview = (Mygridview)helper.getConvertView().findViewById(R.id.talk_gridviwe);

		
		if (!StringUtil.isEmpty(item.getDescription())) {
			helper.getView(R.id.talkabout_text_content)
					.setVisibility(View.VISIBLE);
			helper.setText(R.id.talkabout_text_content, item.getDescription());
		} else {
			helper.getView(R.id.talkabout_text_content).setVisibility(
					View.GONE);
		}
		
		if (!StringUtil.isEmpty(item.getDescription())) {
			helper.getView(R.id.talkabout_text_content)
					.setVisibility(View.VISIBLE);
			helper.setText(R.id.talkabout_text_content, item.getDescription());
		} else {
			helper.getView(R.id.talkabout_text_content).setVisibility(
					View.GONE);
		}

		// The avatar shows a default image when loading starts, when loading fails, or when a null
		// bitmap arrives; a loaded bitmap is shown cut to a round shape.
		ImageLoader.getInstance().displayImage(
				item.getIcon(), (ImageView) helper.getView(R.id.talkabout_headimage),
				SmartApplication.getInstance().getOption(),
				new ImageLoadingListener() {
					public void onLoadingStarted(String s, View view) {
						((ImageView) view).setImageResource(R.drawable.user_gender_boy);
					}

					public void onLoadingFailed(String s, View view, FailReason failReason) {
						((ImageView) view).setImageResource(R.drawable.user_gender_boy);
					}

					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						if (loadedImage != null) {
							((ImageView) view).setImageBitmap(ImageUtil.getRoundImage(loadedImage));
						}else{
							((ImageView) view).setImageResource(R.drawable.user_gender_boy);
						}
					}

					public void onLoadingCancelled(String s, View view) {
						
					}
				});

		// The grid appears only when the picture list is non-null, non-empty and its first entry
		// is not empty; otherwise both the grid and the image area are hidden.
		if (item.getPicurl() != null && item.getPicurl().size() > 0 && !StringUtil.isEmpty(item.getPicurl().get(0))) {
			adapter = new GridAdapter(mActivity, item);
			mMygridview.setAdapter(adapter);
			mMygridview.setVisibility(View.VISIBLE);
			mMygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// In a "vod" post, cell 0 holds the video URL and opens a player dialog; every
					// other cell opens the picture viewer on the full list at the tapped position.
					if (position == 0 && item.getType().equals("vod")) {
						if (!StringUtil.isEmpty(item.getPicurl().get(0))){
							new PlayVideoDialog(mActivity,item.getPicurl().get(0)).show();
						}else{
							ToastHelper.showToastShort("视频不存在");
						}
					}else {
						ScanPictureActivity.startActivity(mActivity, item.getPicurl(), position);
					}
				}
			});
		}else {
			helper.getView(R.id.talkabout_image_content).setVisibility(View.GONE);
			mMygridview.setVisibility(View.GONE);
		}

	}

	/**
	 * Returns 0 when a like request was queued and -1 when the post was already liked or
	 * isSendClick was true. A 0 does not mean the server accepted the like, because the outcome
	 * arrives later in the callback.
	 */
	private int startDianZan(BaoLiao baoliao, boolean isSendClick) {
		int result = -1;
		isClick = DBHelper.getInstance().isClick(baoliao.getId());
		if (isClick) {
			ToastHelper.showToastShort("已点过赞啦");
		} else if (!isSendClick) {
			OkHttpClientManager.getAsyn(
					"http://www.newsportal.example/do/myapi/baoliao_ding.php?id="
							+ baoliao.getId(),
					new OkHttpClientManager.ResultCallback<Result_data>() {
						@Override
						public void onAfter() {
						}

						@Override
						public void onError(Request request, Exception e) {
							ToastHelper.showToastShort("点赞失败");
							// The database still has no like for this post, so the redraw puts
							// back the unliked icon that the click handler replaced.
							notifyDataSetChanged();
						}

						@Override
						public void onResponse(Result_data response) {

							if (response != null) {
								if (response.getStatus() == 1
										&& response.getStatus() != 0) {
									ToastHelper.showToastShort("点赞成功");
									// The like is stored with the current date, and isClick
									// becomes true only if that insert reports success.
									if (DBHelper.getInstance().addClick(
											baoliao.getId(),
											DateUtil.getDate(new Date()))) {
										isClick = true;
									}
								} else {
									ToastHelper.showToastShort("点赞失败:异常"
											+ response.getMsg());
								}
							} else {
								ToastHelper.showToastShort("点赞失败");
							}
							notifyDataSetChanged(); // 按是否已记下赞重画，失败时不再显示已赞
						}
					});
			result = 0;
		}
		return result;
	}

	/**
	 * One instance is created per bound row, and it reads the post's picture list each time it is
	 * asked for a count or a cell.
	 */
	public class GridAdapter extends BaseAdapter {
        
        private LayoutInflater inflater;

        private BaoLiao item;
        
        public GridAdapter(Context context,BaoLiao item) {
            inflater = LayoutInflater.from(context);
            this.item = item;
        }

        @Override
        public int getCount() {
            // A null picture list gives zero cells.
            return item.getPicurl()!=null ? item.getPicurl().size():0;
        }

        @Override
        public Object getItem(int position) {
            // With a null list, the position itself is returned in place of a URL.
            return item.getPicurl()!=null ? item.getPicurl().get(position):position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell inflates its layout and stores a ViewHolder in its tag; a recycled cell
            // reuses the holder from that tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_baoliao_grid, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView)convertView.findViewById(R.id.item_grida_image_baoliao);
                holder.vod_bg = (ImageView)convertView.findViewById(R.id.common_load_image_video_bg);
                holder.progress = (View)convertView.findViewById(R.id.talkabout_image_loading1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (item.getPicurl() != null) {
            	// The URL is set as the image tag before the asynchronous thumbnail load. The
            	// video overlay is shown here and hidden in the other branch, because a recycled
            	// cell may have shown either kind.
            	if (item.getType().equals("vod") && position == 0) {
            		String viedourl = item.getPicurl().get(0);
					holder.image.setTag(viedourl);
                	VideoThumbLoader.getInstance().showThumbByAsynctack(viedourl, holder.image, holder.progress, holder.vod_bg,null);
                	holder.vod_bg.setVisibility(View.VISIBLE);
                }else {
                	ImageLoader.getInstance().displayImage(item.getPicurl().get(position), holder.image,type_first_options);
                	holder.vod_bg.setVisibility(View.GONE);
                }
            	
            }
            return convertView;
        }

        /**
         * Holds the picture view, the loading indicator and the video overlay of one grid cell.
         */
        public class ViewHolder {
            public ImageView image;
            public View progress;
            public ImageView vod_bg;
        }
    }
}
