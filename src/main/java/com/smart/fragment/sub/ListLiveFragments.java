/*
 * Lists live channels from the same livelist endpoint as a refreshable list, turning loading off
 * with setLoadEnable(false) whenever the callback is built. Results pass to the base onResponse_,
 * and the list from any non-null response is also stored in mradios. Tapping a row reports a play
 * record for its id and opens LivePlayerActivity with the serialized channel.
 */
package com.smart.fragment.sub;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.smart.activity.LivePlayerActivity;
import com.smart.adapter.RadioListViewAdapter;
import com.smart.common.OkHttpClientManager;
import com.smart.jiuzhaigou.R;
import com.smart.model.Live;
import com.smart.model.Result;
import com.smart.model.UploadResult;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ListLiveFragments extends RefreshListFragment<Live> {
    private List<Live> mradios = new ArrayList<>();

    @Override
    protected BaseAdapter initAdapter() {
        return new RadioListViewAdapter(getContext(), getListData(), R.layout.lm_small_item);
    }

    @Override
    protected String initUrl() {
        return "http://tv-portal.example/do/myapi/livelist.php";
    }

    @Override
    protected OkHttpClientManager.ResultCallback<Result<Live>> initResultCallBack() {
        setLoadEnable(false);
        return new OkHttpClientManager.ResultCallback<Result<Live>>() {
            @Override
            public void onError(Request request, Exception e) {
                onError_(request, e);
            }

            @Override
            public void onResponse(Result<Live> response) {
                onResponse_(response);
                if (response != null) {
                    mradios = response.getList();
                }
            }
        };
    }

    @Override
    protected void listItemClick(Live item, int realPosition) {
        // The record request runs asynchronously, and the player activity opens without waiting
        // for it.
        SendPlayRecord(item.getId());
        Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("send_object", item);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void SendPlayRecord(int id) {
        // Both callbacks are empty, so the response and any failure are ignored.
        OkHttpClientManager.getAsyn("http://tv-portal.example/do/myapi/liveplay.php?id=" + id, new OkHttpClientManager.ResultCallback<UploadResult>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(UploadResult response) {
            }
        });
    }
}
