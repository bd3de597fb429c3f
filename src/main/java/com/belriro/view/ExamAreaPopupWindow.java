/*
 * Popup listing exam areas in a four-column grid over a half-transparent dark background. The
 * constructor sets up the window and fills the list. Item clicks go straight to the listener
 * passed in, and showPopupWindow places the popup relative to an anchor view.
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
import android.widget.PopupWindow;

import com.belriro.entity.ExamAreaInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.InterviewAreaAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamAreaPopupWindow extends PopupWindow implements View.OnClickListener{
    private Context mContext;
    private List<ExamAreaInfo> areaInfoList=new ArrayList<>();
    private int mPopupWindowWidth;
    private int mPopupWindowHeight;
    private RecyclerView mRecyclerView;
    private MyItemClickListener myItemClickListener;
    public ExamAreaPopupWindow(Context context,  List<ExamAreaInfo> list,MyItemClickListener myItemClickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_exam_area, null);
        setContentView(contentView);

        this.mContext=context;
        // The caller's list object itself is kept, not a copy, and it is handed to the adapter as
        // is.
        this.areaInfoList=list;
        this.myItemClickListener=myItemClickListener;
        mRecyclerView=(RecyclerView) contentView.findViewById(R.id.rv_area);
        mPopupWindowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mPopupWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        setHeight(mPopupWindowHeight);
        setWidth(mPopupWindowWidth);
        // Being focusable and outside-touchable lets the back key and taps outside the content
        // close the popup. The background drawable set below is also needed for outside taps to
        // dismiss it on older platform versions.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        ColorDrawable colorDrawable = new ColorDrawable(0x80000000);
        setBackgroundDrawable(colorDrawable);

        initViewData();
    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,4));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(6, 4));
        mRecyclerView.setHasFixedSize(true);
        // Item taps are only forwarded to the listener; nothing here dismisses the popup when an
        // area is chosen.
        mRecyclerView.setAdapter(new InterviewAreaAdapter(areaInfoList,myItemClickListener));
    }

    public void showPopupWindow(View view) {
        // A null anchor shows nothing.
        if (view == null) {
            return;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] -  mPopupWindowWidth-SysUtils.dp2px(10.0f), location[1]+(view.getHeight()-mPopupWindowHeight)/2);
    }

    @Override
    public void onClick(View v) {
        // Any click routed here closes the popup; the switch has no cases, so nothing else
        // happens.
        dismiss();
        switch (v.getId()) {
            default:
                break;
        }
    }

}
