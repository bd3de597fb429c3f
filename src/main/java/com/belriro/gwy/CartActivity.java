/*
 * Shows the shopping cart and keeps it in step with the server. CartUtils.getCartList fills
 * cat_list and the totals, then setView redraws the list and returns to checkout mode. Each row's
 * checkbox, quantity buttons and the delete action send "cart.select", "cart.modify" or
 * "cart.delete" requests through ShopApiClient; on code 0 the handler edits cat_list in place and
 * copies money from the response's summary. The screen has two modes chosen by isEdit: checkout
 * mode uses each item's select flag, and edit mode uses its editSelect flag. updateView and
 * updateSummaryInfo then work out the title count, which bar shows and the options menu. A
 * broadcast triggers a full reload.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.CartGoods;
import com.belriro.util.CartListListener;
import com.belriro.util.CartUtils;
import com.belriro.util.GoodsCollectUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen works on one shared list, cat_list, and both adapters read it through the field. Any
 * method that replaces or edits the list must call notifyDataSetChanged and then updateView or
 * updateSummaryInfo, or the rows, the bars and the title go stale.
 */
public class CartActivity extends BaseActivity {

    private ListView lv_content;
    /**
     * Replaced as a whole by loadData's onFinish and by delCart, and edited in place by the select
     * and modify handlers. The adapter reads this field on every call, so a replaced list shows up
     * once the adapter is notified.
     */
    public ArrayList<CartGoods> cat_list;
    /**
     * Sum of getNum over every item, selected or not, recomputed only in updateView. For example,
     * rows with quantities 2 and 3 give 5 and the title "购物车(5)". When it is 0 the options menu
     * stays empty.
     */
    private int cartNum = 0;
    /**
     * False is checkout mode, which reads and writes the select flag through the server. True is
     * edit mode, which uses the local editSelect flag and the quantity controls.
     */
    private boolean isEdit = false;
    private CartAdapter adapter;

    private RelativeLayout rl_checkout_bar;
    private TextView tv_checkout;
    private TextView tv_total_money;
    private RelativeLayout rl_collect;
    private RelativeLayout rl_delete;
    private RelativeLayout rl_edit_bar;
    private RelativeLayout rl_checkout;
    private CheckBox cb_edit_right;
    private CheckBox cb_right;
    private View layout_err;
    private View include_noresult;
    private Button load_btn_retry;
    private TextView load_tv_noresult;
    private View include_nowifi;
    private Button load_btn_refresh_net;
    /**
     * Copied from the "money" field of each server summary and shown by updateMoney.
     */
    private double totalMoney;
    /**
     * Set from "wl_money" in the same summaries that set totalMoney.
     */
    private double wlMoney;
    private SwipeRefreshLayout refresh_header;

    /**
     * Reassigned each time a quantity dialog is built, so the dialog's onPositive reads the field
     * of the dialog most recently opened.
     */
    private EditText et_sn;


