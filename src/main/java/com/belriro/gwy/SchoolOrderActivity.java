/*
 * Shows the order confirmation screen for one course passed in the extras and submits the order to
 * the school API. Setup reads the course, the pay type, optional assbuy pricing and a group
 * number, then fills the address block from a saved JSON address. It also starts a coupon lookup
 * whose first result, if marked usable, discounts the shown total. Submitting posts order/prepare
 * with the address, pricing and coupon. On success it marks the coupon used, then either reports
 * the course as bought when it is already paid or opens the payment screen, and closes. Address
 * changes, payment results and a finish broadcast arrive later through EventBus subscribers and a
 * registered receiver, both released in onDestroy.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.AddressEventBean;
import com.belriro.entity.AssbuyDetailBean;
import com.belriro.entity.CouponInfo;
import com.belriro.entity.OrderStatusBean;
import com.belriro.entity.SchoolCourse;
import com.belriro.entity.UpdateBuyStateBean;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.parse.CourseHandler;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolOrderActivity extends BaseActivity {
	private SchoolCourse course = null;
	private RelativeLayout address_layout,commit_address_layout,add_address_layout;
	//默认收货地址
	private TextView address1,name,tel,num_cursor;
	private TextView totalPrice;
	private DisplayImageOptions options;
	private AddressEventBean mAddressEventBean;
	/**
	 * 拼团id,没有则为null
	 */
	private String collageNumber = null;
	/**
	 * 限时定价,没有则为null
	 */
	private AssbuyDetailBean assbuy = null;
	/**
	 * Pay type from the extras. The value "assbuy" switches pricing and the submit parameters to
	 * the assbuy fields, so assbuy must be set whenever payType has that value.
	 */
	private String payType;
	private TextView mNoCouponTv;
	private TextView mDecPriceTv;
	private ImageView mDelIv;
	private RelativeLayout mDecPriceLayout;
	private RelativeLayout mCounponLayout;
	/**
	 * Coupon currently applied, or null when there is none; its id and dec_price go into the
	 * submit parameters.
	 */
	private CouponInfo mCouponInfo;
	/**
	 * Coupons returned by the coupon lookup, used to count how many are usable after a coupon is
	 * removed.
	 */
	private List<CouponInfo> couponInfos = new ArrayList<>();
	private FinishActivityRecevier mRecevier;
	/**
	 * Order id from a successful order/prepare response, matched against incoming OrderStatusBean
	 * events.
	 */
	private String mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,true);
		
		setContentView(R.layout.activity_school_order);
		// EventBus rejects registering the same subscriber twice, hence the check.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		initToolbar(this);
		setToolbarTitle("确认订单");
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("course")) {
				course = bundle.getParcelable("course");
			}
			if (bundle.containsKey("payType")) {
				payType = bundle.getString("payType");
			}
			// The assbuy bean is read only for an assbuy order, the same condition under which
			// orderPrice and the submit handler read it.
			if (bundle.containsKey("assbuy") && payType.equals("assbuy")) {
				assbuy = (AssbuyDetailBean)bundle.getSerializable("assbuy");
			}
			if (bundle.containsKey("collageNumber")) {
				collageNumber = bundle.getString("collageNumber");
			}
		}
		
		
		// Without a course there is nothing to order. Returning here also skips creating and
		// registering the finish receiver, which is why onDestroy checks it for null.
		if(course==null){
			finish();
			return;
		}
		address_layout = (RelativeLayout) findViewById(R.id.address_layout);
		// Only courses with getHasAddress() == 1 need a delivery address; the same flag gates the
		// address check and the address parameters on submit.
		if(course.getHasAddress()==1){
			address_layout.setVisibility(View.VISIBLE);
		}else{
			address_layout.setVisibility(View.GONE);
		}
		
		address1 = (TextView) findViewById(R.id.address1);
		name = (TextView) findViewById(R.id.name);
		tel = (TextView) findViewById(R.id.tel);
		num_cursor = (TextView) findViewById(R.id.num_cursor);
		num_cursor.setText("1件");
		totalPrice = (TextView) findViewById(R.id.tv_total_price);
		// orderPrice picks the assbuy price for assbuy orders; a preselected coupon later
		// overwrites this text in setCoupon.
		totalPrice.setText("￥" + orderPrice());

		commit_address_layout = (RelativeLayout) findViewById(R.id.commit_address_layout);
		commit_address_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isOrder", true);
				// Passes the current address along so the address screen starts from it.
				bundle.putSerializable("addressBean", mAddressEventBean);
				SysUtils.startAct(SchoolOrderActivity.this, new AddressAddActivity(), bundle,
						true);
			}
		});

		add_address_layout = (RelativeLayout) findViewById(R.id.add_address_layout);
		add_address_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isOrder", true);
				SysUtils.startAct(SchoolOrderActivity.this, new AddressAddActivity(), bundle,
						true);
			}
		});


		// A saved address is kept as Gson JSON under the "address" key. When present it fills the
		// address block; otherwise the add-address prompt is shown instead.
		final SharedPreferences sp = getSharedPreferences("appkey123",
				Context.MODE_PRIVATE);
		String addressStr = sp.getString("address", null);
		if (!TextUtils.isEmpty(addressStr)) {
			commit_address_layout.setVisibility(View.VISIBLE);
			add_address_layout.setVisibility(View.GONE);
			mAddressEventBean = new Gson().fromJson(addressStr,AddressEventBean.class);
			if (mAddressEventBean != null)
				setAddress(mAddressEventBean);
		}else {
			commit_address_layout.setVisibility(View.GONE);
			add_address_layout.setVisibility(View.VISIBLE);
		}
		
		RelativeLayout rl_submit = (RelativeLayout)findViewById(R.id.relativeLayout4);
		rl_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check reads the displayed address text, so an address set through setAddress
				// counts even if it was never saved.
				if(course.getHasAddress()==1){
					if (TextUtils.isEmpty(""+address1.getText().toString().trim())){
						ToastUtil.showToast(SchoolOrderActivity.this, "收货地址不能为空");
						return;
					}
				}
				final SchoolApiClient saClient = new SchoolApiClient(SchoolOrderActivity.this);
				Map<String,Object> params = new HashMap<String,Object>();
				Map<String,Object> address = new HashMap<String,Object>();
				// For courses without an address, an empty map is still sent under address.
				if(course.getHasAddress()==1){
					address.put("address", ""+address1.getText().toString().trim());
					address.put("name", ""+name.getText().toString().trim());
					address.put("phone", ""+tel.getText().toString().trim());
				}
				params.put("payType",payType);
				params.put("platform","android");
				params.put("courseId",course.getId());
				params.put("address",address);
				// Assbuy orders send the assbuy id and its price, while the group number and
				// coupon fields are added only when present.
				if (payType.equals("assbuy")){
					params.put("assbuyId",assbuy.getCourse().getAssbuyId());
					params.put("price",assbuy.getCourse().getCoursePrice());
				}
				if (collageNumber != null) {
					params.put("collageNumber", collageNumber);
				}
				if (mCouponInfo != null) {
					params.put("coupon_id",mCouponInfo.getId());
					params.put("dec_price",mCouponInfo.getDec_price());
				}

				saClient.sendNormalRequest("order/prepare",params, new SchoolApiListener() {
					@Override
					public void handleResponse(JSONObject duObject, JSONObject dataObj)
							throws JSONException {
						hideLoading();
						int code = duObject.getInt("code");
						// Code 0 means the order was prepared; any other code shows the server's
						// message in a dialog and keeps this screen open.
						if(code == 0){
							//优惠券处理
							if (mCouponInfo != null) {
								// The coupon is reported as used only after the order exists.
								useCoupon();
							}
							//商品订单处理
							sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_school_order"));
							mOrderId = dataObj.getString("orderId");
							String orderSn = dataObj.getString("orderSn");
							double amount = dataObj.getDouble("amount");
							//0 没支付，1 已支付
							int paid = dataObj.getInt("paid");
							//付款完成
							if(paid==1){
								// When the order is already paid, subscribers learn the course is
								// bought; the unpaid branch instead hands the order id, order
								// number and amount to the payment screen.
								EventBus.getDefault().post(new UpdateBuyStateBean(true,course.getId()));
								finish();
							}else{
								Bundle bundle = new Bundle();
								bundle.putString("order_id", mOrderId);
								bundle.putString("order_sn", orderSn);
								bundle.putDouble("pay_money", amount);
								SysUtils.startAct(SchoolOrderActivity.this, new PaySchoolActivity(), bundle);
							}
							// The screen closes after a successful prepare in both branches.
							finish();
						}else {
							new LikeIosDialog(SchoolOrderActivity.this, duObject.optString("message")).show();
						}

					}
				});
				// The loading indicator is hidden at the start of the response handler.
				showLoading(SchoolOrderActivity.this,"请稍等");
			}
		});

		options = SysUtils.imageOption();
		ImageView iv_pic = (ImageView)findViewById(R.id.imageView1);
		imageLoader.displayImage(course.getPicUrl(), iv_pic, options);

		TextView tv_content = (TextView)findViewById(R.id.tv_content);
		tv_content.setText(course.getTitle());

		TextView tv_price = (TextView)findViewById(R.id.textView11);
		tv_price.setText("￥" + orderPrice());

		TextView tv_lesson_num = (TextView)findViewById(R.id.textView25);
		tv_lesson_num.setText(course.getLessonNum()+"课时");
		mRecevier = new FinishActivityRecevier();
		registerFinishReciver();
		initCoupon();
	}

	/**
	 * Runs on the main thread for each posted OrderStatusBean and re-posts the course as bought
	 * when the event's id matches the order prepared here, ignoring case. Before a successful
	 * prepare mOrderId is null, so nothing matches.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void successOrderId(OrderStatusBean orderStatusBean) {
		if (orderStatusBean != null) {
			String orderId = orderStatusBean.getId();
			if (!TextUtils.isEmpty(orderId) && orderId.equalsIgnoreCase(mOrderId)) {
				//当前预支付订单付款了
				EventBus.getDefault().post(new UpdateBuyStateBean(true,course.getId()));
			}
		}
	}

	/**
	 * mRecevier is null when onCreate returned early for a missing course, so the check skips a
	 * receiver that was never registered. EventBus registration happens before that exit.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRecevier != null)
			unregisterReceiver(mRecevier);
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Also called directly from onCreate with the saved address. A null bean switches back to the
	 * add-address prompt; otherwise the address line joins the province, city, town and street
	 * text without separators.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setAddress(AddressEventBean addressBean) {
		if (addressBean == null) {
			commit_address_layout.setVisibility(View.GONE);
			add_address_layout.setVisibility(View.VISIBLE);
			return;
		}
		mAddressEventBean = addressBean;
		name.setText(addressBean.getName());
		tel.setText(addressBean.getTel());
		address1.setText(addressBean.getProvinceStr()+ addressBean.getCityStr() + addressBean.getTownStr() +addressBean.getAddress());
		add_address_layout.setVisibility(View.GONE);
		commit_address_layout.setVisibility(View.VISIBLE);
	}

	//注册广播
	private void registerFinishReciver() {
		// Any broadcast with this action closes the order screen; the receiver checks the action
		// again before finishing.
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver_action_finish_schoolorder");
		registerReceiver(mRecevier,filter);
	}

	private class FinishActivityRecevier extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("receiver_action_finish_schoolorder".equals(intent.getAction())) {
				finish();
			}
		}
	}

	/**
	 * Binds the coupon views, wires the picker and remove actions, then fetches coupons for this
	 * course.
	 */
	private void initCoupon() {
		mNoCouponTv = (TextView) findViewById(R.id.tv_no_coupon);
		mDecPriceTv = (TextView) findViewById(R.id.tv_dec_price);
		mDelIv = (ImageView) findViewById(R.id.iv_delete);
		mDecPriceLayout = (RelativeLayout) findViewById(R.id.rl_dec_price);
		mCounponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
		mCounponLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker gets the course id as a string and the current order price; its
				// choice comes back through onActivityResult with request code 9001.
				Intent intent = new Intent(SchoolOrderActivity.this,OrderCouponActivity.class);
				intent.putExtra("courseId",course.getId()+"");
				intent.putExtra("price",orderPrice());
				startActivityForResult(intent,9001);
			}
		});


		mDelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//删除优惠券
				mCouponInfo = null;
				// Removing the coupon restores the price shown at start, the assbuy price for
				// assbuy orders.
				totalPrice.setText("￥" + orderPrice());
				mDecPriceLayout.setVisibility(View.GONE);
				// Number of coupons whose is_use is "ok"; e.g. 0 shows 无可用 and 2 shows 2个可用.
				int count = getCanUseCouponCount();
				mNoCouponTv.setText(count == 0 ? "无可用" : count + "个可用");
				mNoCouponTv.setVisibility(View.VISIBLE);
			}
		});
		if (course != null) {
			getOrderCoupon();
		}
	}

	/**
	 * The price this order is for: the assbuy course price for an assbuy order, else the course price.
	 */
	private String orderPrice() {
		if (payType.equals("assbuy"))
			return assbuy.getCourse().getCoursePrice();
		return String.valueOf(course.getPrice());
	}

	/**
	 * Asks the mobile API for coupons that apply to this course at the order price, and appends
	 * the results to couponInfos.
	 */
	private void getOrderCoupon() {
		MobileApiClient mobileApiClient = new MobileApiClient(this);
		Map<String,Object> params = new HashMap<>();
		params.put("course_id",course.getId());
		params.put("price",orderPrice());
		mobileApiClient.sendNormalRequest(1,Urls.getOrderCouponUrl(),params,new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject duObject, JSONObject dataObj) throws JSONException {
				int code = duObject.getInt("code");
				hideLoading();
				// A non-zero code or missing data leaves no coupon selected.
				if(code==0&&dataObj!=null){
					List<CouponInfo> list = CourseHandler.getCouponInfoList(dataObj);
					// The first returned coupon is preselected. setCoupon shows it only when
					// getIs_use() is "ok", and it stays selected only then.
					couponInfos.addAll(list);
					if (!couponInfos.isEmpty()) {
						mCouponInfo = couponInfos.get(0);
						setCoupon();
						if (!"ok".equals(mCouponInfo.getIs_use())) {
							mCouponInfo = null;
						}
					}

				}
			}
		});
		showLoading(this);
	}

	/**
	 * Tells the mobile API that the selected coupon was spent, sending its final price as
	 * pay_price. It reads mCouponInfo, so it must be called while a coupon is selected.
	 */
	private void useCoupon() {
		MobileApiClient mobileApiClient = new MobileApiClient(this);
		Map<String,Object> params = new HashMap<>();
		params.put("coupon_id",mCouponInfo.getId());
		params.put("type","pay");
		params.put("pay_price",mCouponInfo.getFinal_price());
		mobileApiClient.sendNormalRequest(1,Urls.getOrderUserCouponUrl(),params,new MobileApiListener() {
			@Override
			public void handleResponse(JSONObject duObject, JSONObject dataObj) throws JSONException {
				int code = duObject.getInt("code");
			}
		});
	}

	/**
	 * For a coupon whose is_use is "ok", shows the discount and the final price. Any other value
	 * hides the discount row, shows the no-coupon label and leaves the total unchanged.
	 */
	private void setCoupon() {
		if (mCouponInfo == null) return;
		if ("ok".equals(mCouponInfo.getIs_use())) {
			mNoCouponTv.setVisibility(View.GONE);
			mDecPriceLayout.setVisibility(View.VISIBLE);
			mDecPriceTv.setText("减  ¥" + mCouponInfo.getDec_price());
			totalPrice.setText("¥ " + mCouponInfo.getFinal_price() );
		} else {
			mDecPriceLayout.setVisibility(View.GONE);
			mNoCouponTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Counts coupons whose is_use equals "ok"; a null is_use is not counted because the comparison
	 * starts from the literal.
	 */
	private int getCanUseCouponCount() {
		int count = 0;
		for (int i = 0; i < couponInfos.size(); i++) {
			if ("ok".equals(couponInfos.get(i).getIs_use())) {
				count++;
			}
		}
		return count;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9001 matches the coupon picker request. A cancelled picker or a null CouponInfo extra
		// leaves the current display unchanged.
		if (requestCode == 9001 && resultCode == RESULT_OK) {
			mCouponInfo = (CouponInfo) data.getSerializableExtra("CouponInfo");
			if (mCouponInfo != null)
				setCoupon();
		}
	}
}
