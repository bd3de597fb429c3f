/*
 * Shows one tab of a paged list of shop orders, filtered by the tab position passed in the
 * arguments, with pull-to-refresh, load-more paging, per-order action buttons and empty or
 * no-network panels. A first load, the swipe gesture, the no-network button and a refresh
 * broadcast all go through loadFirst, which resets PAGE to 1 and calls loadData. loadData sends an
 * "order.lists" request, and its callback parses the reply into cat_list, advances PAGE and sets
 * loadingMore. The callback then calls setView to swap between the list and the empty panel, and
 * updateAdapter to refresh the rows. cat_list, PAGE, loadingMore and hasInit are shared by the
 * callback, the paging listener and the adapter, and all of them run on the view's thread.
 */
package com.belriro.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.CartGoods;
import com.belriro.entity.Order;
import com.belriro.gwy.OrderDetailActivity;
import com.belriro.gwy.OrderReviewActivity;
import com.belriro.gwy.PayActivity;
import com.belriro.gwy.R;
import com.belriro.listview.PagingListView;
import com.belriro.util.OrderUtil;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;
import com.belriro.view.BaseLazyLoadFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener so that the SwipeRefreshLayout pull gesture calls onRefresh here.
 */
public class OrderFragment extends BaseLazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created on the first updateAdapter call and then reused, so later loads only notify it.
     */
    private NewsAdapter adapter = null;
    private PagingListView lv_content;
    /**
     * Becomes true after the first response that is not a network failure, and stays true after
     * that; while it is false, lazyLoad starts the initial load.
     */
    private boolean hasInit = false;

    /**
     * 视图是否已创建完成
     */
    private boolean isPrepared;
    /**
     * The 1-based page number the next request asks for. loadFirst resets it to 1 and a successful
     * response adds one.
     */
    int PAGE = 1;
    /**
     * Sent as the page size, and also the threshold that decides whether another page may exist.
     */
    int NUM_PER_PAGE = 20;
    /**
     * True when the last page came back full, so the paging listener asks for the next page rather
     * than just closing the loading state.
     */
    boolean loadingMore = false;

    private View layout_err;
    private View include_noresult;
    private Button load_btn_retry;
    private TextView load_tv_noresult;
    private View include_nowifi;
    private Button load_btn_refresh_net;

    /**
     * The orders the adapter reads directly. A first-page reply clears it and later pages append
     * to it.
     */
    public ArrayList<Order> cat_list;

    private SwipeRefreshLayout refresh_header;

    /**
     * Tab index from the arguments, 0 by default. loadData maps it to the state filter.
     */
    private int my_position = 0;

    public OrderFragment() {
    }

    /**
     * Registers the refresh receiver for the span from onCreate to onDestroy, where it is
     * unregistered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            my_position = getArguments().getInt("position");
        }
        getActivity().registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.refresh_order"));
    }

    /**
     * Stores the position in the fragment arguments, which the framework keeps when it recreates
     * the fragment, so onCreate can read it back.
     */
    public static OrderFragment newInstance(int position) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);

        // The error layout holds both the no-result and the no-network panels. setView and
        // setNoNetwork toggle them against the list.
        layout_err = view.findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // The no-result panel has no retry action here, so its button stays hidden.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0, 0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);

        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the no-network panel reloads from page 1.
                loadFirst();
            }
        });

        // A fresh list each time the view is created. Data from an earlier view is not kept.
        cat_list = new ArrayList<Order>();
        lv_content = (PagingListView) view.findViewById(R.id.lv_content);

        lv_content.setPagingableListener(new PagingListView.Pagingable() {

            @Override
            public void onLoadMoreItems() {
                // With loadingMore true the next page is requested. Otherwise updateAdapter just
                // reports to the list that loading is finished and there is nothing more.
                if (loadingMore) {
                    loadData();
                } else {
                    updateAdapter();
                }
            }
        });
        lv_content
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The click position counts header views, so they are subtracted. The
                        // range check then ignores clicks on anything that is not an order row,
                        // such as a header or footer.
                        position -= lv_content.getHeaderViewsCount();
                        if (position < 0 || position >= cat_list.size())
                            return;

                        Order order = cat_list.get(position);

                        Bundle bundle = new Bundle();
                        // The detail screen gets the order id under the "order_id" key.
                        bundle.putString("order_id", order.getId());
                        SysUtils.startAct(getActivity(),
                                new OrderDetailActivity(), bundle);
                    }
                });
        refresh_header = (SwipeRefreshLayout) view
                .findViewById(R.id.refresh_header);
        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green,
                R.color.ptr_yellow);
        refresh_header.setOnRefreshListener(this);

        // Must be set before lazyLoad, whose guard returns early while it is false.
        isPrepared = true;

        // Covers the case where the fragment is already visible when its view is created.
        lazyLoad();

        return view;
    }

    /**
     * Needs both a built view and a visible fragment. After that it triggers the load only until
     * hasInit turns true.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        if (!hasInit) {
            // Posting to refresh_header defers the work until the view is attached, so the spinner
            // can be shown before the request starts.
            refresh_header.post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(true);
                    loadFirst();
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadFirst();
    }

    /**
     * Resetting PAGE first makes the response handler clear cat_list instead of appending to it.
     */
    private void loadFirst() {
        PAGE = 1;
        loadData();
    }

    private void setRefreshing(boolean refreshing) {
        refresh_header.setRefreshing(refreshing);
    }

    /**
     * Tab 1 maps to "notpay", 2 to "paid", 3 to "send" and 4 to "success". Any other position,
     * including the default 0, sends an empty state.
     */
    private void loadData() {
        String state = "";

        if(my_position == 1){
            state = "notpay";
        }
        else if(my_position == 2){
            state = "paid";
        }
        else if(my_position == 3){
            state = "send";
        }
        else if(my_position == 4){
            state = "success";
        }

        ShopApiClient mClient = new ShopApiClient(getActivity());

        Map<String, Object> map_param = new HashMap<String, Object>();
        map_param.put("state", state);
        map_param.put("page", PAGE);
        map_param.put("size", NUM_PER_PAGE);

        // The reply arrives in handleResponse with the header and body parsed as JSON.
        mClient.sendNormalRequest("order.lists", map_param,
                new ShopApiListener() {
                    @Override
                    public void handleResponse(JSONObject header,
                                               JSONObject response) throws JSONException {

                        // The spinner is stopped on every reply, whether it succeeded or not.
                        setRefreshing(false);

                        int code = header.getInt("code");
                        // A negative header code is treated as a network failure. The paging
                        // footer is stopped and no parsing is done.
                        if (code < 0) {
                            lv_content.setIsLoading(false);
                            setNoNetwork();
                        } else {
                            // Rows are parsed only when the header code and the body's error are
                            // both 0. Other non-negative codes skip parsing but still update the
                            // view below.
                            if (code == 0 && response.getInt("error") == 0) {
                                // PAGE is still 1 for a first-page reply, so the list is replaced
                                // rather than appended.
                                if (PAGE <= 1) {
                                    cat_list.clear();
                                }

                                JSONArray info_list = response.getJSONArray("info_list");
                                if (info_list != null && info_list.length() > 0) {
                                    for (int i = 0; i < info_list.length(); i++) {
                                        JSONObject orderObject = info_list.optJSONObject(i);

                                        Order order = new Order();

                                        // These fields are required: getString and getDouble throw
                                        // JSONException when a key is missing, and the exception
                                        // leaves handleResponse.
                                        order.setId(orderObject.getString("id"));
                                        order.setMoney(orderObject.getDouble("money"));
                                        order.setWlMoney(orderObject.getDouble("wl_money"));
                                        order.setProductMoney(orderObject.getDouble("product_money"));
                                        order.setStateHtml(orderObject.getString("state_html"));

                                        ArrayList<CartGoods> goodsList = new ArrayList<CartGoods>();
                                        // product_list is optional. When it is missing or empty,
                                        // the order gets an empty goods list.
                                        JSONArray product_list = orderObject.optJSONArray("product_list");

                                        if (product_list != null && product_list.length() > 0) {
                                            for (int j = 0; j < product_list.length(); j++) {
                                                JSONObject obj = product_list.optJSONObject(j);
                                                // Each entry wraps a "product" object holding name,
                                                // id, picture and price, alongside its own num,
                                                // item_key and item_name_list.
                                                JSONObject product = obj.getJSONObject("product");

                                                String title = product.getString("name");
                                                int goods_id = product.getInt("id");
                                                int num = obj.getInt("num");
                                                String logo = product.getString("middle_picture");
                                                String item_key = obj.getString("item_key");
                                                double money = product.getDouble("money");
                                                String item_key_label = "";

                                                // 规格列表拼成 "名称: 值, 名称: 值"
                                                JSONArray item_name_list = obj.optJSONArray("item_name_list");
                                                if(item_name_list != null && item_name_list.length() > 0){
                                                    // split is empty before the first pair, so no
                                                    // separator leads. For example, Color/Red and Size/L
                                                    // give "Color: Red, Size: L".
                                                    String split = "";

                                                    for(int k = 0; k < item_name_list.length(); k++){
                                                        JSONObject itemNameObject = item_name_list.optJSONObject(k);

                                                        item_key_label += split;
                                                        item_key_label += itemNameObject.getString("name") + ": " + itemNameObject.getString("value");
                                                        split = ", ";
                                                    }
                                                }

                                                // Only the goods id, quantity, title, logo, item
                                                // key, label and price come from the reply. The
                                                // other arguments are fixed constants.
                                                CartGoods cartGoods = new CartGoods(
                                                        0,
                                                        goods_id,
                                                        num,
                                                        0,
                                                        0,
                                                        title,
                                                        logo,
                                                        item_key,
                                                        item_key_label,
                                                        money,
                                                        1,
                                                        0,
                                                        0,
                                                        0,
                                                        0.0f,
                                                        ""
                                                );

                                                goodsList.add(cartGoods);
                                            }
                                        }

                                        order.setGoodsList(goodsList);

                                        // The flags arrive as strings, and only the exact value
                                        // "1" counts as true. "0", "true" or any other text gives
                                        // false.
                                        boolean can_paid = orderObject.getString("can_paid").equals("1");
                                        boolean can_close = orderObject.getString("can_close").equals("1");
                                        boolean can_receive = orderObject.getString("can_receive").equals("1");
                                        boolean can_review = orderObject.getString("can_review").equals("1");

                                        order.setCanPay(can_paid);
                                        // The server's can_close flag drives the cancel button.
                                        order.setCanCancel(can_close);
                                        order.setCanReceive(can_receive);
                                        order.setCanReview(can_review);

                                        cat_list.add(order);
                                    }
                                }

                                response.getInt("count");
                                // PAGE advances only on a successful reply. After the first page
                                // it is 2, so a load-more asks for page 2.
                                PAGE += 1;
                                // A full page means more may follow. For example, 20 rows with a
                                // size of 20 gives true, while 13 rows gives false and ends
                                // paging.
                                loadingMore = info_list.length() >= NUM_PER_PAGE;
                            }

                            // Set even when the body reported an error, so lazyLoad does not start
                            // the initial load again.
                            if (!hasInit) {
                                hasInit = true;
                            }

                            // Visibility is settled before the adapter is created or notified.
                            setView();
                            updateAdapter();
                        }
                    }
                });
    }

    private void updateAdapter() {
        // Tells the paging list that loading is done and whether more items can be requested.
        lv_content.onFinishLoading(loadingMore, null);
        if (adapter == null) {
            adapter = new NewsAdapter();

            // The fade-in wrapper animates rows as they appear. It needs the list view set before
            // it becomes the adapter.
            AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(
                    adapter);
            animationAdapter.setAbsListView(lv_content);
            lv_content.setAdapter(animationAdapter);
        } else {
            // The adapter reads cat_list directly, so a notify is enough to show the new contents.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pages after the first leave visibility as it is, because the list is already showing.
     */
    private void setView() {
        // By the time this runs after a successful response PAGE has already been increased, so
        // a first page leaves it at 2, or at 1 when the request failed with a non-negative code or
        // a nonzero error. Either way the view switches between the empty view and the list here.
        if (PAGE <= 2) {
            // An empty list shows the no-result panel in place of the list. Otherwise every panel
            // is hidden and the list is shown.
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
        // 如果要显示没有网络的界面
        if (PAGE <= 1 && cat_list.size() < 1) {
            // The isShown check skips resetting the visibilities when the no-network panel is
            // already on screen.
            if (!include_nowifi.isShown()) {
                lv_content.setVisibility(View.GONE);
                include_noresult.setVisibility(View.GONE);
                include_nowifi.setVisibility(View.VISIBLE);
                layout_err.setVisibility(View.VISIBLE);
            }
        } else {
            // When orders are already shown they stay in place, and only a network error message
            // is shown.
            SysUtils.showNetworkError();
        }
    }


    /**
     * An inner class, so it reads the fragment's cat_list and activity directly.
     */
    public class NewsAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private DisplayImageOptions options = null;

        public NewsAdapter() {
            // The inflater and image options are built once per adapter and shared by every row.
            inflater = LayoutInflater.from(getActivity());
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
            // The position is used as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder = null;
            // A new row is inflated once and its child views are cached in the tag. Recycled rows
            // reuse the cached holder.
            if (convertView == null) {
                try {
                    vHolder = new ViewHolder();
                    convertView = inflater.inflate(
                            R.layout.item_order, null);

                    vHolder.tv_order_id = (TextView) convertView.findViewById(R.id.textView3);
                    vHolder.tv_product_money = (TextView) convertView.findViewById(R.id.textView7);
                    vHolder.tv_shipping_money = (TextView) convertView.findViewById(R.id.textView5);
                    vHolder.tv_total_money = (TextView) convertView.findViewById(R.id.textView9);
                    vHolder.ll_goods = (LinearLayout) convertView.findViewById(R.id.linearLayout7);

                    vHolder.ll_actions = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
                    vHolder.tv_cancel = (TextView) convertView.findViewById(R.id.editText1);
                    vHolder.tv_pay = (TextView) convertView.findViewById(R.id.editText2);
                    vHolder.tv_receive = (TextView) convertView.findViewById(R.id.editText3);
                    vHolder.tv_review = (TextView) convertView.findViewById(R.id.editText4);

                    vHolder.tv_state = (TextView) convertView.findViewById(R.id.textView10);

                    convertView.setTag(vHolder);
                } catch (Exception e) {
                }
            } else {
                vHolder = (ViewHolder) convertView.getTag();
            }

            final Order data = cat_list.get(position);
            if(data != null){
                vHolder.tv_order_id.setText("流水号：" + data.getId());
                // The state text is HTML from the server, rendered as styled text.
                vHolder.tv_state.setText(Html.fromHtml(data.getStateHtml()));

                // Java formats the double as is, so 12.5 shows as "￥12.5" and 12 shows as "￥12.0".
                vHolder.tv_product_money.setText("￥" + data.getProductMoney());
                vHolder.tv_shipping_money.setText("￥" + data.getWlMoney());
                vHolder.tv_total_money.setText("￥" + data.getMoney());

                // A recycled row still holds the goods rows of the order it showed before, so they
                // are cleared before the new ones are added.
                vHolder.ll_goods.removeAllViews();
                ArrayList<CartGoods> goodsList = data.getGoodsList();
                for (int i = 0; i < goodsList.size(); i++) {
                    final CartGoods cartGoods = goodsList.get(i);

                    // One goods row is inflated per item on every bind. None of them are cached.
                    final LinearLayout goodsView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                            R.layout.order_goods, null);

                    ImageView logoView = (ImageView) goodsView.findViewById(R.id.imageView1);
                    // An empty logo URL shows the placeholder instead of starting an image load.
                    if (!StringUtils.isEmpty(cartGoods.getLogo())) {
                        imageLoader.displayImage(
                                cartGoods.getLogo(),
                                logoView, options);
                    } else {
                        logoView.setImageResource(R.drawable.placeholder_default);
                    }

                    ((TextView) goodsView.findViewById(R.id.tv_content)).setText(cartGoods.getTitle());
                    ((TextView) goodsView.findViewById(R.id.textView25)).setText(cartGoods.getItemKeyLabel());
                    ((TextView) goodsView.findViewById(R.id.textView1)).setText("￥" + cartGoods.getMoney());
                    ((TextView) goodsView.findViewById(R.id.textView2)).setText("×" + cartGoods.getNum());

                    vHolder.ll_goods.addView(goodsView);
                }

                // 订单操作按钮
                if(data.getCanPay() || data.getCanCancel() || data.getCanReceive() || data.getCanReview()){
                    // Each button is shown or hidden from its own flag. Visible ones get a new
                    // listener bound to this row's order, so a recycled row does not act on an
                    // earlier order.
                    if(data.getCanCancel()){
                        vHolder.tv_cancel.setVisibility(View.VISIBLE);
                        vHolder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling asks for confirmation first, and OrderUtil.cancel
                                // runs only on the positive button.
                                new MaterialDialog.Builder(getActivity())
                                        .content("确定取消订单？")
                                        .theme(SysUtils.getDialogTheme())
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                OrderUtil.cancel(getActivity(), data.getId());
                                            }
                                        }).show();
                            }
                        });
                    }
                    else{
                        vHolder.tv_cancel.setVisibility(View.GONE);
                    }

                    if(data.getCanPay()){
                        vHolder.tv_pay.setVisibility(View.VISIBLE);
                        vHolder.tv_pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("order_id", data.getId());
                                // The payment screen gets the order total, including shipping, not
                                // the product subtotal.
                                mBundle.putDouble("pay_money", data.getMoney());

                                SysUtils.startAct(getActivity(), new PayActivity(), mBundle);
                            }
                        });
                    }
                    else{
                        vHolder.tv_pay.setVisibility(View.GONE);
                    }

                    if(data.getCanReceive()){
                        vHolder.tv_receive.setVisibility(View.VISIBLE);
                        vHolder.tv_receive.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming receipt also goes through a dialog, and
                                // OrderUtil.success runs only on the positive button.
                                new MaterialDialog.Builder(getActivity())
                                        .content("确定收货？")
                                        .theme(SysUtils.getDialogTheme())
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .callback(new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                OrderUtil.success(getActivity(), data.getId());
                                            }
                                        }).show();
                            }
                        });
                    }
                    else{
                        vHolder.tv_receive.setVisibility(View.GONE);
                    }

                    if(data.getCanReview()){
                        vHolder.tv_review.setVisibility(View.VISIBLE);
                        vHolder.tv_review.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle mBundle = new Bundle();
                                mBundle.putString("order_id", data.getId());

                                // The review screen gets only the order id.
                                SysUtils.startAct(getActivity(), new OrderReviewActivity(), mBundle);
                            }
                        });
                    }
                    else{
                        vHolder.tv_review.setVisibility(View.GONE);
                    }

                    vHolder.ll_actions.setVisibility(View.VISIBLE);
                }
                else{
                    // When no action applies, the whole action bar is hidden rather than left
                    // empty.
                    vHolder.ll_actions.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

    }

    /**
     * Static, so it holds no reference to the fragment. It only caches the child views of a row.
     */
    static class ViewHolder {
        public TextView tv_order_id;
        public TextView tv_product_money;
        public TextView tv_shipping_money;
        public TextView tv_total_money;
        public LinearLayout ll_goods;
        public LinearLayout ll_actions;
        public TextView tv_cancel;
        public TextView tv_pay;
        public TextView tv_receive;
        public TextView tv_review;
        public TextView tv_state;
    }

    /**
     * Receives the order refresh action registered in onCreate, then shows the spinner and reloads
     * from page 1 on refresh_header's queue.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh_header.post(new Runnable() {
                @Override
                public void run() {
                    setRefreshing(true);
                    loadFirst();
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That exception, and any other thrown here, is swallowed so onDestroy
            // finishes.
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        catch (Exception e){}
    }
}