    /**
     * 重写activity的 onCreate方法进行创建对view对象的实例化等操作
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);

        setContentView(R.layout.activity_cart);
        // Registered once and unregistered in onDestroy, so the checkout screen's update still
        // reaches the paused cart.
        registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.cart_update"));

        // 初始化toolbar
        initToolbar(this);
        // cartNum is still 0 here, so the toolbar starts as plain "购物车" until the first load
        // recounts it.
        updateCartTitle();

        //各个子view的实例化  id为结算栏与删除栏等
        rl_checkout_bar = (RelativeLayout) findViewById(R.id.linearLayout5);
        rl_edit_bar = (RelativeLayout) findViewById(R.id.linearLayout6);
        rl_checkout = (RelativeLayout) findViewById(R.id.relativeLayout4);
        //结算操作
        rl_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getTotalNum sums quantities, not rows, so one selected row with quantity 3
                // counts as 3. Checkout only needs at least one selected unit.
                if (getTotalNum() < 1) {
                    SysUtils.showError("你还没有选择要购买的商品");
                } else {
                    //最终提交订单 , 跳转至 商品订单 详情
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromCart", true);
                    SysUtils.startAct(CartActivity.this, new StoreOrderActivity(), bundle);
                }
            }

        });

        //收藏到收藏夹
        rl_collect = (RelativeLayout) findViewById(R.id.relativeLayout3);
        rl_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids come from select in checkout mode or from editSelect in edit mode, so
                // the same button follows whichever mode is showing.
                List<String> selectedGoodsIds = getSelectedGoodsIds();
                if (selectedGoodsIds.size() < 1) {
                    SysUtils.showError("你还没有选择要收藏的商品");
                } else {
                    GoodsCollectUtils.batchCollect(CartActivity.this, selectedGoodsIds);
                }
            }
        });
        tv_checkout = (TextView) findViewById(R.id.textView13);
        cb_right = (CheckBox) findViewById(R.id.cb_right);
        cb_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox has already toggled when the click arrives. Its new state becomes
                // the status sent for every row, but the rows' select flags change only when the
                // server answers code 0.
                CheckBox checkBox = (CheckBox) view;
                List<String> cartIds = new ArrayList<String>();
                // Collects every cart id, not only the visible ones, so one "cart.select" request
                // selects or clears the whole cart.
                for (int i = 0; i < cat_list.size(); i++) {
                    CartGoods cartGoods = cat_list.get(i);
                    cartIds.add(String.valueOf(cartGoods.getCid()));
                }
                doSelect(cartIds, checkBox.isChecked() ? 1 : 0);
            }
        });
        cb_edit_right = (CheckBox) findViewById(R.id.cb_edit_right);
        cb_edit_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                // Select-all in edit mode stays local: it sets editSelect on every item and sends
                // no request.
                for (int i = 0; i < cat_list.size(); i++) {
                    CartGoods cartGoods = cat_list.get(i);
                    cartGoods.setEditSelect(checkBox.isChecked() ? 1 : 0);
                    // The item is changed in place, so set writes back the same reference.
                    cat_list.set(i, cartGoods);
                }
                adapter.notifyDataSetChanged();
                updateSummaryInfo();
            }
        });
        tv_total_money = (TextView) findViewById(R.id.textView14);
        layout_err = findViewById(R.id.layout_err);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // The empty-cart state offers no retry button; only the no-network view has its own
        // refresh button, handled below.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("啊哦，购物车里还没有商品");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_melt, 0, 0);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
        // This reload does not turn on the swipe spinner, unlike the pull and broadcast paths.
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新加载
                loadData();
            }
        });

        //删除操作
        rl_delete = (RelativeLayout) findViewById(R.id.relativeLayout2);
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode dependent like the collect button: edit mode deletes the rows ticked with
                // editSelect, and checkout mode deletes the rows selected for purchase.
                List<String> selectedCartIds = getSelectedCartIds();
                if (selectedCartIds.size() < 1) {
                    SysUtils.showError("你还没有选择要删除的商品");
                } else {
                    delCart(selectedCartIds);
                }
            }
        });
        //主要view的实例化
        cat_list = new ArrayList<CartGoods>();
        lv_content = (ListView) findViewById(R.id.lv_content);
        View view = LayoutInflater.from(this).inflate(R.layout.set_bottom_spacer, lv_content, false);
        // The footer spacer is added before setAdapter, which older ListView versions require for
        // footers.
        lv_content.addFooterView(view);
        adapter = new CartAdapter();
        // The fade-in wrapper needs setAbsListView to know which list it animates.
        AlphaInAnimationAdapter animAdapter = new AlphaInAnimationAdapter(adapter);
        animAdapter.setAbsListView(lv_content);
        //写入数据列表 相关处理
        lv_content.setAdapter(animAdapter);
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions count header views, so they are shifted back to list indexes;
                // footer positions fall past cat_list.size() and fail the bound check.
                int wz = position - lv_content.getHeaderViewsCount();
                if (wz >= 0 && wz < cat_list.size()) {
                    CartGoods cartGoods = cat_list.get(wz);
                }
            }
        });

        //下拉刷新控件的实例化
        refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
        refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        //相关view进行定向操作
        refresh_header.post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                //加载页面数据
                loadData();
            }
        });

    }

    //设置刷新状态
    private void setRefreshing(boolean refreshing) {
        refresh_header.setRefreshing(refreshing);
    }

    //加载购物车数据
    private void loadData() {
        // CartUtils reports through the listener. onNetworkError and onFinish both stop the
        // spinner. onFinish brings the new list and totals, and setView also leaves edit mode, so
        // every successful reload returns to checkout mode.
        CartUtils.getCartList(CartActivity.this, new CartListListener() {
            @Override
            public void onNetworkError() {
                setRefreshing(false);
                // If no items are loaded this shows the full-screen no-network view; otherwise the
                // stale list stays and only a network error message appears.
                setNoNetwork();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                setRefreshing(false);
            }

            @Override
            public void onFinish(ArrayList<CartGoods> cat_list, double totalMoney, double wlMoney, double saveMoney) {
                setRefreshing(false);
                //点击刷新 更新数据
                CartActivity.this.cat_list = cat_list;
                //设值与小计值
                CartActivity.this.totalMoney = totalMoney;
                CartActivity.this.wlMoney = wlMoney;
                // saveMoney from the callback is not stored.
                updateMoney();
                //view展示 是否有数据 以及相应view的设置
                setView();
            }
        });
    }

    private void updateMoney() {
        // The double is joined as text with Java's default formatting, so 12.5 shows "￥12.5" and
        // 10 shows "￥10.0".
        tv_total_money.setText("￥" + totalMoney);
    }

    //是否有数据 以及相应view的设置
    private void updateView() {
        // Recounted from zero on each call, over all rows. For example, quantities 1, 4 and 2 give
        // cartNum 7, which updateCartTitle then shows.
        cartNum = 0;
        for (int i = 0; i < cat_list.size(); i++) {
            CartGoods cartGoods = cat_list.get(i);
            cartNum += cartGoods.getNum();
        }
        updateCartTitle();
        // An empty list swaps the list for the no-result view; updateSummaryInfo then hides both
        // bars and, with cartNum at 0, the menu.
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
        updateSummaryInfo();
    }

    //view的设置
    private void setView() {
        // updateView runs first so cartNum and visibility are right before doEditReset rebuilds
        // the adapter and refreshes the bars and the menu.
        updateView();
        //还原编辑状态
        doEditReset();
    }

    //无网络时的view设置
    private void setNoNetwork() {
        if (cat_list.size() < 1) {
            // If the no-network view is already shown, the visibility is left as it is.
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

    //更改 标题栏
    private void updateCartTitle() {
        if (cartNum > 0) {
            setToolbarTitle("购物车(" + cartNum + ")");
        } else {
            setToolbarTitle("购物车");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called again each time updateSummaryInfo invalidates the menu, so the edit or done item
        // follows both cartNum and isEdit. It returns true even when nothing was inflated.
        if (cartNum > 0) {
            if (isEdit) {
                getMenuInflater().inflate(R.menu.menu_cart_ok, menu);
            } else {
                getMenuInflater().inflate(R.menu.menu_cart, menu);
            }
        }
        return true;
    }

    //所有option事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // menu_edit comes from menu_cart and menu_edit_ok from menu_cart_ok, so only the item for
        // the current mode can arrive.
        if (id == R.id.menu_edit) {
            doEdit();
            return true;
        } else if (id == R.id.menu_edit_ok) {
            doEditOk();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //编辑 编辑状态
    private void doEditReset() {
        // Only the mode changes; the editSelect flags on the items are kept, and they are checked
        // again if edit mode is entered before the next reload.
        isEdit = false;
        //数据更新
        resetAdapter();
        updateSummaryInfo();
    }

    /**
     * A new adapter is required because row layouts differ per mode; updateSummaryInfo then swaps
     * the checkout bar for the edit bar.
     */
    private void doEdit() {
        isEdit = true;
        //数据更新
        resetAdapter();
        updateSummaryInfo();
    }

