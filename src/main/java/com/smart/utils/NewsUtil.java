/*
 * Routes a tapped banner or emergency notice to one of two screens: a web page activity given a
 * URL and title, or the news player given a News object. Banner and notice data are copied field
 * by field into a new News before the player starts, so the player only receives the fields copied
 * here.
 */
package com.smart.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.smart.activity.ShowWapActivity;
import com.smart.helpers.ToastHelper;
import com.smart.model.EmergencyFirst;
import com.smart.model.News;
import com.smart.model.TopImg;
import com.smart.player.NewsPlayer;

public class NewsUtil {

	/** 轮播图点击：外链用网页打开，否则打开新闻 */
	public static void showNewsContent(Context context, TopImg top) {
		// An id of -1 marks a banner with no content, so it only shows a toast and opens nothing.
		if (top.getId() == -1) {
			ToastHelper.showToastShort("内容不存在");
		} else if (top.getConnect() == 1) {
			// A connect value of 1 means the banner links out, so its jumpurl is shown in the web
			// page activity instead of the player.
			showWap(context, top.getJumpurl(), top.getTitle());
		} else {
			News news = new News();
			news.setId(top.getId());
			news.setTitle(top.getTitle());
			news.setDescription(top.getDescription());
			news.setPosttime(top.getPosttime());
			news.setVodid(top.getVodid());
			news.setPicurl(top.getPicurl());
			news.setPic(top.getPic());
			news.setIfvote(top.getIfvote());
			news.setConnect(top.getConnect());
			news.setJumpurl(top.getJumpurl());
			showNews(context, news);
		}
	}

	/** 紧急通知点击：有链接用网页打开，否则打开新闻 */
	public static void showEmergencyContent(Context context, EmergencyFirst emergency) {
		// A null, empty or whitespace-only jumpurl falls through to the news player, which then
		// gets only the id and title.
		if (!StringUtil.isEmpty(emergency.getJumpurl())) {
			showWap(context, emergency.getJumpurl(), emergency.getTitle());
		} else {
			News news = new News();
			news.setId(emergency.getId());
			news.setTitle(emergency.getTitle());
			showNews(context, news);
		}
	}

	private static void showWap(Context context, String url, String title) {
		Intent intent = new Intent(context, ShowWapActivity.class);
		intent.putExtra("send_string", url);
		intent.putExtra("send_title", title);
		context.startActivity(intent);
	}

	private static void showNews(Context context, News news) {
		Intent intent = new Intent(context, NewsPlayer.class);
		Bundle bundle = new Bundle();
		// The News travels as a Serializable under "send_object", so the player has to read it
		// back under the same key.
		bundle.putSerializable("send_object", news);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
