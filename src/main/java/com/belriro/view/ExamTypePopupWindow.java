/*
 * A full-width popup that shows LearnTypeInfo items in a three-column grid through
 * ExamTypeAdapter, with the caller's click listener handed to the adapter. The constructor
 * inflates the layout, then sets size, focus, outside touch, animation and a transparent
 * background before building the grid. showPopupWindow places the window beside an anchor view,
 * and the close icon dismisses it.
 */
package com.belriro.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belriro.entity.LearnTypeInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.ExamTypeAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamTypePopupWindow extends PopupWindow implements View.OnClickListener{

    private RecyclerView mRecyclerView;
    private ImageView mClosedIv;
    private ExamTypeAdapter examTypeAdapter;
    private Context mContext;
    private int mPopupWindowHeight;
    private int mPopupWindowWidth;

    private List<LearnTypeInfo> examTypeInfoList = new ArrayList<>();
    private MyItemClickListener myItemClickListener;

    public ExamTypePopupWindow(Context mContext,List<LearnTypeInfo> examTypeInfoList, MyItemClickListener myItemClickListener) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.popup_exam_type, null);
        setContentView(rootView);
        this.mContext = mContext;
        this.examTypeInfoList = examTypeInfoList;
        this.myItemClickListener = myItemClickListener;
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_exam);
        mClosedIv = (ImageView) rootView.findViewById(R.id.iv_closed);
        mClosedIv.setOnClickListener(this);
        // These hold the layout constants WRAP_CONTENT (-2) and MATCH_PARENT (-1), not pixel
        // sizes. showPopupWindow uses them in its offset math: x = anchorX - (-1) - dp2px(10), and
        // y = anchorY + (anchorHeight + 2) / 2.
        mPopupWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopupWindowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        setHeight(mPopupWindowHeight);
        setWidth(mPopupWindowWidth);
        // Focusable and outside-touchable, together with the background drawable set below, let a
        // touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PraiseOrCommentAnimationStyle);
        update();
        // Fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);

        initViewData();
    }


    private void initViewData(){
        // The list is handed to the adapter as the same reference the caller passed in.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,3));
        examTypeAdapter = new ExamTypeAdapter(examTypeInfoList, myItemClickListener);
        mRecyclerView.setAdapter(examTypeAdapter);
    }


    /**
     * 显示在相对的位置
     *
     * @param anchor 参照物
     */
    public void showPopupWindow(View anchor) {
        // With no anchor, nothing is shown.
        if (anchor == null) {
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        this.showAtLocation(anchor,Gravity.NO_GRAVITY,(location[0]-mPopupWindowWidth)- SysUtils.dp2px(10),location[1]+(anchor.getHeight()-mPopupWindowHeight)/2);

    }

    @Override
    public void onClick(View view) {
        // Dismisses on any click this listener receives; it is registered only on the close icon,
        // and the switch has no cases.
        this.dismiss();
        switch (view.getId()) {

            default:
        }
    }
}