    /**
     * Quantity changes were sent to the server as they were made, so leaving edit mode has nothing
     * left to send.
     */
    private void doEditOk() {
        //编辑状态 内置方法 同上
        doEditReset();
    }

    /**
     * A fresh adapter is built on every mode switch because getView inflates item_cart_edit or
     * item_cart depending on isEdit and fills only that layout's holder fields. A recycled row
     * from the other mode would lack pop_num or tv_num. The fresh adapter is set without the
     * AlphaInAnimationAdapter wrapper that onCreate used.
     */
    private void resetAdapter() {
        //数据的重新写入
        adapter = new CartAdapter();
        lv_content.setAdapter(adapter);
    }

    //更新总结栏界面
    private void updateSummaryInfo() {
        // There are three cases: an empty cart hides both bars, edit mode shows the edit bar, and
        // checkout mode shows the checkout bar with the selected unit count.
        if (cat_list.size() < 1) {
            rl_checkout_bar.setVisibility(View.GONE);
            rl_edit_bar.setVisibility(View.GONE);
        } else if (isEdit) {
            rl_checkout_bar.setVisibility(View.GONE);
            rl_edit_bar.setVisibility(View.VISIBLE);
        } else {
            rl_edit_bar.setVisibility(View.GONE);
            //商品 数量 获取
            int total = getTotalNum();
            tv_checkout.setText("结算(" + total + ")");
            rl_checkout_bar.setVisibility(View.VISIBLE);
        }
        // Makes the system call onCreateOptionsMenu again so the menu matches the new mode and
        // count.
        invalidateOptionsMenu();
    }

