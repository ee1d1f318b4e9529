/*
 * List adapter for comment replies; each row shows the replier's name, the reply text, the post
 * time and a round avatar. getView reuses rows through a ViewHolderFirst kept in the view tag. A
 * reply addressed to another user is rendered as HTML with that user's name highlighted. Avatars
 * load asynchronously through ImageLoader with the application's display options.
 */
package com.smart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.common.SmartApplication;
import com.smart.jiuzhaigou.R;
import com.smart.model.Comment_Reply;
import com.smart.utils.DateUtil;
import com.smart.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是：    回复评论列表
  */

public class CommentReplyAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list, which is kept by reference, not copied.
     */
    private List<Comment_Reply> mDatas = new ArrayList<Comment_Reply>();
    private Context context;

    public CommentReplyAdapter(Context context,List<Comment_Reply> mDatas) {
        super();
        this.context = context;
        this.mDatas = mDatas;
    }
    
    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is used only when a row is inflated; for a recycled row it is replaced
        // by the holder stored in the tag.
        ViewHolderFirst holder = new ViewHolderFirst();
        if (convertView == null) {
        	
        	convertView = LayoutInflater.from(context).inflate(R.layout.reply_list_item, null);
            holder.username = (TextView) convertView.findViewById(R.id.reply_list_item_username);
            holder.content = (TextView) convertView.findViewById(R.id.reply_list_item_content);
            holder.posttime = (TextView) convertView.findViewById(R.id.reply_list_item_time);
            holder.icon = (ImageView) convertView.findViewById(R.id.reply_headimage);
       
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderFirst) convertView.getTag();

        }
        holder.username.setText(mDatas.get(position).getUsername());
        // An empty getUsername_s shows the text alone; otherwise the row reads "回复 name:content".
        // The value must not be null, since equals is called on it.
        if(mDatas.get(position).getUsername_s().equals("")){
        	holder.content.setText(mDatas.get(position).getContent());
        }else{
        	holder.content.setText(Html.fromHtml("<font color='black'>回复 </font><font color='#4a6ba0'>" 
        	        + mDatas.get(position).getUsername_s() + "</font>:<font color='black'>" 
        	        + mDatas.get(position).getContent() + "</font>"));
        }
        
        // Post time is in seconds and scaled to milliseconds; 0 shows "时间未知".
        holder.posttime.setText((mDatas.get(position).getPosttime() == 0 ? "时间未知" : DateUtil.getDate(mDatas.get(position).getPosttime() * 1000L)));
        // The listener sets the default avatar when loading starts or fails, so a recycled row
        // does not keep the previous row's picture; on success it shows the bitmap cut round.
        ImageLoader.getInstance().displayImage(mDatas.get(position).getIcon(), holder.icon,
        		SmartApplication.getInstance().getOption(),new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						((ImageView)view).setImageResource(R.drawable.user_gender_boy);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						((ImageView)view).setImageResource(R.drawable.user_gender_boy);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage != null){
							((ImageView)view).setImageBitmap(ImageUtil.getRoundImage(loadedImage));
						}else{
							((ImageView)view).setImageResource(R.drawable.user_gender_boy);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
        return convertView;
    }
    
    

    /**
     * Holds a row's child views so they are looked up once per inflated view.
     */
    class ViewHolderFirst {
        private TextView username; // 用户昵称
        private TextView content; // 评论内容
        private TextView posttime; // 评论时间
        private ImageView icon;//用户头像
    }

    
}
