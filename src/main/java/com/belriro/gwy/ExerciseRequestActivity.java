/*
 * Pages a category's exercise items from the server into a view pager, centred on a saved
 * position. onCreate reads cateId and position from the intent and derives a start index and a
 * backward window (prefixOffset, prefixLimit); loadData then sends the first forward request.
 * Forward responses append items and backward ones prepend them. Each item gets a fragment through
 * loadExerciseFragment, then the adapter is refreshed and updateView selects a page. Through
 * updatePosition, updateView requests more items once the user is near the end. Back sends the
 * current item's index to the save endpoint and returns it as the result only after the server
 * answers code 0.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Chronometer;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.util.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseRequestActivity extends ExerciseBaseActivity {
    private Chronometer chron_view;
    private CountdownView countdown_view;
    protected Exercise myExercise = null;
    protected int cateId = 0;
    protected int lastPosition = 0;
    /**
     * prefixOffset and prefixLimit describe the backward window still to fetch: the next prefix
     * request covers the prefixLimit items ending at prefixOffset + prefixLimit.
     */
    protected int prefixOffset = 0;
    /**
     * Start of the next forward window; it grows by nextLimit after each forward response, and
     * nextLoadMore stays true while it is below TOTAL.
     */
    protected int nextOffset = 0;
    protected int prefixLimit = 10;
    protected int nextLimit = 10;
    /**
     * Number of items to fetch before the saved position; onCreate lowers it to the saved position
     * when that is smaller, and updateView opens the pager on this index the first time.
     */
    protected int initOffset = 5;
    protected Boolean firstLoad = true;
    protected Boolean nextLoadMore = true;
    protected Boolean prefixLoadMore = true;
    protected TimuSetting timuSetting;
    protected int exerciseUseTime = 0;
    protected int exerciseLeftTime = 0;
    public String requestUri;
    public String requestType;
    int TOTAL = 0;
    int START = 0;
    int NUM_PER_PAGE = 10;
    private int catId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar(this);
        initializeView();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("cateId")) {
                cateId = b.getInt("cateId");
            }
            if (b.containsKey("position")) {
                lastPosition = b.getInt("position");
            }
        }

        // Options start clickable and answers show on click; the same object is handed to every
        // fragment, so a subclass that changes it changes all pages.
        timuSetting = new TimuSetting();
        timuSetting.setClickShowAnswer(true);
        timuSetting.setCanClickOption(true);
        timuSetting.setSingleSubmit(true);

        START = lastPosition > initOffset ? (lastPosition - initOffset) : 0;

        // START is the saved position minus initOffset, floored at 0: position 12 gives START 7,
        // while position 3 gives START 0 and sets initOffset to 3, so the saved item is still the
        // one opened first.
        if (lastPosition > initOffset) {
            START = lastPosition - initOffset;
        } else {
            START = 0;
            initOffset = lastPosition;
        }

        // The backward window is capped at START items: with START 7, prefixLimit shrinks to 7 and
        // prefixOffset stays 0, so a prefix request asks for the 7 items before position 7; with
        // START 25 it first covers items 15 to 24.
        if (START > prefixLimit) {
            prefixOffset = START - prefixLimit;
        } else {
            prefixOffset = 0;
            prefixLimit = START;
        }
        nextOffset = START;
        myExercise = new Exercise();
        myExercise.setTimuNum(0);

        countdown_view = findViewById(R.id.countdown_view);
        chron_view = findViewById(R.id.chron_view);

        // finish() only marks the activity as finishing and onCreate still returns normally, which
        // is why loadData checks isFinishing.
        if (cateId <= 0) {
            finish();
        }
    }

    /**
     * 初始化数据
     */
    protected void loadData() {
        // A screen closed in onCreate for a missing cateId sends no request.
        if (isFinishing()) {
            return;
        }
        // The first forward request starts at position 0, not at START.
        sendNextRequest(0);
    }

    /**
     * Hook called for each fetched item after it is placed in timuList; it is empty here, so
     * subclasses build the page fragment.
     */
    protected void loadExerciseFragment(ExerciseTimu exerciseTimu) {

    }

    /**
     * 发起请求，获取当前位置之前的数据
     */
    protected void sendPrefixRequest() {

        MobileApiClient api = new MobileApiClient(this);
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("cateId", cateId);
        postData.put("direct", "prefix");
        // The server receives the end of the window and its length; prefixOffset 15 with
        // prefixLimit 10 asks for 10 items ending at 25.
        postData.put("position", prefixOffset + prefixLimit);
        postData.put("limit", prefixLimit);

        api.sendNormalRequest(Request.Method.GET, requestUri, postData, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rawJson, JSONObject result) throws JSONException {
                setIsLoading(false);
                int code = rawJson.getInt("code");
                // Negative codes go to setNoNetwork; a positive code skips the list update but
                // still refreshes the view.
                if (code < 0) {
                    setNoNetwork();
                } else {
                    if (code == 0) {
                        TOTAL = result.getInt("count");
                        myExercise.setTimuNum(TOTAL);
                        JSONArray json_array = result.optJSONArray("timus");
                        if (json_array != null && json_array.length() > 0) {
                            // Iterating backwards while inserting at index 0 keeps the server's
                            // order in timuList.
                            for (int i = json_array.length() - 1; i >= 0; i--) {
                                JSONObject json_obj = json_array.getJSONObject(i);
                                ExerciseTimu timu = ExerciseTimu.fromJsonObject(json_obj);
                                //将新的数据添加到列表里的前边
                                timuList.add(0, timu);
                                loadExerciseFragment(timu);
                            }
                            // Prepending shifts every index, so the current position is moved
                            // by the number of inserted items.
                            currentPosition = currentPosition + json_array.length();
                            updateAdapter();
                        } else {
                            setNoNetwork();
                        }

                        // Slides the window back: from offset 15 and limit 10, the next request
                        // becomes offset 5, limit 5 (items up to 10); after that both reach 0 and
                        // prefixLoadMore turns false.
                        prefixOffset = prefixOffset > prefixLimit ? (prefixOffset - prefixLimit) : 0;
                        if (prefixOffset <= prefixLimit) {
                            prefixLimit = prefixOffset;
                        }
                        prefixLoadMore = prefixOffset > 0 ? true : false;
                    }
                    updateView();
                }
            }
        });
    }

    /**
     * 发起请求，获取当前位置之后的 nextLimit 条数据。
     *
     * @param position
     */
    protected void sendNextRequest(final int position) {

        MobileApiClient api = new MobileApiClient(this);
        Map<String, Object> postData = new HashMap<String, Object>();
        postData.put("cateId", cateId);
        postData.put("direct", "next");
        // position is the index to continue after; updatePosition passes the last loaded index.
        postData.put("position", position);
        postData.put("limit", nextLimit);

        api.sendNormalRequest(Request.Method.GET, requestUri, postData, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rawJson, JSONObject result) throws JSONException {
                setIsLoading(false);
                int code = rawJson.getInt("code");
                if (code < 0) {
                    setNoNetwork();
                } else {
                    if (code == 0) {
                        TOTAL = result.getInt("count");
                        myExercise.setTimuNum(TOTAL);
                        JSONArray json_array = result.optJSONArray("timus");
                        if (json_array != null && json_array.length() > 0) {
                            for (int i = 0; i < json_array.length(); i++) {
                                JSONObject json_obj = json_array.getJSONObject(i);
                                ExerciseTimu timu = ExerciseTimu.fromJsonObject(json_obj);
                                //将新的数据添加到列表里的后边
                                timuList.add(timu);
                                loadExerciseFragment(timu);
                            }
                            updateAdapter();
                        } else {
                            setNoNetwork();
                        }

                        // The offset advances even when the response held no items, so repeated
                        // empty replies still end paging once it reaches TOTAL. Offset 7, limit 10
                        // and count 30 give 17, so more remains.
                        nextOffset = nextOffset + nextLimit;
                        nextLoadMore = nextOffset < TOTAL ? true : false;
                    }
                    updateView();
                }
            }
        });
    }

    /**
     * Creates the adapter on the first batch and only notifies it afterwards, so the pager keeps a
     * single adapter.
     */
    protected void updateAdapter() {
        if (adapter == null) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新列表页面
     */
    protected void updateView() {
        setView();
        //判断是否是第一次加载数据
        if (timuList.size() > 0 && firstLoad) {
            pager.setCurrentItem(initOffset, false);
            updatePosition(initOffset);
            firstLoad = false;
        } else {
            //更新当前位置
            pager.setCurrentItem(currentPosition, false);
            updatePosition(currentPosition);
        }
    }

    @Override
    protected void updatePosition(int position) {
        super.updatePosition(position);

        // On either of the last two pages, a forward request for the items after the last loaded
        // index is sent. The loading flag, cleared in each response handler, stops a second
        // request from starting meanwhile. With 10 items, pages 8 and 9 trigger a request at
        // position 9.
        if (position >= (timuList.size() - 2) && nextLoadMore && !isLoading()) {
            setIsLoading(true);
            sendNextRequest(timuList.size() - 1);
        }
    }

    private void setView() {
        if (timuList.size() < 1) {
            showEmptyView();
        } else {
            showResultView();
        }
    }

    @Override
    public void onBackPressed() {
        if (timuList.size() <= 0) {
            finish();
            return;
        }
        // The item's own index, not its place in timuList, is what the server and the caller
        // receive.
        final ExerciseTimu timu = timuList.get(currentPosition);
        final MobileApiClient api = new MobileApiClient(this);
        Map<String, Object> postData = new HashMap<>();
        postData.put("type", requestType);
        postData.put("cateId", cateId);
        postData.put("position", timu.getIndex());
        api.sendNormalRequest(Request.Method.POST, Urls.getSaveIncorrect(), postData, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject rawJson, JSONObject result) throws JSONException {
                hideLoading();
                int code = rawJson.getInt("code");
                // Only code 0 closes the screen; on any other code the loading indicator is hidden
                // and the user stays here.
                if (code == 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("cateId", cateId);
                    bundle.putInt("position", timu.getIndex());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        showLoading(this, "请稍等");
    }


}
