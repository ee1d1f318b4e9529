/*
 * The outgoing page (position < 0) slides off normally, while the incoming page is shifted back by
 * -width × position so that it stays in place beneath; pages at position -1 or 1 and beyond are
 * made invisible.
 */
package com.smart.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页效果：当前页滑走，下一页叠在它下面不动
 */
public class StackTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {
		page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
		page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
	}
}
