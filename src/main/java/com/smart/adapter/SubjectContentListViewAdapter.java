/*
 * Binds subject articles into rows: title, post time formatted from seconds, and a labelled hit
 * count. The picture is loaded through ImageLoader with one shared options object, or a fixed
 * failure drawable is set when there is no URL.
 */
package com.smart.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.jiuzhaigou.R;
import com.smart.model.SubjectContent;
import com.smart.utils.DateUtil;
import com.smart.utils.StringUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class SubjectContentListViewAdapter extends SmartBaseAdapter<SubjectContent> {

    /**
     * Shared by every row. It shows a loading placeholder, falls back to a failure image on error,
     * and caches on disk but not in memory.
     */
    private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_loading_image_ok_normal).showImageOnFail(R.drawable.default_load_image_fail_large).cacheInMemory(false)
            .cacheOnDisk(true).build();

    public SubjectContentListViewAdapter(Context context, List<SubjectContent> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    public void convert(SmartViewHolder helper, SubjectContent item) {
        helper.setText(R.id.homepage_sub_item_title, item.getTitle());
        // Post time is in seconds; multiplying by 1000L turns it into milliseconds as a long for
        // getDateThree.
        helper.setText(R.id.item_posttime, DateUtil.getDateThree(item.getPosttime() * 1000L));
        helper.setText(R.id.views_news, "浏览:" + item.getHits() + "次");
        // A null or empty URL sets the failure drawable directly and starts no load. The null
        // check runs first, so isEmpty only ever sees a non-null string.
        if (item.getPicurl() == null || StringUtil.isEmpty(item.getPicurl())) {
            helper.setImageResource(R.id.homepage_sub_item_img, R.drawable.default_load_image_fail_large);
        } else {
            ImageLoader.getInstance().displayImage(item.getPicurl(), (ImageView) helper.getView(R.id.homepage_sub_item_img), type_normal_options);
        }
    }

}
