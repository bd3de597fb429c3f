/*
 * Shows a paged product list from the "product.lists" API, for one tag or for the recommended set,
 * in a two-column grid where list rows span both columns and picture cells take one column each.
 * onCreate reads the extras, wires the views and posts the first loadFirst. loadData sends one
 * page request, and its listener appends Goods to cat_list, advances PAGE and sets loadingMore
 * from whether a full page came back. setView then toggles the empty pane, and updateAdapter
 * creates or refreshes the StoreAdapter. Scrolling onto the footer row asks for the next page,
 * while pull to refresh and a returned category start again at page 1; the options menu flips
 * isPic to switch layouts.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.adapter.DividerDecoration;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.Goods;
import com.belriro.entity.StoreCat;
import com.belriro.global.Global;
import com.belriro.util.StoreUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the paging state, view mode and result list shared by the reply listener, the adapter, the
 * scroll listener and the spacing decoration.
 */
public class StoreActivity extends BaseActivity {
    private RecyclerView lv_content;
    private StoreAdapter adapter = null;
    private ImageButton btn_expand;
    private SwipeRefreshLayout refresh_header;
    int START = 0;
    /**
     * Next page number to request; it is reset to 1 by loadFirst and incremented after each reply
     * whose code is 0.
     */
    int PAGE = 1;
    /**
     * Sent as the "size" parameter and also used as the full-page threshold that decides
     * loadingMore.
     */
    int NUM_PER_PAGE = 20;
    /**
     * True after a reply that returned a full page, so another page may exist. While true, the
     * adapter adds a footer row and the scroll listener may fetch more.
     */
    boolean loadingMore = false;
    private DisplayImageOptions options;
    private View layout_err;
    private View include_noresult;
    private TextView load_tv_noresult;
    private View include_nowifi;
    private RelativeLayout totop;
    private Button load_btn_retry;
    private Button load_btn_refresh_net;
    /**
     * Category sent as "tag_id"; 0 means none, and then updateTitle uses the default store title.
     */
    private int tag_id = 0;
    /**
     * Recommended mode, sent as tj "1" or "0"; it also hides the category picker and fixes the
     * title.
     */
    private boolean isTj = false;
    private boolean isPic = false;
    /**
     * The options menu is inflated only once this is true, which happens after the first reply has
     * created the adapter that onOptionsItemSelected calls.
     */
    private boolean hasInit = false;
    GridLayoutManager linearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initToolbar(this);

