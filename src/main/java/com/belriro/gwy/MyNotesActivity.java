/*
 * Shows the user's notes in a paged list with pull-to-refresh and an empty-result view; tapping a
 * note opens its question in a practice screen. onCreate binds views and prepares the error
 * overlay; initViewEvent then creates mList and the adapter before the first loadData, an order
 * the reply handler relies on. loadData sends the current page, and its reply appends to mList,
 * advances page when a full page of 15 arrives, and tells the list whether more can load. Refresh
 * resets page to 1, the list footer calls loadData again, and the inner NotesAdapter draws each
 * row straight from mList.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.MyWriteBean;
import com.belriro.entity.TimuDetailsBean;
import com.belriro.listview.PagingListView;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;
import com.belriro.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的笔记
 */
public class MyNotesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.back_iv)
    ImageView mBackIv;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_right)
    TextView mHeaderRight;
    @BindView(R.id.circle_photo1)
    CircleImageView mCirclePhoto1;
    @BindView(R.id.tv)
    TextView mTv;
    @BindView(R.id.notify_layout)
    RelativeLayout mNotifyLayout;
    @BindView(R.id.lv_content)
    PagingListView mLvContent;
    @BindView(R.id.refresh_header)
    SwipeRefreshLayout refresh_header;
    @BindView(R.id.load_tv_noresult)
    TextView mLoadTvNoresult;
    @BindView(R.id.load_btn_retry)
    Button mLoadBtnRetry;
    @BindView(R.id.load_tv_nowifi)
    TextView mLoadTvNowifi;
    @BindView(R.id.load_btn_refresh_net)
    Button mLoadBtnRefreshNet;
    /**
     * 错误提示布局
     */
    private View layout_err;
    /**
     * 无数据时
     */
    private View include_noresult;
    /**
     * 无网络时
     */
    private View include_nowifi;
    private Button load_btn_refresh_net;
    private Button load_btn_retry;
    private TextView load_tv_noresult;

    /**
     * Starts at 1 and is sent as-is on the first load; onRefresh sets it to 1. Values 0 and 1 both
     * clear the list on success.
     */
    private int page = 1;

    /**
     * Rows shown by NotesAdapter. Created in initViewEvent, cleared when a page at or below 1
     * succeeds, and appended with each page's reviews.
     */
    List<MyWriteBean.ReviewsBean> mList;
    private NotesAdapter mAdapter;
    /**
     * True when the last successful page held 15 reviews, meaning a next page may exist. A reply
     * with a non-zero code keeps the earlier value, which is still passed to onFinishLoading.
     */
    boolean loadingMore = false;
    /**
     * Display options for each row image; NotesAdapter reads this field from the enclosing
     * activity.
     */
    DisplayImageOptions defaultPhotoSingle = SysUtils.getImageLoadDefaultPhotoSingle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notes);
        // Binding comes before initViewEvent and the later view setup, which use mHeaderTitle,
        // mBackIv, refresh_header, mLvContent and mNotifyLayout.
        ButterKnife.bind(this);

        //覆盖3个显示的布局
        layout_err = findViewById(R.id.layout_err);
        // The empty and no-network views are looked up inside layout_err, so the buttons and text
        // found here belong to that overlay.
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("暂无内容，快去添加笔记吧");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_result_melt, 0, 0);
        load_tv_noresult.setBackgroundColor(ContextCompat.getColor(this, R.color.center_layout_color_gray));

        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
        // Reloads with the current page, not page 1; after a failed first load that value is still
        // 1, because page only advances on success.
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        setTintColor(this, 3);
        initViewEvent();
        mNotifyLayout.setVisibility(View.GONE);
        // The first load runs last, after mList and mAdapter exist; its reply clears or fills
        // mList and calls notifyDataSetChanged.
        loadData();
    }

    /**
     * 获取数据
     */
    private void loadData() {
        // The page sent is captured so the reply can be compared with page when it arrives.
        final int requestPage = page;
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        // This 15 is the same threshold used below to decide whether another page exists, so
        // changing one without the other breaks paging.
        params.put("size", 15);
        mobileApiClient.sendNormalRequest(1, Urls.getMyReview(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                // The list's footer asks for the first page again while it is loading; an answer
                // for a page that is no longer the one to load is dropped.
                if (requestPage != page) {
                    return;
                }
                setRefreshing(false);
                int code = jsonObject.getInt("code");
                // Negative codes go to setNoNetwork, a positive code only stops the spinner and
                // ends loading, and zero is the success path.
                if (code >= 0) {
                    if (code == 0) {
                        // Clears before appending, so a refresh replaces the old rows instead of
                        // adding to them.
                        if (page <= 1) {
                            mList.clear();
                        }
                        String dataJson = data.toString();

                        if (!TextUtils.isEmpty(dataJson)) {
                            // Gson maps the whole data object onto MyWriteBean.
                            MyWriteBean myWriteBean = new Gson().fromJson(dataJson, MyWriteBean.class);
                            if (myWriteBean != null) {
                                // An empty page shows the no-result view only when no earlier
                                // items are held in the list.
                                if (myWriteBean.getReviews().size() < 1 && mList.isEmpty()) {
                                    mLvContent.setVisibility(View.GONE);
                                    include_nowifi.setVisibility(View.GONE);
                                    layout_err.setVisibility(View.VISIBLE);
                                    include_noresult.setVisibility(View.VISIBLE);
                                } else {
                                    include_noresult.setVisibility(View.GONE);
                                    include_nowifi.setVisibility(View.GONE);
                                    layout_err.setVisibility(View.GONE);
                                    mLvContent.setVisibility(View.VISIBLE);
                                    // Example: a page of 15 sets loadingMore and moves page from 1
                                    // to 2, so the next footer request asks for page 2. A page of
                                    // 9 leaves page unchanged and tells the footer nothing more is
                                    // left.
                                    loadingMore = myWriteBean.getReviews().size() < 15 ? false : true;//满15条时还有下一页
                                    if (loadingMore) {
                                        page++;
                                    }
                                    // Appends to the rows already held, so page 2 follows page 1;
                                    // notifyDataSetChanged then redraws from mList.
                                    mList.addAll(myWriteBean.getReviews());
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } else {
                    setNoNetwork();//网络出错的提示
                }
                setRefreshing(false);//隐藏刷新
                // Runs for each reply that gets past the page check and parses, whether or not it
                // succeeded, so the footer leaves its loading state.
                mLvContent.onFinishLoading(loadingMore, null);//结束加载，并告知是否还能加载更多
            }
        });
    }

    private void setRefreshing(boolean b) {
        refresh_header.setRefreshing(b);
    }

    /**
     * 处理网络异常
     */
    private void setNoNetwork() {
    }

    private void initViewEvent() {
        mList = new ArrayList<>();
        mHeaderTitle.setText("我的笔记");
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green,
                R.color.ptr_yellow);
        // The activity itself handles pull-to-refresh through onRefresh.
        refresh_header.setOnRefreshListener(this);

        // The adapter is an inner class reading this activity's mList, which is created at the top
        // of this method, before this line.
        mAdapter = new NotesAdapter(this);
        mLvContent.setAdapter(mAdapter);
        //可以加载更多
        mLvContent.setHasMoreItems(true);
        // The footer calls loadData with the current page, which the previous reply already
        // advanced if a full page came back.
        mLvContent.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                loadData();
            }
        });
        mLvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //答题笔记详情
                int timuId = mList.get(position).getTimuId();
                // The tapped review's timuId is sent as "id" to the question detail endpoint, with
                // a loading indicator shown until the reply arrives.
                showLoading(MyNotesActivity.this);
                String url = "timu/detail";
                MobileApiClient mobileApiClient = new MobileApiClient(MyNotesActivity.this);
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("id", timuId);
                mobileApiClient.sendNormalRequest(url, params, new MobileApiListener() {
                    @Override
                    public void handleResponse(JSONObject jsonObject, JSONObject data) throws JSONException {
                        // The loading indicator is hidden before parsing, so it disappears even if
                        // the parsing below throws.
                        hideLoading();
                        Log.e("题目详情页面", "handleResponse: " + data.toString());
                        TimuDetailsBean timuDetailsBean = new Gson().fromJson(data.toString(), TimuDetailsBean.class);
                        TimuDetailsBean.TimuBean timu = timuDetailsBean.getTimu();
                        // Copies the fetched question field by field into an ExerciseTimu, the
                        // type handed on to ExerciseNoteActivity; point becomes a string through
                        // concatenation.
                        ExerciseTimu exerciseTimu = new ExerciseTimu();
                        exerciseTimu.setId(timu.getId());
                        exerciseTimu.setParentId(timu.getParentId());
                        exerciseTimu.setIndex(timu.getIndex());
                        exerciseTimu.setTixu(timu.getTixu());
                        exerciseTimu.setType(timu.getType());
                        exerciseTimu.setTitle(timu.getTitle());
                        exerciseTimu.setMaterial(timu.getMaterial());
                        exerciseTimu.setAnalysis(timu.getAnalysis());
                        exerciseTimu.setSource(timu.getSource());
                        exerciseTimu.setPoint(timu.getPoint() + "");
                        exerciseTimu.setStatus(timu.getStatus());
                        exerciseTimu.setOptionList(timu.getOptionList());
                        exerciseTimu.setAnswer(timu.getAnswer());
                        exerciseTimu.setAnswerToken(timu.getAnswerToken());

                        // Both user-answer fields are filled from the question's answerToken, the
                        // same value passed to setAnswerToken above, and favorite is set to 0.
                        exerciseTimu.setUserAnswer(timu.getAnswerToken());
                        exerciseTimu.setUserAnswerToken(timu.getAnswerToken());
                        exerciseTimu.setFavorite(0);
                        exerciseTimu.setAnswerTimes(timu.getAnswerTimes());
                        exerciseTimu.setRightRate(timu.getRightRate());
                        exerciseTimu.setFallibleOption(timu.getFallibleOption());

                        Exercise exercise = new Exercise();
                        // Concatenation turns a null type name into the text "null"; the exercise
                        // is marked as holding exactly one question.
                        exercise.setTitle(timu.getTypeName() + "");
                        exercise.setTimuNum(1);

                        ArrayList<ExerciseTimu> exerciseTimuList = new ArrayList<>();
                        exerciseTimuList.add(exerciseTimu);

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("exercise", exercise);
                        bundle.putParcelableArrayList("timus", exerciseTimuList);
                        bundle.putInt("type", 998);
                        SysUtils.startAct(MyNotesActivity.this, new ExerciseNoteActivity(), bundle);
                    }
                });
            }
        });

    }

    /****
     * 转换unicode编码
     */
    public static String string2Unicode(String string) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            // 取出每一个字符
            char c = string.charAt(i);
            // 转换为unicode
            if (c < 256) {
                unicode.append("\\u00");
            } else {
                unicode.append("\\u");
            }
            unicode.append(String.format(c < 256 ? "%02x" : "%04x", (int) c));
        }
        return unicode.toString();
    }

    @Override
    public void onRefresh() {
        // Resets to the first page before loading, so the success path clears mList and the page
        // check drops any reply for an older page still in flight.
        page = 1;
        loadData();
    }

    /**
     * Inner, non-static adapter that reads mList and defaultPhotoSingle from the enclosing
     * activity, so it shows the current list after each notifyDataSetChanged.
     */
    public class NotesAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        private DisplayImageOptions options;

        public NotesAdapter(Context mContext) {
            this.mContext = mContext;
            inflater = LayoutInflater.from(this.mContext);
            options = SysUtils.imageOption();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the list is cleared and
            // refilled.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and binds a holder only for new rows; recycled rows reuse the holder stored
            // in the view tag, so each field set below must be reset for every position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.notes_adapter_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyWriteBean.ReviewsBean reviewsBean = mList.get(position);
            holder.mContent.setText(reviewsBean.getContent());

            List<String> images = reviewsBean.getImages();
            // Hidden first and shown only when at least one image exists, so a recycled row does
            // not keep the previous row's image strip visible.
            holder.mImagesLayout.setVisibility(View.GONE);
            if (images == null || images.size() == 0) {
                holder.mImagesLayout.setVisibility(View.GONE);
            } else {
                holder.mImagesLayout.setVisibility(View.VISIBLE);
                // Only indexes 0 and 1 have their own views; every image from index 2 on loads
                // into mImageView3, so the last one wins. Image views are cleared first, so a
                // recycled row with fewer images drops earlier pictures.
                ImageLoader.getInstance().cancelDisplayTask(holder.mImageView1);
                ImageLoader.getInstance().cancelDisplayTask(holder.mImageView2);
                ImageLoader.getInstance().cancelDisplayTask(holder.mImageView3);
                holder.mImageView1.setImageDrawable(null);
                holder.mImageView2.setImageDrawable(null);
                holder.mImageView3.setImageDrawable(null);
                for (int i = 0; i < images.size(); i++) {
                    String imageUrl = images.get(i);
                    // Empty URLs are skipped and leave their slot blank after the clearing above.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (i == 0) {
                            ImageLoader.getInstance().displayImage("" + imageUrl,
                                    holder.mImageView1, defaultPhotoSingle);
                        } else if (i == 1) {
                            ImageLoader.getInstance().displayImage("" + imageUrl,
                                    holder.mImageView2, defaultPhotoSingle);
                        } else {
                            ImageLoader.getInstance().displayImage("" + imageUrl,
                                    holder.mImageView3, defaultPhotoSingle);
                        }
                    }
                }
            }

            holder.mTitle.setText("" + reviewsBean.getCateName());
            // Numbering is 1-based from the row position, so the first row shows 1.
            holder.mNumTv.setText("" + (position + 1));
            holder.mTime.setText(reviewsBean.getCreateTimeFmt());
            // Shows the review's reply count inside a fixed sentence.
            holder.mCopy.setText("" + "收到" + reviewsBean.getReplyNum() + "条回复");
            return convertView;
        }

        /**
         * Holds one row's views, bound by ButterKnife against the inflated notes_adapter_item row,
         * which must contain each of these ids.
         */
        class ViewHolder {
            @BindView(R.id.tv)
            TextView mNumTv;
            @BindView(R.id.title)
            TextView mTitle;
            @BindView(R.id.jinru)
            ImageView mJinru;
            @BindView(R.id.content)
            TextView mContent;
            @BindView(R.id.copy)
            TextView mCopy;
            @BindView(R.id.time)
            TextView mTime;
            @BindView(R.id.image_layout)
            LinearLayout mImagesLayout;
            @BindView(R.id.image1)
            ImageView mImageView1;
            @BindView(R.id.image2)
            ImageView mImageView2;
            @BindView(R.id.image3)
            ImageView mImageView3;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
