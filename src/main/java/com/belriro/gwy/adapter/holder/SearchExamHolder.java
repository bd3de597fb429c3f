/*
 * Renders one exam search hit as rich text in a single TextView: the coloured type name in
 * brackets, the matched text, and a smaller grey source line. The markup is built with
 * String.format and handed to the HtmlText library. Its image loader callback is served by Glide,
 * so any images inside the matched HTML load as bitmaps within the width limit below. The Context
 * kept from the constructor feeds both Glide and the placeholder drawables.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belriro.entity.SearchExamInfo;
import com.belriro.gwy.R;
import com.belriro.util.SysUtils;

import java.util.List;

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.HtmlText;
import me.wcy.htmltext.OnTagClickListener;

public class SearchExamHolder extends RecyclerView.ViewHolder {

    private Context context;
    private TextView mContentTv;

    public SearchExamHolder(Context context, View itemView) {
        super(itemView);

        this.context = context;

        mContentTv = (TextView) itemView.findViewById(R.id.content);
    }

    public void setSearchExam(SearchExamInfo info){

        // The match text is inserted unescaped, so any HTML it carries is rendered too. With type
        // "单选", match "A" and source "X", the output shows "[单选] A", then a line break and "来源:
        // X".
        String match = String.format("<font color = '#ff4dc57e' size = 5>[%s]</font> %s<br/><font color= 'grey' size = 2>来源: %s</font>",info.getTypeName(),info.getMatch(),info.getSource());

        loadHtml(match,mContentTv);
    }

    private void loadHtml(String content, TextView textView) {

        HtmlText.from(content)
                .setImageLoader(new HtmlImageLoader() {

                    @Override
                    public void loadImage(String url, Callback callback) {


                        RequestOptions requestOptions = new RequestOptions()
                                .placeholder(R.drawable.placeholder_default);

                        // Images are loaded as bitmaps because the callback expects a Bitmap. On
                        // failure the callback is told, so the error drawable is shown.
                        Glide.with(context)
                                .asBitmap()
                                .load(url)
                                .apply(requestOptions)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        callback.onLoadComplete(resource);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        callback.onLoadFailed();
                                    }
                                });
                    }

                    @Override
                    public Drawable getDefaultDrawable() {
                        return ContextCompat.getDrawable(context, R.drawable.image_placeholder_loading);
                    }

                    @Override
                    public Drawable getErrorDrawable() {
                        return ContextCompat.getDrawable(context, R.drawable.image_placeholder_fail);
                    }

                    @Override
                    public int getMaxWidth() {
                        // The image width limit is the screen width less SysUtils.dip2px(context,
                        // 24). If that call yields 72, a 1080 px wide screen allows 1008 px.
                        return context.getResources().getDisplayMetrics().widthPixels - SysUtils.dip2px(context, 24);
                    }

                    @Override
                    public boolean fitWidth() {
                        return false;
                    }
                })
                .setOnTagClickListener(new OnTagClickListener() {
                    // Both tag callbacks have empty bodies, so taps on images or links inside the
                    // text do nothing here.
                    @Override
                    public void onImageClick(Context context, List<String> imageUrlList, int position) {

                    }

                    @Override
                    public void onLinkClick(Context context, String url) {

                    }
                })
                .into(textView);
    }

}
