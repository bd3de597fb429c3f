/*
 * Shows one recruitment article, fetched by the id in the intent extra "RECRUIT_ID". onCreate
 * binds the views and then sends the detail request. Its response fills the title, the share
 * fields, the favorite state, the position summary and the rich-text body. The fields aid and
 * is_fav are set only by that response, and the favorite toggle and the position-list launch read
 * them, so those actions depend on the detail having loaded. The body HTML is kept in content so
 * onResume can render it again. Links to office files open in FileDisplayActivity; other links are
 * returned as unhandled.
 */
package com.belriro.gwy.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.ShareBaseActivity;
import com.belriro.gwy.activity.other.FileDisplayActivity;
import com.belriro.util.StringUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;
import com.zzhoujay.richtext.callback.OnUrlLongClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitDetailActivity extends ShareBaseActivity {
    /**
     * Favorite flag from the detail response or the last successful toggle; onClick treats 1 as
     * favorited and any other value as not favorited.
     */
    private int is_fav;
    /**
     * Article id from the detail response, sent as "aid" by both favorite requests and passed to
     * PositionListActivity; it stays null until the detail arrives.
     */
    private String aid;
    /**
     * Body HTML last rendered into tvContent, kept so onResume can render it again.
     */
    private String content;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_recruit_title)
    TextView tvRecruitTitle;
    @BindView(R.id.tv_position_count)
    TextView tvPositionCount;
    @BindView(R.id.tv_position_desc)
    TextView tvPositionDesc;
    @BindView(R.id.tv_view_count)
    TextView tvViewCount;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rl_position)
    RelativeLayout mPositionLayout;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_detail);
        // Binding must come before initData, because it and every later response callback touch
        // the bound views.
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        ivCollection.setVisibility(View.VISIBLE);
        getNewsDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the request has not returned, so content is still empty and the body
        // is drawn only by the response; on later resumes the stored body is drawn again.
        if (!TextUtils.isEmpty(content)) {
            initContent(content);
        }
    }

    private void initContent(String result) {
        // Stored before rendering so that a later onResume has the same HTML to draw again.
        content = result;
        RichText.from(result).
                autoFix(true).autoPlay(true).
                showBorder(true).
                scaleType(3).
                size(Integer.MAX_VALUE, Integer.MIN_VALUE).resetSize(false).
                clickable(true).
                imageClick(new OnImageClickListener() {
                    @Override
                    public void imageClicked(List<String> imageUrls, int position) {
                        // Image clicks are ignored.
                    }
                }).
                urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // Office-file links open in FileDisplayActivity and return true to mark
                        // the click as handled; any other link returns false.
                        if (StringUtils.isOfficeFile(url)) {
                            FileDisplayActivity.actionStart(RecruitDetailActivity.this, url, "查看文件");
                            return true;
                        }
                        return false;
                    }
                }).urlLongClick(new OnUrlLongClickListener() {
            // Long presses follow the same rule as plain clicks, so holding an office-file link
            // also opens the file viewer.
            @Override
            public boolean urlLongClick(String url) {
                if (StringUtils.isOfficeFile(url)) {
                    FileDisplayActivity.actionStart(RecruitDetailActivity.this, url, "查看文件");
                    return true;
                }
                return false;
            }
        }).into(tvContent);
    }


    /**
     * Receives taps from the four views wired up in RecruitDetailActivity_ViewBinding, which
     * forwards each tap through a debouncing listener.
     */
    @OnClick({R.id.iv_back, R.id.iv_collection, R.id.iv_img, R.id.rl_position})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collection:
                // The request is chosen from is_fav, and the flag and icon change only when the
                // server answers with code 0, so a failed request leaves both as they were.
                if (is_fav == 1) {
                    removeArticleFav();
                } else {
                    articleFav();
                }
                break;
            case R.id.rl_position:
                // Passes whatever aid the detail response set, which is null if the layout is
                // tapped before the response arrives.
                startActivity(new Intent(this, PositionListActivity.class).putExtra("aid", aid));
                break;
            case R.id.iv_img:
                doShare(this);
                break;
        }
    }

    /**
     * Requests the article detail and fills the screen from it; showLoading runs after the request
     * is sent, and the callback's hideLoading dismisses it.
     */
    private void getNewsDetail() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("RECRUIT_ID"));
        mobileApiClient.sendNormalRequest(1, Urls.getRecruitDetailUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject result) throws JSONException {
                hideLoading();
                // For a non-zero code the views keep their layout defaults; the loading dialog has
                // already been hidden.
                if (response.getInt("code") == 0) {

                    JSONObject article = result.optJSONObject("article");
                    if (article != null) {
                        // These share fields, inherited from ShareBaseActivity, are what doShare
                        // uses when iv_img is tapped.
                        shareUrl = article.optString("shareUrl");
                        initContent(article.optString("body"));
                        tvRecruitTitle.setText(article.optString("title"));
                        shareTitle = article.optString("title");
                        shareResume = article.optString("about");
                        sharePicUrl = article.optString("coverUrl");
                        aid = article.optString("id");
                        // optInt gives 0 when the key is missing, so a missing flag shows the
                        // unselected star.
                        is_fav = article.optInt("is_fav");
                        if (is_fav == 1) {
                            ivCollection.setImageResource(R.drawable.icon_hr_stars_sel);
                        } else {
                            ivCollection.setImageResource(R.drawable.icon_hr_stars_nor);
                        }
                        JSONObject work = article.optJSONObject("work");
                        if (work != null) {
                            String work_num = work.optString("work_num");
                            // A count starting with "0", for example "0" or "05", hides the
                            // position row; an empty or any other value shows it with count,
                            // category and view count. Without a work object the row's visibility
                            // is left unchanged.
                            if (!TextUtils.isEmpty(work_num) && work_num.startsWith("0")) {
                                mPositionLayout.setVisibility(View.GONE);
                            } else {
                                mPositionLayout.setVisibility(View.VISIBLE);
                                tvPositionCount.setText(work_num);
                                tvPositionDesc.setText(work.optString("work_cate"));
                                tvViewCount.setText(work.optString("view"));
                            }
                        }
                    }

                }
            }
        });
        showLoading(this, "请稍等");
    }

    /**
     * Adds the article to favorites; on code 0 it sets is_fav to 1, switches to the selected star
     * and shows a toast.
     */
    private void articleFav() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("aid", aid);
        mobileApiClient.sendNormalRequest(1, Urls.getArticleFavUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject result) throws JSONException {
                hideLoading();
                if (response.getInt("code") == 0) {
                    ToastUtils.show(RecruitDetailActivity.this, "收藏成功");
                    is_fav = 1;
                    ivCollection.setImageResource(R.drawable.icon_hr_stars_sel);
                }
            }
        });
        showLoading(this, "请稍等");
    }

    /**
     * Reverse of articleFav: on code 0 it sets is_fav to 0 and restores the unselected star.
     */
    private void removeArticleFav() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("aid", aid);
        mobileApiClient.sendNormalRequest(1, Urls.getArticleRemoveFavUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject result) throws JSONException {
                hideLoading();
                if (response.getInt("code") == 0) {
                    is_fav = 0;
                    ivCollection.setImageResource(R.drawable.icon_hr_stars_nor);
                    ToastUtils.show(RecruitDetailActivity.this, "取消成功");
                }
            }
        });
        showLoading(this, "请稍等");
    }
}
