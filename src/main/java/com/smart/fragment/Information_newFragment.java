/*
 * Tab container whose column list comes from the endpoint for newurl; for each column it makes
 * either an embedded web page or a news list, depending on whether a URL was given.
 */
package com.smart.fragment;

import com.smart.fragment.sub.HomeListNewsFragment;
import com.telrofen.fragment.SmartFragment;

public class Information_newFragment extends ColFragment<SmartFragment> {
	private String newurl;

	public String getNewurl() {
		return newurl;
	}

	public void setNewurl(String newurl) {
		this.newurl = newurl;
	}

	@Override
	protected String getUrl() {
		return "http://www.mediaportal.example/do/myapi/xwlm.php?lmid="+getNewurl();
	}

	@Override
	protected SmartFragment getFragment(int id, String url) {
		// A non-empty url wins over the id; null or empty url falls back to a news list for the
		// column id.
		SmartFragment fragment;
		if(url != null && url.length() > 0) {
			fragment = ShowWapFragment.createFragment(url);
		} else {
			HomeListNewsFragment mFragment = new HomeListNewsFragment();
			mFragment.setLmid(id);
			fragment = mFragment;
		}
		return fragment;
	}

}
