/*
 * Shows a paged list of the user's past exercises of type gufen and lets each be reopened or
 * deleted. onCreate binds the views, connects a pull-to-refresh and load-more layout to loadData,
 * and requests the first page. loadData posts page, size 20 and type gufen to the exercise-history
 * URL, parses the reply with Gson into MyHistoryBean, and adds its exercises to mList, the list
 * handed to the adapter. Tapping a row opens ExerciseResultActivity when its status is 2,
 * otherwise fetches the exercise and its questions and opens ExerciseDoActivity. A delete item in
 * each row's right-side swipe menu calls del, which drops the row once the server answers code 0.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belriro.adapter.GufenHistoryAdapter;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MyHistoryBean;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GufenHistoryActivity extends BaseActivity {


    @BindView(R.id.header_left_iv2)
    ImageView mHeaderLeftIv2;
    @BindView(R.id.header_image)
    ImageView mHeaderImage;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right_iv)
    ImageView mHeaderRightIv;
    @BindView(R.id.header_right_iv2)
    ImageView mHeaderRightIv2;
    @BindView(R.id.fenxiang)
    ImageView mFenxiang;

    /**
     * Next page to request. Refresh resets it to 1 and load-more bumps it before the request; a
     * failed load-more steps it back.
     */
    int page = 1;

    /**
     * Renders mList; every change to mList below is followed by notifyDataSetChanged on this
     * adapter so the rows stay in step with the list.
     */
    private GufenHistoryAdapter mAdapter;

    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_time)
    CountdownView mHeaderTime;
    @BindView(R.id.chron_view)
    Chronometer mChronView;
    @BindView(R.id.swipe_recycler)
    SwipeMenuRecyclerView mSwipeRecycler;
    @BindView(R.id.smart)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.load_tv_noresult)
    TextView mLoadTvNoresult;
    @BindView(R.id.load_btn_retry)
    Button mLoadBtnRetry;
    @BindView(R.id.load_tv_nowifi)
    TextView mLoadTvNowifi;
    @BindView(R.id.load_btn_refresh_net)
    Button mLoadBtnRefreshNet;
    @BindView(R.id.layout_err)
    RelativeLayout mRlErr;

    /**
     * Rows currently shown, in server order across all loaded pages; the row-click and swipe
     * listeners index it by adapter position.
     */
    private List<MyHistoryBean.ExercisesBean> mList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gufen_history);
        // Must run after setContentView so the @BindView fields can be found in the inflated
        // layout; every field use below depends on it.
        ButterKnife.bind(this);
        setTintColor(this, 0x3);
        // Created before the adapter because the adapter is built from this same list object,
        // which loadData and del later change in place.
        mList = new ArrayList<>();
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeaderTitle.setText("估分历史");
        mHeaderTitle.setVisibility(View.VISIBLE);
        // The countdown and stopwatch in the shared header are hidden because this screen shows no
        // timer.
        mHeaderTime.setVisibility(View.GONE);
        mChronView.setVisibility(View.GONE);

        mSwipeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new GufenHistoryAdapter(this,mList);
        mSwipeRecycler.setAdapter(mAdapter);
        mSwipeRecycler.setSwipeMenuCreator(swipeMenuCreator);
        mSwipeRecycler.setSwipeMenuItemClickListener(menuItemClickListener);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // A zero footer height means the load-more footer takes no space, while load-more itself
        // stays enabled.
        mSmartRefreshLayout.setFooterHeight(0);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        // onLoadMore raises page before loading, so with page 1 shown it asks for page 2;
        // onRefresh resets page to 1, which makes loadData clear mList before adding.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
        mAdapter.setOnItemClickListener(new GufenHistoryAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the adapter and is used directly as an index into mList, so
                // the list and the adapter must not drift apart.
                final MyHistoryBean.ExercisesBean bean = mList.get(position);
                // Status 2 goes to the result screen with only the id; any other status reopens
                // the exercise itself.
                if (bean.getStatus() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("exerciseId", bean.getId());
                    bundle.putInt("type", 6);
                    SysUtils.startAct(GufenHistoryActivity.this, new ExerciseResultActivity(), bundle);
                } else {
                    // Fetches the exercise and its question list asynchronously; a null exercise
                    // ends the callback without opening any screen.
                    ExerciseUtils.getExercise(GufenHistoryActivity.this, bean.getId(), new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            if (exercise == null)
                                return;

                            // The exercise's saved position is passed on as nextpos together with
                            // nextdo true; type 6 is the same value the result branch sends.
                            int lastPosition = exercise.getPosition();
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", timus);
                            bundle.putInt("type", 6);
                            bundle.putBoolean("nextdo", true);
                            bundle.putInt("nextpos", lastPosition);
                            SysUtils.startAct(GufenHistoryActivity.this, new ExerciseDoActivity(), bundle);
                        }
                    });
                }
            }
        });
        loadData();
    }

    /**
     * Requests one page of 20 entries for the current page value. On code 0 with a parsed body,
     * page 1 replaces mList and later pages are appended. On a non-zero code after a load-more,
     * page is stepped back: with pages 1 and 2 loaded, load-more raises page to 3, the server
     * fails, page returns to 2, and the next load-more asks for 3 again.
     */
    private void loadData() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String,Object> params = new HashMap<>();
        params.put("page",page);
        params.put("size",20);
        params.put("type","gufen");
        client.sendNormalRequest(0, Urls.getExerciseHistoryUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject status, JSONObject data) throws JSONException {
                if (status.getInt("code") == 0) {
                    MyHistoryBean bean = new Gson().fromJson(data.toString(), MyHistoryBean.class);
                    if (bean != null) {
                        if (page == 1 ||page == 0){
                            mList.clear();
                        }
                        mList.addAll(bean.getExercises());
                        mAdapter.notifyDataSetChanged();

                    }

                } else if (page > 1) {
                    page--;
                }
                // Both finish calls run after each handled response, whichever gesture started the
                // request, so neither indicator is left spinning.
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }
    /**
     * Gives every row, whatever its view type, one right-side delete item as wide as the
     * del_item_height dimension and as tall as the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height);
            SwipeMenuItem deleteItem = new SwipeMenuItem(GufenHistoryActivity.this)
                    .setText("删除")
                    .setBackgroundColor(Color.RED)
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Closes the open menu first; only a tap on item 0 of the right-side menu deletes, and
     * adapterPosition indexes mList the same way the row click does.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();

            // -1 is the right-side menu
            if (direction == -1) {
                int menuPos = menuPosition;
                if (menuPos == 0) {
                    final MyHistoryBean.ExercisesBean bean = mList.get(adapterPosition);
                    del(bean);
                }
            }
        }
    };

    /**
     * Sends the entry's id to exercise/delete; only after a code 0 reply is that object removed
     * from mList and the list redrawn. The contains check skips removal when the object is no
     * longer in mList.
     */
    private void del(final MyHistoryBean.ExercisesBean bean) {
        MobileApiClient client = new MobileApiClient(this);
        Map<String,Object> params = new HashMap<>();
        params.put("id",bean.getId());
        client.sendNormalRequest("exercise/delete", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject status, JSONObject data) throws JSONException {
                if (status.getInt("code") == 0) {
                    if (mList.contains(bean)) {
                        mList.remove(bean);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
