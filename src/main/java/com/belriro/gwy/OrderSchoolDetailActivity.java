/*
 * Shows the details of one course order, fetched from the server by the "order_id" extra, and
 * offers cancel and pay actions when the server's flags allow them. onCreate registers a refresh
 * receiver, reads the id, looks up the views and calls getOrderDetail. The response builds an
 * OrderSchool into the shared order field, and updateView renders it and attaches the button
 * listeners. Each refresh broadcast repeats the fetch, and onDestroy unregisters the receiver.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.OrderSchool;
import com.belriro.util.OrderSchoolUtil;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询
 */
public class OrderSchoolDetailActivity extends BaseActivity {
	private LinearLayout llActions;
	private TextView tvCancelOrder, tvPay, tvState, tv_content, tvSerialNo, tvTime, tvAmount;
	private OrderSchool order;
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_school_detail);
		// Registered before the first fetch, so any broadcast with this action re-runs
		// getOrderDetail until onDestroy unregisters it.
		registerReceiver(broadcastReceiver, new IntentFilter("com.belriro.exam.receiver.refresh_school_order"));
		initToolbar(this);
		setToolbarTitle("课程订单详情");

		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("order_id")) {
			// If the extra is missing, order_id stays null and the request is sent with a null id.
			order_id = b.getString("order_id");
		}

		// Every field view is looked up inside this included order item, not from the activity
		// root.
		View item_order = findViewById(R.id.set_order_item);
		tvSerialNo = (TextView) item_order.findViewById(R.id.textView3);
		tvTime = (TextView) item_order.findViewById(R.id.textView9);
		llActions = (LinearLayout) item_order.findViewById(R.id.linearLayout2);
		tvCancelOrder = (TextView) item_order.findViewById(R.id.editText1);
		tvPay = (TextView) item_order.findViewById(R.id.editText2);
		tvState = (TextView) item_order.findViewById(R.id.textView10);
		tv_content = (TextView) item_order.findViewById(R.id.tv_content);
		tvAmount = (TextView) item_order.findViewById(R.id.textView25);

		getOrderDetail();
	}

	private void getOrderDetail() {
		SchoolApiClient apiClient = new SchoolApiClient(this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", order_id);
		// Only code 0 updates the screen; any other code just hides the loading indicator and
		// leaves the current view unchanged, and a missing key makes getString or getDouble throw
		// JSONException.
		apiClient.sendNormalRequest("order/detail", params, new SchoolApiListener() {
			@Override
			public void handleResponse(JSONObject jResponse, JSONObject jData) throws JSONException {
				hideLoading();
				int code = jResponse.getInt("code");
				if (code == 0) {
					order = new OrderSchool();
					JSONObject jorder = jData.getJSONObject("order");
					order.setId(jorder.getString("id"));
					order.setSn(jorder.getString("sn"));
					order.setTitle(jorder.getString("title"));
					order.setAmount(jorder.getDouble("amount"));
					order.setStateHtml(jorder.getString("stateHtml"));
					order.setTime(jorder.getString("createdTime"));

					// The flags arrive as strings, and only an exact "1" enables an action, so
					// "0", "true" or an empty value disables it.
					boolean canCancel = jorder.getString("canClose").equals("1");
					boolean canPay = jorder.getString("canPaid").equals("1");

					order.setCanCancel(canCancel);
					order.setCanPay(canPay);
					updateView();
				}
			}
		});
		// The loading indicator is shown after the request is sent; the response handler hides it.
		showLoading(this, "请稍等");
	}

	private void updateView() {
		tvSerialNo.setText("流水号：" + order.getSn());
		tvState.setText(Html.fromHtml(order.getStateHtml()));
		tv_content.setText(order.getTitle());
		// The amount is a double, so it prints with a decimal part, for example 99 shows as
		// "￥99.0".
		tvAmount.setText("￥" + order.getAmount());
		tvTime.setText(order.getTime());

		// With neither flag set, the whole action row is hidden; otherwise each button is shown or
		// hidden on its own, for example canPay true and canCancel false shows only the pay
		// button.
		if (order.getCanPay() || order.getCanCancel()) {
			if (order.getCanCancel()) {
				tvCancelOrder.setVisibility(View.VISIBLE);
				tvCancelOrder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new MaterialDialog.Builder(OrderSchoolDetailActivity.this)
								.content("确定取消订单？")
								.theme(SysUtils.getDialogTheme())
								.positiveText("确定")
								.negativeText("取消")
								.callback(new MaterialDialog.ButtonCallback() {
									@Override
									public void onPositive(MaterialDialog dialog) {
										// The cancel call runs only on the positive button;
										// dismissing the dialog does nothing.
										OrderSchoolUtil.cancel(OrderSchoolDetailActivity.this, order.getId());
									}
								}).show();
					}
				});
			} else {
				tvCancelOrder.setVisibility(View.GONE);
			}

			if (order.getCanPay()) {
				tvPay.setVisibility(View.VISIBLE);
				tvPay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The payment screen receives the order's id, serial number and amount
						// under these keys.
						Bundle b = new Bundle();
						b.putString("order_id", order.getId());
						b.putString("order_sn", order.getSn());
						b.putDouble("pay_money", order.getAmount());
						SysUtils.startAct(OrderSchoolDetailActivity.this, new PaySchoolActivity(), b);
					}
				});
			} else {
				tvPay.setVisibility(View.GONE);
			}

			llActions.setVisibility(View.VISIBLE);
		} else {
			llActions.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering is swallowed so that destruction always completes.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception ignored) {
		}
	}

    /**
     * This field initializer runs before onCreate, so the receiver already exists when it is
     * registered there.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getOrderDetail();
        }
    };
}
