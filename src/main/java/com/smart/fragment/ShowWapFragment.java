/*
 * Shows one web page inside a tab, and rebuilds its WebView only when no view exists yet.
 * createFragment stores the URL in the arguments. onCreateView reads it back, sets up the WebView
 * with its clients and settings, and leaves the actual load to startGetData. Links open inside the
 * same WebView, except tel: links, which go to the phone dialer. A load error calls showLoadFail.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.smart.jiuzhaigou.R;
import com.telrofen.fragment.SmartFragment;

/**
 * 栏目外链：在标签页中显示网页
 */
public class ShowWapFragment extends SmartFragment {

	private ProgressBar mProgressBar;
	private WebView mWebView;
	private String url;

	public static ShowWapFragment createFragment(String url) {
		ShowWapFragment fragment = new ShowWapFragment();
		Bundle args = new Bundle(); // 系统重建Fragment时网址仍在
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views are built only while mRootView is still null, so a later onCreateView call
		// reuses the existing root together with the page already loaded in it.
		if (mRootView == null) {
			url = getArguments().getString("url");
			mRootView = inflater.inflate(R.layout.fragment_showwap, null);
			mProgressBar = (ProgressBar) mRootView.findViewById(R.id.showwap_progress);
			mWebView = (WebView) mRootView.findViewById(R.id.showwap_webview);
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (url.startsWith("tel:")) {
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
					} else {
						view.loadUrl(url);
					}
					return true;
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					showLoadFail();
				}
			});
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// The bar is emptied when the load completes. For example, 45 shows as 45,
					// while 100 shows as 0, which hides the finished bar.
					mProgressBar.setProgress(newProgress == 100 ? 0 : newProgress);
				}
			});
			WebSettings ws = mWebView.getSettings();
			ws.setBuiltInZoomControls(true);
			ws.setDisplayZoomControls(false);
			// A wide viewport together with overview mode scales the page to fit the view's width.
			// Pinch zoom stays available while the on-screen zoom buttons are hidden.
			ws.setUseWideViewPort(true);
			ws.setLoadWithOverviewMode(true);
			ws.setDomStorageEnabled(true);
			ws.setJavaScriptEnabled(true);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Relies on onCreateView having already created mWebView and read url from the arguments.
	 */
	@Override
	protected void startGetData() {
		mWebView.loadUrl(url);
	}

}
