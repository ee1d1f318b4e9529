package com.smart.activity;

import com.telrofen.layout.SmartSwipeBackActivity;

/**
 * 所有界面的基类：可滑动返回
 */
public class BaseActivity extends SmartSwipeBackActivity {
}
