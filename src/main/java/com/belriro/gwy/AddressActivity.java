/*
 * Lists the user's saved shipping addresses and keeps that list current. onCreate wires the error
 * views, a RecyclerView backed by address_list, pull-to-refresh and a floating add button, then
 * calls getAddressList. getAddressList shows the spinner and calls __getAddressList, which
 * requests "user_address.lists"; on code 0 it parses info_list into Address objects, replaces
 * address_list, notifies the adapter and lets setView choose between the list and the empty view.
 * A refresh_address broadcast, which AddressDetailActivity sends after a delete or a default
 * change, triggers a reload. Tapping a row opens AddressDetailActivity with that Address as a
 * parcelable.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.material.widget.CircleButton;
import com.nineoldandroids.animation.Animator;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.Address;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {

    private SwipeRefreshLayout refresh_header;

    private RecyclerView lv_content;
    private AddressAdapter adapter;
    /**
     * Shared with AddressAdapter, which reads it directly for binding, counting and clicks; it is
     * refilled in place and never replaced.
     */
    public ArrayList<Address> address_list;

    /**
     * Container for the no-network and no-result views; setView and setNoNetwork show it together
     * with only one of those two children.
     */
    private View layout_err;
    private View include_nowifi;
    private View include_noresult;
    private TextView load_tv_noresult;
    private Button load_btn_retry;
    private Button load_btn_refresh_net;

    private CircleButton circle_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false, "address");
        setContentView(R.layout.activity_address);
        // The receiver is registered in onCreate, not onResume, so a broadcast sent while a detail
        // screen covers this one still reloads the list; onDestroy removes it.
        registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.refresh_address"));
        initToolbar(this);

        layout_err = findViewById(R.id.layout_err);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        include_noresult = layout_err.findViewById(R.id.include_noresult);
        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // The retry button is hidden, so in the error layout only the no-network refresh button
        // can start a reload.
        load_btn_retry.setVisibility(View.GONE);
        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("添加一下，买书更方便喔");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_address, 0, 0);
        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);
        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddressList();
            }
        });


        address_list = new ArrayList<>();

        lv_content = (RecyclerView) findViewById(R.id.lv_content);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lv_content.setLayoutManager(linearLayoutManager);
        adapter = new AddressAdapter();
        lv_content.setAdapter(adapter);

        refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
        refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture already shows the spinner, so this calls the request directly
                // rather than going through getAddressList.
                __getAddressList();
            }
        });


        circle_button = (CircleButton) findViewById(R.id.circle_button);
        circle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SysUtils.startAct(AddressActivity.this, new AddressAddActivity());
            }
        });

        getAddressList();
    }

    public void getAddressList() {
        // Posting defers setRefreshing until the view's message queue runs, after the first
        // layout; calling it directly from onCreate may not show the indicator.
        refresh_header.post(new Runnable() {
            @Override
            public void run() {
                refresh_header.setRefreshing(true);
                __getAddressList();
            }
        });
    }

    private void __getAddressList() {
        ShopApiClient client = new ShopApiClient(this);

        // The map stays empty, so the list request carries no parameters of its own.
        final Map<String, Object> data = new HashMap();

        client.sendNormalRequest("user_address.lists", data, new ShopApiListener() {
            @Override
            public void handleResponse(JSONObject meta, JSONObject response) throws JSONException {
                // The spinner is stopped before the code check, so it also stops when the server
                // reports an error.
                refresh_header.setRefreshing(false);

                // Only code 0 touches the list and views; any other code leaves the previous list
                // and visibility as they were.
                if (meta.getInt("code") == 0) {
                    JSONArray result = response.optJSONArray("info_list");
                    ArrayList<Address> parsed = new ArrayList<>();
                    // A missing or empty info_list leaves parsed empty, so the list is cleared and
                    // setView shows the empty-address view.
                    if (result != null && result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            Address cat_info = null;
                            JSONObject json = result.optJSONObject(i);

                            // getInt and getString throw JSONException when a field is absent or
                            // has the wrong type; one bad entry ends parsing before address_list
                            // is cleared, so the old list stays on screen.
                            cat_info = new Address(json.getInt("id"),
                                    json.getString("name"),
                                    json.getInt("province"),
                                    json.getInt("city"),
                                    json.getInt("town"),
                                    json.getString("address"),
                                    json.getString("zipcode"),
                                    json.getString("mobile"),
                                    json.getInt("default"),
                                    json.getString("province_text"),
                                    json.getString("city_text"),
                                    json.getString("town_text")
                            );

                            parsed.add(cat_info);
                        }
                    }
                    // Clearing and refilling keeps the same list instance that the adapter reads
                    // through the address_list field.
                    address_list.clear();
                    address_list.addAll(parsed);
                    adapter.notifyDataSetChanged();
                    setView();

                    // isShown is false while the button or an ancestor is not visible; the
                    // animation makes the button VISIBLE as it starts, so later refreshes skip it.
                    if (!circle_button.isShown()) {

                        YoYo.with(Techniques.SlideInLeft)
                                .duration(500)
                                .withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        circle_button.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                }).playOn(circle_button);
                    }

                }
            }
        });
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getAddressList();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty list (size below 1) hides the RecyclerView and shows the no-result view; otherwise
     * the whole error container is hidden.
     */
    private void setView() {
        if (address_list.size() < 1) {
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

    /**
     * The no-network view replaces the list, and its refresh button calls getAddressList.
     */
    private void setNoNetwork() {
        lv_content.setVisibility(View.GONE);
        include_noresult.setVisibility(View.GONE);
        include_nowifi.setVisibility(View.VISIBLE);
        layout_err.setVisibility(View.VISIBLE);
    }


    private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

        public AddressAdapter() {
        }

        @Override
        public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
            return new AddressAdapter.ViewHolder(listItem);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // position indexes straight into address_list, which getItemCount sizes.
            Address item = address_list.get(position);

            holder.tv_content.setText(item.getConsignee());
            holder.tv_mobile.setText(item.getMobile());
            holder.tv_address.setText(item.getFullAddress());
            // A default flag of 1 shows the check box; INVISIBLE, not GONE, keeps the space so all
            // rows line up.
            if (item.getIs_default() == 1) {
                holder.cb_right.setVisibility(View.VISIBLE);
            } else {
                holder.cb_right.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return address_list.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_address;
            public TextView tv_mobile;
            public TextView tv_content;
            public CheckBox cb_right;

            public ViewHolder(View itemView) {
                super(itemView);

                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                // The layout ids are generic: textView2 holds the mobile number and textView1 the
                // full address.
                tv_mobile = (TextView) itemView.findViewById(R.id.textView2);
                tv_address = (TextView) itemView.findViewById(R.id.textView1);
                cb_right = (CheckBox) itemView.findViewById(R.id.cb_right);


                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPosition gives the holder's current index in address_list, and that
                        // Address is passed on as the "address" parcelable.
                        Address clickedItem = address_list.get(getPosition());
                        Bundle data = new Bundle();
                        data.putParcelable("address", clickedItem);

                        SysUtils.startAct(AddressActivity.this, new AddressDetailActivity(), data);
                    }
                });
            }
        }
    }

}
