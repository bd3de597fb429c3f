/*
 * Bottom popup where a shopper picks one option per product spec, sets a quantity, and adds the
 * choice to the cart or buys it at once. Each price entry's item key lists one option cid per
 * spec, comma-joined in spec order; tapping an option selects it, disables options in other specs
 * that no entry pairs with it, and repaints every tag. Each change then resolves the picked
 * options to a price entry to show its price, stock and picture, clamps the quantity to the stock
 * and reports to the listener. The listener is used without a null check, so
 * setOnItemClickListener must run before any tap or dismissal.
 */
package com.belriro.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belriro.entity.CartData;
import com.belriro.entity.Goods;
import com.belriro.entity.Spec;
import com.belriro.entity.SpecItem;
import com.belriro.entity.SpecPrice;
import com.belriro.gwy.R;
import com.belriro.gwy.StoreOrderActivity;
import com.belriro.util.CartAddListener;
import com.belriro.util.CartUtils;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("CommitPrefEdits")
public class BabyPopWindow implements PopupWindow.OnDismissListener,View.OnClickListener{
	
	private PopupWindow popupWindow;
	private Context context;
	private RelativeLayout pop_ok,pop_cart;
	private ImageView pop_del;
	private LinearLayout ll_specs;
	private TextView pop_num;
	private ImageButton pop_add,pop_reduce;
	private ImageView iv_adapter_grid_pic;
	private TextView tv_price,tv_storage,tv_goods_title;
	private Goods goods;
	private ArrayList<Spec> specList;
	private ArrayList<SpecPrice> specPriceList;

	private final int ADDORREDUCE = 1;

	private int colorTagNormal = 0;
	private int colorTagSelected = 0;
	private int colorTagDisabled = 0;
	
	/** 选项被点击回调接口 */
	private OnItemClickListener listener;

	/**
	 * Stock of the current selection; updatePopNum and setBuyBtn cap the quantity against it.
	 */
	private int storageNum = 0;
	private String goodsLogo = "";
	private DisplayImageOptions pic_options;

	/**
	 * Queues writes of the shared cart list into the SAVE_CART preferences, one set of keys per
	 * index: the entry at index 2 goes under ArrayCart_type_2, ArrayCart_color_2 and
	 * ArrayCart_num_2, next to the list size.
	 */
	private void setSaveData(){
		SharedPreferences.Editor spEditor = context.getSharedPreferences("SAVE_CART", Context.MODE_PRIVATE).edit();
		spEditor.putInt("ArrayCart_size", CartData.arrayList_cart.size());
		for(int i=0; i < CartData.arrayList_cart.size(); i++){
			spEditor.remove("ArrayCart_type_" + i);
			spEditor.remove("ArrayCart_color_" + i);
			spEditor.remove("ArrayCart_num_" + i);
			spEditor.putString("ArrayCart_type_" + i, CartData.arrayList_cart.get(i).get("type").toString());
			spEditor.putString("ArrayCart_color_" + i, CartData.arrayList_cart.get(i).get("color").toString());
			spEditor.putString("ArrayCart_num_" + i, CartData.arrayList_cart.get(i).get("num").toString());
		}
	}

	/**
	 * Builds the item key from the first selected option of each spec in spec order and looks it
	 * up among the price entries by exact string match; e.g. selected cids 3 then 7 give "3,7",
	 * with their titles joined the same way as the label. Position is -1 when nothing is selected
	 * or no key matches, and 0 when there are no price entries at all, which callers read as a
	 * product without specs.
	 */
	private HashMap<String, String> getSelectedPricePosition(){
		int result = 0;
		String label = "";
		HashMap<String,String> map = new HashMap<String, String>();
		if(specPriceList.size() > 0){
			result = -1;
			String item_key = "";
			String flag = "";
			//先检查是否全部规格已选择
			for(int i=0; i < specList.size(); i++){
				Spec spec = specList.get(i);
				ArrayList<SpecItem> tempItems = spec.getItem();
				for(int j=0; j < tempItems.size(); j++){
					SpecItem specItem = tempItems.get(j);
					if(specItem.getSelect()){
						item_key += flag + specItem.getCid();
						label += flag + specItem.getTitle();
						flag = ",";
						break;
					}
				}
			}
			if(!StringUtils.isEmpty(item_key) && item_key.length() > 0){
				for(int i=0; i < specPriceList.size(); i++){
					SpecPrice specPrice = specPriceList.get(i);
					if(specPrice.getItemKey().equals(item_key)){
						result = i;
						break;
					}
				}
			}
		}
		map.put("position", String.valueOf(result));
		map.put("label", label);
		return map;
	}

