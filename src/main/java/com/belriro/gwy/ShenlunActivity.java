/*
 * Shows a paged, pull-to-refresh list of essay exam papers for the area passed as the "area"
 * extra, and finishes at once if that extra is missing. The refresh gesture, the network retry
 * button and a call posted at startup all go through loadFirst. loadFirst resets the page and
 * raises loadGeneration before it calls loadData. loadData requests "shenlun/lists" by areaId,
 * page and size, and drops any response from an older generation. A code 0 reply appends the
 * papers, clearing the list first on page one, and advances PAGE. setView and setNoNetwork then
 * switch between the list, empty and no-network views. Tapping a row opens ShenlunDetailActivity
 * with that paper.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Shenlun;
import com.belriro.entity.ShenlunArea;
import com.belriro.listview.PagingListView;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申论真题列表
 */
public class ShenlunActivity extends BaseActivity {

    private View layout_err;
    private View include_noresult;
    private Button load_btn_retry;
    private TextView load_tv_noresult;
    private View include_nowifi;
    private Button load_btn_refresh_net;
    private PagingListView lv_content;
    private SwipeRefreshLayout refresh_header;
    /**
     * SchoolAdapter reads this list directly, so any change to it must be followed by
     * updateAdapter.
     */
    public ArrayList<Shenlun> cat_list;
    private SchoolAdapter adapter = null;
    private ShenlunArea area;

    /**
     * This is the next page to request. After a successful first load it becomes 2, which is why
     * setView and setNoNetwork test PAGE <= 2 for the first page.
     */
    int PAGE = 1;
    int NUM_PER_PAGE = 20;
    /**
     * This is true when the last page came back full, meaning more pages may exist.
     */
    boolean loadingMore = false;
    /**
     * Raised by each first-page load so responses to requests sent before it are ignored.
     */
    private int loadGeneration = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_shenlun);
        initToolbar(ShenlunActivity.this);
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            if(extras.containsKey("area")){
                area = extras.getParcelable("area");
            }
        }

        // The area's name and id are needed for the title and for every request.
        if(area==null){
            finish();
            return;
        }

        setToolbarTitle(area.getName() + "公务员录用考试申论真题");
        layout_err = findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0,
                R.drawable.icon_no_result_melt, 0, 0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);

        load_btn_refresh_net = (Button) include_nowifi
                .findViewById(R.id.load_btn_refresh_net);
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirst();
            }
        });

        cat_list = new ArrayList<Shenlun>();
        lv_content = (PagingListView) findViewById(R.id.lv_content);
        lv_content.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // If more pages may exist, the next one is fetched. Otherwise updateAdapter passes
                // false to onFinishLoading, which ends the paging footer.
                if (loadingMore) {
                    loadData();
                } else {
                    updateAdapter();
                }
            }
        });
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The click position includes list header views, so they are subtracted before the
                // bounds check against cat_list.
                int pos = position - lv_content.getHeaderViewsCount();
                if(pos>=0&&pos<cat_list.size()) {
                    Shenlun shenlun = cat_list.get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("shenlun", shenlun);
                    SysUtils.startAct(ShenlunActivity.this, new ShenlunDetailActivity(), bundle);
                }
            }
        });

        refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);

        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue,
                R.color.ptr_green, R.color.ptr_yellow);
        refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirst();
            }
        });
        // Posting delays the first load until the layout is attached, so the refresh indicator can
        // show.
        refresh_header.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                loadFirst();
            }
        });
    }

    private void loadFirst() {
        PAGE = 1;
        loadGeneration++;
        loadData();
    }

    private void setRefreshing(boolean show) {
        refresh_header.setRefreshing(show);
    }

    private void loadData() {
        MobileApiClient apiClient = new MobileApiClient(ShenlunActivity.this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("areaId", area.getId());
        params.put("page", PAGE);
        params.put("size", NUM_PER_PAGE);
        // This captures the generation the request was sent under. For example, a refresh made
        // while page 3 is in flight raises the generation from 1 to 2. The page-3 reply then sees
        // 1 != 2 and returns without appending to the newly cleared list or advancing PAGE.
        final int generation = loadGeneration;
        apiClient.sendNormalRequest("shenlun/lists", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data)
                    throws JSONException {
                if (generation != loadGeneration) {
                    return;
                }
                setRefreshing(false);
                int code = response.getInt("code");
                // A non-negative code counts as a server reply. Codes above 0 skip parsing but
                // still refresh the views, while negative codes take the no-network path.
                if (code >= 0) {
                    if (code == 0) {

                        // A first-page reply replaces the earlier contents, while later pages
                        // append.
                        if (PAGE <= 1) {
                            cat_list.clear();
                        }
                        JSONArray papers = data.getJSONArray("papers");
                        for (int i = 0; i < papers.length(); i++) {
                            Shenlun shenlun = Shenlun.fromJsonObject(papers.optJSONObject(i));
                            cat_list.add(shenlun);
                        }
                        PAGE++;
                        // With NUM_PER_PAGE 20, a reply of 20 papers sets true and a reply of 7
                        // sets false.
                        loadingMore = papers.length() < NUM_PER_PAGE ? false : true;
                    }
                    setView();
                    updateAdapter();
                } else {
                    lv_content.setIsLoading(false);
                    setNoNetwork();
                }

            }
        });
    }

    private void updateAdapter() {
        // The paging state is reported first. The adapter is then created once and wrapped for a
        // fade-in animation, and later calls only notify it.
        lv_content.onFinishLoading(loadingMore, null);
        if (adapter == null) {
            adapter = new SchoolAdapter();
            AlphaInAnimationAdapter mAlphaInAnimationAdapter = new AlphaInAnimationAdapter(adapter);
            mAlphaInAnimationAdapter.setAbsListView(lv_content);
            lv_content.setAdapter(mAlphaInAnimationAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setView() {
        // Visibility only changes while the first page is shown. A first-page code 0 reply leaves
        // PAGE at 2, and a non-zero reply leaves it at 1.
        if (PAGE <= 2) {
            if (cat_list.size() < 1) {
                lv_content.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                include_noresult.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            } else {
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.GONE);
                layout_err.setVisibility(View.GONE);
                lv_content.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setNoNetwork() {
        // An empty first page switches to the full no-network view, and the isShown check skips
        // redoing that when it is already visible. In other cases the error goes through
        // SysUtils.showNetworkError and the list stays as it is.
        if (PAGE <= 2 && cat_list.size() < 1) {
            if (!include_nowifi.isShown()) {
                lv_content.setVisibility(View.GONE);
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            }
        } else {
            SysUtils.showNetworkError();
        }
    }

    public class SchoolAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private DisplayImageOptions options;

        public SchoolAdapter() {
            inflater = LayoutInflater.from(ShenlunActivity.this);
            options = SysUtils.imageOption();
        }

        @Override
        public int getCount() {
            return cat_list.size();
        }

        @Override
        public Object getItem(int position) {
            return cat_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse the ViewHolder stored in the view's tag, which avoids repeated
            // findViewById calls.
            ViewHolder holder = null;
            try {
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_shenlun, null);
                    holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
            } catch (Exception e) {
            }

            Shenlun shenlun = cat_list.get(position);
            if (shenlun != null) {
                holder.tv_title.setText(shenlun.getTitle());
            }
            return convertView;
        }
    }

    static class ViewHolder {
        public TextView tv_title;
    }
}
