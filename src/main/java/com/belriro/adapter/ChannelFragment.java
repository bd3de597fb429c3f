/*
 * Shows news categories as sliding tabs over a ViewPager, with one NewsFragment page per category
 * id. Categories come from a local cache first, so the tabs can appear at once. A network request
 * then refreshes the cache, and when the cache helper reports a change the list is re-read and the
 * pager rebuilt. The root view is built once and reused each time the fragment's view is
 * recreated. A header area opens the channel editing screen.
 */
package com.belriro.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.NetworkCallback;
import com.belriro.entity.NewsCat;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.ChannelActivity;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.R;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFragment extends BaseFragment implements NetworkCallback {

    private List<NewsCat> mNewsCatList;
    private SlidingTabLayout tabs;
    private LinearLayout ll_tab_strip;
    private MyPagerAdapter adapter;
    private ViewPager pager;
    private LinearLayout ll_more_columns;
    private MainActivity mainAct;

    /**
     * Kept across onCreateView calls, so the tabs, pager and loaded categories survive a view
     * rebuild.
     */
    private View rootView=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ChannelFragment() {
    }

    public static ChannelFragment newInstance() {
        return new ChannelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires the views and starts loading; later calls reuse the
        // same tree.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_channel, container, false);

            mNewsCatList = new ArrayList<NewsCat>();
            tabs = (SlidingTabLayout) rootView.findViewById(R.id.tabLayout);
            pager = (ViewPager) rootView.findViewById(R.id.pager);
            ll_tab_strip = (LinearLayout) rootView.findViewById(R.id.relativeLayout1);
            ll_more_columns = (LinearLayout) rootView.findViewById(R.id.ll_more_columns);
            ll_more_columns.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SysUtils.startAct(getActivity(), new ChannelActivity());
                    getActivity().overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
            });
            getNewsCatList();
        }
        // A reused root may still sit in its old container, and adding a view that already has a
        // parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Requests the category string with no parameters. On code 0 the md5 and str fields go to the
     * cache helper; when it returns true the list is re-read from the cache and the pager rebuilt.
     * A negative code shows the network error, and positive codes are ignored. The dialog is shown
     * only when the caller asks for it.
     */
    private void getListFromNetwork(Boolean loading) {
        MobileApiClient apiClient = new MobileApiClient(getActivity());
        String url = "article/catestr";
        Map<String, Object> params = new HashMap<String, Object>();
        apiClient.sendNormalRequest(url, params, new MobileApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject data)
                    throws JSONException {
                hideLoading();
                int code = response.getInt("code");
                if (code < 0) {
                    SysUtils.showNetworkError();
                } else if (code == 0) {
                    String md5 = data.getString("md5");
                    String str = data.getString("str");
                    Boolean rel = SysUtils.opCacheCatListByStr(getActivity(), "news", md5, str);
                    if (rel) {
                        mNewsCatList = SysUtils.getNewsSelectCat(getActivity());
                        initView();
                    }
                }
            }

        });
        if (loading) showLoading(getActivity(), "请稍等");
    }

    /**
     * Cache first, network always. With three cached categories the tabs appear at once and no
     * dialog shows, while the request still runs to refresh them. With an empty cache the dialog
     * stays up until the response arrives.
     */
    private void getNewsCatList() {
        mNewsCatList = SysUtils.getNewsSelectCat(getActivity());
        boolean loading = true;
        if (mNewsCatList.size() > 0) {
            initView();
            loading = false;
        }
        getListFromNetwork(loading);
    }

    /**
     * Does nothing for an empty list. It can run twice, once from the cache and again after a
     * refresh, and builds a new adapter each time. The offscreen limit equals the category count,
     * so with five categories all five pages stay alive as the user swipes.
     */
    public void initView() {
        if (mNewsCatList.size() > 0) {
            adapter = new MyPagerAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
            tabs.setViewPager(pager);
            pager.setOffscreenPageLimit(mNewsCatList.size());
            // A single category hides ll_tab_strip, which holds the tab strip.
            if (mNewsCatList.size() == 1) {
                ll_tab_strip.setVisibility(View.GONE);
            } else {
                ll_tab_strip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads mNewsCatList at every call, so titles, count and pages always reflect the list
     * currently held by the fragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mNewsCatList.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return mNewsCatList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when the fragment manager has no page stored under this item id yet; it
            // creates a news page for the category id.
            return NewsFragment.newInstance(mNewsCatList.get(position).getCid());
        }

        /**
         * FragmentPagerAdapter tags each page with this id, so pages are tied to categories rather
         * than positions. For example, cid 12 gives "12".hashCode() = 49*31+50 = 1569.
         */
        @Override
        public long getItemId(int position) {
            return String.valueOf(mNewsCatList.get(position).getCid()).hashCode();
        }

    }
}