    //获取 选中商品 的数量
    private int getTotalNum() {
        // Counts units only on rows with select == 1. For example, rows (selected, 2), (not
        // selected, 5) and (selected, 1) give 3.
        int total = 0;
        for (int i = 0; i < cat_list.size(); i++) {
            CartGoods cartGoods = cat_list.get(i);
            if (cartGoods.getSelect() == 1) {
                total += cartGoods.getNum();
            }
        }
        return total;
    }

    //商品数量的更新
    private void updateCartNum(int cart_id, int new_num) {
        // Quantities below 1 and invalid ids send nothing. Reducing a row from 1 gives new_num 0,
        // so no request goes out.
        if (cart_id > 0 && new_num > 0) {
            ShopApiClient client = new ShopApiClient(CartActivity.this);
            Map<String, Object> param = new HashMap<>();
            param.put("cart_id", cart_id);
            param.put("num", new_num);
            //请求 后台进行数量的更改
            client.sendNormalRequest("cart.modify", param, new ShopApiListener() {
                @Override
                public void handleResponse(JSONObject jsonObject, JSONObject res) throws JSONException {
                    hideLoading();
                    // A negative code does nothing here. A positive non-zero code shows the
                    // failure message. Only code 0 changes local state.
                    int code = jsonObject.getInt("code");
                    if (code >= 0) {
                        if (code == 0) {
                            //返回实际值 更改钱数与view
                            JSONObject summary = res.optJSONObject("summary");
                            // When the summary is missing, the totals and the row's quantity stay
                            // as they were.
                            if (summary != null) {
                                totalMoney = summary.getDouble("money");
                                wlMoney = summary.getDouble("wl_money");
                                //更改钱数
                                updateMoney();
                                //找到相应的item并进行更改
                                for (int i = 0; i < cat_list.size(); i++) {
                                    CartGoods cartGoods = cat_list.get(i);
                                    if (cartGoods.getCid() == cart_id) {
                                        // The local quantity changes only after the server accepts
                                        // it, and setNum runs before updateOpState.
                                        cartGoods.setNum(new_num);
                                        cartGoods.updateOpState();
                                        cat_list.set(i, cartGoods);
                                        adapter.notifyDataSetChanged();
                                        //并更改页面的全局基础view
                                        updateView();
                                        break;
                                    }
                                }
                            }
                        } else {
                            SysUtils.showError("更新购物车数量失败");
                        }
                    }
                }
            });
            // The wait dialog is opened after the request is issued; handleResponse closes it with
            // hideLoading.
            showLoading(this, "请稍等");
        }

    }

    //获取选中item
    private List<String> getSelectedCartIds() {
        // Ids are returned as strings because the request maps carry them that way; doSelect and
        // the delete handler parse them back with Integer.parseInt to match getCid.
        List<String> cartIds = new ArrayList();
        for (int i = 0; i < cat_list.size(); i++) {
            CartGoods cartGoods = cat_list.get(i);
            if (isEdit) {
                if (cartGoods.getEditSelect() == 1) {
                    cartIds.add(String.valueOf(cartGoods.getCid()));
                }
            } else {
                if (cartGoods.getSelect() == 1) {
                    cartIds.add(String.valueOf(cartGoods.getCid()));
                }
            }
        }
        return cartIds;
    }

