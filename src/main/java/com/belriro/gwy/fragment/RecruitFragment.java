/*
 * Shows a paged list of recruitment notices with a category filter panel and an area label, and
 * opens the detail, resume, collection, position and area-picker screens. Three requests feed
 * shared lists: categories fill recruitCateInfoList, the user's areas fill areaInfoList, and the
 * notice list appends pages into recruitInfoList. pageIndex and isLoading are shared by
 * pull-to-refresh, load-more, area changes and the filter submit, which all go through loadData,
 * so a request still in flight blocks another. Selected categories are read at request time and
 * sent as a comma-joined examtype parameter, so a filter change only takes effect on the next
 * load.
 */
package com.belriro.gwy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.AreaInfo;
import com.belriro.entity.RecruitCateInfo;
import com.belriro.entity.RecruitInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.information.MyPositionListActivity;
import com.belriro.gwy.activity.information.RecruitAreaActivity;
import com.belriro.gwy.activity.information.RecruitCollectionActivity;
import com.belriro.gwy.activity.information.RecruitDetailActivity;
import com.belriro.gwy.activity.information.ResumeDetailActivity;
import com.belriro.gwy.adapter.RecruitAdapter;
import com.belriro.gwy.adapter.RecruitCateAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.RecruitHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：招录
 */
