/*
 * Drives the main interview tab: a list of interview papers paged fifteen at a time beneath a
 * header holding a banner image and a mock-interview card. The list follows the same path as the
 * other interview fragments: loadData resets to page 1, load-more increments pageIndex, and
 * getDataRequest's callback merges pages into interviewInfoList. The header is filled by two
 * independent requests: loadAd once when the view is built, and initMock on every resume, on
 * pull-to-refresh and whenever the countdown ends. initMock and countDownRunnable share countDown,
 * scid and the handler field, and an EventBus event of type 1 also reloads the list.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.InterviewInfo;
import com.belriro.entity.MockInfo;
import com.belriro.entity.News;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.InterviewSimulationActivity;
import com.belriro.gwy.NewMockInterViewActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.InterviewAdapter;
import com.belriro.parse.ExerciseHandler;
import com.belriro.parse.InterviewHandler;
import com.belriro.util.ButtonUtils;
import com.belriro.util.ConfigManager;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class InterviewFragment extends BaseFragment {

    private InterviewAdapter mInterviewAdapter;
    private SwipeRecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private ImageView mTopBanner;
    private TextView mMockTitle, mMockDesc;
    private RelativeLayout mMockLayout;
    private List<InterviewInfo> interviewInfoList = new ArrayList<InterviewInfo>();
    private int pageIndex = 1;
    private int pageSize = 15;
    private News mNews;
    private String scid;

    private View rootView = null;
    /**
     * Shared by initMock and countDownRunnable so pending ticks can be cancelled; loadData creates
     * its own local Handler instead.
     */
    private Handler handler = new Handler() {

    };
    /**
     * Milliseconds left on the mock card's countdown; set by initMock and reduced by 1000 on each
     * tick.
     */
    private long countDown = 0;

    public InterviewFragment() {
        // Required empty public constructor
    }

    public static InterviewFragment newInstance() {
        return new InterviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_interview, null);
            initViews();
            initEvent();
            initViewData();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mRecyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.useDefaultLoadMore();

        // Inflated against mRecyclerView for its layout parameters but not attached; addHeaderView
        // places it above the list items.
        View bannerView = getLayoutInflater().inflate(R.layout.layout_interview_banner, mRecyclerView, false);
        mTopBanner = (ImageView) bannerView.findViewById(R.id.iv_banner);
        mMockTitle = (TextView) bannerView.findViewById(R.id.tv_mock_title);
        mMockDesc = (TextView) bannerView.findViewById(R.id.tv_mock_desc);
        mMockLayout = (RelativeLayout) bannerView.findViewById(R.id.rl_mock);

        mRecyclerView.addHeaderView(bannerView);
    }

    private void initViewData() {
        mInterviewAdapter = new InterviewAdapter(interviewInfoList);
        mRecyclerView.setAdapter(mInterviewAdapter);
        // The banner request and the first list request are sent together; neither waits for the
        // other.
        loadAd();
        loadData();
    }

    private void initEvent() {
        // EventBus rejects registering the same subscriber twice, so the check guards against
        // that; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);
        if (mTopBanner != null) {
            mTopBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until loadAd's reply with code 0 has set mNews, and while
                    // ButtonUtils.isFastDoubleClick returns true.
                    if (!ButtonUtils.isFastDoubleClick() && mNews != null)
                        SysUtils.newsClick(getActivity(), mNews);
                }
            });
        }
        mMockLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // scid is set from the first mock entry by initMock; before that reply arrives it
                // is null and null is passed as the extra.
                startActivity(new Intent(getActivity(), NewMockInterViewActivity.class).putExtra("cateId", scid));
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Refresh reloads the list and re-queries the mock card, but does not reload the
            // banner.
            loadData();
            initMock();
        }
    };

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            pageIndex++;
            getDataRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Opens the same screen whatever row was tapped; position is not used.
            startActivity(new Intent(getActivity(), InterviewSimulationActivity.class));
        }
    };

    public void updateData() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queried on each resume so the card and its countdown reflect the server state when
        // the user returns.
        initMock();
    }

    private void initMock() {
        // Cancels a running countdown first, so a new reply cannot start a second chain of ticks
        // next to the old one; two chains would each subtract 1000 per second and count down twice
        // as fast.
        handler.removeCallbacks(countDownRunnable);
        MobileApiClient mobileClient = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city_id", ConfigManager.instance().getLearnAreaId());
        mobileClient.sendNormalRequest(1, Urls.getFaceSimUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                if (jsonObject.getInt("code") == 0) {
                    // is_exist above 0 shows the card; anything else, including a missing key that
                    // optInt reads as 0, hides it. The first MockInfo is still applied to a hidden
                    // card.
                    if (data.optInt("is_exist") > 0) {
                        mMockLayout.setVisibility(View.VISIBLE);
                    } else {
                        mMockLayout.setVisibility(View.GONE);
                    }
                    List<MockInfo> mockInfoList = ExerciseHandler.getMockInfoList(data);
                    if (!mockInfoList.isEmpty()) {
                        MockInfo mockInfo = mockInfoList.get(0);
                        scid = mockInfo.getId() + "";
                        mMockTitle.setText(mockInfo.getName());
                        // The server value is in seconds, so 90 becomes 90000 ms. Zero or less
                        // skips the countdown and shows the entry's message instead.
                        countDown = mockInfo.getCountDown() * 1000L;
                        handler.removeCallbacks(countDownRunnable);
                        if (countDown > 0)
                            handler.post(countDownRunnable);
                        else
                            mMockDesc.setText(mockInfo.getMsg());
                    }
                } else {
                    mMockLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private Runnable countDownRunnable = new Runnable() {
        public void run() {
            // Each tick shows the remaining time, subtracts one second and reposts itself one
            // second later. Starting from 3000 ms it shows 3000 and then 2000; at 1000 the test
            // fails, so the last second is not shown and initMock fetches the card again, which
            // may start a new countdown.
            if (countDown > 1000) {
                mMockDesc.setText("倒计时:" + StringUtils.getCountDown(countDown));
                countDown -= 1000L;
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(countDownRunnable);
                initMock();
            }
        }
    };

    private void loadData() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(true);
                }
            }
        });
        // Resetting to 1 makes the reply clear the list before adding the first page.
        pageIndex = 1;
        getDataRequest();
    }

    private void getDataRequest() {
        HttpApiClient httpClient = new HttpApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        // pageIndex is sent as it is now but read again inside the callback when the reply
        // arrives, rather than captured here.
        params.put("page", pageIndex);
        params.put("size", pageSize);
        httpClient.sendNormalRequest(0, Urls.getFacePaper(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (jsonObject.optInt("code") == 0) {
                    if (data != null) {
                        // Because pageIndex is read at reply time, the list is cleared only if it
                        // is still 1 when the reply arrives.
                        if (pageIndex == 1) {
                            interviewInfoList.clear();
                        }
                        List<InterviewInfo> list = InterviewHandler.getInterviewList(data);
                        interviewInfoList.addAll(list);

                        // With pageSize 15, fewer than 15 items passes false as the second
                        // argument and exactly 15 passes true.
                        if (list.size() < pageSize) {
                            mRecyclerView.loadMoreFinish(false, false);
                        } else {
                            mRecyclerView.loadMoreFinish(false, true);
                        }
                        mInterviewAdapter.notifyDataSetChanged();
                    }
                } else if (pageIndex > 1) {
                    // A failed later page steps back by one, so the next load-more asks for the
                    // same page again; a failed page 1 leaves pageIndex and the load-more state
                    // untouched.
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(EventBusInfo event) {
        // Only events of type 1 reload; other types posted on the bus are ignored here. MAIN
        // thread mode delivers on the UI thread, so views and the list can be touched directly.
        if (event.getType() == 1) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so it no longer reposts itself or updates views after destruction.
        handler.removeCallbacks(countDownRunnable);
        try {
            // An exception from unregister is printed and onDestroy still goes on to
            // super.onDestroy.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void loadAd() {
        MobileApiClient mobileClient = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", "face");
        // Asks for the header entry of type "face"; on code 0 the reply becomes a News whose image
        // fills mTopBanner, with placeholder_default passed as the placeholder.
        mobileClient.sendNormalRequest("setting/head", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                if (jsonObject.getInt("code") == 0) {
                    // targetId, target, title, linkUrl and imageUrl come from data; missing keys
                    // become 0 or empty strings through optInt and optString.
                    mNews = new News(data.optInt("targetId"), data.optInt("target"), 0, data.optString("title"), data.optString("linkUrl"), data.optString("imageUrl"), "", "");
                    GlideLoadUtils.getInstance().glideLoad(getActivity(), mNews.getPic_url(), mTopBanner, R.drawable.placeholder_default);
                }
            }
        });
    }
}
