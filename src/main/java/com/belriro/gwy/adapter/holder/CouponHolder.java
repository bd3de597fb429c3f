/*
 * Fills a coupon row with its title, validity range, a type icon with either an amount or a
 * discount, and a button styled by tab and status. Button taps go to the listener with the bound
 * position.
 */
package com.belriro.gwy.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belriro.entity.CouponInfo;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.view.AutoFitTextView;

public class CouponHolder extends RecyclerView.ViewHolder {
    private MyItemClickListener listener;

    private ImageView mTypeIv;
    private TextView mRmbTv, mCouponPriceTv, mCouponTimeTv;
    private AutoFitTextView mCouponTitleTv;
    private Button mSubmitBtn;

    public CouponHolder(View itemView, MyItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        mTypeIv = itemView.findViewById(R.id.iv_type);
        mRmbTv = itemView.findViewById(R.id.tv_rmb);
        mCouponPriceTv = itemView.findViewById(R.id.tv_coupon_price);
        mCouponTitleTv = itemView.findViewById(R.id.tv_coupon_title);
        mCouponTimeTv = itemView.findViewById(R.id.tv_coupon_time);
        mSubmitBtn = itemView.findViewById(R.id.btn_submit);
    }

    public void setCoupon(CouponInfo couponInfo, int position) {
        mCouponTitleTv.setText(couponInfo.getTitle());
        // Shown as "create_time - expire_time", using the two strings exactly as the entity
        // returns them.
        mCouponTimeTv.setText(couponInfo.getCreate_time() + " - " + couponInfo.getExpire_time());
        // Type "0" shows the amount with the currency label visible. Any other type, including
        // null, is treated as a discount and hides that label.
        if ("0".equals(couponInfo.getType())) {
            //优惠券
            mTypeIv.setImageResource(R.drawable.ic_ljq);
            mRmbTv.setVisibility(View.VISIBLE);
            mCouponPriceTv.setText(couponInfo.getAmount());
        } else {
            //折扣券
            mTypeIv.setImageResource(R.drawable.ic_discount);
            mRmbTv.setVisibility(View.GONE);
            mCouponPriceTv.setText(couponInfo.getDiscount());
        }
        // Only the "valid" tab gets the red "use now" button. On other tabs, status "1" reads as
        // used and anything else as expired, both on a gray background.
        if ("valid".equals(couponInfo.getTab())) {
            mSubmitBtn.setText("立即使用");
            mSubmitBtn.setBackgroundResource(R.drawable.common_red_45dp);
        } else {
            if ("1".equals(couponInfo.getStatus())) {
                mSubmitBtn.setText("已使用");
            } else {
                mSubmitBtn.setText("已失效");
            }
            mSubmitBtn.setBackgroundResource(R.drawable.common_gray_a_45dp);
        }
        // The tap is reported for every tab and status, not only for usable coupons.
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }
}
