/*
 * Searches questions by keyword through timu/flex/search, shows the paged results in a
 * SwipeRecyclerView and opens a tapped result in ExerciseSearchActivity. A search action or
 * pull-to-refresh calls loadData, which resets to page 1, and scrolling to the end advances
 * pageIndex. Both paths go through getDataRequest, which fills examInfoList, the list the adapter
 * shows. Tapping an item fetches either a single question (timu/detail) or a set (taoti/detail),
 * converts the result into ExerciseTimu objects and passes them on in a Bundle. pageIndex is
 * shared by all paging paths and decides whether a response is still current.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.NewBaseActivity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.SearchExamInfo;
import com.belriro.entity.TimuDetailsBean;
import com.belriro.entity.TimuSearchTaotiBean;
import com.belriro.gwy.adapter.SearchExamAdapter;
import com.belriro.parse.ExamHandler;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamSearchActivity extends NewBaseActivity {


    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private Unbinder unbinder;
    /**
     * 1-based number of the most recently requested page; advanced by load more and reset by
     * loadData.
     */
    private int pageIndex = 1;
    /**
     * Sent to the server as the page size and also used as the threshold for deciding whether more
     * pages exist.
     */
    private int pageSize = 15;
    /**
     * Backing list handed to the adapter in initData; it is only changed in place with clear and
     * addAll, so the adapter keeps seeing it.
     */
    private List<SearchExamInfo> examInfoList = new ArrayList<>(pageSize);
    private SearchExamAdapter mSearchExamAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_search);
        // Binds the @BindView fields, which initView and initEvent use right after.
        unbinder = ButterKnife.bind(this);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.useDefaultLoadMore(); // 使用默认的加载更多view。

    }

    private void initEvent() {

        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);

        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled and consumed by returning true; other actions
                // fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtils.hideSoftKeyboard(ExamSearchActivity.this);

                    // Blank or whitespace-only input shows a toast instead of searching.
                    if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                        ToastUtil.showToast(ExamSearchActivity.this, "请输入您要搜索的内容");
                    } else {
                        loadData();
                    }
                    return true;
                }
                return false;
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.hideSoftKeyboard(ExamSearchActivity.this);
                finish();
            }
        });
    }

    private void initData() {
        // The adapter receives the same list instance that getDataRequest fills.
        mSearchExamAdapter = new SearchExamAdapter(examInfoList);
        mRecyclerView.setAdapter(mSearchExamAdapter);
    }

    /**
     * 刷新。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };

    public void loadData() {
        // The refresh indicator and the load-more reset are posted to run after the current event;
        // the null check covers views already unbound. (false, true) marks more data as available,
        // clearing an earlier end-of-list state.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
        // Page 1 makes the response handler clear the old results before adding the new ones.
        pageIndex = 1;
        getDataRequest();
    }

    /**
     * 加载更多。
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request and is rolled back if the response
            // returns a nonzero code.
            pageIndex++;
            getDataRequest();
        }
    };

    private void getDataRequest() {

        // Keywords are read at send time, so load-more pages use whatever text the field currently
        // holds.
        String keywords = editContent.getText().toString().trim();
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("page", pageIndex);
        params.put("size", pageSize);
        // The page is captured so the handler can drop a response that no longer matches
        // pageIndex; for example, a page 3 load-more still in flight when a new search resets
        // pageIndex to 1 is discarded.
        final int requestPage = pageIndex;
        client.sendNormalRequest("timu/flex/search", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject ret, JSONObject data) throws JSONException {

                // A null mRecyclerView means the views were unbound in onDestroy, so late
                // responses are ignored.
                if (mRecyclerView == null || requestPage != pageIndex) {
                    return;
                }

                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }

                // optInt yields 0 when code is absent, which takes the success branch if data is
                // present.
                int code = ret.optInt("code");
                if (code == 0 && data != null) {
                    if (pageIndex == 1) {
                        examInfoList.clear();
                    }
                    List<SearchExamInfo> examInfos = ExamHandler.getExamInfoList(data);
                    examInfoList.addAll(examInfos);
                    // A short page ends paging. With a size of 15, a page of 15 keeps load more on
                    // and a page of 7 removes it. An exactly full last page leaves it on, and the
                    // next page, coming back empty, then ends it.
                    if (examInfos.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);//由于没有更多的数据删除加载更多
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    mSearchExamAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {

            // position indexes examInfoList, the list the adapter displays.
            final SearchExamInfo item = examInfoList.get(position);
            if (item != null) {

                MobileApiClient client = new MobileApiClient(ExamSearchActivity.this);
                Map<String, Object> params = new HashMap<>();
                params.put("id", item.getId());

                // itemType timu means a single question; any other type is loaded as a set through
                // taoti/detail.
                if (TextUtils.equals("timu", item.getItemType())) {

                    client.sendNormalRequest("timu/detail", params, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject ret, JSONObject data) throws JSONException {
                            hideLoading();
                            int code = ret.getInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                // The data object is turned back into text and parsed with Gson
                                // into TimuDetailsBean.
                                TimuDetailsBean timuDetailsBean = gson.fromJson(data.toString(), TimuDetailsBean.class);
                                TimuDetailsBean.TimuBean timu = timuDetailsBean.getTimu();

                                ExerciseTimu timuBean = new ExerciseTimu();
                                timuBean.setId(timu.getId());
                                timuBean.setParentId(timu.getParentId());
                                timuBean.setIndex(timu.getIndex());
                                // tixu is the question's 1-based order in the list passed on; a
                                // single question is number 1.
                                timuBean.setTixu(1);
                                timuBean.setType(timu.getType());
                                timuBean.setTitle(timu.getTitle());
                                timuBean.setMaterial(timu.getMaterial());
                                timuBean.setAnalysis(timu.getAnalysis());
                                timuBean.setSource(timu.getSource());
                                timuBean.setPoint("" + timu.getPoint());
                                timuBean.setStatus(timu.getStatus());
                                timuBean.setOptionList(timu.getOptionList());
                                timuBean.setAnswer(timu.getAnswer());
                                timuBean.setAnswerToken(timu.getAnswerToken());
                                // Both user answer fields are filled from answerToken, and
                                // favorite starts at 0.
                                timuBean.setUserAnswer(timu.getAnswerToken());
                                timuBean.setUserAnswerToken(timu.getAnswerToken());
                                timuBean.setFavorite(0);
                                timuBean.setAnswerTimes(timu.getAnswerTimes());
                                timuBean.setRightRate(timu.getRightRate());
                                timuBean.setFallibleOption(timu.getFallibleOption());
                                Exercise e = new Exercise();
                                e.setTitle("" + timu.getTypeName());
                                e.setTimuNum(1);
                                ArrayList<ExerciseTimu> timuList = new ArrayList<>();
                                timuList.add(timuBean);

                                // ExerciseSearchActivity receives the questions under timus, the
                                // title from the search item's type name, and fixed cateId and
                                // position values.
                                Bundle b = new Bundle();
                                b.putParcelableArrayList("timus", timuList);
                                b.putString("title", item.getTypeName());
                                b.putInt("cateId", 6);
                                b.putInt("position", 0);
                                SysUtils.startAct(ExamSearchActivity.this, new ExerciseSearchActivity(), b);
                            }
                        }
                    });

                } else {

                    client.sendNormalRequest("taoti/detail", params, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject ret, JSONObject data) throws JSONException {
                            Log.e("\u6fc2\u6945\ue57d\u7487\ufe3d\u510f\u6924\u7538\u6f70", "taoti/detail handleResponse: " + data);
                            hideLoading();
                            int code = ret.getInt("code");
                            if (code == 0) {

                                // timus is optional; when it is absent or empty, nothing opens.
                                JSONArray timus = data.optJSONArray("timus");
                                ArrayList<ExerciseTimu> list = new ArrayList<>();
                                if (timus != null && timus.length() > 0) {
                                    ExerciseTimu timu;
                                    for (int i = 0; i < timus.length(); i++) {
                                        Gson gson = new Gson();
                                        // Each entry is turned back into text and parsed into
                                        // TimuSearchTaotiBean.
                                        TimuSearchTaotiBean searchTimu = gson.fromJson(timus.get(i).toString(), TimuSearchTaotiBean.class);

                                        timu = new ExerciseTimu();
                                        timu.setId(searchTimu.getId());
                                        timu.setParentId(searchTimu.getParentId());
                                        timu.setIndex(searchTimu.getIndex());
                                        // Questions are numbered from 1 in array order.
                                        timu.setTixu(i + 1);
                                        timu.setType(searchTimu.getType());
                                        timu.setTitle(searchTimu.getTitle());
                                        timu.setMaterial(searchTimu.getMaterial());
                                        timu.setAnalysis(searchTimu.getAnalysis());
                                        timu.setSource(searchTimu.getSource());
                                        timu.setPoint("" + searchTimu.getPoint());
                                        timu.setDifficulty(searchTimu.getDifficulty());
                                        timu.setStatus(searchTimu.getStatus());
                                        timu.setOptionList(searchTimu.getOptionList());
                                        timu.setAnswer(searchTimu.getAnswer());
                                        timu.setAnswerToken(searchTimu.getAnswerToken());
                                        timu.setUserAnswer(searchTimu.getAnswerToken());
                                        timu.setUserAnswerToken(searchTimu.getAnswerToken());
                                        timu.setFavorite(0);
                                        list.add(timu);
                                    }

                                    Exercise taoti = new Exercise();
                                    taoti.setTitle(item.getTypeName());
                                    taoti.setTimuNum(timus.length());

                                    // Same Bundle keys as the single-question path, so
                                    // ExerciseSearchActivity reads both cases the same way.
                                    Bundle b = new Bundle();
                                    b.putParcelableArrayList("timus", list);
                                    b.putString("title", item.getTypeName());
                                    b.putInt("cateId", 6);
                                    b.putInt("position", 0);
                                    SysUtils.startAct(ExamSearchActivity.this, new ExerciseSearchActivity(), b);
                                }
                            }
                        }
                    });
                }

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding releases the bound views; responses arriving later see null fields and return
        // early.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
