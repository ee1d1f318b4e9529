/*
 * Fills grid cells for a list of HomePageSubItem entries with each item's first picture, its
 * title, and a video badge when the item carries a video id. Each cell's height is set once, when
 * it is inflated, to a third of the screen width less margins. A ViewHolder in the tag lets
 * recycled cells skip the view lookups.
 */
package com.smart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.jiuzhaigou.R;
import com.smart.model.HomePageSubItem;
import com.smart.utils.DeviceUtil;
import com.smart.utils.ImageUtil;

import java.util.List;

public class GridAdapter extends BaseAdapter {

	private Context context;
	private List<HomePageSubItem> item;
	private LayoutInflater inflater;

	public GridAdapter(Context c, List<HomePageSubItem> item1) {
		inflater = LayoutInflater.from(c);
		context = c;
		item = item1;
	}

	@Override
	public int getCount() {
		return item.isEmpty() ? 0 : item.size();
	}

	@Override
	public Object getItem(int position) {
		return item.isEmpty() ? position : item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			holder.title = (TextView) convertView.findViewById(R.id.item_grida_title);
			int width = DeviceUtil.getScreenWidth(context);
			// Cell height = (screen width − 3 × 20dp) / 3; e.g. a 1080 px screen where 20dp is 60
			// px gives (1080 − 180) / 3 = 300 px.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, (width - DeviceUtil.dip2px(context, 20.0F) * 3) / 3));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty list gives getCount 0, so this guard only matters if getView is called anyway;
		// in that case the cell is returned unbound.
		if (!item.isEmpty()) {
			if (item.get(position).getPic().size() > 0) {
				ImageUtil.displayImageLarge(item.get(position).getPic().get(0), holder.image);
				// The video badge is shown only when vodid is non-null and non-empty, and this
				// check runs only for items that have at least one picture.
				if(item.get(position).getVodid()!=null&&item.get(position).getVodid().length()>0){
					convertView.findViewById(R.id.common_load_image_video_bg).setVisibility(View.VISIBLE);
				}else{
					convertView.findViewById(R.id.common_load_image_video_bg).setVisibility(View.GONE);
				}
			} else {
				ImageUtil.displayImageLarge("",holder.image);
			}
			holder.title.setText(item.get(position).getTitle());
		}
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public TextView title;
	}
}
