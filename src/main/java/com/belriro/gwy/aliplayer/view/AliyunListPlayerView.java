package com.belriro.gwy.aliplayer.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.aliyunplayerbase.bean.AliyunVideoListBean;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.VidSts;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点播列表播放：一页一个视频，上下滑动切换；停在哪一页就用 STS 凭证播放那一页的视频（位置 -> 请求 ID -> VID）。
 * 下拉刷新、滑到最后一页加载更多交给 OnRefreshDataListener。
 */
public class AliyunListPlayerView extends FrameLayout {

    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final SurfaceView surfaceView;
    private final List<AliyunVideoListBean.VideoDataBean.VideoListBean> videoList = new ArrayList<>();
    /** 请求 ID -> VID（addVid）。 */
    private final Map<String, String> vids = new HashMap<>();
    /** 位置 -> 请求 ID。 */
    private SparseArray<String> correlationTable = new SparseArray<>();
    private AliPlayer player;
    private StsInfo stsInfo;
    private OnRefreshDataListener onRefreshDataListener;
    private int currentPosition = -1;
    private boolean onBackground, paused;

    public AliyunListPlayerView(Context context) {
        this(context, null);
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(new PageAdapter());
        refreshLayout.addView(recyclerView);
        addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) player.setDisplay(null);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshDataListener != null) onRefreshDataListener.onRefresh();
            }
        });
        // 停在某一页时播放该页；停在最后一页时加载更多
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position < 0 || position == currentPosition) return;
                startPlay(position);
                if (position == videoList.size() - 1 && onRefreshDataListener != null) {
                    onRefreshDataListener.onLoadMore();
                }
            }
        });
    }

    private AliPlayer player() {
        if (player == null) {
            player = AliPlayerFactory.createAliPlayer(getContext());
            player.setLoop(true);
            player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    if (!onBackground && !paused) player.start();
                }
            });
        }
        return player;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        onRefreshDataListener = listener;
    }

    public void setStsInfo(StsInfo stsInfo) {
        this.stsInfo = stsInfo;
    }

    public void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /** 刷新后的新列表：从头开始。 */
    public void setData(List<AliyunVideoListBean.VideoDataBean.VideoListBean> list) {
        videoList.clear();
        videoList.addAll(list);
        vids.clear();
        currentPosition = -1;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void addMoreData(List<AliyunVideoListBean.VideoDataBean.VideoListBean> list) {
        int from = videoList.size();
        videoList.addAll(list);
        recyclerView.getAdapter().notifyItemRangeInserted(from, list.size());
    }

    /** 请求 ID 到视频 VID 的关联。 */
    public void addVid(String vid, String requestId) {
        vids.put(requestId, vid);
    }

    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    public void setCorrelationTable(SparseArray<String> correlationTable) {
        this.correlationTable = correlationTable;
    }

    public void startByPosition(int position) {
        if (position < 0 || position >= videoList.size()) return;
        layoutManager.scrollToPositionWithOffset(position, 0);
        startPlay(position);
    }

    private void startPlay(int position) {
        String vid = vids.get(correlationTable.get(position));
        if (vid == null || stsInfo == null) return;
        currentPosition = position;
        paused = false;
        attachSurface();
        VidSts source = new VidSts();
        source.setVid(vid);
        source.setAccessKeyId(stsInfo.getAccessKeyId());
        source.setAccessKeySecret(stsInfo.getAccessKeySecret());
        source.setSecurityToken(stsInfo.getSecurityToken());
        player().setDataSource(source);
        player().prepare();
    }

    /** 画面放进当前页（页面还没建好时等它建好）。 */
    private void attachSurface() {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
        if (holder == null) return;
        if (surfaceView.getParent() != null) ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        ((PageHolder) holder).page.addView(surfaceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 进入后台暂停，回到前台继续。 */
    public void setOnBackground(boolean isOnBackground) {
        onBackground = isOnBackground;
        if (player == null) return;
        if (isOnBackground) player.pause();
        else if (!paused) player.start();
    }

    public void destroy() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    private static class PageHolder extends RecyclerView.ViewHolder {
        final FrameLayout page;
        final ImageView cover;
        final TextView title;

        PageHolder(FrameLayout page, ImageView cover, TextView title) {
            super(page);
            this.page = page;
            this.cover = cover;
            this.title = title;
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<PageHolder> {

        @NonNull
        @Override
        public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView cover = new ImageView(parent.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(cover, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(parent.getContext());
            title.setTextColor(0xffffffff);
            title.setPadding(24, 24, 24, 48);
            page.addView(title, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // 点击画面：暂停 / 继续
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player == null) return;
                    paused = !paused;
                    if (paused) player.pause();
                    else player.start();
                }
            });
            return new PageHolder(page, cover, title);
        }

        @Override
        public void onBindViewHolder(@NonNull PageHolder holder, int position) {
            AliyunVideoListBean.VideoDataBean.VideoListBean bean = videoList.get(position);
            holder.title.setText(bean.getTitle());
            Glide.with(holder.cover.getContext()).load(bean.getCoverUrl()).into(holder.cover);
            if (position == currentPosition && surfaceView.getParent() == null) {
                holder.page.addView(surfaceView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }
    }
}
