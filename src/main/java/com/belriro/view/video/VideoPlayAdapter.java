package com.belriro.view.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The adapter of a SlidingRecyclerView: it is told which page (and its view) the list settled on,
 * so it can play that page's video.
 */
public abstract class VideoPlayAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void onPageSelected(int position, View itemView);
}