	/**
	 * Shows the price using the double's default text, e.g. 9.5 as ￥9.5.
	 */
	private void updatePrice(double price){
		tv_price.setText("￥" + price);
	}

	private void updateNum(int num){
		storageNum = num;
		tv_storage.setText("库存" + num);
	}

	private void updatePic(String pic){
		goodsLogo = pic;
		// An empty picture address falls back to the default placeholder.
		if (!StringUtils.isEmpty(pic)){
			ImageLoader.getInstance().displayImage(pic, iv_adapter_grid_pic, pic_options);
		}else{
			iv_adapter_grid_pic.setImageResource(R.drawable.placeholder_default);;
		}
	}

	/**
	 * Stock defaults to the product's own count; only a matched price entry replaces it and also
	 * swaps the shown price and picture, so an unmatched or incomplete choice leaves the previous
	 * price and picture in place. The quantity is then re-clamped against the new stock before the
	 * listener hears the position, label and quantity.
	 */
	private void okSelectedPosition(){
		HashMap<String,String> hashMap = getSelectedPricePosition();
		int select_position = Integer.parseInt(hashMap.get("position"));
		String label = hashMap.get("label");;
		double price;
		int storageNum = goods.getNum();

		if(specPriceList.size() > 0 && select_position >= 0){
			SpecPrice specPrice = specPriceList.get(select_position);
			String pic = specPrice.getLogo();
			storageNum = specPrice.getNum();
			price = specPrice.getMoney();
			updatePic(pic);
			updatePrice(price);
		}
		updateNum(storageNum);
		int buyNum = updatePopNum();
		listener.onUpdate(select_position, label, buyNum);
	}

