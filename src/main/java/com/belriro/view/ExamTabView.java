/*
 * Tab item that inflates its own layout with a name label and an optional key label, and holds a
 * tab id set by the caller. All constructors share init, and the setters skip any label that the
 * layout does not contain.
 */
package com.belriro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belriro.gwy.R;

public class ExamTabView extends LinearLayout {
    private TextView mTabNameTv,mKeyTv;
    private String tabId;
    public ExamTabView(Context context) {
        super(context);
        init();
    }

    public ExamTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExamTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null root drops the root element's own layout attributes; addView then
        // gives it default LinearLayout parameters.
        View view=  LayoutInflater.from(getContext()).inflate(R.layout.layout_exam_tab, null);
        mTabNameTv=(TextView)view.findViewById(R.id.tv_tab);
        mKeyTv=(TextView)view.findViewById(R.id.tv_key);
        addView(view);
    }
    public void setTabName(String name){
        if(mTabNameTv!=null){
            mTabNameTv.setText(name);
        }
    }
    public void setKey(String key){
        if(mKeyTv!=null){
            // A null or empty key hides the label completely, so it takes no space.
            if(!TextUtils.isEmpty(key)){
                mKeyTv.setText(key);
                mKeyTv.setVisibility(VISIBLE);
            }else{
                mKeyTv.setVisibility(GONE);
            }
        }
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * Only the name label gets the selected state, so its state-based styling can react. The super
     * call is skipped, so this view's own selected flag does not change.
     */
    @Override
    public void setSelected(boolean selected) {
        if(mTabNameTv!=null){
            mTabNameTv.setSelected(selected);
        }
    }
}
