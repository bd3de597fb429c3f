/*
 * Shows the user's saved positions in a pull-to-refresh list with load-more paging, and lets them
 * tick rows to compare or remove. A single `positionInfoList` backs the adapter and is read by
 * both click paths and the two id-joining helpers. Every fetch goes through
 * `getPositionListRequest`, whose callback replaces the list when `pageIndex` is 1 and appends
 * otherwise. The trash icon posts the selected detail ids for removal and then reloads from page
 * 1. The match button passes 2 to 5 selected ids to `MatchDetailActivity`.
 */
package com.belriro.gwy.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sdd.jss.swiperecyclerviewlib.widget.DefaultItemDecoration;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.PositionInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.MyPositionAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.PositionHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPositionListActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_img)
    ImageView ivDelete;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The adapter is created in `initViewData` and holds the same list instance, so every in-place
     * change must be followed by a notify call.
     */
    private MyPositionAdapter myPositionAdapter;

    /**
     * This list is only mutated in place and never reassigned, so the adapter's reference stays
     * valid.
     */
    private List<PositionInfo> positionInfoList = new ArrayList<>();
    /**
     * A value of 1 makes the next response replace the list; load-more raises it so the response
     * is appended instead.
     */
    private int pageIndex = 1;
    /**
     * A page shorter than this tells the recycler view that no more data exists.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_position_list);
        // Binding must run before `initView` and `initEvent`, because the annotated view fields
        // are null until then.
        ButterKnife.bind(this);
        initView();
        initEvent();
        initViewData();
    }

    private void initView() {
        ivDelete.setImageResource(R.drawable.ic_trash);
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }

    private void initViewData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this, R.color.line), APPUtils.getScreenWidth(this), 15));
        mRecyclerView.useDefaultLoadMore(); // 使用默认的加载更多的View。
        // Tapping a row through the adapter's listener flips that item's selected flag, which
        // `getSelectedPosition` and `getSelectedPositionId` later read.
        myPositionAdapter = new MyPositionAdapter(positionInfoList, new MyItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                positionInfoList.get(position).setSelected(!positionInfoList.get(position).isSelected());
                myPositionAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(myPositionAdapter);

        loadData();
    }

    /**
     * Calling `setRefreshing(true)` here shows the spinner for the first load, because setting it
     * from code does not invoke `mRefreshListener`.
     */
    private void loadData() {
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getPositionListRequest();
    }

    /**
     * A swipe already shows the spinner, so this only resets to page 1 and refetches.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
        pageIndex = 1;
        getPositionListRequest();
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = () -> {
        pageIndex++;
        getPositionListRequest();
    };

    /**
     * Opens the detail screen for the tapped row, keyed by its post detail id rather than its
     * plain id.
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        /**
         * Item的点击事件。
         *
         * @param itemView item的View.
         * @param position item的位置.
         */
        @Override
        public void onItemClick(View itemView, int position) {
            startActivity(new Intent(MyPositionListActivity.this, PositionDetailActivity.class).putExtra("position_id",
                    positionInfoList.get(position).getPost_detail_id()));
        }
    };

    /**
     * Shared by the first load, pull-to-refresh and load-more, so `pageIndex` must be set before
     * the call.
     */
    private void getPositionListRequest() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        mobileApiClient.sendNormalRequest(1, Urls.getJobListUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                // The spinner is hidden on every response, even a failed one, by posting to the
                // looper of the thread running this callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
                // When `code` is non-zero or `data` is null, the list, the empty view and the
                // load-more state are all left as they were.
                if (json.optInt("code") == 0 && data != null) {
                    // Only the first page clears the old rows, so a refresh does not keep stale
                    // entries.
                    if (pageIndex == 1) {
                        positionInfoList.clear();
                        myPositionAdapter.notifyDataSetChanged();
                    }
                    List<PositionInfo> pagePositionList = PositionHandler.getPositionInfoList(data);
                    positionInfoList.addAll(pagePositionList);
                    myPositionAdapter.notifyDataSetChanged();
                    // Switching between the empty view and the list depends on the whole list, not
                    // just this page, so a short last page still shows rows.
                    if (positionInfoList.isEmpty()) {
                        llNoData.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // 不足一页时没有更多数据
                    if (pagePositionList.size() < pageSize) {
                        // For example, 12 items on a page with `pageSize` 20 reports no more data,
                        // so load-more stops.
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_img, R.id.tv_match})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_match:
                // Matching joins plain ids, while removal joins post detail ids.
                String ids = getSelectedPositionId();
                if (TextUtils.isEmpty(ids)) {
                    ToastUtils.show(this, "请至少选择2个职位");
                } else {
                    // For example, `"4,9,15"` splits into 3 ids and opens the match screen. A
                    // single id is rejected, and so are 6 or more.
                    String[] strings = ids.split(",");
                    if (strings != null) {
                        if (strings.length > 5) {
                            ToastUtils.show(this, "最多选择5个职位");
                        } else if (strings.length > 1) {
                            startActivity(new Intent(this, MatchDetailActivity.class).putExtra("ids", ids));
                        } else {
                            ToastUtils.show(this, "请至少选择2个职位");
                        }
                    }
                }
                break;
            case R.id.iv_img:
                removePosition();
                break;
        }
    }

    /**
     * An empty selection shows a toast and sends nothing.
     */
    private void removePosition() {
        String postIds = getSelectedPosition();
        if (TextUtils.isEmpty(postIds)) {
            ToastUtils.show(this, "请选择要移除的职位");
            return;
        }
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        // `post_ids` holds a comma-joined list of post detail ids, such as `"12,34"`.
        params.put("post_ids", postIds);
        mobileApiClient.sendNormalRequest(1, Urls.getRemoveJobUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                // The loading dialog is hidden on any response, but the list is reloaded from page
                // 1 only when `code` is 0.
                hideLoading();
                if (json.optInt("code") == 0) {
                    String result = data.optString("result");
                    if ("0".equals(result)) {
                        // The success toast appears only when `result` is the string `"0"`, yet
                        // the reload still runs for other values.
                        ToastUtils.show(MyPositionListActivity.this, "移除成功");
                    }
                    loadData();
                }
            }
        });
        showLoading(this);
    }

    /**
     * Selected detail ids 12 and 34 first build `"12,34,"`, and the trailing comma is then cut to
     * give `"12,34"`. With nothing selected it returns an empty string.
     */
    private String getSelectedPosition() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < positionInfoList.size(); i++) {
            if (positionInfoList.get(i).isSelected()) {
                stringBuffer.append(positionInfoList.get(i).getPost_detail_id() + ",");
            }
        }
        String result = stringBuffer.toString();
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Builds the same kind of comma-joined string as `getSelectedPosition`, but from `getId()`;
     * its result feeds the match count check.
     */
    private String getSelectedPositionId() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < positionInfoList.size(); i++) {
            if (positionInfoList.get(i).isSelected()) {
                stringBuffer.append(positionInfoList.get(i).getId() + ",");
            }
        }
        String result = stringBuffer.toString();
        if (!TextUtils.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
