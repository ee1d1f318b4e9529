/*
 * Shows one posted comment in full and, when opened from a comment list, the replies under it.
 * onCreate reads a type tag, the Comment object and, for that case, a title and an int from the
 * launching Intent's extras. It fills the header views from the Comment and loads the author's
 * avatar asynchronously through the shared ImageLoader. Only when the tag is "fragment_comment"
 * does it put a reply list fragment into the lower frame.
 */
package com.smart.jiuzhaigou;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.smart.activity.BaseActivity;
import com.smart.common.SmartApplication;
import com.smart.fragment.ListReplyFragment;
import com.smart.model.Comment;
import com.smart.utils.DateUtil;
import com.smart.utils.ImageUtil;

public class Baoliao_ItemActivity extends BaseActivity
{
	private Comment comment;
	private Fragment fragment;
	private View relative_img;
	private ImageView talk_headimage;
	private TextView comment_list_item_username, comment_list_item_content, comment_list_item_time, bottom_look_count;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		type = getIntent().getExtras().getString("send_string");

		comment = (Comment) getIntent().getExtras().getSerializable("send_object");

		setContentView(R.layout.activity_baoliao__item);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		talk_headimage = ((ImageView) findViewById(R.id.talk_headimage));
		comment_list_item_username = ((TextView) this.findViewById(R.id.comment_list_item_username));
		comment_list_item_content = ((TextView) this.findViewById(R.id.comment_list_item_content));
		comment_list_item_time = ((TextView) this.findViewById(R.id.comment_list_item_time));

		bottom_look_count = ((TextView) this.findViewById(R.id.bottom_look_count));

		relative_img = this.findViewById(R.id.relative_img);

		// GONE removes the image block from the layout, so it takes no space.
		relative_img.setVisibility(View.GONE);

		comment_list_item_username.setText(comment.getUsername());
		comment_list_item_content.setText(comment.getContent());
		comment_list_item_content.setMaxLines(5);
		// Limiting the view to five lines with a scrolling movement method makes longer content
		// scroll inside the view instead of stretching it.
		comment_list_item_content.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Post time is read as seconds and multiplied by 1000 for milliseconds. The long literal
		// makes the product long, so 1500000000 becomes 1500000000000 without int overflow. Zero
		// shows the fixed unknown-time text instead.
		comment_list_item_time.setText(comment.getPosttime() == 0 ? "时间未知" : DateUtil.getDate(comment.getPosttime() * 1000L));
		// A count of "0" leaves the text empty. Any other value, such as "12", is shown followed
		// by the reply suffix.
		bottom_look_count.setText(comment.getNumber().equals("0") ? "" : comment.getNumber() + "条回复");

		ImageLoader.getInstance().displayImage(comment.getIcon(), talk_headimage, SmartApplication.getInstance().getOption(), new ImageLoadingListener() {

			// The default avatar is set as soon as loading starts, so a failed, null or cancelled
			// load still leaves it showing.
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				((ImageView) view).setImageResource(R.drawable.user_gender_boy);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				((ImageView) view).setImageResource(R.drawable.user_gender_boy);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				// A loaded bitmap is cropped round before display.
				if (loadedImage != null)
				{
					((ImageView) view).setImageBitmap(ImageUtil.getRoundImage(loadedImage));
				}
				else
				{
					((ImageView) view).setImageResource(R.drawable.user_gender_boy);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{

			}
		});

		if (type.equals("fragment_comment"))
		{
			((TextView) findViewById(R.id.title)).setText(getIntent().getExtras().getString("send_title"));
			// The reply fragment gets the int extra and the same Comment. replace() swaps out
			// anything already in reply_frame.
			fragment = ListReplyFragment.createFragment(getIntent().getExtras().getInt("send_int"), comment);
			getSupportFragmentManager().openTransaction().replace(R.id.reply_frame, fragment).commit();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}
}
