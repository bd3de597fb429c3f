/*
 * Runs a keyword search over questions and opens the chosen result as an exercise. Submitting the
 * search action resets paging and calls search, which posts the keywords, page and size to
 * "timu/flex/search", adds each returned row to the shared timuList as a Timu, and refreshes the
 * list through updateAdapter. When the paging list asks for more rows, loadingMore decides whether
 * another page is requested. Tapping a row fetches either one question ("timu/detail") or a set
 * ("taoti/detail"), depending on the row's itemType. The response is turned into ExerciseTimu
 * objects, which are passed in a Bundle to ExerciseSearchActivity, and each row is drawn as HTML
 * by loadHtml.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuDetailsBean;
import com.belriro.entity.TimuSearchTaotiBean;
import com.belriro.listview.PagingListView;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.wcy.htmltext.HtmlImageLoader;
import me.wcy.htmltext.HtmlText;
import me.wcy.htmltext.OnTagClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimuSearchActivity extends BaseActivity {
    private TimuSearchAdapter adapter;

    EditText editContent;
    PagingListView listResult;
    TextView btnCancel;

    /**
     * One-based page number sent with each search. It goes up by one after each successful
     * response and is reset to 1 when a new search is submitted.
     */
    private int page = 1;
    /**
     * Number of rows asked for per request. It is also the threshold for loadingMore: a page
     * holding at least this many rows means another page may follow.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Backing list that search appends to, the search action clears and the adapter reads. The
     * adapter keeps no copy of its own, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<Timu> timuList = new ArrayList<>();

    /**
     * Starts false and is set after each successful page. For example, 20 rows returned sets it to
     * true and 7 rows sets it to false.
     */
    boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timu_search);

        setTintColor(this, 3);

        editContent = (EditText) findViewById(R.id.edit_content);
        editContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            //点击搜索时，隐藏软件盘
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    SysUtils.hideSoftKeyboard(TimuSearchActivity.this);
                    // Reset before the new query. The adapter is notified at once so rows from the
                    // old query are not shown while the request runs. The adapter is still null
                    // until the first result arrives, hence the check.
                    page = 1;
                    timuList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // search returns early on blank input, so a blank submit leaves the list empty
                    // after the clear above.
                    search();
                    return true;
                }
                return false;
            }
        });

        listResult = (PagingListView) findViewById(R.id.list_result);
        listResult.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // After a full page the next page is fetched. Otherwise updateAdapter passes
                // loadingMore, which is false, to onFinishLoading, and the list's loading state
                // ends without a request.
                if (loadingMore) {
                    search();
                } else {
                    updateAdapter();
                }
            }
        });

        listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Reads through the inner adapter, so position is used as a direct index into
                // timuList.
                Timu mTimu = (Timu) adapter.getItem(position);
                // Both detail handlers call hideLoading before checking the response code, so the
                // indicator is also removed when the code is not 0.
                showLoading(TimuSearchActivity.this);
                MobileApiClient apiClient2 = new MobileApiClient(TimuSearchActivity.this);
                Map<String, Object> params2 = new HashMap<>();
                params2.put("id", mTimu.id);
                // Only the itemType "timu" takes the single-question endpoint. Any other itemType,
                // including a missing one, goes to the set endpoint.
                if(TextUtils.equals("timu",mTimu.itemType)){
                    apiClient2.sendNormalRequest("timu/detail", params2, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                            hideLoading();
                            if (response.getInt("code") == 0) {
                                String info = data.toString();
                                Log.e("\u68f0\u6a3c\u6d30\u7487\ufe3d\u510f\u6924\u7538\u6f70", "handleResponse: " + info );
                                // The whole data object is parsed with Gson, and the question
                                // itself is read from its nested timu entry.
                                TimuDetailsBean bean1 = new Gson().fromJson(data.toString(), TimuDetailsBean.class);
                                TimuDetailsBean.TimuBean beans = bean1.getTimu();
                                //跳转至新页面答题界面
                                ExerciseTimu exerciseTimu = new ExerciseTimu();
                                exerciseTimu.setId(beans.getId());
                                exerciseTimu.setParentId(beans.getParentId());
                                exerciseTimu.setIndex(beans.getIndex());
                                // The exercise list here holds just this question, so its tixu is
                                // 1. The set branch numbers its questions i + 1.
                                exerciseTimu.setTixu(1);
                                exerciseTimu.setType(beans.getType());
                                exerciseTimu.setTitle(beans.getTitle());
                                exerciseTimu.setMaterial(beans.getMaterial());
                                exerciseTimu.setAnalysis(beans.getAnalysis());
                                exerciseTimu.setSource(beans.getSource());
                                // The point value is turned into a String by concatenation,
                                // because setPoint takes text.
                                exerciseTimu.setPoint(beans.getPoint() + "");
                                exerciseTimu.setStatus(beans.getStatus());
                                exerciseTimu.setOptionList(beans.getOptionList());
                                exerciseTimu.setAnswer(beans.getAnswer());
                                exerciseTimu.setAnswerToken(beans.getAnswerToken());
                                exerciseTimu.setUserAnswer(beans.getAnswerToken());
                                exerciseTimu.setUserAnswerToken(beans.getAnswerToken());
                                // Every question handed over starts with a favorite flag of 0.
                                exerciseTimu.setFavorite(0);
                                exerciseTimu.setAnswerTimes(beans.getAnswerTimes());
                                exerciseTimu.setRightRate(beans.getRightRate());
                                exerciseTimu.setFallibleOption(beans.getFallibleOption());

                                Exercise exercise = new Exercise();
                                exercise.setTitle(beans.getTypeName() + "");
                                exercise.setTimuNum(1);
                                ArrayList<ExerciseTimu> exerciseTimuList = new ArrayList<>();
                                exerciseTimuList.add(exerciseTimu);
                                Bundle bundleSearch = new Bundle();
                                // The next screen gets the list under "timus", the row's type name
                                // as "title", a fixed cateId and position 0, which opens at the
                                // first question.
                                bundleSearch.putParcelableArrayList("timus", exerciseTimuList);
                                bundleSearch.putString("title", ((Timu) adapter.getItem(position)).typeName + "");
                                bundleSearch.putInt("cateId", 6);
                                bundleSearch.putInt("position", 0);
                                SysUtils.startAct(TimuSearchActivity.this, new ExerciseSearchActivity(), bundleSearch);
                            }
                        }
                    });
                }else{
                    apiClient2.sendNormalRequest("taoti/detail", params2, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                            Log.e("\u6fc2\u6945\ue57d\u7487\ufe3d\u510f\u6924\u7538\u6f70", "taoti/detail handleResponse: " + data.toString());
                            hideLoading();
                            if (response.getInt("code") == 0) {
                                //请求返回的数据
                                JSONArray beans = data.optJSONArray("timus");
                                ArrayList<ExerciseTimu> exerciseTimuList = new ArrayList<>();
                                if (beans != null && beans.length() > 0) {
                                    //解析返回数据
                                    for (int i = 0; i < beans.length(); i++) {
                                        //封装到实体bean中
                                        TimuSearchTaotiBean bean = new Gson().fromJson(beans.get(i).toString(), TimuSearchTaotiBean.class);
                                        //封装到题库实体类中，并将此数据传递至下一个界面
                                        ExerciseTimu exerciseTimu = new ExerciseTimu();
                                        exerciseTimu.setId(bean.getId());
                                        exerciseTimu.setParentId(bean.getParentId());
                                        exerciseTimu.setIndex(bean.getIndex());
                                        // tixu follows the order of the response array. For
                                        // example, a set of three questions gets 1, 2 and 3.
                                        exerciseTimu.setTixu(i + 1);
                                        exerciseTimu.setType(bean.getType());
                                        exerciseTimu.setTitle(bean.getTitle());
                                        exerciseTimu.setMaterial(bean.getMaterial());
                                        exerciseTimu.setAnalysis(bean.getAnalysis());
                                        exerciseTimu.setSource(bean.getSource());
                                        exerciseTimu.setPoint(bean.getPoint() + "");
                                        // Difficulty is copied only in this branch. The
                                        // single-question branch copies answer times, right rate
                                        // and fallible option instead.
                                        exerciseTimu.setDifficulty(bean.getDifficulty());
                                        exerciseTimu.setStatus(bean.getStatus());
                                        exerciseTimu.setOptionList(bean.getOptionList());
                                        exerciseTimu.setAnswer(bean.getAnswer());
                                        exerciseTimu.setAnswerToken(bean.getAnswerToken());
                                        exerciseTimu.setUserAnswer(bean.getAnswerToken());
                                        exerciseTimu.setUserAnswerToken(bean.getAnswerToken());
                                        exerciseTimu.setFavorite(0);
                                        exerciseTimuList.add(exerciseTimu);
                                    }

                                    Exercise exercise = new Exercise();
                                    exercise.setTitle(((Timu) adapter.getItem(position)).typeName + "");
                                    // The question count equals the length of the returned array.
                                    exercise.setTimuNum(beans.length());

                                    Bundle bundleSearch = new Bundle();
                                    bundleSearch.putParcelableArrayList("timus", exerciseTimuList);
                                    bundleSearch.putString("title", ((Timu) adapter.getItem(position)).typeName + "");
                                    bundleSearch.putInt("cateId", 6);
                                    bundleSearch.putInt("position", 0);
                                    SysUtils.startAct(TimuSearchActivity.this, new ExerciseSearchActivity(), bundleSearch);
                                }

                            }
                        }
                    });
                }

            }
        });

        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the activity finishes.
                SysUtils.hideSoftKeyboard(TimuSearchActivity.this);
                finish();
            }
        });
    }

    /**
     * Sends one page request for the current text and page. On success it appends rows and
     * refreshes the list; a page after the first therefore extends the existing rows rather than
     * replacing them.
     */
    private void search() {
        String keywords = editContent.getText().toString().trim();
        // Input that is blank after trimming shows a toast and sends no request; page and
        // loadingMore are left unchanged.
        if (TextUtils.isEmpty(keywords)) {
            ToastUtil.showToast(this, "\u93bc\u6ec5\u50a8\u9350\u546d\ue190\u6d93\u5d88\u5158\u6d93\u8679\u2516");
            return;
        }
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("keywords", keywords);
        params.put("page", page);
        params.put("size", PAGE_SIZE);
        apiClient.sendNormalRequest("timu/flex/search", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                int code = response.optInt("code");
                if (code == 0) {
                    JSONArray results;
                    results = data.getJSONArray("timus");
                    // Rows are appended before the adapter refreshes. The refresh runs for an
                    // empty page too, so the list's loading state is always finished.
                    if (results != null && results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject result = results.optJSONObject(i);
                            // Each row is built with optInt and optString, so a missing field does
                            // not stop parsing. The displayed title is read from the "match"
                            // field.
                            int id = result.optInt("id");
                            String typeName = result.optString("typeName");
                            String title = result.optString("match");
                            String source = result.optString("source");
                            String itemType = result.optString("itemType");
                            Timu timu = new Timu(id, typeName, title, source,itemType);
                            timuList.add(timu);
                        }
                    }
                    // page advances only inside the success branch. After a response whose code is
                    // not 0, the next load-more request asks for the same page again.
                    page++;
                    if (results != null) {
                        // With PAGE_SIZE 20, a page of 20 rows keeps paging on and a page of 19
                        // rows turns it off.
                        loadingMore = results.length() >= PAGE_SIZE;
                    }
                    updateAdapter();
                }
                // Logs the data for every response code, not just success.
                Log.e("返回", "handleResponse: " + data.toString() );
            }
        });


    }

    /**
     * Tells the list that loading has finished and whether more pages exist, then shows timuList.
     * The first call builds the adapter and wraps it in AlphaInAnimationAdapter so rows fade in;
     * later calls only notify the existing adapter.
     */
    private void updateAdapter() {
        listResult.onFinishLoading(loadingMore, null);
        if (adapter == null) {
            adapter = new TimuSearchAdapter();
            final AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
            // Gives the animation wrapper the list it animates, before the wrapper is set as the
            // list's adapter.
            animAdapter.setAbsListView(listResult);
            listResult.setAdapter(animAdapter);
            listResult.setHasMoreItems(true);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * One search result row. The id is sent to the detail request, itemType picks the endpoint,
     * and typeName, title and source are shown in the row.
     */
    private class Timu {
        int id;
        String title;
        String source;
        String typeName;
        String itemType;

        /**
         * The parameters put typeName before title, unlike the field order; search passes them in
         * this order.
         */
        public Timu(int id, String typeName, String title, String source,String itemType) {
            this.id = id;
            this.title = title;
            this.source = source;
            this.typeName = typeName;
            this.itemType = itemType;
        }
    }

    /**
     * Serves rows straight from the activity's timuList, and uses the position as the item id.
     */
    private class TimuSearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        TimuSearchAdapter() {
            inflater = LayoutInflater.from(TimuSearchActivity.this);
        }

        @Override
        public int getCount() {
            return timuList.size();
        }

        @Override
        public Object getItem(int position) {
            return timuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when no recycled view is given. Its holder is stored
            // as the tag and reused on later calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_timu_search, null);
                // Only the content TextView is looked up, because type name, title and source are
                // all drawn into it as one HTML string.
                holder.title = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Timu timu = timuList.get(position);
            String key = editContent.getText().toString();
            // Builds the row markup: the bracketed type name in a coloured font, then the title,
            // then the source on a grey line after two line breaks.
            String content = String.format("<font color = '#ff4dc57e' size = 5>[%s]</font> %s<br/><br/><font color= 'grey' size = 3>来源: %s</font>", timu.typeName, timu.title, timu.source);
            loadHtml(content, holder.title);
            return convertView;
        }
    }


    static class ViewHolder {
        public TextView title;
        public TextView typeName;
        public TextView source;
    }

    /**
     * Renders the HTML into the TextView using HtmlText. Each image URL found in the markup is
     * fetched as a bitmap through Glide and handed back to the renderer through its callback.
     */
    private void loadHtml(String html, TextView textView) {
        HtmlText.from(html)
                .setImageLoader(new HtmlImageLoader() {
                    @Override
                    public void loadImage(String url, final Callback callback) {
                        // The placeholder drawable is shown while Glide loads the bitmap.
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.placeholder_default);
                        Glide.with(TimuSearchActivity.this).asBitmap().load(url)
                                .apply(options)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        // The bitmap is handed to the HTML renderer on success.
                                        // A failed load is reported through onLoadFailed below.
                                        callback.onLoadComplete(bitmap);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // A failed load is reported to the renderer instead of
                                        // being dropped.
                                        callback.onLoadFailed();
                                    }
                                });
                    }

                    @Override
                    public Drawable getDefaultDrawable() {
                        return ContextCompat.getDrawable(TimuSearchActivity.this, R.drawable.image_placeholder_loading);
                    }

                    @Override
                    public Drawable getErrorDrawable() {
                        return ContextCompat.getDrawable(TimuSearchActivity.this, R.drawable.image_placeholder_fail);
                    }

                    @Override
                    public boolean fitWidth() {
                        // Returns false, and getMaxWidth below supplies the width bound for
                        // images.
                        return false;
                    }

                    @Override
                    public int getMaxWidth() {
                        // Screen width minus 24 dp. For example, a 1080 px screen at density 3
                        // gives 1080 - 72 = 1008 px.
                        int width = getResources().getDisplayMetrics().widthPixels;
                        return width - SysUtils.dip2px(TimuSearchActivity.this, 24);
                    }
                })
                .setOnTagClickListener(new OnTagClickListener() {
                    // Tapping an image or a link in a row does nothing.
                    @Override
                    public void onImageClick(Context context, List<String> imageUrls, int position) {
                    }

                    @Override
                    public void onLinkClick(Context context, String url) {
                    }
                }).into(textView);
    }
}
