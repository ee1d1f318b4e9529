/*
 * Plays a live channel in an inline player above a grid of channels and keeps playback in step
 * with the fragment's visibility. startGetData loads the channel list, marks the first channel in
 * the adapter and starts it, and grid taps switch channels. A receiver registered in onCreate and
 * removed in onDestroy handles back presses, tab-change broadcasts and battery updates for the
 * player. onPause releases a playing player and sets isShowUser so that onResume restarts it,
 * while setUserVisibleHint releases or restarts the player on visibility changes. The inner
 * SmartPlayer toggles full screen by resizing the player container, changing window flags and
 * orientation, and hiding the grid and the host activity's bars.
 */
package com.smart.fragment.sub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.activity.MainActivity;
import com.smart.adapter.LiveGridViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.helpers.ToastHelper;
import com.smart.jiuzhaigou.R;
import com.smart.model.Live;
import com.smart.model.Result;
import com.smart.player.SmartMediaPlayer;
import com.smart.utils.ConnectionUtil;
import com.smart.utils.DeviceUtil;
import com.telrofen.fragment.SmartFragment;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ListLiveFragment extends SmartFragment
        implements AdapterView.OnItemClickListener {
    private View mpView;
    private GridView mGridView;
    /**
     * Portrait player height, 2/5 of the screen height. It is reused to restore the container when
     * leaving full screen.
     */
    private int nTempHeight;
    private ListLiveFragment.SmartPlayer mPlayer;
    private List<Live> mListData = new ArrayList<>();
    private LiveGridViewAdapter mAdapter;
    /**
     * Index of the channel last started. -1 means nothing has played yet, which stops
     * setUserVisibleHint from restarting the player.
     */
    private int curPlayPosition = -1;
    /**
     * Set only when onPause releases the player, so onResume restarts only the playback that the
     * pause interrupted.
     */
    private boolean isShowUser = false;
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.smatrt.jiuzhaigou.bc.on_back_pressed")) {
                    mPlayer.ExitFullScreen();
                } else if (intent.getAction().equals("com.smatrt.jiuzhaigou.bc.fragment_change")) {
                    int index = intent.getExtras().getInt("send_int");
                    // Acts only when send_int is 2. If send_boolean is true the player is
                    // released; if false it restarts, provided channels are loaded and the
                    // fragment is visible.
                    if (index == 2) {
                        if (intent.getBooleanExtra("send_boolean", false)) {
                            startToReleasePlayer();
                        } else {
                            if (mListData.size() > 0
                                    && getUserVisibleHint()) {
                                reStartToPlay();
                            }
                        }
                    }
                } else if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                    int level = intent.getIntExtra("level", 0);
                    int scale = intent.getIntExtra("scale", 100);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                    int percent = 0;
                    // Percent is level over scale. For example, level 45 and scale 50 give 4500 /
                    // 50 = 90. A scale of 0 leaves 0, and results are capped at 100.
                    if (scale > 0) percent = level * 100 / scale;
                    if (percent > 100) percent = 100;
                    if (mPlayer != null) {
                        mPlayer.setBatteryLevel(percent);
                        // Statuses other than charging, discharging and not charging, such as
                        // full, leave the charging flag as it was.
                        switch (status) {
                            case BatteryManager.BATTERY_STATUS_CHARGING:
                                mPlayer.setBatteryCharging(true);
                                break;
                            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                                mPlayer.setBatteryCharging(false);
                                break;
                        }
                    }
                }
            }
        };
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.smatrt.jiuzhaigou.bc.on_back_pressed");
        mFilter.addAction("com.smatrt.jiuzhaigou.bc.fragment_change");
        mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(mReceiver, mFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree, player and grid are built only on the first call and then kept in
        // mRootView, so a recreated view reuses the same player.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_live_layout, null);
            // For example, a 1920 px tall screen gives 1920 * 2 / 5 = 768 px.
            nTempHeight = DeviceUtil.getScreenHeight(getContext()) * 2 / 5;
            mpView = mRootView.findViewById(R.id.mp_container);
            mPlayer = new ListLiveFragment.SmartPlayer(getContext());
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nTempHeight);
            mpView.setLayoutParams(mParams);
            mPlayer.attach(mpView, getActivity());
            mGridView = (GridView) mRootView.findViewById(R.id.live_gridview);
            mAdapter = new LiveGridViewAdapter(getContext(), mListData, R.layout.live_gridview_item);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void startGetData() {
        // The progress dialog is hidden on every path, including a null response, which otherwise
        // does nothing.
        showProgressDialog();
        OkHttpClientManager.getAsyn("http://tv-portal.example/do/myapi/livelist.php", new OkHttpClientManager.ResultCallback<Result<Live>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastHelper.showToastShort(R.string.netword_error);
                hideProgressDialog();
            }

            @Override
            public void onResponse(Result<Live> response) {
                if (response != null) {
                    if (response.getStatus() == 1) {
                        getDataOk(response.getList());
                    } else {
                        // For a status other than 1, the toast shows "failed to get live list"
                        // followed by the server's message.
                        ToastHelper.showToastShort("获取直播列表失败:" + response.getMsg());
                    }
                }
                hideProgressDialog();
            }
        });
    }

    private void getDataOk(List<Live> list) {
        // Replaces the list contents in place because mAdapter holds this same list object.
        mListData.clear();
        mListData.addAll(list);
        // The adapter's current id is set to the first channel before refreshing, matching the
        // autoplay below. An empty list starts nothing and leaves curPlayPosition as it was.
        if (mListData.size() > 0)
            mAdapter.setCurlLiveId(mListData.get(0).getId());
        mAdapter.notifyDataSetChanged();
        // 播放数据
        if (mListData.size() > 0)
            startToPlay(0);
    }

    private void startToPlay(int position) {
        // Recorded before playback starts, so the visibility and click checks see the new channel.
        curPlayPosition = position;
        mPlayer.setLiveName(mListData.get(position).getTitle());
        mPlayer.IsLive(true);
        // On Wi-Fi the URL goes to setVideoPath. Otherwise a toast recommends Wi-Fi, the wait mask
        // is set, and the URL is given only through setPlayPath.
        if (ConnectionUtil.isWifi(getContext())) {
            mPlayer.setVideoPath(mListData.get(position).getLiveurl());
        } else {
            ToastHelper.showToastLong("建议在WIFI模式下进行视频观看");
            mPlayer.setMaskBg(R.drawable.mp_play_wait_bg);
            mPlayer.setPlayPath(mListData.get(position).getLiveurl());
        }
    }

    private void reStartToPlay() {
        mPlayer.startPlay();
    }

    private void startToReleasePlayer() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
            mPlayer.release();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != curPlayPosition) {
            // Cells are found by the tag "live_gv_item" plus the channel id, so id 7 gives
            // "live_gv_item7". The tapped cell is switched to the playing style first.
            mAdapter.changeToPlay((TextView) mGridView.findViewWithTag("live_gv_item" + mListData.get(position).getId()));
            // setCurlLiveId records the new channel, and the id it returns is used to find the
            // cell that is switched back to the not-playing style.
            mAdapter.changeToNoPlay((TextView) mGridView.findViewWithTag("live_gv_item" + mAdapter.setCurlLiveId(mListData.get(position).getId())));
            startToPlay(position);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, so mPlayer is checked for null. Becoming visible
        // restarts the player only after a channel has played; becoming hidden releases it only if
        // it is playing.
        if (getUserVisibleHint()) {
            if (mListData.size() > 0 && mPlayer != null && curPlayPosition != -1) {
                reStartToPlay();
            }
        } else {
            if (mListData.size() > 0 && mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.release();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListData.size() > 0 && mPlayer != null) {
            if (isShowUser) {
                reStartToPlay();
                isShowUser = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mListData.size() > 0 && mPlayer != null) {
            // Only the visible page gives up its player on pause, and only if the player is not
            // already released. This keeps isShowUser from being set for hidden pages.
            if (getUserVisibleHint()) {
                if (!mPlayer.isRelease()) {
                    isShowUser = true;
                    mPlayer.release();
                }
            }
        }
    }

    private class SmartPlayer extends SmartMediaPlayer {
        public SmartPlayer(Context context) {
            super(context);
        }

        @Override
        public void OnFullScreen(View view) {
            try {
                // mPlayer is this same player instance. Exiting needs full screen with no lock. It
                // broadcasts the exit, restores the portrait height and window flags, shows the
                // host's bars and shows the grid.
                if (mPlayer.isFullScreen() && !mPlayer.isLock()) {
                    getActivity().sendBroadcast(new Intent("com.smatrt.jiuzhaigou.bc.player_exit_full_screen"));
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, nTempHeight);
                    view.setLayoutParams(mParams);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ((MainActivity) getActivity()).showTopAndBottom();
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    // When the player is locked the method returns here without reaching
                    // super.OnFullScreen, so a locked player never toggles in either direction.
                    if (mPlayer.isLock()) return;
                    mGridView.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).hideTopAndBottom();
                    getActivity().sendBroadcast(new Intent("com.smatrt.jiuzhaigou.bc.player_full_screen"));
                    LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    view.setLayoutParams(mParams);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }
            super.OnFullScreen(view);
        }
    }
}