        // Extras are optional; absent keys leave isTj false and tag_id 0.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("isTj")) {
                isTj = b.getBoolean("isTj");
            }
            if (b.containsKey("tag_id")) {
                tag_id = b.getInt("tag_id");
            }
        }

        updateTitle();
        options = SysUtils.imageOption(false);
        totop = (RelativeLayout) findViewById(R.id.totop);
        // The category picker exists only outside recommended mode. Both the toolbar line and the
        // expand button open StoreCatActivity with the current tag_id.
        if (!isTj) {
            LinearLayout toolbar_line = (LinearLayout) findViewById(R.id.toolbar_line);
            btn_expand = (ImageButton) findViewById(R.id.btn_expand);
            btn_expand.setVisibility(View.VISIBLE);
            toolbar_line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putInt("tag_id", tag_id);
                    SysUtils.startAct(StoreActivity.this, new StoreCatActivity(), b, true);
                }
            });
            btn_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putInt("tag_id", tag_id);
                    SysUtils.startAct(StoreActivity.this, new StoreCatActivity(), b, true);
                }
            });
        }

        layout_err = findViewById(R.id.layout_err);

        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // The retry button stays hidden, so only the no-network pane's refresh button can trigger
        // a reload from the error layout.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0, 0);

        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirst();
            }
        });

        cat_list = new ArrayList<Goods>();
        lv_content = (RecyclerView) findViewById(R.id.lv_content);
        // Two decorations are stacked: spacing for picture cells and a divider from
        // DividerDecoration.
        lv_content.addItemDecoration(new GridSpacingItemDecoration());
        lv_content.setHasFixedSize(true);
        lv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls count, and only while loadingMore is set. The check fires
                // when the last visible position is the footer; for example, 20 goods plus the
                // footer give a count of 21, and last visible 20 + 1 == 21 requests page 2. Repeat
                // calls during that request stop at the isLoading guard.
                if (dy > 0) {
                    if (loadingMore && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                        loadData();
                    }
                }
            }
        });
        lv_content.addItemDecoration(new DividerDecoration(this));
        refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
        refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh calls loadFirst, so it resets to page 1 and reloads the list.
                loadFirst();
            }
        });

        // Two spans: a picture cell takes one so two sit side by side, while list rows and the
        // footer take both.
        linearLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == StoreAdapter.TYPE_PIC ? 1 : 2;
            }
        });
        lv_content.setLayoutManager(linearLayoutManager);
        // Posting runs this after the current layout pass, so the spinner is shown on the laid-out
        // refresh view before the first request goes out.
        refresh_header.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                loadFirst();
            }
        });
    }

    private void loadFirst() {
        START = 0;
        PAGE = 1;
        // A reload always goes out, even while a page request is still in flight.
        isLoading = false;
        loadData();
    }

    private void setRefreshing(boolean refreshing) {
        refresh_header.setRefreshing(refreshing);
    }

    boolean isLoading = false;

    /**
     * Builds the request from tag_id, PAGE, NUM_PER_PAGE and isTj, all sent as strings. The reply
     * listener is the only place where cat_list, PAGE and loadingMore change.
     */
    private void loadData() {
        // This guard stops overlapping page requests. isLoading is set here, and every reply and
        // loadFirst clear it.
        if (isLoading) return;
        isLoading = true;

        ShopApiClient client = new ShopApiClient(this);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("tag_id", String.valueOf(tag_id));
        params.put("page", String.valueOf(PAGE));
        params.put("size", String.valueOf(NUM_PER_PAGE));
        params.put("tj", isTj ? "1" : "0");
        client.sendNormalRequest("product.lists", params, new ShopApiListener() {

            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // The spinner and the isLoading flag are cleared for every reply, before the code
                // is checked. A negative code then returns without touching the list or the views.
                setRefreshing(false);
                isLoading = false;
                int code = response.getInt("code");
                if (code < 0) return;
                if (code == 0) {
                    // PAGE is still 1 while the first page is handled, so a refresh replaces the
                    // list instead of appending duplicates.
                    if (PAGE <= 1) cat_list.clear();
                    int has_tag = data.getInt("has_tag");
                    // When has_tag is 1 the tags array goes to StoreUtils.setCatList; the local
                    // name shadows the cat_list field only inside this block.
                    if (has_tag == 1) {
                        JSONArray cat_list = data.getJSONArray("tags");
                        StoreUtils.setCatList(StoreActivity.this, cat_list);
                    }
                    JSONArray goods_list = data.getJSONArray("products");
                    if (goods_list != null && goods_list.length() > 0) {
                        for (int i = 0; i < goods_list.length(); i++) {
                            JSONObject item = goods_list.optJSONObject(i);
                            // Each field is read with a getter that throws JSONException if the
                            // key is missing or mistyped, and handleResponse declares that
                            // exception.
                            Goods good = new Goods(item.getInt("id"), item.getString("name"), item.getInt("num"), item.getInt("sellnum"), item.getString("middle_picture"), item.getDouble("money"), item.getString("small_picture"), item.getString("large_picture"), item.getString("intro"));
                            cat_list.add(good);
                        }
                    }
                    data.getInt("count");
                    PAGE++;
                    // A short page ends paging: 20 items keep loadingMore true, while 7 set it
                    // false, which removes the footer and stops scroll loading.
                    loadingMore = (goods_list.length() < NUM_PER_PAGE) ? false : true;
                }
                // This also runs for positive non-zero codes, redrawing with the unchanged list.
                setView();
                updateAdapter();
            }
        });
    }

    private void updateAdapter() {
        isLoading = false;
        // The adapter is created on the first reply, so it stays null until then; later replies
        // only notify it.
        if (adapter == null) {
            adapter = new StoreAdapter();
            lv_content.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The first reply triggers one menu rebuild so that onCreateOptionsMenu inflates the mode
        // toggle.
        if (!hasInit) {
            hasInit = true;
            invalidateOptionsMenu();
        }
    }

    public ArrayList<Goods> cat_list;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Offers the other mode: picture mode inflates the list-switch menu, and list mode
        // inflates the picture-switch menu. It returns true even when nothing is inflated.
        if (hasInit) {
            if (isPic) {
                getMenuInflater().inflate(R.menu.menu_show_list, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_show_pic, menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Flipping isPic changes getItemViewType for every goods row; notifyDataSetChanged rebinds
        // them with the other holder, the span lookup then gives them 1 or 2 columns, and the menu
        // is rebuilt to show the opposite toggle.
        if (id == R.id.menu_list) {
            isPic = false;
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
            return true;
        } else if (id == R.id.menu_pic) {
            isPic = true;
            adapter.notifyDataSetChanged();
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Item count is cat_list.size() plus one footer while loadingMore, so goods positions index
     * cat_list directly.
     */
    public class StoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_LIST = 1;
        private static final int TYPE_FOOTER = 2;
        private static final int TYPE_PIC = 3;

        @Override
        public int getItemViewType(int position) {
            // The footer is only ever the last position; every other row takes the current mode's
            // type.
            if (loadingMore && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            if (isPic) return TYPE_PIC;
            return TYPE_LIST;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_view, parent, false));
            } else if (viewType == TYPE_PIC) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_pic, parent, false);
                return new ViewPicHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false);
                return new ViewHolder(view);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_title;
            public ImageView iv_logo;
            public TextView tv_price;
            public TextView tv_sell_num;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_sell_num = (TextView) itemView.findViewById(R.id.textView25);
                tv_price = (TextView) itemView.findViewById(R.id.textView11);
                iv_logo = (ImageView) itemView.findViewById(R.id.imageView1);
                // A click opens the goods at this holder's position through toGoods.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGoods(getPosition());
                    }
                });
            }
        }

        public class ViewPicHolder extends RecyclerView.ViewHolder {
            public TextView tv_content;
            public ImageView iv_logo;
            public TextView tv_price;

            public ViewPicHolder(View itemView) {
                super(itemView);
                iv_logo = (ImageView) itemView.findViewById(R.id.imageView1);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                tv_price = (TextView) itemView.findViewById(R.id.textView11);

                // Makes the picture square at half of Global.screenWidth minus 24; for example,
                // 1080 gives (1080 - 24) / 2 = 528 for both width and height.
                int px = (Global.screenWidth - 24) / 2;
                ViewGroup.LayoutParams params = iv_logo.getLayoutParams();
                params.width = px;
                params.height = px;
                iv_logo.setLayoutParams(params);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toGoods(getPosition());
                    }
                });
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // The footer binds nothing. Goods rows read cat_list at the same position because the
            // footer comes after all goods.
            if (type == TYPE_LIST || type == TYPE_PIC) {
                Goods goods = cat_list.get(position);
                String logo = goods.getLogo();
                if (type == TYPE_PIC) {
                    ViewPicHolder picHolder = (ViewPicHolder) holder;
                    if (!StringUtils.isEmpty(logo)) {
                        imageLoader.displayImage(logo, picHolder.iv_logo, options);
                    } else {
                        imageLoader.displayImage("drawable://" + R.drawable.recom_book_120_180, picHolder.iv_logo, options);
                    }
                    // The double from getMoney is concatenated after the yuan sign.
                    picHolder.tv_price.setText("￥" + goods.getMoney());
                    picHolder.tv_content.setText(goods.getTitle());
                } else {
                    ViewHolder listHolder = (ViewHolder) holder;
                    if (!StringUtils.isEmpty(logo)) {
                        imageLoader.displayImage(logo, listHolder.iv_logo, options);
                    } else {
                        imageLoader.displayImage("drawable://" + R.drawable.recom_book_120_180, listHolder.iv_logo, options);
                    }
                    listHolder.tv_price.setText("￥" + goods.getMoney());
                    listHolder.tv_sell_num.setText(goods.getSellNum() + "人购买");
                    listHolder.tv_title.setText(goods.getTitle());
                }
            }
        }

        @Override
        public int getItemCount() {
            return (loadingMore) ? cat_list.size() + 1 : cat_list.size();
        }
    }

    private void setView() {
        if (START > NUM_PER_PAGE) return;
        // An empty list hides the grid and shows the no-result pane inside layout_err. Otherwise
        // both panes and layout_err are hidden and the grid is shown.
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

    private void setNoNetwork() {
        // The full-screen no-network pane appears only when nothing is loaded on the first page
        // and it is not already shown. Otherwise the list stays and SysUtils.showNetworkError is
        // called.
        if (PAGE <= 1 && cat_list.size() < 1) {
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reply carrying tag_id, whatever its requestCode, switches the category,
        // retitles the toolbar and reloads from page 1 through a post, just as the first load
        // does.
        if (resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            if (b != null && b.containsKey("tag_id")) {
                tag_id = b.getInt("tag_id");
                updateTitle();
                refresh_header.post(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(true);
                        loadFirst();
                    }
                });
            }
        }
    }

    private void updateTitle() {
        // Recommended mode wins, then a positive tag_id, then the default title. A category whose
        // pid is positive is titled "parent/child"; for example, tag 12 with pid 3 shows the title
        // of 3, a slash, then the title of 12.
        if (isTj) {
            setToolbarTitle("图书推荐");
        } else if (tag_id > 0) {
            StoreCat cat_cur = StoreUtils.getCatInfo(StoreActivity.this, tag_id);
            int pid = cat_cur.getPid();
            if (pid > 0) {
                StoreCat cat_parent = StoreUtils.getCatInfo(StoreActivity.this, pid);
                setToolbarTitle(cat_parent.getTitle() + "/" + cat_cur.getTitle());
            } else {
                setToolbarTitle(cat_cur.getTitle());
            }
        } else {
            setToolbarTitle("考试中心书店");
        }
    }

    private void toGoods(int position) {
        // The selected Goods is passed as a Parcelable under "goods".
        Goods goods = cat_list.get(position);
        Bundle b = new Bundle();
        b.putParcelable("goods", goods);
        SysUtils.startAct(this, new GoodsActivity(), b);
    }

    /**
     * Only picture cells get offsets, so list rows and the footer keep the divider's spacing
     * alone.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            int type = adapter.getItemViewType(position);
            if (type == StoreAdapter.TYPE_PIC) {
                // cell index within a repeating block of four grid items
                int column = position % 4 + 1;
                // 8dp converted to pixels, with half of it for inner edges; at density 2 that is
                // 16 and 8. Outer edges get the full amount and inner edges get half, so two
                // adjacent cells also meet with a full-sized gap.
                int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, view.getResources().getDisplayMetrics());
                int half = top / 2;
                // Cells 1 and 3 are left cells and 2 and 4 are right cells; cells 1 and 2 get the
                // full top, 3 and 4 the full bottom. For example, position 5 gives 5 % 4 + 1 = 2,
                // a right cell with full top.
                if (column == 1) {
                    outRect.top = top;
                    outRect.bottom = half;
                    outRect.left = top;
                    outRect.right = half;
                } else if (column == 2) {
                    outRect.top = top;
                    outRect.bottom = half;
                    outRect.left = half;
                    outRect.right = top;
                } else if (column == 3) {
                    outRect.top = half;
                    outRect.bottom = top;
                    outRect.left = top;
                    outRect.right = half;
                } else if (column == 4) {
                    outRect.top = half;
                    outRect.bottom = top;
                    outRect.left = half;
                    outRect.right = top;
                }
            }
        }
    }
}
