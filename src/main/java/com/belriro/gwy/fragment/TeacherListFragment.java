/*
 * Shows a fixed list of teachers handed in at creation in a vertical RecyclerView. The list
 * travels through the fragment arguments, is copied into userInfoList by initData, and
 * initViewData then binds it to a TeacherAdapter.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.belriro.entity.UserInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.TeacherAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 讲师列表
 */
public class TeacherListFragment extends NewBaseFragment {

    @BindView( R.id.rv_teacher )
    RecyclerView mRecyclerView;
    private TeacherAdapter teacherAdapter;
    /**
     * The adapter holds this same instance, so it must be filled before initViewData runs.
     */
    private List<UserInfo> userInfoList = new ArrayList<>();
    private String areaId = "";

    /**
     * The cast to Serializable needs a serializable list type such as ArrayList, or it throws
     * ClassCastException.
     */
    public static TeacherListFragment newInstance(List<UserInfo> teacherList) {
        TeacherListFragment fragment = new TeacherListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacherList", (Serializable) teacherList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        // Clearing first keeps entries from doubling if initData runs again.
        userInfoList.clear();
        Bundle arguments = getArguments();
        if (arguments != null) {
            userInfoList.addAll((ArrayList<UserInfo>) arguments.getSerializable("teacherList"));
        }
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }


    @Override
    protected void initViewData() {

        // The adapter receives userInfoList itself, not a copy.
        teacherAdapter = new TeacherAdapter(userInfoList);
        mRecyclerView.setAdapter(teacherAdapter);
    }

    @Override
    protected void initEvent() {

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_teacher_list;
    }


    /**
     * Nothing is fetched here; the arguments are the only data source.
     */
    @Override
    public void loadData() {

    }

}
