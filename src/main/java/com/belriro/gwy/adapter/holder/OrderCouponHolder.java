/*
 * Renders one coupon in an order's coupon list: its title, its validity range, a value shown as
 * either an amount or a discount depending on coupon type, and a button whose look depends on
 * whether the coupon can be used. Taps on the button go back to the MyItemClickListener given at
 * construction, with the bound position, so the caller decides what a tap does.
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

public class OrderCouponHolder extends RecyclerView.ViewHolder {

    private MyItemClickListener listener;

    private ImageView mTypeIv;
    private TextView mRmbTv;
    private TextView mCouponPriceTv;
    private AutoFitTextView mCouponTitleTv;
    private TextView mCouponTimeTv;
    private Button mSubmitBtn;

    public OrderCouponHolder(View itemView, MyItemClickListener listener) {
        super(itemView);

        this.listener = listener;

        mTypeIv = (ImageView) itemView.findViewById(R.id.iv_type);
        mRmbTv = (TextView) itemView.findViewById(R.id.tv_rmb);
        mCouponPriceTv = (TextView) itemView.findViewById(R.id.tv_coupon_price);
        mCouponTitleTv = (AutoFitTextView) itemView.findViewById(R.id.tv_coupon_title);
        mCouponTimeTv = (TextView) itemView.findViewById(R.id.tv_coupon_time);
        mSubmitBtn = (Button) itemView.findViewById(R.id.btn_submit);
    }

    public void setCoupon(final CouponInfo couponInfo, final int position){

        mCouponTitleTv.setText(couponInfo.getTitle());
        // The range is the two raw strings joined by " - ", with no date formatting done here.
        mCouponTimeTv.setText(couponInfo.getCreate_time() + " - " + couponInfo.getExpire_time());

        // Type "0" shows the amount with the currency sign visible. Any other type, null included,
        // shows the discount and hides the sign. Both branches set the visibility, so a recycled
        // row never keeps the other state.
        if ("0".equals(couponInfo.getType())){
            mTypeIv.setImageResource(R.drawable.ic_ljq);
            mRmbTv.setVisibility(View.VISIBLE);
            mCouponPriceTv.setText(couponInfo.getAmount());
        }else{
            mTypeIv.setImageResource(R.drawable.ic_discount);
            mRmbTv.setVisibility(View.GONE);
            mCouponPriceTv.setText(couponInfo.getDiscount());
        }

        if ("ok".equals(couponInfo.getIs_use())){
            mSubmitBtn.setText("立即使用");
            mSubmitBtn.setBackgroundResource(R.drawable.common_red_45dp);
        }else{
            mSubmitBtn.setText("不可使用");
            mSubmitBtn.setBackgroundResource(R.drawable.common_gray_a_45dp);
        }

        // The listener fires even when the coupon is marked unusable; only the button text and
        // background differ.
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view,position);
            }
        });
    }
}
