/*
 * Binds one past mock-exam entry: its title, the exam start time formatted by DateUtils, and an
 * HTML summary of the question count and correct count with both numbers colored #FC293C. The
 * entry has no click handling.
 */
package com.belriro.gwy.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.MockReportInfo;
import com.belriro.gwy.R;
import com.belriro.util.DateUtils;

public class MokaoHistoryHolder extends RecyclerView.ViewHolder {
    private TextView mTitleTv;
    private TextView mMokaoTimeTv;
    private TextView mNumberTv;
    private Context context;

    public MokaoHistoryHolder(View itemView ,Context context) {
        super(itemView);
        this.context = context;
        mTitleTv = (TextView) itemView.findViewById(R.id.tv_mokao_title);
        mMokaoTimeTv = (TextView) itemView.findViewById(R.id.tv_mokao_time);
        mNumberTv = (TextView) itemView.findViewById(R.id.tv_number);
    }

    public void setMockInfo(MockReportInfo info) {
        mTitleTv.setText(info.getTitle());
        mMokaoTimeTv.setText(DateUtils.getStrFormat(info.getExamStart()));
        MockReportInfo.ReportInfo reportInfo = info.getReportInfo();
        String numberInfo;
        // A missing report still produces a full sentence, with both counts shown as 0, so the row
        // never goes blank.
        if (reportInfo != null){
            // For example, 50 questions with 42 correct renders "共50题，做对42题", with 50 and 42 in
            // #FC293C.
            numberInfo = "共<font color=\"#FC293C\">"+ reportInfo.getTimuNum() +"</font>题，做对<font color=\"#FC293C\">"+reportInfo.getCorrectNum()+"</font>题";
        }else {
            numberInfo = "共<font color=\"#FC293C\">0</font>题，做对<font color=\"#FC293C\">0</font>题";
        }
        mNumberTv.setText(Html.fromHtml(numberInfo));
    }
}
