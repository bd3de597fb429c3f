/*
 * Builds the store tab: a swipe-to-refresh two-column grid that shows an optional banner slider
 * and then each goods group as a full-width title row, followed by its goods in half-width cells.
 * A refresh first requests the slides, and that reply starts the goods request. The goods reply
 * fills store_cat_list and flattens it into cat_list, the single row list that the adapter, the
 * span lookup and the spacing decoration all index by position. Goods rows keep only ids, so
 * binding and clicks look the full Goods back up in store_cat_list by group cid and goods id.
 * ad_list and hasInitAd link the slide reply to the banner binding.
 */
package com.belriro.adapter;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.Goods;
import com.belriro.entity.News;
import com.belriro.entity.SchoolIndex;
import com.belriro.entity.StoreCat;
import com.belriro.global.Global;
import com.belriro.gwy.fragment.BaseFragment;
import com.belriro.gwy.GoodsActivity;
import com.belriro.gwy.activity.MainActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.StoreActivity;
import com.belriro.util.StoreUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreFragment extends BaseFragment {
    /**
     * Banner slides from the last slide reply that had items; it is cleared only when a new
     * non-empty list arrives.
     */
    public ArrayList<News> ad_list;
    /**
     * Flattened rows the adapter renders, each SchoolIndex carrying a view type: 1 banner, 2 group
     * title, 3 goods cell.
     */
    public ArrayList<SchoolIndex> cat_list;
    /**
     * Goods groups from the last goods reply, with the recommended group (cid 0) always first;
     * goods rows are resolved against this list.
     */
    public ArrayList<StoreCat> store_cat_list;
    private RecyclerView lv_content;
    private StoreIndexAdapter adapter;
    private SwipeRefreshLayout refresh_header;
    private MainActivity mainAct;
    /**
     * Whether the current ad_list has been turned into slides; banner bindings skip the rebuild
     * while it is true.
     */
    private boolean hasInitAd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MainActivity or this cast throws ClassCastException; renderGoods
        // later writes to it.
        mainAct = (MainActivity) getActivity();
    }

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store,
                container, false);

        lv_content = (RecyclerView) view.findViewById(R.id.lv_content);
        ad_list = new ArrayList<>();
        cat_list = new ArrayList<>();
        store_cat_list = new ArrayList<>();

        // Two spans: goods cells take one each, so two sit side by side, while banner and title
        // rows take both.
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);

        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter field is read each time the lookup runs, not when it is created, and
                // it is assigned before setAdapter, so layout never sees it null.
                if (adapter.getItemViewType(position) == 3) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });

        lv_content.setLayoutManager(layout);
        lv_content.addItemDecoration(new GridSpacingItemDecoration());

        adapter = new StoreIndexAdapter();
        lv_content.setAdapter(adapter);

        refresh_header = (SwipeRefreshLayout) view.findViewById(R.id.refresh_header);
        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
        refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        // Posting waits until the layout is attached so the spinner can show; setRefreshing(true)
        // does not fire the refresh listener, hence the explicit loadData call.
        refresh_header.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                loadData();
            }
        });

        return view;
    }

    private void setRefreshing(boolean refreshState) {
        refresh_header.setRefreshing(refreshState);
    }

    /**
     * Resetting hasInitAd lets the banner rebuild its slides on the next bind. cat_list is cleared
     * here and the adapter is notified at once.
     */
    private void loadData() {
        hasInitAd = false;
        cat_list.clear();
        // Notifying right after clearing keeps the adapter's item count in step with the emptied
        // list while the replies are pending.
        adapter.notifyDataSetChanged();
        loadAd();
    }

    //加载广告
    private void loadAd() {
        MobileApiClient client = new MobileApiClient(getActivity());

        Map<String, Object> params = new HashMap<>();

        // Tells the slide endpoint which screen's slides to return.
        params.put("type", "store");

        // Only a response with code 0 and a non-empty items array adds the banner row; the goods
        // are requested whatever the response, and their reply stops the spinner.
        client.sendNormalRequest("setting/slide", params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject jsonData) throws JSONException {
                //请求分类
                getStoreHome();
                // Only code 0 gets past both checks; any other code leaves cat_list without a
                // banner row.
                int code = response.getInt("code");
                if (code >= 0) {
                    if (code == 0) {
                        // getJSONArray throws JSONException when items is missing or not an array,
                        // which ends the handler before any slide is read.
                        JSONArray items = jsonData.getJSONArray("items");
                        if (items != null && items.length() > 0) {
                            ad_list.clear();
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject newsObj = items.optJSONObject(i);
                                // Each slide entry must carry targetId, target, title, linkUrl and
                                // imageUrl; a missing key throws and leaves ad_list partly filled.
                                News news = new News(
                                        newsObj.getInt("targetId"),
                                        newsObj.getInt("target"),
                                        0,
                                        newsObj.getString("title"),
                                        newsObj.getString("linkUrl"),
                                        newsObj.getString("imageUrl"),
                                        "",
                                        ""
                                );
                                ad_list.add(news);
                            }

                            // View type 1 marks the banner row; loadData cleared cat_list, so no
                            // earlier banner row remains.
                            SchoolIndex info = new SchoolIndex(0, "轮播", 1, 0);
                            cat_list.add(info);

                            // hasInitAd is still false here, so binding the new banner row
                            // rebuilds the slides.
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Set by ViewHeaderHolder when the banner row's view is created and null until then, hence the
     * checks in onStart and onStop.
     */
    SliderLayout slider;

    @Override
    public void onStart() {
        // Resumes slide cycling when the fragment starts again; before the banner exists there is
        // nothing to start.
        if (slider != null) {
            slider.startAutoCycle();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stops the slider's auto-cycle while the fragment is not started.
        if (slider != null) {
            slider.stopAutoCycle();
        }
        super.onStop();
    }

    /**
     * Banner container whose height SysUtils.setAdHeight sets in the header holder.
     */
    private RelativeLayout ll;
    private PagerIndicator custom_indicator;

    private void getStoreHome() {
        ShopApiClient client = new ShopApiClient(getActivity());

        Map<String, Object> params = new HashMap<>();

        client.sendNormalRequest("default.index", params, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject jsonData) throws JSONException {
                // The spinner is stopped on every reply, whatever its code.
                setRefreshing(false);
                int code = response.getInt("code");
                if (code == 0) {
                    // getJSONArray throws JSONException when tags, tuijian, groups or products is
                    // missing; the handler then ends before renderGoods, with store_cat_list
                    // holding only the groups read so far.
                    JSONArray tags = jsonData.getJSONArray("tags");
                    //保存数据
                    StoreUtils.setCatList(getActivity(), tags);

                    // Old groups are dropped only on a code-0 reply, and renderGoods rebuilds the
                    // goods rows from this list alone.
                    store_cat_list.clear();
                    StoreCat cat_tuijian = new StoreCat();
                    //推荐字符串与CATID零 不能修改 逻辑与这相关联
                    cat_tuijian.setCid(0);
                    cat_tuijian.setTitle("图书推荐");
                    //推荐商品
                    JSONArray goods_tuijian = jsonData.getJSONArray("tuijian");
                    ArrayList<Goods> goodsList = new ArrayList<>();
                    for (int i = 0; i < goods_tuijian.length(); i++) {
                        JSONObject goods_item = goods_tuijian.optJSONObject(i);
                        // Each goods entry must carry id, name, num, sellnum, middle_picture,
                        // money, small_picture, large_picture and intro, with money read as a
                        // double.
                        Goods goods = new Goods(
                                goods_item.getInt("id"),
                                goods_item.getString("name"),
                                goods_item.getInt("num"),
                                goods_item.getInt("sellnum"),
                                goods_item.getString("middle_picture"),
                                goods_item.getDouble("money"),
                                goods_item.getString("small_picture"),
                                goods_item.getString("large_picture"),
                                goods_item.getString("intro")
                        );
                        goodsList.add(goods);
                    }
                    cat_tuijian.setGoodsList(goodsList);

                    store_cat_list.add(cat_tuijian);

                    JSONArray groups = jsonData.getJSONArray("groups");
                    for (int i = 0; i < groups.length(); i++) {
                        JSONObject category_item = groups.optJSONObject(i);
                        JSONArray product_items = category_item.getJSONArray("products");
                        // This local list shadows the cat_list field inside the loop and only
                        // collects this group's goods.
                        ArrayList<Goods> cat_list = new ArrayList<>();

                        for (int j = 0; j < product_items.length(); j++) {
                            JSONObject product_item = product_items.optJSONObject(j);
                            Goods goods = new Goods(
                                    product_item.getInt("id"),
                                    product_item.getString("name"),
                                    product_item.getInt("num"),
                                    product_item.getInt("sellnum"),
                                    product_item.getString("middle_picture"),
                                    product_item.getDouble("money"),
                                    product_item.getString("small_picture"),
                                    product_item.getString("large_picture"),
                                    product_item.getString("intro")
                            );
                            cat_list.add(goods);
                        }

                        StoreCat cat = new StoreCat();
                        // tag_id becomes the group cid, which title rows carry as their id and
                        // goods rows as their cid; a server group with tag_id 0 shares the
                        // recommended group's cid.
                        cat.setCid(category_item.getInt("tag_id"));
                        cat.setTitle(category_item.getString("tag_name"));
                        cat.setGoodsList(cat_list);
                        cat.setHasGet(true);

                        store_cat_list.add(cat);
                    }

                    // Rows are appended to cat_list as it stands, after any banner row the slide
                    // reply added.
                    renderGoods();
                }
            }
        });
    }

    /**
     * Flattens every group into a title row (type 2, id = cid) followed by one type-3 row per
     * goods item, carrying the goods id and the group cid as the key used by the later lookups. It
     * appends to cat_list, which must already hold just the banner row, or nothing without slides.
     */
    private void renderGoods() {
        setRefreshing(false);
        //开始整合显示数据
        for (int i = 0; i < store_cat_list.size(); i++) {
            StoreCat cat = store_cat_list.get(i);
            // For a title row the group cid goes in the id slot, and the last argument is 0.
            SchoolIndex cat_item = new SchoolIndex(cat.getCid(), cat.getTitle(), 2, 0);
            cat_list.add(cat_item);

            ArrayList<Goods> goodsList = cat.getGoodsList();
            for (int j = 0; j < goodsList.size(); j++) {
                Goods goods = goodsList.get(j);
                // Example: with a banner, a recommended group of 3 goods and a group with cid 7
                // holding 2 goods, cat_list gets 8 rows: banner, title 0, three goods with cid 0,
                // title 7, two goods with cid 7.
                SchoolIndex goods_item = new SchoolIndex(
                        goods.getId(),
                        goods.getTitle(),
                        3,
                        cat.getCid()
                );
                cat_list.add(goods_item);
            }
        }
        // A single notify after all rows are appended.
        adapter.notifyDataSetChanged();

        //重新加载菜单 没管显示问题
        mainAct.hasInitStore = true;
        // hasInitStore is set first so that the menu rebuilt by invalidateOptionsMenu can read it.
        mainAct.invalidateOptionsMenu();
    }

    /**
     * Keeps no data of its own; it reads the fragment's lists at bind and click time.
     */
    private class StoreIndexAdapter extends RecyclerView.Adapter<StoreIndexAdapter.ViewHolder> {
        public StoreIndexAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Type 1 inflates the slider header, 2 a group title, 3 a goods cell; any other type
            // yields null.
            if (viewType == 1) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad3, viewGroup, false);
                return new ViewHeaderHolder(view);
            } else if (viewType == 2) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_store_index_header, viewGroup, false);
                return new ViewTitleHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_store_index_content, viewGroup, false);
                return new ViewContentHolder(view);
            }
            //保证返回，正常情况不会出现
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return cat_list.get(position).getViewType();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SchoolIndex cat_item = cat_list.get(position);

            // The banner row is bound again whenever it scrolls back into view; hasInitAd stops
            // the slides from being rebuilt each time, and the slider used is the one set by the
            // header holder.
            if (getItemViewType(position) == 1) {
                //由于header是第一个进入加载，渲染网络请求数据过来时BindView已经执行过了
                //内部会做一次判断
                if (!hasInitAd) {
                    // Old slides are removed first so a refresh replaces them rather than
                    // appending.
                    slider.removeAllSliders();
                    for (int i = 0; i < ad_list.size(); i++) {
                        News news = ad_list.get(i);
                        //设置滚动图片信息
                        final DefaultSliderView textSliderView = new DefaultSliderView(getActivity());
                        textSliderView
                                .description(news.getSubject())
                                .image(news.getPic_url())
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        // Reads back the News stored in this slide's bundle under
                                        // the data key, so each slide passes its own item to the
                                        // click handler.
                                        News obj = slider.getBundle().getParcelable("data");
                                        //广告栏点击事件
                                        SysUtils.newsClick(getActivity(), obj);
                                    }
                                });

                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        // The bundle must exist before getBundle is used, and the key must match
                        // the one read in onSliderClick.
                        textSliderView.getBundle()
                                .putParcelable("data", news);
                        slider.addSlider(textSliderView);
                    }

                    hasInitAd = true;
                }
            } else if (getItemViewType(position) == 2) {
                ViewTitleHolder holderTitle = (ViewTitleHolder) holder;
                holderTitle.tv_content.setText(cat_item.getTitle());
            } else if (getItemViewType(position) == 3) {
                // The full Goods is found by scanning store_cat_list for the first group with this
                // cid and then its goods for this id; the recommended group comes first, so cid 0
                // always resolves there.
                int cat_id = cat_item.getCid();
                int goods_id = cat_item.getId();

                //首先找到所属分类库
                for (int i = 0; i < store_cat_list.size(); i++) {
                    StoreCat catItem = store_cat_list.get(i);
                    if (catItem.getCid() == cat_id) {
                        ArrayList<Goods> goodsList = catItem.getGoodsList();
                        for (int j = 0; j < goodsList.size(); j++) {
                            Goods goods = goodsList.get(j);
                            if (goods.getId() == goods_id) {
                                ViewContentHolder holderContent = (ViewContentHolder) holder;
                                holderContent.tv_content.setText(goods.getTitle());
                                // An empty logo URL shows the placeholder instead of calling the
                                // image loader.
                                if (!StringUtils.isEmpty(goods.getLogo())) {
                                    imageLoader.displayImage(goods.getLogo(), holderContent.iv_logo, holderContent.options);
                                } else {
                                    holderContent.iv_logo.setImageResource(R.drawable.placeholder_square);
                                }
                                // money is a double, so a price of 25 shows as ￥25.0.
                                holderContent.tv_price.setText("￥" + goods.getMoney());
                                break;
                            }
                        }
                        // Stops after the first group with a matching cid, whether or not the
                        // goods id was found in it.
                        break;
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return cat_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View v) {
                super(v);
            }
        }

        public class ViewHeaderHolder extends ViewHolder {
            public ViewHeaderHolder(View v) {
                super(v);

                //轮播图位置视图操作
                slider = (SliderLayout) v.findViewById(R.id.slider);
                // Slider, indicator and container are fields of the fragment, so the latest
                // created header holder's views are the ones used by binding and onStart/onStop.
                custom_indicator = (PagerIndicator) v.findViewById(R.id.custom_indicator);
                ll = (RelativeLayout) v.findViewById(R.id.ad_layout);

                // Goods item size is half the screen minus the decoration's left and right offsets.
                // For example, a 1080px-wide screen at density 3.0 gives 540 - 24 - 12 = 504px.
                SysUtils.setAdHeight(ll);

                //设置轮播效果属性
                slider.setPresetTransformer(SliderLayout.Transformer.Default);
                // Auto-cycle interval of 5000 ms between slides.
                slider.setDuration(5000);

                //设置自定义指示器
                slider.setCustomIndicator(custom_indicator);
            }
        }

        public class ViewTitleHolder extends ViewHolder {
            public TextView tv_content;

            public ViewTitleHolder(View v) {
                super(v);
                tv_content = (TextView) v.findViewById(R.id.tv_content);

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入分类页面
                        int position = getPosition();
                        // Title rows keep the group cid in the id slot; a cid of 0 or below is
                        // treated as the recommended group.
                        SchoolIndex cat_item = cat_list.get(position);
                        Bundle data = new Bundle();
                        // Example: a title with id 12 sends tag_id 12 and isTj false, while the
                        // recommended title (id 0) sends tag_id 0 and isTj true.
                        boolean isTj = cat_item.getId() > 0 ? false : true;
                        data.putInt("tag_id", isTj ? 0 : cat_item.getId());
                        data.putBoolean("isTj", isTj);
                        SysUtils.startAct(getActivity(), new StoreActivity(), data, true);
                    }
                });
            }
        }

        public class ViewContentHolder extends ViewHolder {
            public TextView tv_content;
            public TextView tv_price;
            public ImageView iv_logo;
            public DisplayImageOptions options;

            public ViewContentHolder(View v) {
                super(v);
                tv_content = (TextView)v.findViewById(R.id.tv_content);

                iv_logo = (ImageView)v.findViewById(R.id.imageView1);

                // 8dp in pixels, the same default gap GridSpacingItemDecoration applies.
                int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, v.getResources().getDisplayMetrics());
                // A cell is half the screen minus the 8dp outer and 4dp inner offsets, so the
                // square image fills it; at 720px and density 2.0 this gives 360 - 16 - 8 = 336px.
                int itemHeight = Global.screenWidth / 2 - space - space / 2;
                ViewGroup.LayoutParams layout = iv_logo.getLayoutParams();
                layout.width = itemHeight;
                layout.height = itemHeight;
                iv_logo.setLayoutParams(layout);

                tv_price = (TextView)v.findViewById(R.id.textView3);

                options = SysUtils.imageOption();

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getPosition();

                        // Same cid-then-id lookup as in onBindViewHolder; the match goes to
                        // GoodsActivity as a Parcelable under the goods key.
                        SchoolIndex cat_item = cat_list.get(position);
                        int cat_id = cat_item.getCid();
                        int goods_id = cat_item.getId();

                        //首先找到所属分类库
                        for (int i = 0; i < store_cat_list.size(); i++) {
                            StoreCat catItem = store_cat_list.get(i);
                            if (catItem.getCid() == cat_id) {
                                ArrayList<Goods> goodsList = catItem.getGoodsList();
                                for (int j = 0; j < goodsList.size(); j++) {
                                    Goods goods = goodsList.get(j);
                                    if (goods.getId() == goods_id) {
                                        Bundle detailBundle = new Bundle();
                                        detailBundle.putParcelable("goods", goods);
                                        SysUtils.startAct(getActivity(), new GoodsActivity(), detailBundle);
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                    }
                });
            }
        }
    }

    //设置间距
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Only goods cells get offsets; banner and title rows keep whatever the base class sets.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            if (cat_list.get(pos).getViewType() == 3) {
                //当VIEW为TYPE_CONTENT 类型时 开始处理数据
                //先判断所在位置
                int result;
                // Walks back to the group's title row to get this cell's index in the group: index
                // 0 gives 1 (first row, left), index 1 gives 2 (first row, right), and later even
                // or odd indexes give 3 (left) or 4 (right).
                if (cat_list.get(pos - 1).getViewType() == 2) {
                    result = 1;
                } else if (cat_list.get(pos - 2).getViewType() == 2) {
                    result = 2;
                } else if (cat_list.get(pos - 3).getViewType() == 2) {
                    result = 3;
                } else {
                    // The walk starts at pos - 4 because the three nearer rows were already
                    // checked, and it stops because every goods row has a title row before it.
                    int k = pos - 4;
                    while (cat_list.get(k).getViewType() != 2) {
                        k--;
                    }
                    // Example: a title at k = 5 and a cell at pos = 10 give index 10 - 5 - 1 = 4,
                    // which is even, so 3: the left column of a later row.
                    result = (pos - k - 1) % 2 == 0 ? 3 : 4;
                }

                //这里根据图片实际情况等可以改成px，采用  TypedValue.applyDimension的方式不用写像素密度
                int defaultSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, view.getResources().getDisplayMetrics());
                // With defaultSpace at 8dp and minSpace at 4dp, two neighbouring cells add up to
                // an 8dp gap between columns, and both outer edges get 8dp.
                int minSpace = defaultSpace / 2;

                if (result == 1) {
                    outRect.top = defaultSpace;
                    outRect.bottom = minSpace;

                    outRect.left = defaultSpace;
                    outRect.right = minSpace;
                } else if (result == 2) {
                    outRect.top = defaultSpace;
                    outRect.bottom = minSpace;

                    outRect.left = minSpace;
                    outRect.right = defaultSpace;
                } else if (result == 3) {
                    // The first row gets 8dp above and 4dp below; later rows swap these to 4dp
                    // above and 8dp below.
                    outRect.top = minSpace;
                    outRect.bottom = defaultSpace;

                    outRect.left = defaultSpace;
                    outRect.right = minSpace;
                } else if (result == 4) {
                    outRect.top = minSpace;
                    outRect.bottom = defaultSpace;

                    outRect.left = minSpace;
                    outRect.right = defaultSpace;
                }
            }
        }
    }
}
