/*
 * Shows an author's profile page. Name and avatar come from Intent extras, and a course request
 * for the author's uid decides whether the tab pager holds one page (articles) or two (articles
 * and courses). The adapter, pager and tab layout are built only inside that response callback, so
 * the pager stays empty until a successful reply arrives. The tab named by the "init_position"
 * extra is selected only after the pages exist. updateArticleCount is public so code outside this
 * class can set the count line. Views are bound in onCreate and released in onDestroy through the
 * kept Unbinder.
 */
package com.belriro.gwy.activity.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.NewBaseActivity;
import com.belriro.gwy.adapter.MyFragmentAdapter;
import com.belriro.gwy.fragment.AuthorArticleFragment;
import com.belriro.gwy.fragment.AuthorCourseFragment;
import com.belriro.parse.CourseHandler;
import com.belriro.util.GlideLoadUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircleImageView;
import com.belriro.view.MyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleAuthorActivity extends NewBaseActivity {
    private Unbinder mUnbinder;
    /**
     * Filled only by the course response and never cleared; the adapter is given this same list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MyFragmentAdapter mMyFragmentAdapter;
    /**
     * Read from the "init_position" extra, default 0, and applied only once the adapter is in
     * place.
     */
    private int tabPosition;
    /**
     * One or two titles, matched index for index with fragments.
     */
    private String[] titles;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_userName)
    TextView mUserNameTv;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.my_viewpager)
    MyViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_author);
        // Binding has to come before initView, which writes to the bound views; the Unbinder is
        // kept for onDestroy.
        mUnbinder = ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        tvTitle.setText("主页");
        tabPosition = getIntent().getIntExtra("init_position", 0);
        mUserNameTv.setText(getIntent().getStringExtra("authorName"));
        GlideLoadUtils.getInstance().glideLoad(this, getIntent().getStringExtra("authorAvatar"), ivHead, R.drawable.ic_app_logo);
        getDataRequest();
    }

    /**
     * Puts a fixed label before the count, which arrives as text rather than as a number.
     */
    public void updateArticleCount(String count) {
        tvTime.setText("发布作品数：" + count);
    }

    private void getDataRequest() {
        // Without a uid no request is sent, so the pager and tab layout never get an adapter.
        if (TextUtils.isEmpty(getIntent().getStringExtra("uid"))) {
            return;
        }
        SchoolApiClient mApiClient = new SchoolApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("uid", getIntent().getStringExtra("uid"));
        mApiClient.sendNormalRequest(1, Urls.getTeacherCourseUrl(), params, new SchoolApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // A non-zero code or null data leaves the pager empty.
                if (response.optInt("code") == 0 && data != null) {
                    // Whether the parsed course list is empty picks the layout: zero courses gives
                    // one title and one article fragment; any course gives two titles and two
                    // fragments in the same order.
                    if (CourseHandler.getCourseList(data).isEmpty()) {
                        fragments.add(AuthorArticleFragment.newInstance(getIntent().getStringExtra("uid")));
                        titles = new String[]{"动态"};
                    } else {
                        titles = new String[]{"动态", "课程"};
                        fragments.add(AuthorArticleFragment.newInstance(getIntent().getStringExtra("uid")));
                        fragments.add(AuthorCourseFragment.newInstance(getIntent().getStringExtra("uid")));
                    }
                    // The adapter pairs titles with fragments by index, so the two must stay the
                    // same length.
                    mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), titles, fragments);
                    mViewPager.setAdapter(mMyFragmentAdapter);
                    // The tab layout is linked after the adapter is set, so it can read the pages
                    // and their titles.
                    tabLayout.setViewPager(mViewPager);
                    mViewPager.setCurrentItem(tabPosition);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null check means onDestroy still works if binding never ran.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }
}
