/*
 * Shows one tab of the user's practice history as a paged list with swipe-to-delete rows.
 * newInstance stores the tab index. onCreateView reads that index, builds the list, adapter, swipe
 * menu and refresh callbacks, then calls lazyLoad, which starts the first load only once the view
 * exists and the fragment is visible. Both refresh and load-more go through loadData to getHttp.
 * getHttp turns the tab index into a "type" request parameter, tracks the page in mPage, and
 * merges each response into mList, which HistoryAdapter shares. Tapping a row fetches its exercise
 * and opens either its result screen or the exercise itself; the swipe delete removes the row
 * after the server confirms.
 */
package com.belriro.gwy;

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
     * This list instance is shared with HistoryAdapter; getHttp and delLianxi change it in place
     * and then notify the adapter, so it must not be reassigned while that adapter is in use.
     */
    private List<MyHistoryBean.ExercisesBean> mList;

    /**
     * Makes lazyLoad start the first load only once per created view; onDestroyView resets it.
     */
    private boolean hasInit = false;
    /**
     * Set once onCreateView has built the views; until then lazyLoad must not touch them.
     */
    private boolean isPrepared;
    /**
     * The 1-based page last requested: refresh sets it to 1, load-more adds one, and a failed
     * load-more takes it back.
     */
    private int mPage;
    private HistoryAdapter mAdapter;
    /**
     * The tab index from the arguments; getHttp maps 0, 1 and anything else to exercise, course
     * and paper.
     */
    int my_position;
    SwipeMenuRecyclerView mSwipeRecycler;
    SmartRefreshLayout mSmartRefreshLayout;


    /**
     * The position goes into the arguments rather than a field, so a fragment the system recreates
     * still knows its tab.
     */
    public static MyHistoryFragment newInstance(int position) {
        MyHistoryFragment fragment = new MyHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_history, container, false);

        mSwipeRecycler = (SwipeMenuRecyclerView) contentView.findViewById(R.id.swipe_recycler);
        mSmartRefreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.smart);
        // Without arguments the tab defaults to 0, which requests the "exercise" history.
        my_position = getArguments() != null ? getArguments().getInt("position") : 0;
        isPrepared = true;
        // A new list for each created view, handed to a new adapter below, so rows from an earlier
        // view are not carried over.
        mList = new ArrayList<>();

        mSwipeRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HistoryAdapter(getActivity(), mList);
        mSwipeRecycler.setAdapter(mAdapter);

        mSwipeRecycler.setSwipeMenuCreator(swipeMenuCreator);
        mSwipeRecycler.setSwipeMenuItemClickListener(menuItemClickListener);

        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Load-more stays enabled while its footer is given zero height.
        mSmartRefreshLayout.setFooterHeight(0);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        // Pull-to-refresh restarts at page 1; load-more asks for the next page.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        mAdapter.setOnItemClickListener(new HistoryAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes mList directly, so the adapter must show mList in the
                // same order.
                final MyHistoryBean.ExercisesBean bean = mList.get(position);
                // Status 2 opens the result screen. Any other status fetches the exercise and
                // resumes it through goToExercise.
                if(bean.getStatus() == 2){
                    ExerciseUtils.getExercise(getActivity(), bean.getId(), new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            // With a null exercise nothing is opened.
                            if (exercise == null) return;
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putParcelable("exercise", exercise);
                            bundle.putInt("type", 2);
                            bundle.putParcelableArrayList("timus",timus);
                            SysUtils.startAct(getActivity(),new ExerciseResultActivity(),bundle);
                        }
                    });

                }else {
                    ExerciseUtils.getExercise(getActivity(), bean.getId(), new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            if (exercise == null) return;
                            // pos is captured here because the inner callback's exercise parameter
                            // shadows this one; it is sent as "nextpos" together with "nextdo" set
                            // to true.
                            final int pos = exercise.getPosition();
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
        // Called last, so that a load started now finds the adapter and the listeners already in
        // place.
        lazyLoad();
        return contentView;
    }


    @Override
    protected void lazyLoad() {
        // If either flag is false, nothing is loaded; lazyLoad must be called again later to start
        // the first page.
        if (!isPrepared || !isVisible) {
            return;
        }
        if (!hasInit) {
            hasInit = true;
            loadData(true);
        }
    }
    private void loadData(boolean isRefresh) {
        // All three branches call getHttp the same way; the tab-specific choice happens inside
        // getHttp.
        if (my_position == 0) {
            getHttp(isRefresh);
        } else if (my_position == 1) {
            getHttp(isRefresh);
        } else {
            getHttp(isRefresh);
        }
    }



    private void getHttp(final boolean isFirst) {
        MobileApiClient client = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        // For example, position 2 sends type "paper", and so does any value other than 0 and 1.
        if (my_position == 0) {
            params.put("type", "exercise");
        } else if (my_position == 1) {
            params.put("type", "course");
        } else {
            params.put("type", "paper");
        }
        // Example: refresh sets page 1 and two load-mores ask for pages 2 and 3. If page 3 returns
        // a nonzero code, mPage drops back to 2, so the next load-more asks for 3 again.
        if(isFirst){
            mPage = 1;
        }else{
            mPage++;
        }
        params.put("page", mPage);
        params.put("size", 20);
        client.sendNormalRequest(0, Urls.getExerciseHistoryUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // A code of 0 marks success; the data object is then parsed by Gson into
                // MyHistoryBean.
                if (response.getInt("code") == 0) {
                    MyHistoryBean bean =new Gson().fromJson(data.toString(), MyHistoryBean.class);
                    if (bean != null) {
                        // On refresh the old rows are dropped before the new ones are added; on
                        // load-more the new rows are appended.
                        if (isFirst) {
                            mList.clear();
                        }
                        mList.addAll(bean.getExercises());
                        mAdapter.notifyDataSetChanged();
                    }
                } else if (!isFirst) {
                    mPage--;
                }
                // Runs on every handled response, whatever its code, so the indicator stops after
                // failures too.
                setRefreshing(false);
            }
        });
    }



    /**
     * The argument is ignored. Both indicators are stopped because this one response path serves
     * both refresh and load-more.
     */
    private void setRefreshing(Boolean refreshing) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting this lets the next onCreateView's lazyLoad fetch page 1 again for the new
        // view.
        hasInit = false;
    }


    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // The item takes its width from the del_item_height_new dimension and fills the row's
            // height.
            int width = getResources().getDimensionPixelSize(R.dimen.del_item_height_new);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).setText("删除")
                    .setBackgroundColor(Color.RED).setTextColor(Color.WHITE).setTextSize(16)
                    .setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only one right-side item is added, so its menuPosition is 0.
            rightMenu.addMenuItem(deleteItem);
        }
    };
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();  // 关闭被点击的菜单。
            // Only the right menu's first item acts, and adapterPosition is used as an index into
            // mList.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    MyHistoryBean.ExercisesBean bean = mList.get(adapterPosition);
                    delLianxi(bean);
                }
            }
        }
    };

    public void clearAll() {
    }
    /**
     * The delete request sends the row's id. The row is removed only when the code is 0 and the
     * bean is still in mList by equals, so a refresh that replaced the rows in the meantime leaves
     * the list unchanged.
     */
    private void delLianxi(final MyHistoryBean.ExercisesBean bean) {
        MobileApiClient client=new MobileApiClient(getActivity());
        Map<String,Object>map=new HashMap<>();
        map.put("id",bean.getId());
        client.sendNormalRequest("exercise/delete", map, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if(response.getInt("code")==0){
                    if (mList.contains(bean)) {
                        mList.remove(bean);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

}
