/*
 * Lists MockInfo items and runs a once-per-second countdown over the whole list. A java.util.Timer
 * fires on its own thread, stops itself when the hosting Activity is finishing, and otherwise
 * posts the tick to the UI thread. There it decrements each positive countdown and either redraws
 * that row or asks NewMockExamActivity to reload. The timer starts in the constructor, is
 * cancelled on detach from the RecyclerView and restarts on reattach, so the context must be a
 * NewMockExamActivity.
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
import com.belriro.gwy.NewMockExamActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.holder.MockExamHolder;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MockExamAdapter extends RecyclerView.Adapter<MockExamHolder> {

    private List<MockInfo> list;
    private MyItemClickListener listener;
    private Context context;
    /**
     * Holds the running timer, or null after detach; attach uses the null check so that at most
     * one timer started here runs at a time.
     */
    private Timer timer;

    public MockExamAdapter(Context context, List<MockInfo> list, MyItemClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
        // Starting here means ticking begins before any RecyclerView is attached, so the field is
        // already set when onAttachedToRecyclerView runs and no second timer is started then.
        startTime();
    }

    @Override
    public MockExamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_new_mock_exam, parent, false);
        return new MockExamHolder(v, parent.getContext(), listener);
    }

    @Override
    public void onBindViewHolder(MockExamHolder holder, final int position) {
        holder.setMockInfo(list.get(position), position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only null after a detach, so a reattached adapter resumes ticking with a fresh Timer.
        if (timer == null) {
            startTime();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (timer != null) {
            // Cancelling stops further ticks; nulling the field lets the next attach create a new
            // timer.
            timer.cancel();
            timer = null;
        }
    }

    private void startTime() {
        // The local final copy is what the anonymous task captures, so the task cancels its own
        // timer even if the field has been replaced or cleared.
        final Timer timer = new Timer();
        this.timer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked on the timer thread before posting, so once the Activity finishes no
                // more work is queued to it.
                if (((Activity) context).isFinishing()) {
                    timer.cancel();
                    return;
                }
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < list.size(); i++) {
                            // Items with a countdown of 0 or below are skipped, which leaves them
                            // untouched on every later tick.
                            long useTime = list.get(i).getCountDown();
                            if (useTime >= 1) {
                                useTime = useTime - 1;
                                list.get(i).setCountDown(useTime);
                                LogUtil.e("useTime", "useTime==" + useTime);
                                // Example: countDown 2 with timeFlag false gives 1 on the first
                                // tick, sets the flag and redraws the row; the next tick gives 0
                                // with the flag true and calls loadData. An item that starts at 1
                                // with the flag false reaches 0, gets the flag and a redraw, and
                                // is never reloaded.
                                if (useTime < 1 && list.get(i).isTimeFlag()) {
                                    // 倒计时结束，自动重新刷新数据
                                    NewMockExamActivity aty = (NewMockExamActivity) context;
                                    aty.loadData();
                                } else {
                                    list.get(i).setTimeFlag(true);
                                    // The row is redrawn only on this branch; when loadData is
                                    // called, the reload is left to refresh the view.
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
