/*
 * Lists MockInfo items in a RecyclerView and counts down each item once per second. The
 * constructor starts a java.util.Timer with no initial delay, and every tick runs on the
 * Activity's UI thread. There it decrements positive countdowns and either redraws the row or
 * calls NewMockInterViewActivity.loadData. The timer is held only in a local variable, so the only
 * thing that stops it is the finishing check inside the tick, and the context must be a
 * NewMockInterViewActivity.
 */
package com.belriro.gwy.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.entity.MockInfo;
import com.belriro.gwy.NewMockInterViewActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MockInterViewHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MockInterViewAdapter extends RecyclerView.Adapter<MockInterViewHolder> {

    private List<MockInfo> list;
    private MyItemClickListener listener;
    private Context context;

    public MockInterViewAdapter(Context context, List<MockInfo> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;

        // Ticking starts as soon as the adapter exists, whether or not it is attached to a
        // RecyclerView.
        startTime();
    }

    @Override
    public MockInterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_mock_interview, parent, false);
        return new MockInterViewHolder(v, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(MockInterViewHolder holder, final int position) {
        holder.setMockInfo(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void startTime() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs on the UI thread after the post, so a tick may still be
                        // queued after the Activity begins finishing; that tick then cancels the
                        // timer and changes nothing.
                        if (((Activity) context).isFinishing()) {
                            timer.cancel();
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            long useTime = list.get(i).getCountDown();
                            // Countdowns of 0 or less are left alone, so a finished item no longer
                            // changes.
                            if (useTime >= 1) {
                                useTime = useTime - 1;
                                list.get(i).setCountDown(useTime);
                                LogUtil.e("useTime", "useTime==" + useTime);
                                // With timeFlag false and countDown 1, this tick reaches 0 but
                                // only sets the flag and redraws; with the flag already true,
                                // reaching 0 triggers loadData instead of a redraw.
                                if (useTime < 1 && list.get(i).isTimeFlag()) {
                                    // 倒计时结束，自动重新刷新数据
                                    NewMockInterViewActivity aty = (NewMockInterViewActivity) context;
                                    aty.loadData();
                                } else {
                                    list.get(i).setTimeFlag(true);
                                    notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
