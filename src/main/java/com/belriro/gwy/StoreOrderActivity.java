/*
 * Builds a checkout page: it fetches a delivery address, asks the shop API for a checkout preview
 * with items, shipping options and money totals, and lets the user submit the order. The load
 * chain is loadData, initView, getAddress, then getGoodsData and getData, so the checkout request
 * runs only after an address fetch returns code 0. The fields address_id, shipping_id and
 * fromCart, plus the note text, are sent with both "order.checkout" and "order.create". An address
 * change arrives through onActivityResult or a broadcast and reruns part of that chain, and
 * picking a shipping option reruns getData. A successful create broadcasts a cart update, opens
 * PayActivity and finishes this screen.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.Address;
import com.belriro.entity.CartGoods;
import com.belriro.entity.Shipping;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all page state in fields that the network callbacks update. The adapter, money labels and
 * submit button read those fields back.
 */
public class StoreOrderActivity extends BaseActivity {


	/**
	 * Holds the address shown in the header. It is null until a fetch or a returned result fills
	 * it, and is set back to null when the fetch finds no address.
	 */
	private Address address = null;
	/**
	 * Backs StoreAdapter directly. It is cleared and refilled on each checkout response that
	 * reaches the product list.
	 */
	public ArrayList<CartGoods> cat_list;

	// 购物车商品表的adapter
	private StoreAdapter adapter;
	private View include_noresult;
	private Button load_btn_retry;
	private TextView load_tv_noresult;
	private View include_nowifi;
	private Button load_btn_refresh_net;
	private View layout_err;
	private ListView lv_content;
	private TextView tv_total_money;
	private SwipeRefreshLayout refresh_header;

	/**
	 * Starts at 0 and is sent with every address, checkout and create request. A fetch that finds
	 * an address copies that address's id here, and a fetch that finds none resets it to 0.
	 */
	private int address_id = 0;
	/**
	 * Filled from the summary object of a checkout response, together with the next two fields,
	 * and shown by updateMoney.
	 */
	private double totalMoney = 0;
	private double wlMoney = 0.00;
	private double productMoney = 0.00;
	/**
	 * Controls both whether a tap on rl_submit creates the order and which background
	 * updateSummaryInfo paints on it.
	 */
	private boolean isSuccess = false;
	private RelativeLayout rl_submit;
	
