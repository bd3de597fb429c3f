/*
 * Shows the user's saved shipping addresses in a swipe-to-refresh list and returns the tapped
 * address's id to the caller as the activity result. onCreate wires the error panels, adapter and
 * refresh listener, registers a broadcast receiver and starts the first load through
 * getAddressList, which turns on the spinner and runs __getAddressList. A successful response
 * replaces address_list, notifies the adapter, switches between list and empty panel via setView
 * and rebuilds the options menu. The receiver and the no-network button re-run the same load, and
 * onDestroy unregisters the receiver. address_list is shared by the loader, the adapter, the menu
 * and the row click handler.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

public class AddressSelectActivity extends BaseActivity {

	private Button load_btn_retry;
	private View layout_err;
	private TextView load_tv_noresult;
	private View include_noresult;
	private View include_nowifi;
	private Button load_btn_refresh_net;
	private RecyclerView lv_content;
	/**
	 * Filled only by a response with code 0; the adapter, the menu and the row clicks all read it
	 * directly.
	 */
	public ArrayList<Address> address_list;
	private SwipeRefreshLayout refresh_header;
	private AddressSelectActivity.AddressAdapter adapter;
	private CircleButton circle_button;
	/**
	 * Stays false until the first successful response, so onCreateOptionsMenu inflates nothing
	 * before the address count is known.
	 */
	private boolean hasInit = false;
	/**
	 * Any broadcast with the refresh_address action reloads the list with the spinner shown.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			getAddressList();
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_address_select);
		// Registered before the first load and kept until onDestroy, so a refresh broadcast sent
		// while this screen exists reloads the list.
		registerReceiver(broadcastReceiver, new IntentFilter(
				"com.belriro.exam.receiver.refresh_address"));
		initToolbar(this);
		setToolbarTitle("选择收货地址");

		layout_err = findViewById(R.id.layout_err);

		include_nowifi = layout_err.findViewById(R.id.include_nowifi);
		include_noresult = layout_err.findViewById(R.id.include_noresult);

		load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
		// The retry button stays hidden; within the error layout only load_btn_refresh_net in the
		// no-network panel starts a reload.
		load_btn_retry.setVisibility(View.GONE);

		load_tv_noresult = (TextView) layout_err
				.findViewById(R.id.load_tv_noresult);
		load_tv_noresult.setText("还没有收货地址");
		load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_no_result_address, 0, 0);

		load_btn_refresh_net = (Button) include_nowifi
				.findViewById(R.id.load_btn_refresh_net);
		load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				getAddressList();
			}
		});

		address_list = new ArrayList<Address>();
		lv_content = (RecyclerView) findViewById(R.id.lv_content);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		lv_content.setLayoutManager(linearLayoutManager);

		adapter = new AddressSelectActivity.AddressAdapter();
		lv_content.setAdapter(adapter);
		refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
		refresh_header
				.setColorSchemeResources(R.color.ptr_red, R.color.ptr_blue,
						R.color.ptr_green, R.color.ptr_yellow);
		
		// The swipe gesture already shows the spinner, so this calls __getAddressList directly
		// instead of going through getAddressList.
		refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				__getAddressList();
			}
		});

		circle_button = (CircleButton) findViewById(R.id.circle_button);
		circle_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				SysUtils.startAct(AddressSelectActivity.this,
						new AddressAddActivity());
			}
		});

		getAddressList();

	}

	/**
	 * Posting to refresh_header delays setRefreshing(true) until the view's message queue runs,
	 * which lets the spinner appear even when called from onCreate before layout.
	 */
	public void getAddressList() {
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
		Map<String, Object> mapParam = new HashMap<String, Object>();
		client.sendNormalRequest("user_address.lists", mapParam,
				new ShopApiListener() {
					@Override
					public void handleResponse(final JSONObject status,
							final JSONObject result) throws JSONException {
						// The spinner stops on every response, but with a nonzero code the list,
						// the panels and the menu are left as they were.
						refresh_header.setRefreshing(false);
						if (status.getInt("code") == 0) {
							JSONArray jarray = result
									.optJSONArray("info_list");
							ArrayList<Address> parsed = new ArrayList<Address>();
							// A missing or empty info_list leaves parsed empty, so the list is
							// cleared and setView shows the no-result panel.
							if (jarray != null && jarray.length() > 0) {
								for (int i = 0; i < jarray.length(); i++) {
									JSONObject jo = jarray.optJSONObject(i);
									// getInt and getString throw JSONException on a missing field;
									// that aborts the loop, leaving address_list as it was and the
									// adapter in step with it.
									Address address = new Address(
											jo.getInt("id"),
											jo.getString("name"),
											jo.getInt("province"),
											jo.getInt("city"),
											jo.getInt("town"),
											jo.getString("address"),
											jo.getString("zipcode"),
											jo.getString("mobile"),
											jo.getInt("default"),
											jo.getString("province_text"),
											jo.getString("city_text"),
											jo.getString("town_text"));
									parsed.add(address);
								}
							}
							// The list is replaced only after every entry parsed, so a failed
							// parse never leaves a half-filled list.
							address_list.clear();
							address_list.addAll(parsed);
							if (!hasInit) {
								hasInit = true;
							}
							// Forces onCreateOptionsMenu to run again, so the menu title follows
							// the new list size, e.g. three addresses give the manage title and
							// zero give the add title.
							invalidateOptionsMenu();
							adapter.notifyDataSetChanged();
							setView();
							// The add button slides in only while it is not shown; it becomes
							// visible at animation start so the slide can be seen, and later loads
							// skip the animation.
							if (!circle_button.isShown()) {
								YoYo.with(Techniques.SlideInLeft)
										.duration(500)
										.withListener(
												new Animator.AnimatorListener() {

													@Override
													public void onAnimationStart(
															final Animator animation) {
														circle_button
																.setVisibility(View.VISIBLE);
													}

													@Override
													public void onAnimationRepeat(
															final Animator animation) {
													}

													@Override
													public void onAnimationEnd(
															final Animator animation) {
													}

													@Override
													public void onAnimationCancel(
															final Animator animation) {
													}
												}).playOn(circle_button);
							}
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; any exception here is printed instead of propagated.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty list shows the no-result panel inside layout_err, otherwise the list; the
	 * no-network panel is hidden in both cases.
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
	 * Swaps the list for the no-network panel, whose refresh button calls getAddressList.
	 */
	private void setNoNetwork() {
		lv_content.setVisibility(View.GONE);
		include_noresult.setVisibility(View.GONE);
		include_nowifi.setVisibility(View.VISIBLE);
		layout_err.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Before the first successful load no menu item is inflated; returning true still lets the
		// menu show once invalidateOptionsMenu runs.
		if (hasInit) {
			getMenuInflater().inflate(R.menu.menu_address_select, menu);
			if (address_list.size() > 0) {
				menu.findItem(R.id.menu_address).setTitle("管理");
				menu.findItem(R.id.menu_address).setTitleCondensed("管理");
			} else {
				menu.findItem(R.id.menu_address).setTitle("添加");
				menu.findItem(R.id.menu_address).setTitleCondensed("添加");
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();
		// Uses the same size test as the menu title: with addresses the item opens
		// AddressActivity, with none it opens AddressAddActivity.
		if (itemId == R.id.menu_address) {
			if (address_list.size() > 0) {
				SysUtils.startAct(AddressSelectActivity.this,
						new AddressActivity());
			} else {
				SysUtils.startAct(AddressSelectActivity.this,
						new AddressAddActivity());
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Binds rows straight from address_list; call notifyDataSetChanged after changing the list.
	 */
	private class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

		public AddressAdapter() {
		}

		@Override
		public AddressAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {


			// attachToRoot is false because RecyclerView adds the row view to the parent itself.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
			AddressSelectActivity.AddressAdapter.ViewHolder holder = new AddressSelectActivity.AddressAdapter.ViewHolder(view);

			return holder;
		}

		@Override
		public void onBindViewHolder(AddressSelectActivity.AddressAdapter.ViewHolder holder, final int position) {
			final Address address = address_list.get(position);
			holder.tv_content.setText(address.getConsignee());
			holder.tv_mobile.setText(address.getMobile());
			holder.tv_address.setText(address.getFullAddress());
			// Only an address whose getIs_default equals 1 shows the check box; INVISIBLE keeps
			// its space so every row has the same layout.
			if (address.getIs_default() == 1) {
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
			public TextView tv_content;
			public TextView tv_mobile;
			public TextView tv_address;
			public CheckBox cb_right;

			public ViewHolder(View view) {
				super(view);
				tv_content = (TextView) view.findViewById(R.id.tv_content);
				// In item_address, textView2 holds the mobile number and textView1 the full
				// address.
				tv_mobile = (TextView) view.findViewById(R.id.textView2);
				tv_address = (TextView) view.findViewById(R.id.textView1);
				cb_right = (CheckBox) view.findViewById(R.id.cb_right);

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// getPosition gives the holder's position in the current data, which
						// indexes address_list.
						final Address address = address_list
								.get(getPosition());
						Intent it = new Intent();
						Bundle bd = new Bundle();
						bd.putInt("address_id", address.getId());
						it.putExtras(bd);
						// The caller receives RESULT_OK with an int extra "address_id" taken from
						// the tapped row, and finish closes this screen right away.
						setResult(Activity.RESULT_OK, it);
						finish();
					}
				});
			}
		}
	}
}
