/*
 * Main screen with five bottom tabs that swap fragments in one frame by hiding the current
 * fragment and showing or adding the target. The radio buttons get ids equal to their indexes, so
 * a checked id doubles as an index into mFragments and curIndex. Tabs can change from the bottom
 * group, the title buttons, or a broadcast that is received only while the activity is resumed. A
 * full-screen flag set by hideTopAndBottom changes the back key from the exit prompt to a
 * broadcast that closes full-screen video.
 */
package com.smart.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.smart.fragment.Information_newFragment;
import com.smart.fragment.MyFragment;
import com.smart.fragment.ServiceFragment;
import com.smart.fragment.TouSuFragment;
import com.smart.fragment.XiangZhengFragment;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private RadioGroup mMainBottomRG;
	private long exitTime = 0;
	/**
	 * -1 means no fragment has been shown yet, which tells replaceFragment there is nothing to
	 * hide.
	 */
	private int curIndex = -1; // 当前显示的Fragment索引值
	private View mMainTopView;

	private LinearLayout LinearLayout_center, LinearLayout_bottom;
	private ImageView home;
	private LinearLayout.LayoutParams linearParams;

	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null); // 各Fragment由createFragment重新创建，不恢复系统保存的旧Fragment
		setSwipeBackEnable(false);
		setContentView(R.layout.activity_main);
		initView();
		linearParams = (LinearLayout.LayoutParams) LinearLayout_bottom.getLayoutParams();// 参数永远的是父控件
		hight = linearParams.height;
		createFragment();
		// Because setRadioButtonId has run and curIndex is -1, checking id 0 calls
		// onCheckedChanged, which adds the first fragment.
		mMainBottomRG.check(0);
	}

	/** 返回键操作 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (playerIsFullScreen) {
				// 通过发送广播来控制视频全屏取消
				Intent intent = new Intent("com.smatrt.jiuzhaigou.bc.on_back_pressed");
				sendBroadcast(intent);
			} else {
				// Exit needs two back presses within 2000 ms. A press at t shows the toast and
				// stores t; a second press at t+1500 finishes, while one at t+2500 shows the toast
				// again.
				if (System.currentTimeMillis() - exitTime > 2000) {
					ToastHelper.showToastShort("再按一次退出程序");
					exitTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	private void initView() {
		LinearLayout_center = (LinearLayout) findViewById(R.id.main_center);
		LinearLayout_bottom = (LinearLayout) findViewById(R.id.main_bottom);
		home = (ImageView) findViewById(R.id.shop_home);
		
		home.setOnClickListener(this);
		
		findViewById(R.id.main_title_swap).setOnClickListener(this);
		findViewById(R.id.main_title_user).setOnClickListener(this);

		mMainTopView = findViewById(R.id.main_title);
		mMainBottomRG = (RadioGroup) findViewById(R.id.main_bottom);
		mMainBottomRG.setOnCheckedChangeListener(this);
		// Ids must be set before any check() call, since check takes the index as the id.
		setRadioButtonId();
		changeMargining();

		mReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the values 2 and 3 switch tabs; any other "send_int" value is ignored.
				if (intent.getAction().equals("com.smatrt.jiuzhaigou.bc.homepage_turn_on")) {
					if (intent.getExtras().getInt("send_int") == 2) {
						mMainBottomRG.check(2);
					} else if (intent.getExtras().getInt("send_int") == 3) {
						mMainBottomRG.check(3);
					}
				}
			}
		};

	}

	/** 创建各Fragment */
	@SuppressWarnings("static-access")
	private void createFragment() {
		Information_newFragment mcol = new Information_newFragment();
		mcol.setNewurl("227");
		mcol.setColNum(4);
		mFragments.add(mcol);
		XiangZhengFragment fragment1 = new XiangZhengFragment();
		mFragments.add(fragment1);
		ServiceFragment fragment2 = new ServiceFragment();
		mFragments.add(fragment2);
		TouSuFragment fragment3 = new TouSuFragment();
		mFragments.add(fragment3);
		MyFragment fragment4 = new MyFragment();
		mFragments.add(fragment4);

	}

	/**
	 * 切换Fragment
	 * 
	 * @param index
	 *            传入的索引判断fragment
	 * */
	private void replaceFragment(int index) {
		// The notice is sent only when tab 4 is shown again after it was first added, carrying
		// false and the index.
		Intent intent = new Intent("com.smatrt.jiuzhaigou.bc.fragment_change");
		// The title swap button is hidden while tab 4 is shown, since it exists to open that tab.
		if(index==4){
			findViewById(R.id.main_title_swap).setVisibility(View.GONE);
		}else{
			findViewById(R.id.main_title_swap).setVisibility(View.VISIBLE);
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The first visit to a tab adds its fragment to the frame and to the back stack; later
		// visits only hide and show fragments that are already added.
		if (!mFragments.get(index).isAdded()) { // 先判断是否被add过
			try {
				getSupportFragmentManager().beginTransaction();
				if (curIndex != -1) {
					ft.hide(mFragments.get(curIndex)).add(R.id.main_fl, mFragments.get(index));
				} else {
					ft.add(R.id.main_fl, mFragments.get(index));
				}
				ft.addToBackStack(null);
			} catch (Exception e) {
				e.getMessage();
			}
		} else {
			if (index == 4) {
				intent.putExtra("send_boolean", false);
				intent.putExtra("send_int", index);
				sendBroadcast(intent);
			}
			ft.hide(mFragments.get(curIndex));
			ft.show(mFragments.get(index));
		}
		ft.commit();
		// Updated after commit, so onCheckedChanged can skip repeated selection of the same tab.
		curIndex = index; // 更新目标`index`
	}

	/** 动态设置底部按钮的左右边距 */
	private void changeMargining() {
		int wid = 0;
		int dp = 0;
		int screenWidth = 0;
		screenWidth = DeviceUtil.getScreenWidth(getApplicationContext());
		// Each of the five buttons gets a fifth of the screen, minus a 60 dp icon, split into two
		// side margins. If the screen is 1080 px and dip2px returns 180, each margin is (216 -
		// 180) / 2 = 18 px. The child at index 2 keeps its own margins.
		wid = screenWidth / 5;
		dp = DeviceUtil.dip2px(getApplicationContext(), 60);
		wid = (wid - dp) / 2;
		for (int i = 0; i < mMainBottomRG.getChildCount(); i++) {
			if (i != 2) {
				RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) mMainBottomRG.getChildAt(i).getLayoutParams();
				params.setMargins(wid, 0, wid, 0);
			}
		}
	}

	/**
	 * 设置Radiobutton的id
	 */
	private void setRadioButtonId() {
		for (int i = 0; i < mMainBottomRG.getChildCount(); i++) {
			mMainBottomRG.getChildAt(i).setId(i);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (curIndex != checkedId) {
			replaceFragment(checkedId);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_home:
			// replaceFragment runs first and sets curIndex to 0, so the check(0) that follows does
			// not replace the fragment a second time.
			replaceFragment(0);
			mMainBottomRG.check(0);
			break;
		case R.id.main_title_user:
			startToSearch();
			break;
		case R.id.main_title_swap:
			switchToMyTab();
			break;
		default:
			break;
		}
	}

	/** 切换到第五个标签页 */
	private void switchToMyTab() {
		// Checking id 4 fires onCheckedChanged, which shows tab 4 and hides the swap button.
		mMainBottomRG.check(4);
	}

	/** 进入搜索界面 */
	private void startToSearch() {
		Intent intent = new Intent(this, SeachActivity.class);
		startActivity(intent);
	}

	private boolean playerIsFullScreen = false;
	private int hight = 0;

	/** 隐藏顶部和底部界面 */
	public void hideTopAndBottom() {
		mMainTopView.setVisibility(View.GONE);
		mMainBottomRG.setVisibility(View.GONE);
		// While this is true, the back key sends the on_back_pressed broadcast instead of counting
		// toward exit.
		playerIsFullScreen = true;
	}

	/** 显示顶部和底部界面 */
	public void showTopAndBottom() {
		mMainTopView.setVisibility(View.VISIBLE);
		mMainBottomRG.setVisibility(View.VISIBLE);
		playerIsFullScreen = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 注册接受动态广播 */
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.smatrt.jiuzhaigou.bc.homepage_turn_on");
		// Registered here and unregistered in onPause, so broadcasts switch tabs only while this
		// screen is in the foreground.
		registerReceiver(mReceiver, mFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/** 注销广播 */
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

}
