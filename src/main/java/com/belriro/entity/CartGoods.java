/*
 * Cart line item that can be carried between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the sixteen fields in the same order and with the same
 * types, because a Parcel carries no field names. The flags canJian and canAdd have no setters.
 * After construction or unparcelling, only updateOpState changes them, deriving them from num and
 * maxNum.
 */
package com.belriro.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 购物车数据
 */
public class CartGoods implements Parcelable {
	 /**
	  * Rebuilds items from a Parcel through the Parcel constructor, so that constructor's read
	  * order decides how incoming data is decoded.
	  */
	 public static final Parcelable.Creator<CartGoods> CREATOR = new Parcelable.Creator<CartGoods>() {
		 
	     public CartGoods createFromParcel(Parcel source) {
	         return new CartGoods(source);
	     }
	  
	     public CartGoods[] newArray(int size) {
	         return new CartGoods[size];
	     }
	 };

	private int cid; // 购物车编号
	private int goodsId; // 商品ID
	private int num; // 购买数量
	private int point; // 价格

	private String title; // 标题
	private String itemKey; // 商品属性（规格）
	private String itemKeyLabel; // 商品属性（规格）标题
	private String logo; // 商品logo图
	private double money; // 价格

	/**
	 * Stored as an int flag rather than a boolean, so it can be written with writeInt.
	 */
	private int isSelect;// 是否选择提交
	private int isEditSelect;// 是否选择编辑
	private int maxNum; // 最大购买数量
	/**
	 * Set to 1 or 0 by updateOpState; it starts with whatever value the constructor or Parcel
	 * supplied.
	 */
	private int canJian; // 可否减数
	private int canAdd; // 可否加数
	
	private float score; // 评分
	private String commentText; // 好评率

	/**
	 * Takes canAdd and canJian as given without checking them against num and maxNum; call
	 * updateOpState to make them agree.
	 */
	public CartGoods(int cid, int goodsId, int num, int point, int maxNum, String title, String logo,
			String itemKey, String itemKeyLabel, double money, int isSelect, int isEditSelect, int canAdd, int canJian, float score, String commentText) {
		this.cid = cid;
		this.goodsId = goodsId;
		this.num = num;
		this.point = point;
		this.maxNum = maxNum;
		this.title = title;
		this.logo = logo;
		this.itemKey = itemKey;
		this.itemKeyLabel = itemKeyLabel;
		this.money = money;
		this.isSelect = isSelect;
		this.isEditSelect = isEditSelect;
		this.canAdd = canAdd;
		this.canJian = canJian;
		
		this.score = score;
		this.commentText = commentText;
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes: four ints, maxNum, four strings, money,
	 * four int flags, score, commentText. Reordering either side shifts every later field.
	 */
	public CartGoods(Parcel source) {
		cid = source.readInt();
		goodsId = source.readInt();
		num = source.readInt();
		point = source.readInt();
		maxNum = source.readInt();
		title = source.readString();
		logo = source.readString();
		itemKey = source.readString();
		itemKeyLabel = source.readString();
		money = source.readDouble();
		isSelect = source.readInt();
		isEditSelect = source.readInt();
		canAdd = source.readInt();
		canJian = source.readInt();
		
		score = source.readFloat();
		commentText = source.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor; note that maxNum comes right after
        // point, not next to num.
        dest.writeInt(getCid());
        dest.writeInt(getGoodsId());
        dest.writeInt(getNum());
        dest.writeInt(getPoint());
        
        dest.writeInt(getMaxNum());
        dest.writeString(getTitle());
        dest.writeString(getLogo());
        dest.writeString(getItemKey());
        dest.writeString(getItemKeyLabel());
        
        dest.writeDouble(getMoney());
        dest.writeInt(getSelect());
        dest.writeInt(getEditSelect());
        // canAdd is written before canJian, matching the read order in the Parcel constructor.
        dest.writeInt(getCanAdd());
        dest.writeInt(getCanJian());
        
        dest.writeFloat(getScore());
        dest.writeString(getCommentText());
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}
	
	public String getItemKeyLabel() {
		return itemKeyLabel;
	}

	public void setItemKeyLabel(String itemKeyLabel) {
		this.itemKeyLabel = itemKeyLabel;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getSelect() {
		return isSelect;
	}

	public void setSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public int getEditSelect() {
		return isEditSelect;
	}

	public void setEditSelect(int isEditSelect) {
		this.isEditSelect = isEditSelect;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	/**
	 * Recomputes the plus and minus flags from the current quantity. For example, num=1 and
	 * maxNum=5 gives canJian=0 and canAdd=1. With num=5 and maxNum=5, canJian=1 and canAdd=0.
	 */
	public void updateOpState() {
		// A quantity of 1 or less cannot be decreased, so the item never drops below one.
		if(num <= 1) {
			canJian = 0;
		} else {
			canJian = 1;
		}
		
		// Strict comparison, so reaching maxNum disables adding; a maxNum of 0 or less disables it
		// for any num of 0 or more.
		if(num < maxNum) {
			canAdd = 1;
		} else {
			canAdd = 0;
		}
	}
	
	public int getCanJian() {
		return canJian;
	}


	public int getCanAdd() {
		return canAdd;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}
	
	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

}
