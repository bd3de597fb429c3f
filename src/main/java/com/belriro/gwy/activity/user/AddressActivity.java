/*
 * Shows the user's shipping addresses in a pull-to-refresh list loaded from the shop API action
 * "user_address.lists". A load starts in onCreate, on a pull gesture, from the no-network button,
 * and whenever a broadcast with the refresh_address action arrives. Each successful response
 * replaces the contents of address_list, notifies the adapter and then lets setView choose between
 * the list and the empty-result panel. Tapping a row opens the detail screen with that Address as
 * a Parcelable. The floating button opens the add screen and slides into view after a successful
 * load whenever it is not yet shown.
 */
package com.belriro.gwy.activity.user;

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
import com.belriro.gwy.AddressAddActivity;
import com.belriro.gwy.AddressDetailActivity;
import com.belriro.gwy.R;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {
    /**
     * This is the backing data that AddressAdapter and setView read directly. Every change must be
     * followed by adapter notification, so that getItemCount matches what the RecyclerView has
     * laid out.
     */
    public ArrayList<Address> address_list;

    /**
     * This container holds both error panels; setView and setNoNetwork show it with exactly one of
     * include_nowifi or include_noresult visible.
     */
    private View layout_err;

    private View include_nowifi;

    private RecyclerView lv_content;

    private SwipeRefreshLayout refresh_header;

    private View include_noresult;

    private Button load_btn_retry;

    private TextView load_tv_noresult;

    private Button load_btn_refresh_net;

    private AddressAdapter adapter;

    private CircleButton circle_button;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true, false, "address");


        setContentView(R.layout.activity_address);
        // Any sender of this action causes a fresh load, so screens that add or edit addresses can
        // trigger a reload here; onDestroy unregisters it.
        registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.refresh_address"));
        initToolbar(this);


        layout_err = findViewById(R.id.layout_err);
        include_nowifi = layout_err.findViewById(R.id.include_nowifi);
        include_noresult = layout_err.findViewById(R.id.include_noresult);

        load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
        // The generic retry button stays hidden; a retry from the no-network panel comes only from
        // load_btn_refresh_net below.
        load_btn_retry.setVisibility(View.GONE);


        load_tv_noresult = (TextView) layout_err.findViewById(R.id.load_tv_noresult);
        load_tv_noresult.setText("添加一下，买书更方便喔");
        load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_no_result_address, 0, 0);

        load_btn_refresh_net = (Button) include_nowifi.findViewById(R.id.load_btn_refresh_net);

        load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // This goes through getAddressList rather than the raw request, so the spinner is
                // turned on before the request is sent.
                getAddressList();
            }
        });
        

        // The list is created before the adapter is attached, because getItemCount reads it as
        // soon as the RecyclerView asks.
        address_list = new ArrayList<>();
        lv_content = (RecyclerView) findViewById(R.id.lv_content);

        LinearLayoutManager mLinerLayoutManger = new LinearLayoutManager(this);
        lv_content.setLayoutManager(mLinerLayoutManger);

        adapter = new AddressAdapter();
        lv_content.setAdapter(adapter);


        refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
        refresh_header.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);
        refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The pull gesture already shows the spinner, so the request is sent directly
                // without calling setRefreshing(true).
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

    
    /**
     * Posting to the SwipeRefreshLayout delays setRefreshing(true) until the view has been laid
     * out; called directly during onCreate, the spinner may not appear.
     */
    public void getAddressList() {
        refresh_header.post(new Runnable() {
            public void run() {
                refresh_header.setRefreshing(true);
                __getAddressList();
            }
        });
    }

    private void __getAddressList() {
        ShopApiClient api = new ShopApiClient(this);

        HashMap<String, Object> params = new HashMap<String, Object>();

        api.sendNormalRequest("user_address.lists", params, new ShopApiListener() {

            @Override
            public void handleResponse(JSONObject root, JSONObject data) throws JSONException {
                // The spinner is stopped before the code check, so it stops on every response; a
                // non-zero code changes nothing else on screen.
                refresh_header.setRefreshing(false);

                if (root.getInt("code") == 0) {
                    JSONArray infoList = data.optJSONArray("info_list");

                    // Rows are parsed into a separate list first. If any field is missing, getInt
                    // or getString throws a JSONException before address_list is touched, so the
                    // previous rows stay on screen.
                    ArrayList<Address> parsed = new ArrayList<>();
                    // A missing or empty info_list leaves parsed empty, so the list is cleared and
                    // setView shows the no-result panel.
                    if (infoList != null && infoList.length() > 0) {
                        for (int i = 0; i < infoList.length(); i++) {
                            JSONObject obj = infoList.optJSONObject(i);
                            
                            Address info = new Address(obj.getInt("id"),
                                    obj.getString("name"),
                                    obj.getInt("province"),
                                    obj.getInt("city"),
                                    obj.getInt("town"),
                                    obj.getString("address"),
                                    obj.getString("zipcode"),
                                    obj.getString("mobile"),
                                    obj.getInt("default"),
                                    obj.getString("province_text"),
                                    obj.getString("city_text"),
                                    obj.getString("town_text")
                                    );

                            parsed.add(info);
                        }
                    }
                    address_list.clear();
                    address_list.addAll(parsed);
                    adapter.notifyDataSetChanged();

                    // Example: with 0 addresses, size < 1 holds, so the list is hidden and the
                    // no-result panel is shown; with 3 addresses, the list is shown and both
                    // panels are hidden.
                    setView();


                    // The button becomes visible only in onAnimationStart, so it appears as part
                    // of the slide instead of flashing into place first.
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

    
    
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from unregistering are logged rather than thrown, so teardown finishes even
        // if the receiver is no longer registered.
        try {

            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The list is swapped with the no-result panel based only on the current size; the no-network
     * panel is always hidden here.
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
     * This is the counterpart of setView for a failed connection: only the no-network panel is
     * shown, and its button calls getAddressList again.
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
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_address, parent, false);
            //我们在创建的时候在这个view里面写了一个监听器，所以我们可以直接在ViewHolder中处理事件
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions map one-to-one onto address_list, because getItemCount returns its size.
            Address contentInfo = address_list.get(position);
            holder.tv_content.setText(contentInfo.getConsignee());
            holder.tv_mobile.setText(contentInfo.getMobile());
            holder.tv_address.setText(contentInfo.getFullAddress());
            // Only a default value of 1 marks the default address. INVISIBLE rather than GONE
            // keeps the checkbox's space, so rows stay aligned.
            if (contentInfo.getIs_default() == 1) {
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
            public TextView tv_content, tv_address, tv_mobile;
            public CheckBox cb_right;
            public ViewHolder(View itemView) {
                super(itemView);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                // The generic view ids textView2 and textView1 hold the mobile number and the full
                // address respectively.
                tv_mobile = (TextView) itemView.findViewById(R.id.textView2);
                tv_address = (TextView) itemView.findViewById(R.id.textView1);
                cb_right = (CheckBox) itemView.findViewById(R.id.cb_right);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the row is clicked, not when the holder is
                        // created, so a recycled holder opens the Address it currently shows.
                        Address info = address_list.get(getPosition());

                        Bundle bundle = new Bundle();

                        bundle.putParcelable("address", info);
                        SysUtils.startAct(AddressActivity.this, new AddressDetailActivity(), bundle);
                    }
                });
            }
        }
    }
}
