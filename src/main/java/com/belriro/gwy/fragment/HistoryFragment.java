/*
 * Shows a paged, pull-to-refresh list of exercise history for the kind given by the "type"
 * argument, and opens an exercise when its row is tapped. The view is inflated once and cached in
 * rootView. On that first inflation, onCreateView runs initViews, initEvent and initViewData in
 * that order, and initViewData starts the first load. Pull-to-refresh, load-more and both retry
 * buttons all lead to getDataListRequest, which reads the shared pageIndex and fills exerciseList,
 * the same list handed to the adapter. A tapped row with status 2 opens the result screen, and any
 * other status reopens the exercise at its saved position.
 */
package com.belriro.gwy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseResultActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.HistoryAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExerciseHandler;
import com.belriro.util.ExerciseListener;
import com.belriro.util.ExerciseUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends BaseFragment {
    private SwipeRecyclerView mRecyclerView;
    private HistoryAdapter mHistoryAdapter;

    private SwipeRefreshLayout mRefreshLayout;

    private RelativeLayout rlErrLayout;
    private LinearLayout llNowifi;
    private LinearLayout llNoresult;

    /**
     * Handed to the adapter at construction and afterwards only changed in place through clear and
     * addAll, never reassigned.
     */
    private List<Exercise> exerciseList = new ArrayList<>();

    /**
     * One-based page counter. Refreshes set it back to 1, load-more raises it before the request,
     * and a failed request lowers it again while it is above 1.
     */
    private int pageIndex = 1;
    /**
     * Serves both as the requested page size and as the end-of-data test: a page holding fewer
     * items than this ends load-more.
     */
    private int pageSize = 20;

    /**
     * Replaced by the "type" argument in initViewData and sent as the "type" request parameter.
     */
    private String type = "exercise";

    public HistoryFragment() {
        // Required empty public constructor
    }


    public static HistoryFragment newInstance(String type) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept across onCreateView calls so the list, its adapter and the loaded pages survive view
     * recreation.
     */
    private View rootView = null;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_history, null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initEvent();
            initViewData();

        }
        // The cached view may still be attached to its previous container, so it is detached
        // first; returning a view that already has a parent makes the framework throw when it adds
        // the view.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void initViews() {
        mRecyclerView = rootView.findViewById(R.id.recycler_view);
        rlErrLayout = rootView.findViewById(R.id.rl_err);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        llNoresult = rootView.findViewById(R.id.ll_noresult);
        llNowifi = rootView.findViewById(R.id.ll_nowifi);
    }


    /**
     * The type is read before loadData runs, because the first request sends it.
     */
    private void initViewData() {
        Bundle arg = getArguments();
        if (arg != null) {
            type = arg.getString("type");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.useDefaultLoadMore();

        mHistoryAdapter = new HistoryAdapter(exerciseList, new MyItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // Ignores a position outside the current list, for example a tap that arrives
                // after a refresh has emptied the list.
                if (position >= exerciseList.size()) {
                    return;
                }

                Exercise clickedExercise = exerciseList.get(position);
                // Status 2 leads to ExerciseResultActivity with the fetched exercise and
                // questions; any other status goes through goToExercise to ExerciseDoActivity.
                if (clickedExercise.getStatus() == 2) {
                    ExerciseUtils.getExercise(getActivity(), clickedExercise.getId(), new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timuList) {
                            // A null exercise from getExercise ends the tap without opening any
                            // screen.
                            if (exercise == null) return;
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putParcelable("exercise", exercise);
                            bundle.putInt("type", 2);
                            bundle.putParcelableArrayList("timus", timuList);
                            SysUtils.startAct(getActivity(), new ExerciseResultActivity(), bundle);
                        }
                    });


                } else {
                    ExerciseUtils.getExercise(getActivity(), clickedExercise.getId(), new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timuList) {
                            if (exercise == null) return;
                            // Captured before goToExercise so that the inner callback can pass it
                            // as "nextpos", with "nextdo" true, to the exercise screen.
                            final int pos = exercise.getPosition();

                            ExerciseUtils.goToExercise(getActivity(), exercise, new ExerciseListener() {
                                @Override
                                public void onFinish(Exercise fetchedExercise, ArrayList<ExerciseTimu> fetchedTimus) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("exerciseId", fetchedExercise.getId());
                                    bundle.putParcelable("exercise", fetchedExercise);
                                    bundle.putParcelableArrayList("timus", fetchedTimus);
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
        mRecyclerView.setAdapter(mHistoryAdapter);
        loadData();
    }

    private void initEvent() {
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        mRecyclerView.setOnItemClickListener(mItemClickListener);

        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
    }


    /**
     * Turns the spinner on before restarting from page 1, because the initial load and the retry
     * buttons do not come from a pull gesture.
     */
    private void loadData() {
        mRefreshLayout.setRefreshing(true);
        pageIndex = 1;
        getDataListRequest();
    }

    /**
     * 刷新的监听。
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = () -> {
            pageIndex = 1;
            getDataListRequest();
    };

    /**
     * 加载更多监听。
     */
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page is advanced before the request; a failed request rolls it back, so the
            // next load-more asks for the same page again.
            pageIndex++;
            getDataListRequest();
        }
    };


    /**
     * Reads pageIndex, pageSize and type at call time, so callers must set pageIndex before
     * calling.
     */
    private void getDataListRequest() {
        MobileApiClient apiClient = new MobileApiClient(getActivity());


        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        params.put("size", pageSize);
        params.put("type", type);

        apiClient.sendNormalRequest(1, Urls.getExerciseHistoryUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rootobj, JSONObject dataobj) throws JSONException {
                // Runs for every response, including failures, so the spinner never stays on; the
                // null check guards the field before it is used.
                new Handler()
                        .post(new Runnable() {
                            public void run() {
                                if (mRefreshLayout != null) {
                                    mRefreshLayout.setRefreshing(false);
                                }

                            }
                        });

                int code = rootobj.getInt("code");
                // A code of 0 merges the data. Any other non-negative code only refreshes the
                // adapter, and a negative code is treated as a failure.
                if (code >= 0) {
                    if (code == 0) {
                        // The first page replaces the list and later pages append to it.
                        if (pageIndex <= 1) {
                            exerciseList.clear();
                        }
                        List<Exercise> pageExercises = ExerciseHandler.getExerciseList(dataobj);
                        exerciseList.addAll(pageExercises);
                        // An empty list after the merge hides the list and shows the error layout
                        // with the no-result panel.
                        if (exerciseList.isEmpty()) {
                            mRecyclerView.setVisibility(View.GONE);
                            llNowifi.setVisibility(View.GONE);
                            llNoresult.setVisibility(View.VISIBLE);
                            rlErrLayout.setVisibility(View.VISIBLE);
                        } else {
                            rlErrLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }

                        // With pageSize 20, a page of 20 items passes true as the second argument
                        // so load-more stays enabled; a page of 7 passes false.
                        if (pageExercises.size() < pageSize) {
                            mRecyclerView.loadMoreFinish(false, false);
                        } else {
                            mRecyclerView.loadMoreFinish(false, true);
                        }
                    }
                    mHistoryAdapter.notifyDataSetChanged();

                } else {
                    // A failure with nothing listed on the first load or the first load-more
                    // (pageIndex 1 or 2) shows the no-network panel, unless it is already visible.
                    // Later failures report a network error and re-enable load-more.
                    if (pageIndex <= 2 && exerciseList.size() < 1) {
                        if (!llNowifi.isShown()) {
                            mRecyclerView.setVisibility(View.GONE);
                            llNoresult.setVisibility(View.GONE);
                            llNowifi.setVisibility(View.VISIBLE);
                            rlErrLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        SysUtils.showNetworkError();
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    // For example, a load-more that raised pageIndex to 3 and then failed drops it
                    // back to 2.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }


            }
        });
    }

    /**
     * Item的点击监听。
     */
    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared after unbinding so that a later onDestroy skips unbind, which
        // throws if called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.load_btn_refresh_net, R.id.load_btn_retry})
    public void onViewClicked(View view) {
        // Both buttons do the same thing: they restart the list from page 1 with the spinner
        // shown.
        switch (view.getId()) {
            case R.id.load_btn_refresh_net:
                loadData();
                break;
            case R.id.load_btn_retry:
                loadData();
                break;
        }
    }
}