	/**
	 * A tap counts only on an enabled option that is not already selected, so tapping the selected
	 * option never clears it.
	 */
	private void tagClick(int spec_position, int tag_position, TextView textView_tag){

		ArrayList<SpecItem> itemArrayList = specList.get(spec_position).getItem();
		boolean isClick = false;
		int target_cid = 0;
		for(int i=0; i < itemArrayList.size(); i++){
			if(i != tag_position){
				continue;
			}
			SpecItem specItem = itemArrayList.get(i);
			if(!specItem.getDisabled() && !specItem.getSelect()){
				target_cid = specItem.getCid();
				isClick = true;
				break;
			}
		}
		if(!isClick){
			return;
		}

		// Keeps the price entries whose cid at the tapped spec's index is the tapped one, then
		// gives each spec the cids found at its own index in those entries. E.g. with keys "1,3",
		// "1,4" and "2,3", tapping cid 2 in spec 0 leaves only "2,3", so spec 1 may keep only cid
		// 3.
		ArrayList<SpecPrice> clickValidPrice = new ArrayList<SpecPrice>();
		for(int i=0; i < specPriceList.size(); i++) {
			SpecPrice specPrice = specPriceList.get(i);
			String itemKey = specPrice.getItemKey();
			boolean canClick = false;
			if(!StringUtils.isEmpty(itemKey)){
				String[] cids = itemKey.split(",");
				int cidLength = cids.length;
				for (int j=0; j<cidLength; j++) {
					if (j == spec_position && Integer.parseInt(cids[j]) == target_cid) {
						canClick = true;
						break;
					}
				}
			}
			if(canClick){
				clickValidPrice.add(specPrice);
			}
		}
		//查找所有的有效ID
		for(int i=0; i < specList.size(); i++) {
			Spec spec = specList.get(i);
			ArrayList<Integer> cidList = new ArrayList<>();
			for(int j=0; j < clickValidPrice.size(); j++){
				String[] cids = clickValidPrice.get(j).getItemKey().split(",");
				if( i < cids.length){
					cidList.add(Integer.parseInt(cids[i]));
				}
			}
			spec.setValidList(cidList);
			specList.set(i, spec);
		}

		// In the tapped spec every option is enabled and only the tapped one selected; in other
		// specs options outside the valid list are disabled and deselected, while valid ones keep
		// their selection. In the example above, option cid 4 in spec 1 is disabled and loses any
		// selection.
		for(int i=0;i<specList.size(); i++){
			Spec spec = specList.get(i);
			ArrayList<SpecItem> item = spec.getItem();
			ArrayList<Integer> validlist = spec.getValidList();
			for(int j=0; j < item.size(); j++){
				SpecItem specItem = item.get(j);
				if(i == spec_position){
					specItem.setDisabled(false);
					specItem.setSelect(j == tag_position);
				}else{
					boolean valid = false;
					boolean sel = specItem.getSelect();
					for(int k=0; k < validlist.size(); k++){
						if(validlist.get(k) == specItem.getCid()){
							valid = true;
							break;
						}
					}
					if(!valid){
						sel = false;
					}
					specItem.setDisabled(!valid);
					specItem.setSelect(sel);
				}
				item.set(j, specItem);
			}
			spec.setItem(item);
			specList.set(i, spec);
		}

		// Tag views are matched to options by index, and the selected look wins over the disabled
		// look.
		for(int i=0; i < specList.size(); i++){
			Spec spec = specList.get(i);
			ArrayList<SpecItem> tempItems = spec.getItem();
			ArrayList<TextView> tagList = spec.getTagView().getTagList();
			for(int j=0; j < tempItems.size(); j++) {
				SpecItem specItem = tempItems.get(j);
				TextView tempTextView = tagList.get(j);
				if(specItem.getSelect()){
					tempTextView.setBackgroundResource(R.drawable.background_tag_selected_selector);
					tempTextView.setTextColor(colorTagSelected);
				}else if(specItem.getDisabled()){
					tempTextView.setBackgroundResource(R.drawable.background_tag_selector);
					tempTextView.setTextColor(colorTagDisabled);
				}else{
					tempTextView.setBackgroundResource(R.drawable.background_tag_selector);
					tempTextView.setTextColor(colorTagNormal);
				}
			}
		}
		okSelectedPosition();
	}

