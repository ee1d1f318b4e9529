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
		int position = getPosition(item);
		helper.setText(R.id.persional_list_name, item);
		User localUser = SmartApplication.getInstance().getCurrentUser();
		if(localUser != null) {
			String s = "";
			switch(position){
			case 0:
				s = StringUtil.hidePhoneNumber(localUser.getUsername());
				break;
			case 1:
				if(!StringUtil.isEmpty(localUser.getTruename())){
					s = localUser.getTruename();
				} else {
					s = "无";
				}
				break;
			case 2:
				if(localUser.getSex() == 0) {
					s = "保密";
				} else if(localUser.getSex() == 1) {
					s = "男";
				} else {
					s = "女";
				}
				break;
			case 3:
				s = "****";
				break;
			case 4:
				s = localUser.getEmail();
				break;
			case 5:
				s = "";
				break;
			}
			helper.getView(R.id.persional_list_value).setTag("value"+position);
			helper.setText(R.id.persional_list_value, s);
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
