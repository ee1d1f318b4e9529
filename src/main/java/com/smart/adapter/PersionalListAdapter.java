/*
 * Shows the signed-in user's profile as label and value rows. A row's label is its list string.
 * Its value is chosen by that string's index in the list and is read from the user held by
 * SmartApplication.
 */
package com.smart.adapter;

import android.content.Context;

import com.smart.common.SmartApplication;
import com.smart.jiuzhaigou.R;
import com.smart.model.User;
import com.smart.utils.StringUtil;
import com.telrofen.adapter.SmartBaseAdapter;
import com.telrofen.adapter.SmartViewHolder;

import java.util.List;

public class PersionalListAdapter extends SmartBaseAdapter<String> {
	private List<String> mDatas;

	public PersionalListAdapter(Context context, List<String> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.mDatas = mDatas;
	}

	public void convert(SmartViewHolder helper, String item) {
		// The index comes from a text match, so duplicate labels all get the first matching index.
		// A label that is not found gets -1, which matches no case and so shows an empty value.
		int position = getPosition(item);
		helper.setText(R.id.persional_list_name, item);
		User user = SmartApplication.getInstance().getCurrentUser();
		// With no signed-in user the value view is not written, so a recycled row can keep its old
		// text.
		if(user != null) {
			String value = "";
			switch(position){
			case 0:
				value = StringUtil.hidePhoneNumber(user.getUsername());
				break;
			case 1:
				if(!StringUtil.isEmpty(user.getTruename())){
					value = user.getTruename();
				} else {
					value = "无";
				}
				break;
			case 2:
				// Sex 0 shows the undisclosed label and 1 shows male; any other value shows
				// female.
				if(user.getSex() == 0) {
					value = "保密";
				} else if(user.getSex() == 1) {
					value = "男";
				} else {
					value = "女";
				}
				break;
			case 3:
				value = "****";
				break;
			case 4:
				value = user.getEmail();
				break;
			case 5:
				value = "";
				break;
			}
			// Tags the value view as "value" plus its index, for example "value2" for the sex row,
			// so it can be found by tag.
			helper.getView(R.id.persional_list_value).setTag("value"+position);
			helper.setText(R.id.persional_list_value, value);
		}
	}

	private int getPosition(String item) {
		for(int i=0;i<mDatas.size();i++) {
			if(item.equals(mDatas.get(i))) {
				return i;
			}
		}
		return -1;
	}

	
}