	public BabyPopWindow(Context mContext, Goods mGoods, ArrayList<Spec> spec_list, ArrayList<SpecPrice> spec_price_list){
		this.context = mContext;
		this.goods = mGoods;
		this.specList = spec_list;
		this.specPriceList = spec_price_list;
		this.pic_options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.placeholder_default)// 设置加载中显示的资源文件
				.cacheInMemory(true)// 在加载前是否缓存到内存 默认为false
				.cacheOnDisk(true)// 在加载前是否缓存到SDCard 默认为false
				.bitmapConfig(Bitmap.Config.RGB_565).build();// 图片质量
		/** 填充弹窗的布局 */
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_popwindow, null);
		
		pop_add = (ImageButton) view.findViewById(R.id.pop_add);
		pop_reduce = (ImageButton) view.findViewById(R.id.pop_reduce);
		pop_num = (TextView) view.findViewById(R.id.pop_num);
		pop_ok = (RelativeLayout) view.findViewById(R.id.pop_ok);
		pop_del = (ImageView) view.findViewById(R.id.pop_del);
		pop_cart = (RelativeLayout) view.findViewById(R.id.pop_cart);

		colorTagNormal = mContext.getResources().getColor(R.color.text_secondary_color);
		colorTagSelected = mContext.getResources().getColor(R.color.white);
		colorTagDisabled = mContext.getResources().getColor(R.color.text_hint_color);

		tv_goods_title = (TextView) view.findViewById(R.id.textView25);
		tv_goods_title.setText(this.goods.getTitle());

		tv_price = (TextView) view.findViewById(R.id.textView1);
		double target_price = this.goods.getMoney();
		updatePrice(target_price);

		tv_storage = (TextView) view.findViewById(R.id.textView2);
		int target_num = this.goods.getNum();
		updateNum(target_num);

		// Needs the layout's initial quantity text to parse as an integer, and runs after
		// updateNum so the stock cap is already set.
		updatePopNum();

		iv_adapter_grid_pic = (ImageView) view.findViewById(R.id.iv_adapter_grid_pic);
		updatePic(this.goods.getLogo());

		ll_specs = (LinearLayout) view.findViewById(R.id.linearLayout1);

		/** 中部的 动态布局*/
		for(int i=0; i<this.specList.size(); i++){
			// The final copy of the index lets each tag listener report which spec it belongs to.
			final int position = i;
			Spec spec = this.specList.get(i);

			String title = spec.getTitle();
			TextView textView_type = (TextView) LayoutInflater.from(mContext).inflate(R.layout.spec_text, null, false);
			textView_type.setText(title);
			ll_specs.addView(textView_type);

			ArrayList<SpecItem> items = spec.getItem();

			TagCloudView tagCloudView = (TagCloudView) LayoutInflater.from(mContext).inflate(R.layout.spec_tag, null, false);
			List<String> typeContent = new ArrayList<>();
			for(int j=0; j < items.size(); j++){
				SpecItem specItem = items.get(j);
				String sub_title = specItem.getTitle();
				typeContent.add(sub_title);
			}

			tagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
				@Override
				public void onTagClick(int tag_position, TextView textView) {
					tagClick(position, tag_position, textView);
				}
			});
			tagCloudView.setTags(typeContent);
			ll_specs.addView(tagCloudView);
			tagCloudView.invalidate();
			// Storing the tag view on the spec is what lets tagClick repaint its tags later.
			spec.setTagView(tagCloudView);
			specList.set(i, spec);
		}

		/** 设置监听 */
		pop_add.setOnClickListener(this);
		pop_reduce.setOnClickListener(this);
		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		pop_cart.setOnClickListener(this);

		/** 宽度铺满，高度自适应 */
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(this);
	}
	/** 设置回调接口 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Runs on every dismissal, including after a successful add to cart or fast buy.
	 */
	@Override
	public void onDismiss() {
		/** 回调接口数据 */
		listener.onClickOKPop();
	}
	
	
	/** 展示弹窗 */
	public void showAsDropDown(View parent) {
		/** 位置 */
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		// Focus and outside touch are set after showing, so update() is needed to apply them to
		// the open window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss(){
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pop_del:
				/** 关闭 */
				dismiss();
				break;
			// Adding does not check stock here; okSelectedPosition clamps afterwards, e.g. stock 3
			// showing 3 becomes 4 and then back to 3.
			case R.id.pop_add:
				String num = pop_num.getText().toString();
				int numInt = 0;
				if(!StringUtils.isEmpty(num)){
					numInt = Integer.parseInt(num);
				}
				numInt++;
				pop_num.setText(String.valueOf(numInt));
				okSelectedPosition();
				break;
			case R.id.pop_reduce:
				num = pop_num.getText().toString();
				numInt = 0;
				if(!StringUtils.isEmpty(num)){
					numInt = Integer.parseInt(num);
				}
				numInt--;
				// The floor is 1, though the later clamp may still lower it to 0 when stock is 0.
				if(numInt < 1){
					numInt = 1;
				}
				pop_num.setText(String.valueOf(numInt));
				okSelectedPosition();
				break;
			case R.id.pop_cart:
				HashMap<String,String> hashMap = getSelectedPricePosition();
				int select_position = Integer.parseInt(hashMap.get("position"));

				// Position 0 also passes when there are no price entries, and the key then stays
				// empty.
				if(select_position < 0){
					SysUtils.showError("请选择规格");
					return;
				}

				num = pop_num.getText().toString();
				if(StringUtils.isEmpty(num)){
					SysUtils.showError("请选择购买数量");
					return;
				}
				numInt = Integer.parseInt(num);
				if(numInt < 1){
					SysUtils.showError("请选择购买数量");
					return;
				}

				String key = "";
				if(specPriceList.size() > 0){
					key = specPriceList.get(select_position).getItemKey();
				}

				// On success the listener hears about the new cart item before the popup closes,
				// which also fires onClickOKPop.
				CartUtils.addTocart(context, goods.getId(), numInt, key, new CartAddListener() {
					@Override
					public void onFinish(boolean status) {
						if(status){
							SysUtils.showSuccess("已放入购物车");
							listener.onAddCart();
							dismiss();
						}else{
							SysUtils.showError("加入失败");
						}
					}
				});
				break;
			case R.id.pop_ok:

				hashMap = getSelectedPricePosition();
				select_position = Integer.parseInt(hashMap.get("position"));
				double target_price = 0.00;
				if(select_position < 0){
					SysUtils.showError("请选择规格");
					return;
				}

				num = pop_num.getText().toString();
				if(StringUtils.isEmpty(num)){
					SysUtils.showError("请选择购买数量");
					return;
				}
				numInt = Integer.parseInt(num);
				if(numInt < 1){
					SysUtils.showError("请选择购买数量");
					return;
				}

				key = "";

				target_price = goods.getMoney();
				if(specPriceList.size() > 0){
					SpecPrice specPrice = specPriceList.get(select_position);
					key = specPrice.getItemKey();
					target_price = specPrice.getMoney();
				}

				// On success the order screen opens with fromCart set to false, then the popup
				// closes.
				CartUtils.fastBuy(context, goods.getId(), numInt, key, new CartAddListener() {
					@Override
					public void onFinish(boolean status) {
						if(status){
							Bundle bundle = new Bundle();
							bundle.putBoolean("fromCart", false);
							SysUtils.startAct(context, new StoreOrderActivity(), bundle);
							dismiss();
						}else{
							SysUtils.showError("购买失败");
						}
					}
				});
				break;
		}
	}

	/**
	 * Clamps the shown quantity first to at least 1 and then to at most the stock, so zero stock
	 * yields 0; e.g. 5 with stock 3 becomes 3. It also refreshes the plus and minus icons.
	 */
	private int updatePopNum(){
		int _num = Integer.parseInt(pop_num.getText().toString());
		if(_num < 1){
			_num = 1;
		}
		if(_num > this.storageNum){
			_num = this.storageNum;
		}
		pop_num.setText(String.valueOf(_num));
		setBuyBtn(_num);

		return _num;
	}

	/**
	 * The minus icon looks disabled at 1 or less, and the plus icon once the quantity reaches the
	 * stock.
	 */
	private void setBuyBtn(int num){
		if(num <= 1){
			pop_reduce.setImageResource(R.drawable.ic_buy_jian_disabled);
		}else{
			pop_reduce.setImageResource(R.drawable.ic_buy_jian);
		}
		if(num < this.storageNum){
			pop_add.setImageResource(R.drawable.ic_buy_jia);
		}else{
			pop_add.setImageResource(R.drawable.ic_buy_jia_disabled);
		}
	}

	/**
	 * 监听接口
	 * 
	 */
	public interface OnItemClickListener {
		/**
		 * Receives the matched price position (-1 for none), the joined option titles and the
		 * clamped quantity after each change.
		 */
		public void onUpdate(int select_position, String select_label, int num);
		public void onClickOKPop();
		public void onAddCart();
	}
}
