/*
 * Builds the exam home screen: a row of text tabs above a pager whose pages come from a
 * comma-separated list of exam type codes, plus a bottom coupon banner with a live countdown. The
 * code list comes from ConfigManager at first build and later from EventBus messages, which can
 * rebuild the pages, switch the selected tab or reread the configuration. Tab clicks and pager
 * swipes both go through changeTab, so the highlighted title follows the current page. A single
 * coupon request at creation starts countDownRunnable on the shared handler. That runnable
 * rewrites the banner every second and hides it when time runs out, and onDestroy stops it.
 */
package com.belriro.gwy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.CouponInfo;
import com.belriro.entity.EventBusInfo;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.CouponActivity;
import com.belriro.gwy.ExamSearchActivity;
import com.belriro.gwy.LearningTypeActivity;
import com.belriro.gwy.MyExamSaveActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.adapter.NewFragmentAdapter;
import com.belriro.parse.CourseHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamFragment extends BaseFragment{

    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_tab)
    LinearLayout mTabLayout;
    @BindView(R.id.pager)
    MyViewPager mViewPager;
    @BindView(R.id.tv_countdown)
    TextView mCountdown;
    @BindView(R.id.rl_bottom)
    RelativeLayout mBottomLayout;
    @BindView(R.id.iv_red_pager)
    ImageView mRedPaperIv;

    private NewFragmentAdapter mMyFragmentAdapter;


    private static final int SET_LEARN_CODE = 0x9001;
    /**
     * Pages of the pager, in the same order as the tab titles; initTab clears and refills it and
     * hands this same list to each new adapter.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Bound to the looper of the thread that constructs the fragment; countDownRunnable is posted
     * here and removed from it in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Last code list applied by updateTab; because it starts empty, the first non-empty value
     * always builds tabs.
     */
    private String examType = "";

    private Unbinder unbinder;

    public static ExamFragment newInstance() {

        return new ExamFragment();
    }

    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is recreated
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_examination_question,null);
            unbinder = ButterKnife.bind(this, rootView);
            initViews();
            initViewData();
            initEvent();
        }
        // A View can have only one parent, so the cached root is detached from the container it
        // was last added to; otherwise adding it again would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews() {
    }

    private void initViewData(){
        // Tabs are built from the saved code list first, then the server is asked for a coupon to
        // show in the banner.
        updateTab(ConfigManager.instance().getExamType());
        getCouponRequest();
    }

    private void initEvent() {
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title highlight in step when the user swipes between pages.
                changeTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Runs on the main thread because it touches views. Type 2 carries a tab index as text, so "1"
     * selects the second tab. Type 4 carries a new comma-separated code list. Type 5 rebuilds from
     * the current configuration even when it equals the last list, and leaves examType unchanged.
     * Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEventBus(EventBusInfo info) {
        if (info.getType() == 2) {
            // Integer.parseInt throws NumberFormatException if the content is not a number; the
            // title is highlighted before the page is switched.
            changeTab(Integer.parseInt(info.getContent()));
            mViewPager.setCurrentItem(Integer.parseInt(info.getContent()));
        } else if (info.getType() == 4) {
            updateTab(info.getContent());
        }else if (info.getType() == 5){
            initTab(ConfigManager.instance().getExamType());
        }

    }

    /**
     * Rebuilds only when the list is non-empty and differs from the last one applied, so repeating
     * the same value keeps the current pages and selection.
     */
    private void updateTab(String examType) {
        if (!TextUtils.isEmpty(examType) && !this.examType.equals(examType)) {
            this.examType = examType;
            initTab(examType);
        }
    }

    /**
     * Maps each comma-separated code to a page and a title. Codes 1 to 3 give a SurveyFragment for
     * that code, 4 an ExpoundingFragment and 5 an InterviewFragment. Any other code is skipped, so
     * tab index and page index always match. For example, "3,4,9" yields two tabs:
     * SurveyFragment("3") at 0 and ExpoundingFragment at 1.
     */
    private void initTab(String examType) {
        String tabs[] = examType.split(",");
        ArrayList<String> tabTitles = new ArrayList<>();
        fragments.clear();
        for (int i = 0; i < tabs.length; i++) {
            switch (tabs[i]) {
                case "1":
                    fragments.add(SurveyFragment.newInstance("1"));
                    tabTitles.add("职测");
                    break;
                case "2":
                    fragments.add(SurveyFragment.newInstance("2"));
                    tabTitles.add("公基");
                    break;
                case "3":
                    fragments.add(SurveyFragment.newInstance("3"));
                    tabTitles.add("行测");
                    break;
                case "4":
                    fragments.add(ExpoundingFragment.newInstance());
                    tabTitles.add("申论");
                    break;
                case "5":
                    fragments.add(InterviewFragment.newInstance());
                    tabTitles.add("面试");
                    break;
            }
        }
        // Old tab views are dropped so changeTab, which walks every child, sees only the new
        // titles.
        mTabLayout.removeAllViews();
        for (int i = 0; i < tabTitles.size(); i++) {
            TextView textView = new TextView(getActivity());
            textView.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // setPadding takes pixels, so this is 30 px on each side regardless of screen density.
            int padding = 30;
            textView.setPadding(padding, padding, padding, padding);
            textView.setText(tabTitles.get(i));
            // Copied to a final local so each listener keeps its own position.
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    changeTab(index);
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(textView, params);
        }

        // A new adapter is made on every rebuild, sharing the fragments list just refilled.
        mMyFragmentAdapter = new NewFragmentAdapter(getChildFragmentManager(), tabTitles.toArray(new String[tabTitles.size()]), fragments);
        mViewPager.setAdapter(mMyFragmentAdapter);
        // With the limit equal to the tab count, every page stays within range of the current one
        // and is kept rather than recreated.
        mViewPager.setOffscreenPageLimit(tabTitles.size());
        // Highlights the first title for the new set of tabs.
        changeTab(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a changed area name appears when the user
        // returns from another screen.
        tvArea.setText(ConfigManager.instance().getLearnAreaName() + "  ");
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is printed and does not stop the cleanup below.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Stops the countdown; after unbind the banner fields are null, so a pending tick would
        // otherwise dereference cleared views.
        handler.removeCallbacks(countDownRunnable);
    }


    @OnClick({R.id.iv_more, R.id.tiku_search, R.id.tv_area, R.id.rl_bottom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                startActivity(new Intent(getActivity(), LearningTypeActivity.class));
                break;
            case R.id.tiku_search:
                SysUtils.startAct(getActivity(), new ExamSearchActivity());
                break;
            case R.id.iv_more:
                SysUtils.startAct(getActivity(), new MyExamSaveActivity());
                break;
            case R.id.rl_bottom:
                startActivity(new Intent(getActivity(), CouponActivity.class));
        }
    }


    /**
     * Shows tab num at 18sp in redA and every other title at 16sp in blackA; a num outside the
     * child range leaves no title highlighted. setTextSize(float) takes sp units.
     */
    private void changeTab(int num) {
        for (int j = 0; j < mTabLayout.getChildCount(); j++) {
            TextView currentButton = (TextView) mTabLayout.getChildAt(j);
            if (num == j) {
                currentButton.setTextSize(18);
                currentButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.redA));
            } else {
                currentButton.setTextSize(16);
                currentButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.blackA));
            }
        }
    }

    /**
     * Milliseconds left on the shown coupon; countDownRunnable lowers it by 1000 per tick.
     */
    private long mExpireTime = 0;

    /**
     * Asks for page 1, size 1, of the "valid" tab sorted by "expAsc", so at most one coupon drives
     * the banner.
     */
    private void getCouponRequest() {
        MobileApiClient apiClient = new MobileApiClient(getActivity());
        Map<String, Object> params = new HashMap<>();
        params.put("tab", "valid");
        params.put("page", 1);
        params.put("size", 1);
        params.put("sort", "expAsc");
        apiClient.sendNormalRequest(1, Urls.getCouponListUrl(), params,
                new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        // A non-zero code or null data leaves the banner's visibility as it was;
                        // an empty list hides it.
                        if (response.getInt("code") == 0 && data != null) {
                            List<CouponInfo> couponInfoList = CourseHandler.getCouponInfoList(data);
                            if (!couponInfoList.isEmpty()) {
                                CouponInfo info = couponInfoList.get(0);
                                // The value is widened to long before the multiply, so the product
                                // is computed in long. It is scaled by 1000 to match the
                                // millisecond countdown: 3600 becomes 3,600,000.
                                mExpireTime = (long) info.getKeep_expire_time() * 1000;
                                // Posted rather than run directly, so the first tick happens on
                                // the handler's thread.
                                handler.post(countDownRunnable);
                                mBottomLayout.setVisibility(View.VISIBLE);
                                mRedPaperIv.setVisibility(View.VISIBLE);
                            } else {
                                mBottomLayout.setVisibility(View.GONE);
                                mRedPaperIv.setVisibility(View.GONE);
                            }

                        }
                    }
                });
    }

    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Counts by ticks, not by the clock. Starting from 3000, it shows 3000 and then 2000,
            // and on the third tick, at 1000, it hides the banner. Each tick renders
            // StringUtils.getCountDown of the remaining time inside coloured HTML font tags.
            if (mExpireTime > 1000) {
                long diff = mExpireTime;
                String str = "<font color='#333333' size='4'>您好,你有</font> <font color='#fc293c' size='4'> 优惠券 </font>"
                        + "<font color='#333333' size='4'>在</font>"
                        + "<font color='#fc293c' size='4'>"
                        + StringUtils.getCountDown(diff) + " </font>"
                        + "<font color='#333333' size='4'>后失效</font>";
                mCountdown.setText(Html.fromHtml(str));
                mExpireTime = mExpireTime - 1000;
                // Reschedules itself one second later; only the else branch or onDestroy ends the
                // chain.
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(countDownRunnable);
                mBottomLayout.setVisibility(View.GONE);
                mRedPaperIv.setVisibility(View.GONE);
            }
        }

    };
}
