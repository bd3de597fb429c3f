/*
 * Shows one shipping address passed in as the "address" parcelable and finishes at once if none
 * arrives. The options menu offers edit, delete and set-default. Edit hands the same Address to
 * AddressAddActivity and closes this screen. Delete and set-default each ask for confirmation in a
 * MaterialDialog, send the matching request with the address id, and on code 0 show a success
 * toast, broadcast refresh_address so AddressActivity reloads its list, and finish.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.Address;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDetailActivity extends BaseActivity {

    /**
     * Stays null when the extras lack "address"; onCreate then finishes before any view is
     * touched.
     */
    Address addressDetail = null;

    TextView tv_consignee, tv_mobile, tv_area, tv_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_address_detail);
        initToolbar(this);

        Bundle addressData = getIntent().getExtras();
        if (addressData != null && addressData.containsKey("address")) {
            addressDetail = addressData.getParcelable("address");
        }

        if (addressDetail == null) {
            finish();
            return;
        }

        // The title is replaced only for the default address; other addresses keep the toolbar's
        // existing title.
        if (addressDetail.getIs_default() == 1) {
            setToolbarTitle("默认收货地址");
        }

        tv_consignee = (TextView) findViewById(R.id.textView2);
        tv_consignee.setText(addressDetail.getConsignee());

        tv_mobile = (TextView) findViewById(R.id.textView4);
        tv_mobile.setText(addressDetail.getMobile());

        tv_area = (TextView) findViewById(R.id.textView8);
        // getFormatArea supplies the combined area text, kept separate from the street address
        // shown below.
        tv_area.setText(addressDetail.getFormatArea());

        tv_address = (TextView) findViewById(R.id.textView10);
        tv_address.setText(addressDetail.getAddress());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_address_detail, menu);

        // An address that is already the default has no set-default action, so that menu item is
        // hidden.
        if (addressDetail.getIs_default() == 1) {
            menu.findItem(R.id.menu_default).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_edit) {
            Bundle data = new Bundle();
            data.putParcelable("address", addressDetail);
            SysUtils.startAct(this, new AddressAddActivity(), data);
            // This screen closes so it is not left showing the address as it was before editing.
            finish();
            return true;
        }

        if (id == R.id.menu_remove) {
            new MaterialDialog.Builder(this)
                    .content("确定删除收货地址？")
                    .theme(SysUtils.getDialogTheme())
                    .positiveText("确定")
                    .negativeText("取消")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ShopApiClient client = new ShopApiClient(AddressDetailActivity.this);

                            final Map<String, Object> postData = new HashMap();
                            // Only the address id is sent; the server identifies the record by it.
                            postData.put("id", addressDetail.getId());

                            client.sendNormalRequest("user_address.delete", postData, new ShopApiListener() {
                                @Override
                                public void handleResponse(JSONObject meta, JSONObject response) throws JSONException {
                                    // The loading view is dismissed on any response, but the
                                    // screen stays open unless code is 0.
                                    hideLoading();
                                    if (meta.getInt("code") == 0) {
                                        SysUtils.showSuccess("收货地址已删除");
                                        // The action string matches the filter AddressActivity
                                        // registers, so its list reloads without the deleted
                                        // address.
                                        AddressDetailActivity.this.sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_address"));
                                        AddressDetailActivity.this.finish();
                                    }
                                }
                            });
                            // The wait view is shown once the request has been handed to
                            // ShopApiClient; the response handler dismisses it.
                            AddressDetailActivity.this.showLoading(AddressDetailActivity.this, "请稍等");
                        }
                    })
                    .show();
            return true;
        }

        if (id == R.id.menu_default) {
            new MaterialDialog.Builder(this)
                    .content("确定设为默认收货地址？")
                    .theme(SysUtils.getDialogTheme())
                    .positiveText("确定")
                    .negativeText("取消")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ShopApiClient client = new ShopApiClient(AddressDetailActivity.this);

                            final Map<String, Object> postData = new HashMap();
                            postData.put("id", addressDetail.getId());

                            client.sendNormalRequest("user_address.set_default", postData, new ShopApiListener() {
                                @Override
                                public void handleResponse(JSONObject meta, JSONObject response) throws JSONException {
                                    hideLoading();
                                    if (meta.getInt("code") == 0) {
                                        SysUtils.showSuccess("操作已执行");
                                        // The same refresh broadcast makes the list move its
                                        // default check mark to this address.
                                        AddressDetailActivity.this.sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_address"));
                                        AddressDetailActivity.this.finish();
                                    }
                                }
                            });
                            AddressDetailActivity.this.showLoading(AddressDetailActivity.this, "请稍等");
                        }
                    })
                    .show();
            return true;
        }

        // Items not handled here, such as the toolbar's home button, fall through to the base
        // implementation.
        return super.onOptionsItemSelected(item);
    }
}