	private TextView tv_product_money ;
	private TextView shipping_fee;
	private TextView tv_shipping_name;
	private LinearLayout ll_select_address;
	private TextView tv_consignee;
	private TextView tv_mobile;
	private TextView tv_address;
	private RelativeLayout rl_add_address;
	private EditText et_note;
	private CartGoods buyGoods = null;
	private ArrayList<Shipping> shippingList;
	/**
	 * A value of 0 means no shipping option is chosen. While it stays at or below 0, the checkout
	 * parser copies each option id into it, so the first positive id sticks. okShipping replaces
	 * it with the user's pick.
	 */
	private int shipping_id = 0;
	/**
	 * When true, requests send fastbuy 0. When false, including when the extra is absent, they
	 * send fastbuy 1.
	 */
	private boolean fromCart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, true);
		setContentView(R.layout.activity_store_order);
		SysUtils.setupUI(this, findViewById(R.id.main)); // 去掉全局activity上的软键盘
		initToolbar(this);
		setToolbarTitle("买书结算");
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			if(bundle.containsKey("fromCart")){
				fromCart = bundle.getBoolean("fromCart");
			}
		}
		
		
		rl_submit = (RelativeLayout) findViewById(R.id.relativeLayout4);
		rl_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting works only after a checkout request has succeeded. Each checkout
				// response clears isSuccess and sets it again only when it succeeds.
				if(isSuccess){
					finalOrder();
				}
			}
		});
		tv_total_money = (TextView) findViewById(R.id.textView14);
		layout_err = findViewById(R.id.layout_err);
		include_noresult = layout_err.findViewById(R.id.include_noresult);
		load_btn_retry = (Button) layout_err.findViewById(R.id.load_btn_retry);
		// The retry button stays hidden, so the network refresh button is the only button on the
		// error panel that reloads.
		load_btn_retry.setVisibility(View.GONE);
		load_tv_noresult = (TextView) layout_err
				.findViewById(R.id.load_tv_noresult);
		load_tv_noresult.setText("啊哦，翻山越岭都没有找到数据");
		load_tv_noresult.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_no_result_melt, 0, 0);
		include_nowifi = layout_err.findViewById(R.id.include_nowifi);
		load_btn_refresh_net = (Button) include_nowifi
				.findViewById(R.id.load_btn_refresh_net);
		// Reruns the whole chain from the address fetch, not only the checkout request.
		load_btn_refresh_net.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
        
		shippingList = new ArrayList<Shipping>();
		cat_list = new ArrayList<CartGoods>();

		lv_content = (ListView) findViewById(R.id.lv_content);
		// The header is a list row, so the address rows scroll with the goods. The no-result panel
		// hides it together with the list.
		View headerView = LayoutInflater.from(this).inflate(R.layout.store_order_header, lv_content, false);
		lv_content.addHeaderView(headerView);
		
		View footerView = LayoutInflater.from(this).inflate(R.layout.store_order_footer, lv_content, false);
		lv_content.addFooterView(footerView);
		
		tv_product_money = (TextView) footerView.findViewById(R.id.textView7);
		shipping_fee = (TextView) footerView.findViewById(R.id.shipping_fee);
		tv_shipping_name = (TextView) footerView.findViewById(R.id.editText1);
		et_note = (EditText) footerView.findViewById(R.id.editText3);
		RelativeLayout rl_shipping = (RelativeLayout) footerView.findViewById(R.id.relativeLayout5);
		rl_shipping.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens only after a checkout response has filled shippingList. If
				// shipping_id matches no option, selectIndex stays -1 and no item starts checked.
				if(shippingList.size()>0){
					int selectIndex = -1;
					String[] names = new String[shippingList.size()];
					for(int i=0;i<shippingList.size();i++){
						Shipping shipping = shippingList.get(i);
						names[i] = shipping.getFormatName();
						if(shipping.getId() == shipping_id){
							selectIndex = i;
						}
					}
					new MaterialDialog.Builder(StoreOrderActivity.this)
							.title("选择配送方式")
							.items(names)
							.theme(SysUtils.getDialogTheme())
							.itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
								@Override
								public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
									// Returning true accepts the choice. okShipping then reruns
									// checkout so the totals reflect the new shipping fee.
									okShipping(which);
									return true;
								}
							})
							.positiveText("确定")
							.negativeText("取消")
							.show();
				}
			}
		});
		
		
		
		
		// Added after the order footer, so this spacer is the last row of the list.
		View bottomView = LayoutInflater.from(this).inflate(R.layout.set_bottom_spacer, lv_content, false);
		lv_content.addFooterView(bottomView);
		
		
		adapter = new StoreAdapter();
		AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
		animationAdapter.setAbsListView(lv_content);
		lv_content.setAdapter(animationAdapter);

		tv_consignee = (TextView) headerView.findViewById(R.id.textView15);
		tv_mobile = (TextView) headerView.findViewById(R.id.textView9);
		tv_address = (TextView) headerView.findViewById(R.id.textView_title);
		rl_add_address = (RelativeLayout) headerView.findViewById(R.id.linearlayout01);
		rl_add_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SysUtils.startAct(StoreOrderActivity.this, new AddressAddActivity(), null, true);
			}
		});

		ll_select_address = (LinearLayout) headerView.findViewById(R.id.linearlayout02);
		ll_select_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SysUtils.startAct(StoreOrderActivity.this, new AddressSelectActivity(), null, true);
			}
		});

        // 下拉刷新层
		refresh_header = (SwipeRefreshLayout) findViewById(R.id.refresh_header);
		refresh_header.setColorSchemeResources(R.color.ptr_red,
				R.color.ptr_blue, R.color.ptr_green, R.color.ptr_yellow);

		refresh_header.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		// Posting waits until the layout is attached, so the refresh spinner can show before the
		// first load starts.
		refresh_header.post(new Runnable() {
			@Override
			public void run() {
				setRefreshing(true);
				loadData();
			}
		});
		// Registered for the life of the activity and removed in onDestroy.
		registerAddressReceiver();
	}

    /**
     * Shared entry point for the first load, pull-to-refresh and the network retry button. Each of
     * these starts with the address fetch.
     */
    private void loadData(){
    	initView();
	}

	private void setRefreshing(boolean refreshing) {
		refresh_header.setRefreshing(refreshing);
	}
	
	/**
	 * Stops the pull spinner before checkout, because getData shows its own loading dialog.
	 */
	private void getGoodsData(){
		setRefreshing(false);
		getData();
	}
	
	private void initView(){
    	getAddress();
    }
    
    private boolean hasAddress = false;
    /**
     * Sends the current address_id. Only a response with code 0 moves on to the checkout request,
     * and any other code shows the no-network state instead.
     */
    private void getAddress(){
    	ShopApiClient shopClient = new ShopApiClient(this);
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("id", address_id);
    	shopClient.sendNormalRequest("user_address.fetch", params, new ShopApiListener() {
			@Override
			public void handleResponse(JSONObject rawData, JSONObject data) throws JSONException{
				hideLoading();
				if (rawData.getInt("code") == 0) {
					JSONObject addressObj = data.optJSONObject("address");
					if(addressObj != null){
						// getInt and getString throw JSONException on a missing key. That exits
						// the handler before updateAddress and the checkout request run.
						address = new Address(addressObj.getInt("id"),
		    					addressObj.getString("name"),
		    					addressObj.getInt("province"),
		    					addressObj.getInt("city"),
		    					addressObj.getInt("town"),
		    					addressObj.getString("address"),
		    					addressObj.getString("zipcode"),
		    					addressObj.getString("mobile"),
		    					addressObj.getInt("default"),
		    					addressObj.getString("province_text"),
		    					addressObj.getString("city_text"),
		    					addressObj.getString("town_text")
								);
						address_id = address.getId();
						hasAddress = true;
					}else{
						// With no address on the server, the header switches to the add-address
						// row and later requests send address id 0.
						address = null;
						hasAddress = false;
						address_id = 0;
					}
					updateAddress();
					getGoodsData();
				} else {
					setRefreshing(false);
					setNoNetwork();
				}
			}
		});
    }
    
    private void updateAddress(){
    	// hasAddress picks the header row. rl_add_address opens AddressAddActivity and
    	// ll_select_address opens AddressSelectActivity.
    	if(hasAddress){
			tv_consignee.setText(address.getConsignee());
			tv_mobile.setText(address.getMobile());
			tv_address.setText(address.getFullAddress(false));
			rl_add_address.setVisibility(View.GONE);
			ll_select_address.setVisibility(View.VISIBLE);
    	}else{
    		ll_select_address.setVisibility(View.GONE);
    		rl_add_address.setVisibility(View.VISIBLE);
    	}
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
    	// Other result codes are ignored. A full Address parcel skips the refetch and goes
    	// straight to checkout. A bare id triggers getAddress, which then reaches checkout on
    	// success.
    	if(resultCode == RESULT_OK){
    		// 地址返回
    		Bundle bundle = result.getExtras();
    		if(bundle != null){
    			if(bundle.containsKey("address")){
    				// 返回地址对接
	    			address = bundle.getParcelable("address");
	    			address_id = address.getId();
	    			hasAddress = true;
	    			updateAddress();
	    			getData();
    			}else if(bundle.containsKey("address_id")){
    				// 只返回地址ID
    				address_id = bundle.getInt("address_id");
    				getAddress();
    			}
    		}
    		
    	}
    }
    
    /**
	 * 注册广播
	 */
	private void registerAddressReceiver() {
		IntentFilter filter = new IntentFilter(
				"com.belriro.exam.receiver.refresh_address");
		// Another screen can change the address, and this broadcast makes the page fetch it again.
		// It is registered once and kept while that screen covers this one.
		registerReceiver(broadcastReceiver, filter);
	}
	
	/**
	 * Refetches using the current address_id, so the header and the checkout preview both refresh.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			getAddress();
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
		// the call is wrapped to keep onDestroy from failing.
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新布局
	 */
	private void updateView() {
		// With no goods, the whole list is hidden, and its header and footer go with it. The
		// address and shipping rows are then unreachable until a reload.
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
	
	/**
	 * Only repaints the submit button. The tap handler reads isSuccess separately.
	 */
	private void updateSummaryInfo(){
		if(isSuccess){
			rl_submit.setBackgroundResource(R.drawable.selector_accent_bg);
		}else{
			rl_submit.setBackgroundResource(R.drawable.selector_grey_bg);
		}
	}

	/**
	 * 设置界面布局
	 */
	private void setView() {
		adapter.notifyDataSetChanged();
		updateView();
	}
	
	/**
	 * 没有网
	 */
	private void setNoNetwork() {
		// The full-screen no-network panel appears only when nothing is loaded. With goods already
		// on screen, the list stays and SysUtils.showNetworkError is called instead. The isShown
		// check skips the visibility changes when the panel is already shown.
		if (cat_list.size() < 1) {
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
	
	/**
	 * Doubles are concatenated directly, so 10 shows as "￥10.0" and 12.5 as "￥12.5", with no
	 * rounding to two decimals.
	 */
	private void updateMoney(){
		tv_product_money.setText("￥" + productMoney);
		shipping_fee.setText("￥" + wlMoney);
		tv_total_money.setText("￥" + totalMoney);
	}

	private void getData() {
		ShopApiClient shopClient = new ShopApiClient(this);
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the same four values that finalOrder sends, so the created order matches this
		// preview.
		params.put("fastbuy", fromCart ? 0 : 1);
		params.put("shipping_id", shipping_id);
		params.put("address_id", address_id);
		params.put("text", et_note.getText().toString());
		
		shopClient.sendNormalRequest("order.checkout", params, new ShopApiListener() {
			@Override
			public void handleResponse(JSONObject rawData, JSONObject data) throws JSONException{
				hideLoading();
				// Clears isSuccess and greys the button before parsing. A failed code or a thrown
				// JSONException leaves submit disabled.
				isSuccess = false;
				updateSummaryInfo();
				if (rawData.getInt("code") == 0) {
					
					// getJSONArray and getJSONObject throw when the key is missing. The exception
					// leaves the handler before isSuccess is set to true.
					JSONArray shippingArray = data.getJSONArray("shipping_list");
					// Runs only after shipping_list is found, so a response without it keeps the
					// old options.
					shippingList.clear();
					if(shippingArray != null && shippingArray.length()>0){
						for (int i = 0; i < shippingArray.length(); i++) {
							JSONObject obj = shippingArray.optJSONObject(i);
							Shipping shipping = new Shipping();
							shipping.setId(obj.getInt("id"));
							shipping.setName(obj.getString("name"));
							shipping.setFee(obj.getDouble("fee"));
							
							if(shipping_id <= 0){
								shipping_id = obj.getInt("id");
							}
							shippingList.add(shipping);
						}
					}
					
					
					cat_list.clear();
					JSONArray attrArray = data.getJSONArray("product_list");
					if(attrArray != null && attrArray.length()>0){
						for (int i = 0; i < attrArray.length(); i++) {
							JSONObject obj = attrArray.optJSONObject(i);

							JSONObject goodsObj = obj.getJSONObject("product");
							String title = goodsObj.getString("name");
							int goods_id = goodsObj.getInt("id");
							int num = obj.getInt("num");
							String logo = goodsObj.getString("middle_picture");
							
							String item_key = obj.getString("item_key");
							double current_money = goodsObj.getDouble("money");
							
							JSONArray itemList = obj.optJSONArray("item_name_list");
							
							// With item_name_list
							// [{name:"Color",value:"Red"},{name:"Size",value:"L"}], the loop
							// builds "Color: Red, Size: L". A missing or empty list leaves the
							// label as "".
							String item_key_label = "";
							if (itemList != null && itemList.length() > 0) {
								String connect = "";
								// 已经选择规格了
								for (int j = 0; j < itemList.length(); j++) {
									JSONObject itemObj = itemList.optJSONObject(j);
									item_key_label += connect;
									item_key_label += itemObj.getString("name") + ": " + itemObj.getString("value");
									connect = ", ";
								}
							}

							// Only the goods id, count, title, logo, item key, label and money
							// come from the response. Every other argument is a constant.
							CartGoods item = new CartGoods(0, goods_id, num, 0, 0, title,
									logo, item_key, item_key_label, current_money, 1, 0,
									0, 0, 0f, "");

							cat_list.add(item);
						}
					}
					
					// 底部统计
					JSONObject summaryObj = data.getJSONObject("summary");
					totalMoney = summaryObj.getDouble("money");
					wlMoney = summaryObj.getDouble("wl_money");
					productMoney = summaryObj.getDouble("product_money");

					// Set before setView, so updateSummaryInfo paints the accent background and
					// taps on submit start working.
					isSuccess = true;
					updateMoney();
					setView();
					
					// Shows the label of the option whose id equals shipping_id. If none matches,
					// the label keeps its previous text.
					for(int i=0;i<shippingList.size();i++){
						Shipping shipping = shippingList.get(i);
						if(shipping.getId() == shipping_id){
							tv_shipping_name.setText(shipping.getFormatName());
							break;
						}
					}
				}
			}
		});
		
		// The dialog is closed by hideLoading at the top of the response handler.
		showLoading(StoreOrderActivity.this, "请稍等");
	}
	
	/**
	 * Runs only from the submit tap while isSuccess is true. It uses the same parameters as the
	 * last checkout preview.
	 */
	private void finalOrder() {
		ShopApiClient shopClient = new ShopApiClient(StoreOrderActivity.this);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("fastbuy", fromCart ? 0 : 1);
		params.put("shipping_id", shipping_id);
		params.put("address_id", address_id);
		params.put("text", et_note.getText().toString());
		
		shopClient.sendNormalRequest("order.create", params, new ShopApiListener() {
			@Override
			public void handleResponse(JSONObject rawData, JSONObject data) throws JSONException{
				hideLoading();
				// A nonzero code only closes the dialog, so the user stays on this page and can
				// tap again.
				if (rawData.getInt("code") == 0) {
					// Tells other screens that the cart has changed once the order exists.
					sendBroadcast(new Intent("com.belriro.exam.receiver.cart_update"));
					
					String order_id = data.getString("order_id");
					double pay_money = data.getDouble("amount");
					
					Bundle bundle = new Bundle();
					bundle.putString("order_id", order_id);
					bundle.putDouble("pay_money", pay_money);
					// PayActivity receives the server's order id and amount under the keys
					// order_id and pay_money.
					SysUtils.startAct(StoreOrderActivity.this, new PayActivity(), bundle);
					
					// 销毁当前页面
					finish();
				}
			}
		});
		
		showLoading(StoreOrderActivity.this, "请稍等");
	}
	
	private void okShipping(int which){
		// Ignores an index outside shippingList, so a stray value cannot change shipping_id or
		// send a request.
		if(which>=0 && which<shippingList.size()){
			shipping_id = shippingList.get(which).getId();
			getData();
		}
	}

	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
	 * calls.
	 */
	static class ViewHolder {
		public TextView tv_resume;
		public TextView tv_title;
		public ImageView iv_logo;
		public TextView tv_price;
		public TextView tv_num;
		
	}

	/**
	 * Reads cat_list on every call and copies nothing, so setView must notify it after the list
	 * changes.
	 */
	public class StoreAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private DisplayImageOptions options;

		public StoreAdapter() {
			inflater = LayoutInflater.from(StoreOrderActivity.this);// 导入布局resource
			// Shows a placeholder while loading, caches in memory and on disk, and decodes as
			// RGB_565 at two bytes per pixel.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.placeholder_default)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// 首次加载，初始化控件
			if (convertView == null) {
				holder = new ViewHolder();
				try {
					View promptsView = inflater.inflate(R.layout.item_store_order, null);
					try {
						holder.tv_resume = (TextView) promptsView.findViewById(R.id.tv_resume);
						holder.tv_title = (TextView) promptsView.findViewById(R.id.tv_title);
						holder.iv_logo = (ImageView) promptsView.findViewById(R.id.imageView1);
						holder.tv_price = (TextView) promptsView.findViewById(R.id.textView11);
						holder.tv_num = (TextView) promptsView.findViewById(R.id.textView25);
						promptsView.setTag(holder);
					} catch (Exception e) {
					}
					convertView = promptsView;
				} catch (Exception e) {
				}
			} else {
				// 若已初始化，则直接获取控件
				holder = (ViewHolder) convertView.getTag();
			}

			final CartGoods data = cat_list.get(position);
			// Only a non-null item is bound. A null item leaves the recycled row's old content in
			// place.
			if (data != null) {
				holder.tv_title.setText(data.getTitle());
				holder.tv_resume.setText(data.getItemKeyLabel());
				
				holder.tv_price.setText("￥" + data.getMoney());
				
				if (!StringUtils.isEmpty(data.getLogo())) {
					imageLoader.displayImage(data.getLogo(), holder.iv_logo, options);
				} else {
					holder.iv_logo.setImageResource(R.drawable.placeholder_default);
				}
				
				// The listener is replaced on every bind, so a recycled row opens the goods id of
				// its current item.
				holder.iv_logo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putInt("goods_id", data.getGoodsId());
						SysUtils.startAct(StoreOrderActivity.this, new GoodsActivity(), bundle);
					}
				});
				// For a count of 3, the label reads "×3".
				holder.tv_num.setText("×"+data.getNum());
			}

			return convertView;
		}

	}

}
