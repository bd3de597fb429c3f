package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.belriro.gwy.R;
import com.belriro.util.ExamUtils;

/**
 * 申论材料: one material page of ExpoundMaterialsFragment, showing the text it is given.
 */
public class MaterialsDetailFragment extends NewBaseFragment {
    private TextView tvContent;

    public static MaterialsDetailFragment newInstance(String content) {
        MaterialsDetailFragment fragment = new MaterialsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_materials_detail;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tvContent = view.findViewById(R.id.tv_content);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initViewData() {
        ExamUtils.setRichText(getActivity(), tvContent, getArguments().getString("content"));
    }

    @Override
    public void loadData() {
    }
}
