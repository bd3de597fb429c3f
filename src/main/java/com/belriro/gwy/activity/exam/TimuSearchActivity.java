/*
 * Provides a keyword search over exercise questions. The search key on the keyboard resets paging
 * and calls search, which posts keywords, page and size to timu/flex/search and appends each
 * returned entry to timuList as a lightweight Timu. The paging list asks for more rows through
 * onLoadMoreItems, which fetches the next page only while loadingMore says the last page was full.
 * updateAdapter either creates the animated adapter once or notifies it. Tapping a row fetches
 * full details from timu/detail or taoti/detail, depending on the row's itemType, converts them to
 * ExerciseTimu objects and opens ExerciseSearchActivity with them.
 */
package com.belriro.gwy.activity.exam;

import com.belriro.gwy.ExerciseSearchActivity;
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

import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.RequestOptions;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuDetailsBean;
import com.belriro.entity.TimuSearchTaotiBean;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.listview.PagingListView;
import com.belriro.util.SysUtils;
import com.belriro.util.ToastUtils;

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

public class TimuSearchActivity extends BaseActivity{

    TextView btnCancel;
    EditText editContent;
    PagingListView listResult;

    private TimuSearchAdapter adapter;
    /**
     * Sent as size on every search and also used as the threshold for deciding whether another
     * page may exist.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One-based number of the next page to request. It is reset to 1 for each new search and
     * advanced after every successful response, even one with no entries.
     */
    private int page = 1;
    /**
     * Backing list read directly by the adapter. search only appends to it, so it must be cleared
     * before a fresh keyword or the results of two queries would mix.
     */
    private List<Timu> timuList  = new ArrayList<Timu>();
    /**
     * True when the last page came back full. onLoadMoreItems reads it, and updateAdapter passes
     * it to the list.
     */
    boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timu_search);
        this.setTintColor(this,3);
        this.findViews();
        // Only the keyboard's search action starts a new query; any other editor action returns
        // false so default handling continues.
        this.editContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    SysUtils.hideSoftKeyboard(TimuSearchActivity.this);
                    // Paging is reset and old rows dropped before the request, so a new keyword
                    // always starts from page 1.
                    page = 1;
                    timuList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void findViews(){
        this.editContent =  (EditText)this.findViewById(R.id.edit_content);
        this.listResult =  (PagingListView)this.findViewById(R.id.list_result);
        // Called by PagingListView when the user scrolls to the end of the list.
        this.listResult.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // Another page is requested only while the previous one was full; otherwise
                // updateAdapter just reports that loading finished.
                if(loadingMore){
                    search();
                }else{
                    updateAdapter();
                }

            }
        });
        this.listResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row's id and itemType decide which detail endpoint is called and what is
                // sent to it.
                final Timu timu = (Timu) adapter.getItem(position);
                showLoading(TimuSearchActivity.this);

                MobileApiClient client = new MobileApiClient(TimuSearchActivity.this);
                Map<String, Object> params = new HashMap<>();
                params.put("id", timu.id);
                // Only an itemType of exactly timu is treated as a single question; every other
                // value, including an empty one, goes to the question-set branch.
                if (TextUtils.equals("timu", timu.itemType)){
                    //试题
                    client.sendNormalRequest("timu/detail", params, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject ret, JSONObject data) throws JSONException {
                            hideLoading();
                            // Only a zero code proceeds; for any other code the indicator is
                            // hidden and nothing opens.
                            if (ret.getInt("code") == 0){
                                Log.e("\u68f0\u6a3c\u6d30\u7487\ufe3d\u510f\u6924\u7538\u6f70",
                                        "handleResponse: " + data.toString());

                                // Gson maps the whole data object onto TimuDetailsBean, and only
                                // its timu part is used below.
                                TimuDetailsBean bean = new Gson().fromJson(data.toString(), TimuDetailsBean.class);
                                TimuDetailsBean.TimuBean timuBean = bean.getTimu();

                                // Copies the detail fields into the ExerciseTimu type the exercise
                                // screen takes. tixu is fixed at 1 because the result holds one
                                // question, and favorite starts at 0.
                                ExerciseTimu timu = new ExerciseTimu();
                                timu.setId(timuBean.getId());
                                timu.setParentId(timuBean.getParentId());
                                timu.setIndex(timuBean.getIndex());
                                timu.setTixu(1);
                                timu.setType(timuBean.getType());
                                timu.setTitle(timuBean.getTitle());
                                timu.setMaterial(timuBean.getMaterial());
                                timu.setAnalysis(timuBean.getAnalysis());
                                timu.setSource(timuBean.getSource());
                                timu.setPoint(timuBean.getPoint()+"");
                                timu.setStatus(timuBean.getStatus());
                                timu.setOptionList(timuBean.getOptionList());
                                timu.setAnswer(timuBean.getAnswer());
                                timu.setAnswerToken(timuBean.getAnswerToken());
                                timu.setUserAnswer(timuBean.getAnswerToken());
                                timu.setUserAnswerToken(timuBean.getAnswerToken());
                                timu.setFavorite(0);
                                timu.setAnswerTimes(timuBean.getAnswerTimes());
                                timu.setRightRate(timuBean.getRightRate());
                                timu.setFallibleOption(timuBean.getFallibleOption());

                                Exercise exercise = new Exercise();
                                exercise.setTitle(timuBean.getTypeName()+"");
                                exercise.setTimuNum(1);

                                // The single question is still wrapped in a list because the timus
                                // key carries a list in both branches.
                                ArrayList<ExerciseTimu> timuList = new ArrayList<>();
                                timuList.add(timu);
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("timus", timuList);

                                // The title comes from the tapped row's typeName. Concatenating
                                // with an empty string turns a null into the text null instead of
                                // storing null.
                                bundle.putString("title", ((Timu) adapter.getItem(position)).typeName + "");
                                bundle.putInt("cateId", 6);
                                bundle.putInt("position", 0);

                                SysUtils.startAct(TimuSearchActivity.this, new ExerciseSearchActivity(), bundle);
                            }
                        }
                    });
                }else {
                    //套題
                    client.sendNormalRequest("taoti/detail", params, new MobileApiListener() {
                        @Override
                        public void handleResponse(JSONObject ret, JSONObject data) throws JSONException {
                            Log.e("\u6fc2\u6945\ue57d\u7487\ufe3d\u510f\u6924\u7538\u6f70",
                                    "taoti/detail handleResponse: " + data.toString());
                            hideLoading();
                            if (ret.getInt("code") == 0){
                                // optJSONArray yields null when timus is absent or is not an
                                // array. The check below therefore covers a missing key as well as
                                // an empty set, and in both cases no screen opens.
                                JSONArray jsonArray = data.optJSONArray("timus");
                                ArrayList<ExerciseTimu> timuList = new ArrayList<>();

                                if (jsonArray == null || jsonArray.length() <= 0) {
                                    return;
                                }
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each entry is turned back into text so Gson can map it onto
                                    // TimuSearchTaotiBean.
                                    TimuSearchTaotiBean bean = new Gson().fromJson(jsonArray.get(i).toString(), TimuSearchTaotiBean.class);

                                    ExerciseTimu timu = new ExerciseTimu();
                                    timu.setId(bean.getId());
                                    timu.setParentId(bean.getParentId());
                                    timu.setIndex(bean.getIndex());
                                    // tixu numbers the questions from 1 in server order, so a set
                                    // of three gets 1, 2 and 3. Unlike the single-question branch,
                                    // difficulty is copied here as well.
                                    timu.setTixu(i+1);
                                    timu.setType(bean.getType());
                                    timu.setTitle(bean.getTitle());
                                    timu.setMaterial(bean.getMaterial());
                                    timu.setAnalysis(bean.getAnalysis());
                                    timu.setSource(bean.getSource());
                                    timu.setPoint(bean.getPoint()+"");
                                    timu.setDifficulty(bean.getDifficulty());
                                    timu.setStatus(bean.getStatus());
                                    timu.setOptionList(bean.getOptionList());
                                    timu.setAnswer(bean.getAnswer());
                                    timu.setAnswerToken(bean.getAnswerToken());
                                    timu.setUserAnswer(bean.getAnswerToken());
                                    timu.setUserAnswerToken(bean.getAnswerToken());
                                    timu.setFavorite(0);
                                    timuList.add(timu);
                                }

                                Exercise exercise = new Exercise();
                                exercise.setTitle(((Timu) adapter.getItem(position)).typeName +"");
                                exercise.setTimuNum(jsonArray.length());

                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("timus", timuList);
                                // Both branches fill the same bundle keys, so the exercise screen
                                // reads a single question and a question set the same way.
                                bundle.putString("title", ((Timu) adapter.getItem(position)).typeName +"");
                                bundle.putInt("cateId", 6);
                                bundle.putInt("position", 0);

                                SysUtils.startAct(TimuSearchActivity.this, new ExerciseSearchActivity(), bundle);

                            }
                        }
                    });
                }
            }
        });
        btnCancel = (TextView)this.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SysUtils.hideSoftKeyboard(TimuSearchActivity.this);
                TimuSearchActivity.this.finish();
            }
        });
    }

    private void search(){
        // The text is trimmed, so input made only of spaces counts as empty and is rejected with a
        // toast before any request is sent.
        String content = this.editContent.getText().toString().trim();
        if(TextUtils.isEmpty(content)){
            ToastUtils.show(this, "关键字不能为空");
            return;
        }
        MobileApiClient client = new MobileApiClient(TimuSearchActivity.this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keywords", content);
        params.put("page", page);
        params.put("size", PAGE_SIZE);
        client.sendNormalRequest("timu/flex/search", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject ret, JSONObject data) throws JSONException {
                int code = ret.optInt("code");
                if(code == 0){
                    JSONArray itemList = data.getJSONArray("timus");
                    int length = 0;
                    if(itemList != null){
                        length = itemList.length();
                    }
                    // Rows are appended, never replaced, so page 2 extends page 1.
                    if(length > 0) {
                        for (int i = 0; i < itemList.length(); i++) {
                            JSONObject obj = itemList.optJSONObject(i);
                            int id = obj.optInt("id");
                            String typeName = obj.optString("typeName");
                            String title = obj.optString("match");
                            String source = obj.optString("source");
                            String itemType = obj.optString("itemType");

                            Timu timu = new Timu(id, typeName, title, source, itemType);
                            TimuSearchActivity.this.timuList.add(timu);
                        }
                    }
                    // The page advances after any response with code 0, so the next load-more asks
                    // for the following page.
                    page = page + 1;
                    if(itemList != null){
                        // For example, 20 entries with PAGE_SIZE 20 keep loadingMore true, and the
                        // next scroll requests page 2. 7 entries set it false, and further
                        // scrolling stops querying.
                        loadingMore = length >= PAGE_SIZE;
                    }
                    updateAdapter();
                }
                Log.e("返回", "handleResponse: "+data.toString() );
            }
        });
    }

    private void updateAdapter(){
        // The list is told whether more pages may follow before the adapter is touched.
        listResult.onFinishLoading(loadingMore, null);
        // The adapter is created on the first call and wrapped in AlphaInAnimationAdapter for a
        // fade-in. Later calls only notify it, because it reads timuList directly.
        if(adapter == null){
            adapter = new TimuSearchAdapter();
            AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
            animAdapter.setAbsListView(listResult);
            listResult.setAdapter(animAdapter);
            // Set once at creation so the list will ask for more; each later onFinishLoading call
            // passes the current value of loadingMore.
            listResult.setHasMoreItems(true);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches row views in the row's tag so recycled rows skip the view lookup. getView only ever
     * fills title.
     */
    static class ViewHolder {
        public TextView title;
        public TextView typeName;
        public TextView source;
    }

    /**
     * A minimal search hit. id and itemType select the detail request, while typeName, title and
     * source are only used to draw the row.
     */
    private class Timu{
        int id;
        String typeName;
        String source;
        String title;
        String itemType;

        public Timu(int id, String typeName, String title, String source, String itemType){
            this.id = id;
            this.title = title;
            this.source = source;
            this.typeName = typeName;
            this.itemType = itemType;
        }
    }

    /**
     * Positions map straight onto timuList, so the count and items follow whatever search has
     * appended. Item ids are simply the positions.
     */
    private class TimuSearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        TimuSearchAdapter(){
            this.inflater = LayoutInflater.from(TimuSearchActivity.this);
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A row is inflated only when none is offered for recycling. Its holder is stored as
            // the tag and read back on reuse.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_timu_search, null);
                holder.title = (TextView) view.findViewById(R.id.content);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Timu timu = timuList.get(position);
            editContent.getText().toString();
            // The slots are filled in the order typeName, title, source. For example A, B and C
            // render as a green [A] followed by B and, two lines below, a grey 来源: C. The title
            // comes from the match field unescaped, so any markup in it is rendered.
            String htmlTemplate
                    = "<font color = '#ff4dc57e' size = 5>[%s]</font> %s<br/><br/><font color= 'grey' size = 3>来源: %s</font>";
            String html = String.format(htmlTemplate, timu.typeName, timu.title, timu.source);
            loadHtml(html, holder.title);

            return view;
        }
    }

    /**
     * Parses html with HtmlText into the given TextView and fetches any embedded images through
     * the loader below.
     */
    private void loadHtml(String html, TextView textView) {
        HtmlText.from(html).setImageLoader(new HtmlImageLoader() {
            @Override
            public void loadImage(String url, final Callback callback) {
                // Each image is loaded by Glide as a Bitmap with a placeholder and handed to
                // HtmlText's callback once it is ready; a failed load is reported to it too.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.placeholder_default);
                Glide.with(TimuSearchActivity.this)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                callback.onLoadComplete(resource);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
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
            public int getMaxWidth() {
                // Caps image width at the screen width in pixels minus what SysUtils.dip2px
                // returns for 24. For example, on a 1080-pixel screen where that returns 72,
                // images may be 1008 pixels wide.
                return getResources().getDisplayMetrics().widthPixels - SysUtils.dip2px(TimuSearchActivity.this,
                        24.0F);
            }

            @Override
            public boolean fitWidth() {
                return false;
            }
        }).setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onLinkClick(Context context, String url) {
            }

            @Override
            public void onImageClick(Context context, List<String> imageUrlList, int position) {
            }
        }).into(textView);
    }
}
