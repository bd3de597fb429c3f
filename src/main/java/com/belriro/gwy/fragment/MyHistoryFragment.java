/*
 * Shows one tab of the user's history: exercises, courses or papers, chosen by the position given
 * to newInstance. Each row has a swipe-to-delete action. The fragment loads lazily; the first
 * request waits until the view exists and the base class reports the fragment as visible. Refresh
 * and load-more both go through getHttp, which keeps the page counter and fills mList, the list
 * the adapter wraps. Tapping a row fetches the full exercise and opens either its result screen or
 * the screen that resumes it.
 */
package com.belriro.gwy.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belriro.adapter.HistoryAdapter;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MyHistoryBean;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.exam.ExerciseDoActivity;
import com.belriro.gwy.activity.exam.ExerciseResultActivity;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.BaseLazyLoadFragment;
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

public class MyHistoryFragment extends BaseLazyLoadFragment {

    /**
     * Checked by lazyLoad before the first load.
     */
    private boolean hasInit = false;

    SwipeMenuRecyclerView mSwipeRecycler;
    SmartRefreshLayout mSmartRefreshLayout;

    private HistoryAdapter mAdapter;
    /**
     * Tab index from the arguments: 0 for exercises, 1 for courses, anything else for papers. It
     * defaults to 0 when there are no arguments.
     */
    int my_position;
    private List<MyHistoryBean.ExercisesBean> mList;
    /**
     * Becomes true once the views and adapter exist, so lazyLoad cannot run before they do.
     */
    private boolean isPrepared;
    /**
     * Current 1-based page, changed only in getHttp.
     */
    private int mPage;

    public static MyHistoryFragment newInstance(int position) {
        MyHistoryFragment fragment = new MyHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_history, container, false);
        mSwipeRecycler = view.findViewById(R.id.swipe_recycler);
        mSmartRefreshLayout = view.findViewById(R.id.smart);
        if (getArguments() != null) {
            my_position = getArguments().getInt("position");
        } else {
            my_position = 0;
        }

        // Marked as prepared before the list and adapter are created. This is still safe because
        // lazyLoad is called only at the end of this method.
        isPrepared = true;

        // mList is created once per view and handed to the adapter. Later loads change it in
        // place.
        mList = new ArrayList<>();
        mSwipeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HistoryAdapter(getActivity(), mList);

        mSwipeRecycler.setAdapter(mAdapter);
        mSwipeRecycler.setSwipeMenuCreator(swipeMenuCreator);
        mSwipeRecycler.setSwipeMenuItemClickListener(menuItemClickListener);

        mSmartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mSmartRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        // A footer height of 0 hides the load-more footer while still allowing load-more.
        mSmartRefreshLayout.setFooterHeight(0);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Pull-up asks for the next page and appends it.
                loadData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down reloads page 1 and replaces the list.
                loadData(true);
            }
        });
        mAdapter.setOnItemClickListener(new HistoryAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MyHistoryBean.ExercisesBean exercisesBean = mList.get(position);
                // Status 2 opens the result screen; every other status opens the exercise again so
                // it can be continued.
                if (exercisesBean.getStatus() == 2) {
                    ExerciseUtils.getExercise(getActivity(), exercisesBean.getId(), new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            // A null exercise means the fetch produced nothing to show, so nothing
                            // is opened.
                            if (exercise == null) {
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putParcelable("exercise", exercise);
                            bundle.putInt("type", 2);
                            bundle.putParcelableArrayList("timus", timus);
                            SysUtils.startAct(getActivity(), new ExerciseResultActivity(), bundle);
                        }
                    });
                } else {
                    //传入当前的甚至前面的  不用从头刷起
                    ExerciseUtils.getExercise(getActivity(), exercisesBean.getId(), new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            if (exercise == null) {
                                return;
                            }
                            // The saved position is read before the second fetch and passed on as
                            // "nextpos", together with "nextdo" set to true.
                            final int pos = exercise.getPosition();
                            // goToExercise loads the question list; the do screen opens only from
                            // its callback.
                            ExerciseUtils.goToExercise(getActivity(), exercise, new ExerciseListener() {
                                @Override
                                public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("exerciseId", exercise.getId());
                                    bundle.putParcelable("exercise", exercise);
                                    bundle.putParcelableArrayList("timus", timus);
                                    bundle.putInt("type", 2);
                                    bundle.putBoolean("nextdo", true);
                                    bundle.putInt("nextpos", pos);
                                    SysUtils.startAct(getActivity(), new ExerciseDoActivity(), bundle);
                                }
                            });
                        }
                    });
                }
            }
        });
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view is prepared and the base class's isVisible flag is set.
        // Otherwise it waits for a later call.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            if (!hasInit) {
                hasInit = true;
                loadData(true);
            }
        }
    }

    private void loadData(boolean isFirst) {
        // Every tab index goes to getHttp; the type for each tab is chosen inside getHttp.
        switch (my_position) {
            case 0:
                getHttp(isFirst);
                break;
            case 1:
                getHttp(isFirst);
                break;
            default:
                getHttp(isFirst);
                break;
        }
    }

    private void getHttp(final boolean isFirst) {

        MobileApiClient apiClient = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        // Maps the tab index to the history type sent to the server.
        if (my_position == 0) {
            params.put("type", "exercise");
        } else if (my_position == 1) {
            params.put("type", "course");
        } else {
            params.put("type", "paper");
        }
        // A refresh resets to page 1; load-more moves one page forward. For example, a refresh
        // followed by two load-mores requests pages 1, 2 and 3.
        if (isFirst) {
            mPage = 1;
        } else {
            mPage++;
        }
        params.put("page", mPage);
        params.put("size", 20);

        apiClient.sendNormalRequest(0, Urls.getExerciseHistoryUrl(), params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    // The whole data object is parsed with Gson into MyHistoryBean, and its
                    // exercises list is appended to mList.
                    MyHistoryBean bean = new Gson().fromJson(data.toString(), MyHistoryBean.class);
                    if (bean != null) {
                        // Only a first-page load clears mList, so load-more results are added
                        // after the existing rows.
                        if (isFirst) {
                            mList.clear();
                        }
                        mList.addAll(bean.getExercises());
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (!isFirst) {
                    mPage--;
                }
                // Runs whatever the response code, so both the refresh and the load-more
                // animations always stop.
                setRefreshing(false);
            }

        });
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Every row gets a single red "删除" item, so its menu index is always 0.
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height_new);
            SwipeMenuItem closeItem = new SwipeMenuItem(getActivity()).setText("删除")
                    .setBackgroundColor(Color.RED)
                    .setTextColor(0xFFFFFFFF)
                    .setTextSize(16)
                    .setWidth(width)
                    .setHeight(-1);
            rightMenu.addMenuItem(closeItem); // 添加一个按钮到右侧菜单。
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the delete request is sent, whatever happens next.
            closeable.smoothCloseMenu();
            // 右侧菜单
            if (direction == -1) {
                if (menuPosition == 0) {
                    MyHistoryBean.ExercisesBean exercisesBean = mList.get(adapterPosition);
                    // 删除操作。
                    delLianxi(exercisesBean);
                }
            }
        }
    };

    /**
     * Always finishes both the refresh and the load-more animations, whatever value is passed in.
     */
    private void setRefreshing(Boolean boo) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hasInit = false;
    }

    public void clearAll() {
    }

    /**
     * Deletes one history entry on the server. On success, the row is removed from mList and the
     * adapter is refreshed.
     */
    private void delLianxi(final MyHistoryBean.ExercisesBean exercisesBean) {
        MobileApiClient apiClient = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("id", exercisesBean.getId());
        apiClient.sendNormalRequest("exercise/delete", params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.getInt("code") == 0) {
                    // Removal is done by equality and only if the entry is still in the list. If a
                    // refresh replaced the list in the meantime and no longer holds the entry,
                    // nothing is removed.
                    if (mList.contains(exercisesBean)) {
                        mList.remove(exercisesBean);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

        });
    }
}