public class RecruitFragment extends NewBaseFragment {
    /**
     * Request code for the area picker; onActivityResult only accepts a result carrying this code.
     */
    private static final int RECRUIT_AREA_CODE = 0x90;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_area)
    RelativeLayout mAreaLayout;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.rv_cate)
    RecyclerView rvCate;
    @BindView(R.id.ll_recruit)
    LinearLayout llRecruit;
    @BindView(R.id.rl_perfect_resume)
    RelativeLayout perfectResumeLayout;//完善简历布局
    /**
     * Backs mRecruitAdapter; the same instance is changed in place and then notified, so
     * reassigning it would cut the adapter off from new data.
     */
    private List<RecruitInfo> recruitInfoList = new ArrayList<>();
    private RecruitAdapter mRecruitAdapter;
    /**
     * 1-based page sent as "page"; set to 1 before any fresh load, which also makes the response
     * handler clear the list instead of appending.
     */
    private int pageIndex = 1;
    /**
     * Sent as "size" and also the threshold for judging whether a returned page was the last.
     */
    private int pageSize = 15;
    /**
     * Set when a list request starts and cleared only when its response arrives; while true,
     * loadData does nothing.
     */
    private boolean isLoading;
    private List<AreaInfo> areaInfoList = new ArrayList<>();
    /**
     * Entry 0 acts as an "all" option: it is never sent as a filter and choosing it clears the
     * others.
     */
    private List<RecruitCateInfo> recruitCateInfoList = new ArrayList<>();
    private RecruitCateAdapter mRecruitCateAdapter;
    /**
     * Comma-joined ids of the selected categories, rebuilt from the selection at the start of each
     * list request.
     */
    private String examtype;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Goes through loadData, so a pull while a list request is pending does not start a
            // second one.
            pageIndex = 1;
            loadData();
        }
    };
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Advances before loading; because pageIndex is then above 1, the response handler
            // appends rather than clears.
            if (!isLoading) {
                pageIndex++;
                loadData();
            }
        }
    };

    @Override
    protected void initData() {
        // Shows whatever area names are held and starts a page-1 load.
        updateArea();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        // Item clicks open the detail screen with the clicked notice's id under RECRUIT_ID;
        // position indexes recruitInfoList directly, so the adapter must show that list
        // one-to-one.
        mRecruitAdapter = new RecruitAdapter(recruitInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(getActivity(), RecruitDetailActivity.class).putExtra("RECRUIT_ID", recruitInfoList.get(position).getId()));
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(getActivity(), R.color.line), APPUtils.getScreenWidth(getActivity()), 15));
        mRecyclerView.useDefaultLoadMore();
        mRecyclerView.setAdapter(mRecruitAdapter);

        // Category chips are laid out in a three-column grid.
        rvCate.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecruitCateAdapter = new RecruitCateAdapter(recruitCateInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the first chip selects only it; tapping any other toggles that chip and
                // deselects the first, so several categories can be combined. Neither path reloads
                // the list; that waits for the submit button.
                if (position == 0) {
                    resetRecruitCate();
                    examtype = "";
                } else {
                    recruitCateInfoList.get(position).setSelected(!recruitCateInfoList.get(position).isSelected());
                    recruitCateInfoList.get(0).setSelected(false);
                    mRecruitCateAdapter.notifyDataSetChanged();
                }
            }
        });
        rvCate.setAdapter(mRecruitCateAdapter);
    }

    @Override
    protected void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    @Override
    protected void initViewData() {
        // The spinner is shown here because getRecruitList is called directly, skipping the
        // isLoading check in loadData; the area request may later start another page-1 load
        // through updateArea.
        mRefreshLayout.setRefreshing(true);
        getRecruitList();
        getRadarCateRequest();
        getRadarUserAreaRequest();
    }

    @Override
    public void loadData() {
        // Drops the call while a list request is outstanding; isLoading is reset only in the
        // response handler.
        if (!isLoading) {
            getRecruitList();
        }
    }

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {

        }
    };

    @OnClick({R.id.iv_my_position, R.id.iv_resume, R.id.iv_location, R.id.tv_area, R.id.tv_filter, R.id.tv_reset, R.id.tv_submit, R.id.ll_recruit, R.id.rl_perfect_resume,R.id.iv_my_collection})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_my_collection://我的收藏
                startActivity(new Intent(getActivity(), RecruitCollectionActivity.class));
                break;
            case R.id.iv_my_position://我的岗位
                startActivity(new Intent(getActivity(), MyPositionListActivity.class));
                break;
            case R.id.iv_resume://简历
            case R.id.rl_perfect_resume:
                //跳转至简历信息
                startActivity(new Intent(getActivity(), ResumeDetailActivity.class));
                break;
            case R.id.iv_location://地区选择
            case R.id.tv_area://地区选择
                startActivityForResult(new Intent(getActivity(), RecruitAreaActivity.class), RECRUIT_AREA_CODE);
                break;
            case R.id.tv_filter://筛选
                // The panel cannot open until categories have arrived. Opening it notifies the
                // adapter because the category response fills the list without notifying.
                if (!recruitCateInfoList.isEmpty()) {
                    if (llRecruit.isShown()) {
                        llRecruit.setVisibility(View.GONE);
                    } else {
                        llRecruit.setVisibility(View.VISIBLE);
                        mRecruitCateAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.tv_reset:
                //重置
                resetRecruitCate();
                break;
            case R.id.tv_submit:
                //确定
                llRecruit.setVisibility(View.GONE);
                // Applying the filter restarts from page 1 so the old pages are replaced.
                mRefreshLayout.setRefreshing(true);
                pageIndex = 1;
                loadData();
                break;
            // A tap on the panel layout itself hides it without reloading.
            case R.id.ll_recruit:
                //招录栏
                llRecruit.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //重置分类筛选标签，仅选中第一项
    private void resetRecruitCate() {
        // On an empty list only the notify runs.
        for (int i = 0; i < recruitCateInfoList.size(); i++) {
            if (i == 0) {
                recruitCateInfoList.get(0).setSelected(true);
            } else {
                recruitCateInfoList.get(i).setSelected(false);
            }
        }
        mRecruitCateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and missing data are ignored; a valid result replaces the area list from
        // the AREA_JSON string and reloads page 1.
        if (requestCode == RECRUIT_AREA_CODE && resultCode == Activity.RESULT_OK && data != null) {
            String result = data.getStringExtra("AREA_JSON");
            areaInfoList.clear();
            areaInfoList.addAll(RecruitHandler.getAreaList(result));
            updateArea();
        }
    }

    //更新地区
    private void updateArea() {
        // Resets to page 1 and reloads after updating the label, so callers need not touch
        // pageIndex.
        tvArea.setText(RecruitHandler.getAllAreaName(areaInfoList));
        pageIndex = 1;
        loadData();
    }

    //获取岗位分类
    private void getRadarCateRequest() {
        // Uses HttpApiClient, while the area and list requests use MobileApiClient.
        HttpApiClient client = new HttpApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        client.sendNormalRequest(0, Urls.getRadarCateUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject tag, JSONObject data) throws JSONException {
                // Only a code of 0 in tag counts as success; otherwise the previous categories are
                // kept. No adapter notify happens here; the filter button does it when the panel
                // opens.
                if (tag.optInt("code") == 0) {
                    recruitCateInfoList.clear();
                    recruitCateInfoList.addAll(RecruitHandler.getRecruitCateList(data));
                }
            }
        });
    }

    //获取地区
    private void getRadarUserAreaRequest() {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        client.sendNormalRequest(0, Urls.getRadarUserAreaUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject tag, JSONObject data) throws JSONException {
                // On success the areas are replaced and updateArea starts a page-1 load, which
                // loadData skips if the first list request is still pending.
                if (tag.optInt("code") == 0) {
                    areaInfoList.clear();
                    areaInfoList.addAll(RecruitHandler.getRecruitAreaList(data));
                    updateArea();
                }
            }
        });
    }

    //获取招录列表
    private void getRecruitList() {
        // Marked before sending so overlapping loadData calls are dropped until this response
        // arrives.
        isLoading = true;
        final int requestPage = pageIndex;
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        // Rebuilt from the current chip selection each time; ids 3 and 7 selected give "3,7,", and
        // no selection gives an empty string, so the parameter is left out.
        examtype = getRecruitCate();
        if (!TextUtils.isEmpty(examtype)) {
            params.put("examtype", examtype);
        }
        client.sendNormalRequest(1, Urls.getRecruitListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject tag, JSONObject data) throws JSONException {
                // Cleared before the code check, so a failed response still unblocks loadData and
                // stops the spinner.
                isLoading = false;
                if (requestPage != pageIndex) {
                    getRecruitList();
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                if (tag.optInt("code") == 0) {
                    // Page 1 replaces the list; later pages append.
                    if (requestPage == 1) {
                        recruitInfoList.clear();
                    }

                    // An editintro of 1 shows the complete-resume banner and any other value hides
                    // it; the check runs on every successful page.
                    if (data.optInt("editintro") == 1) {//编辑简历
                        perfectResumeLayout.setVisibility(View.VISIBLE);
                    } else {
                        perfectResumeLayout.setVisibility(View.GONE);
                    }

                    List<RecruitInfo> list = RecruitHandler.getRecruitList(data);
                    recruitInfoList.addAll(list);
                    // The second flag is false for a page shorter than pageSize, such as 9 items
                    // when 15 were asked for, and true for a full page, telling the list whether
                    // another page may follow.
                    if (list.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mRecruitAdapter.notifyDataSetChanged();
                    // After a fresh first page the list jumps back to the top.
                    if (requestPage == 1) {
                        mRecyclerView.scrollToPosition(0);
                    }
                } else if (requestPage > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    //获取选中的考试类型
    private String getRecruitCate() {
        StringBuffer cateIdsBuffer = new StringBuffer();
        // Starts at 1 so the "all" chip is never sent.
        for (int i = 1; i < recruitCateInfoList.size(); i++) {
            if (recruitCateInfoList.get(i).isSelected()) {
                cateIdsBuffer.append(recruitCateInfoList.get(i).getId()).append(",");
            }
        }
        return cateIdsBuffer.toString();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_recruit;
    }

}