    //获取选中商品id
    private List<String> getSelectedGoodsIds() {
        List<String> goodsIds = new ArrayList();
        for (int i = 0; i < cat_list.size(); i++) {
            CartGoods cartGoods = cat_list.get(i);
            if (isEdit) {
                //判断是否 编辑状态
                if (cartGoods.getEditSelect() == 1) {
                    goodsIds.add(String.valueOf(cartGoods.getGoodsId()));
                }
            } else {
                if (cartGoods.getSelect() == 1) {
                    goodsIds.add(String.valueOf(cartGoods.getGoodsId()));
                }
            }
        }
        return goodsIds;
    }

    //删除 购物车操作请求
    private void delCart(final List<String> delIds) {
        //对话框所需内容
        new MaterialDialog.Builder(CartActivity.this)
                .content("确定删除？")
                .theme(SysUtils.getDialogTheme())
                .positiveText("确定")
                .negativeText("取消")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        ShopApiClient client = new ShopApiClient(CartActivity.this);
                        Map<String, Object> param = new HashMap<>();
                        //id组的传值进行访问
                        param.put("cart_ids", delIds);
                        //后台删除
                        client.sendNormalRequest("cart.delete", param, new ShopApiListener() {
                            @Override
                            public void handleResponse(JSONObject jsonObject, JSONObject res) throws JSONException {
                                hideLoading();
                                int code = jsonObject.getInt("code");
                                // As with cart.modify, a negative code is ignored, another
                                // non-zero code shows "删除失败", and only code 0 with a summary
                                // removes rows locally.
                                if (code >= 0) {
                                    if (code == 0) {
                                        JSONObject summary = res.optJSONObject("summary");
                                        if (summary != null) {
                                            totalMoney = summary.getDouble("money");
                                            wlMoney = summary.getDouble("wl_money");
                                            updateMoney();
                                            //逐项更改
                                            ArrayList<CartGoods> newCartgoodList = new ArrayList<CartGoods>();
                                            for (int i = 0; i < cat_list.size(); i++) {
                                                CartGoods cartGoods = cat_list.get(i);
                                                boolean found = false;
                                                for (int j = 0; j < delIds.size(); j++) {
                                                    if (Integer.parseInt(delIds.get(j)) == cartGoods.getCid()) {
                                                        found = true;
                                                        break;
                                                    }
                                                }
                                                if (!found) {
                                                    newCartgoodList.add(cartGoods);
                                                }
                                            }
                                            // The field now points to a new list; the adapter
                                            // reads the field, so the notify below draws the
                                            // shorter list.
                                            cat_list = newCartgoodList;
                                            adapter.notifyDataSetChanged();
                                            //层次化更新 相应view的
                                            updateView();
                                        }
                                    } else {
                                        SysUtils.showError("删除失败");
                                    }
                                }
                            }
                        });
                        showLoading(CartActivity.this, "请稍等");
                    }
                }).show();
    }

    //选择 商品操作(具体选中某条item的操作)
    private void doSelect(final List<String> selectList, final int status) {
        ShopApiClient client = new ShopApiClient(CartActivity.this);
        Map<String, Object> param = new HashMap<>();
        //id 和 状态 进行处理
        param.put("cart_ids", selectList);
        param.put("status", status);
        // 请求后台进行选中商品的一个处理
        client.sendNormalRequest("cart.select", param, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject res) throws JSONException {
                hideLoading();
                int code = jsonObject.getInt("code");
                // Only code 0 is handled; any other code leaves the flags and the wait dialog
                // state to hideLoading alone, with no message.
                if (code == 0) {
                    //更新列表 update各项内容
                    for (int i = 0; i < cat_list.size(); i++) {
                        CartGoods cartGoods = cat_list.get(i);
                        //寻找update项 赋值相关 status
                        for (int j = 0; j < selectList.size(); j++) {
                            // Each row matches at most one id, so the inner loop stops at the
                            // first match.
                            if (cartGoods.getCid() == Integer.parseInt(selectList.get(j))) {
                                cartGoods.setSelect(status);
                                cat_list.set(i, cartGoods);
                                break;
                            }
                        }
                    }
                    //修改后 还是更新状态栏
                    JSONObject summary = res.optJSONObject("summary");
                    // Unlike modify and delete, the selection is applied locally even when the
                    // summary is missing; only the money waits for it.
                    if (summary != null) {
                        totalMoney = summary.getDouble("money");
                        wlMoney = summary.getDouble("wl_money");
                        updateMoney();
                    }
                    //内容变化
                    adapter.notifyDataSetChanged();
                    //更新相应view界面
                    updateSummaryInfo();
                }
            }
        });
        showLoading(this, "请稍等");


    }

    //接收器
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through the refresh view's queue like the first load, so the spinner shows and
            // loadData replaces the list and leaves edit mode.
            refresh_header.post(new Runnable() {
                @Override
                public void run() {
                    //显示刷新
                    setRefreshing(true);
                    loadData();
                }
            });
        }
    };

    //activity 结束时的处理
    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the exception is caught
        // and printed.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //购物车item的加载 静态类的 相关定义
    static class ViewHolder {
        public TextView tv_num;
        public ImageView iv_logo;
        public TextView tv_title;
        public TextView tv_resume;
        public TextView tv_money;
        public CheckBox cb_left;
        public TextView pop_num;
        public ImageButton pop_add;
        public ImageButton pop_reduce;
    }

    /**
     * Reads cat_list and isEdit from the activity on every call and holds no copy, so it must be
     * rebuilt when isEdit changes.
     */
    public class CartAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private DisplayImageOptions options;

        public CartAdapter() {
            inflater = LayoutInflater.from(CartActivity.this);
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
            // The row id is just its position, because cat_list can be replaced at any time.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // cat_list 作为数据来源 对应相应位置 进行展示
            final CartGoods cartGoods = cat_list.get(position);
            ViewHolder viewHolder = null;
            // A new row is inflated in the current mode's layout and its holder is stored as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                try {
                    viewHolder = new ViewHolder();
                    if (isEdit) {
                        convertView = inflater.inflate(R.layout.item_cart_edit, null);
                    } else {
                        convertView = inflater.inflate(R.layout.item_cart, null);
                    }
                    viewHolder.tv_resume = (TextView) convertView.findViewById(R.id.tv_resume);
                    viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.imageView1);
                    viewHolder.tv_money = (TextView) convertView.findViewById(R.id.textView11);
                    viewHolder.cb_left = (CheckBox) convertView.findViewById(R.id.cb_left);
                    if (isEdit) {
                        viewHolder.pop_num = (TextView) convertView.findViewById(R.id.pop_num);
                        viewHolder.pop_reduce = (ImageButton) convertView.findViewById(R.id.pop_reduce);
                        viewHolder.pop_add = (ImageButton) convertView.findViewById(R.id.pop_add);
                    } else {
                        viewHolder.tv_num = (TextView) convertView.findViewById(R.id.textView25);
                    }
                    convertView.setTag(viewHolder);
                } catch (Exception e) {
                }
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Listeners are set again on every bind because rows are reused; each listener
            // captures this position's cartGoods.
            if (cartGoods != null) {
                //数据初步展示
                viewHolder.tv_title.setText(cartGoods.getTitle());
                viewHolder.tv_resume.setText(cartGoods.getItemKeyLabel());
                viewHolder.tv_money.setText("￥" + cartGoods.getMoney());
                //图片以及跳转等相关事件
                if (!StringUtils.isEmpty(cartGoods.getLogo())) {
                    // Universal Image Loader loads the logo URL into the view in the background
                    // with the options built in the constructor.
                    imageLoader.displayImage(cartGoods.getLogo(), viewHolder.iv_logo, options);
                } else {
                    viewHolder.iv_logo.setImageResource(R.drawable.placeholder_default);
                }
                viewHolder.iv_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("goods_id", cartGoods.getGoodsId());
                        SysUtils.startAct(CartActivity.this, new GoodsActivity(), bundle);
                    }
                });
                //编辑状态下的展示与事件
                if (isEdit) {
                    // Edit-mode ticks change only the local editSelect flag; nothing is sent and
                    // the bars are not recounted.
                    viewHolder.cb_left.setChecked(cartGoods.getEditSelect() == 1);
                    viewHolder.cb_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckBox checkBox = (CheckBox) view;
                            cartGoods.setEditSelect(checkBox.isChecked() ? 1 : 0);
                            // The same object goes back at its own index, then the list is redrawn
                            // so the checkbox follows the flag.
                            cat_list.set(position, cartGoods);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    //修改数量加减 状态展示以及相应数据变化事件
                    viewHolder.pop_num.setText("" + cartGoods.getNum());
                    viewHolder.pop_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MaterialDialog dialog = new MaterialDialog.Builder(CartActivity.this)
                                    .title("设置购买数量")
                                    .theme(SysUtils.getDialogTheme())
                                    .customView(R.layout.goods_modify_number, true)
                                    .positiveText("确定")
                                    .negativeText("取消")
                                    .callback(new MaterialDialog.ButtonCallback() {
                                        @Override
                                        public void onPositive(MaterialDialog materialDialog) {
                                            // Accepts only 1 to getMaxNum. For example, with a max
                                            // of 10 the input "12" is dropped and "3" sends
                                            // cart.modify with 3.
                                            String sn = et_sn.getText().toString();
                                            if (!StringUtils.isEmpty(sn)) {
                                                int sn_int = Integer.parseInt(sn);
                                                if (sn_int > 0 && sn_int <= cartGoods.getMaxNum()) {
                                                    updateCartNum(cartGoods.getCid(), sn_int);

                                                }
                                            }
                                        }

                                        @Override
                                        public void onNegative(MaterialDialog materialDialog) {
                                        }
                                    })
                                    .build();
                            // Taken after build so the watcher below can turn the confirm button
                            // on and off.
                            final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
                            et_sn = (EditText) dialog.getCustomView().findViewById(R.id.et_sn);
                            // The text is filled before the watcher is added, so this initial
                            // value does not trigger the enable check.
                            et_sn.setText(String.valueOf(cartGoods.getNum()));
                            et_sn.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Trimmed input must parse as an int in 1 to getMaxNum to
                                    // enable confirm; non-numeric text is caught and keeps it
                                    // disabled.
                                    String sn = s.toString().trim();
                                    boolean enabled = false;
                                    if (!StringUtils.isEmpty(sn)) {
                                        try {
                                            int sn_int = Integer.parseInt(sn);
                                            if (sn_int > 0 && sn_int <= cartGoods.getMaxNum()) {
                                                enabled = true;
                                            }
                                        } catch (NumberFormatException e) {
                                            enabled = false;
                                        }
                                    }
                                    positiveAction.setEnabled(enabled);
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count,
                                                              int after) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                            dialog.show();
                            // The confirm button stays off until the user edits the number, so
                            // reopening and confirming the current quantity sends nothing.
                            positiveAction.setEnabled(false); // disabled by default
                        }
                    });
                    // getCanJian and getCanAdd pick the enabled or disabled icons; the click
                    // handlers below check the same flags again.
                    if (cartGoods.getCanJian() == 1) {
                        viewHolder.pop_reduce.setImageResource(R.drawable.ic_buy_jian);
                    } else {
                        viewHolder.pop_reduce.setImageResource(R.drawable.ic_buy_jian_disabled);
                    }
                    if (cartGoods.getCanAdd() == 1) {
                        viewHolder.pop_add.setImageResource(R.drawable.ic_buy_jia);
                    } else {
                        viewHolder.pop_add.setImageResource(R.drawable.ic_buy_jia_disabled);
                    }
                    viewHolder.pop_reduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cartGoods.getCanJian() == 1) {
                                // One less than the current quantity, for example 3 to 2; from 1
                                // this gives 0, which updateCartNum drops.
                                int new_num = cartGoods.getNum() - 1;
                                updateCartNum(cartGoods.getCid(), new_num);
                            }
                        }
                    });
                    viewHolder.pop_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (cartGoods.getCanAdd() == 1) {
                                // One more than the current quantity; this handler sets no upper
                                // bound and relies on getCanAdd.
                                int new_num = cartGoods.getNum() + 1;
                                updateCartNum(cartGoods.getCid(), new_num);
                            }
                        }
                    });
                } else {
                    // Checkout rows show "×n" and the server-backed select flag; a click sends a
                    // single-id cart.select with the new checkbox state.
                    viewHolder.tv_num.setText("×" + cartGoods.getNum());
                    viewHolder.cb_left.setChecked(cartGoods.getSelect() == 1);
                    viewHolder.cb_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckBox checkBox = (CheckBox) view;
                            List<String> cartIds = new ArrayList<String>();
                            cartIds.add(String.valueOf(cartGoods.getCid()));
                            doSelect(cartIds, checkBox.isChecked() ? 1 : 0);
                        }
                    });

                }

            }
            return convertView;
        }
    }


}
