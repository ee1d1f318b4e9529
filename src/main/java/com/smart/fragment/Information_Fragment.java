/*
 * Tab container whose columns come from the column-list endpoint for newurl, where a null newurl
 * is sent as the text "null"; each column becomes a ListInformationFragment.
 */
package com.smart.fragment;

import com.smart.fragment.sub.ListInformationFragment;

public class Information_Fragment extends ColFragment<ListInformationFragment> {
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
	protected ListInformationFragment getFragment(int id, String url) {

		// The url argument is ignored; only the column id reaches the list fragment.
		ListInformationFragment mFragment = new ListInformationFragment();
		mFragment.setLmid(id);
		return mFragment;

	}

}
