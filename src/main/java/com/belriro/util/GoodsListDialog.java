/*
 * Shows a cancelable dialog at the bottom of the screen that lists the given News items in a
 * vertical RecyclerView through GoodsListAdapter. The constructor only stores the context,
 * listener and list. Each call to showGoodsListDialog inflates a fresh layout, builds a new
 * adapter over that list, sizes the window to the full screen width and two thirds of the screen
 * height, and shows it. The context must be an Activity, because the screen size is read through
 * its window manager.
 */
package com.belriro.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belriro.entity.News;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.GoodsListAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;

import java.util.ArrayList;

/**
 * 商品列表Dialog
 */
public class GoodsListDialog {
    private Context context;
    private GoodsListAdapter mGoodsListAdapter;
    private RecyclerView mGoodsRv;
    private MyOnCallBackListener listener;

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads the
     * caller's own instance.
     */
    private ArrayList<News> goodsList = new ArrayList<>();

    public GoodsListDialog(Context context, MyOnCallBackListener listener, ArrayList<News> goodsList) {
        this.context = context;
        this.listener = listener;
        this.goodsList = goodsList;
    }

    public void showGoodsListDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialogNoAnimation);
        dialog.setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_goods_list, null);

        dialog.setContentView(dialogView);

        ImageView closedImageView = (ImageView) dialogView.findViewById(R.id.iv_closed);
        closedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon dismisses the dialog, and back press also dismisses it because
                // the dialog is cancelable.
                dialog.dismiss();
            }
        });

        mGoodsRv = (RecyclerView) dialogView.findViewById(R.id.rv_goods);
        mGoodsRv.setLayoutManager(new LinearLayoutManager(context));
        mGoodsListAdapter = new GoodsListAdapter(goodsList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        mGoodsRv.setAdapter(mGoodsListAdapter);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = dm.widthPixels;
        // Multiplying before dividing keeps integer precision. For example, a heightPixels of 1920
        // gives 3840 / 3 = 1280.
        layoutParams.height = 2 * dm.heightPixels / 3;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        dialog.show();
    }

}
