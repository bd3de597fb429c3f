/*
 * Form for creating or editing a delivery address (recipient, phone, region, detail line, default
 * flag), with a contact picker and a city wheel to help fill it. onCreate decides the mode from
 * intent extras and prefills fields. wheel() and onActivityResult write the shared
 * provinceId/cityId/areaId and region text that save() later reads. In order mode save() keeps the
 * result on the device and posts it through EventBus. Otherwise it sends a create or edit request
 * and returns the new id to the caller.
 */
package com.belriro.gwy;

import com.belriro.gwy.activity.BaseActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.material.widget.PaperButton;
import com.material.widget.Switch;
import com.belriro.common.ShopApiClient;
import com.belriro.common.ShopApiListener;
import com.belriro.entity.Address;
import com.belriro.entity.AddressEventBean;
import com.belriro.util.DeleteEditText;
import com.belriro.util.StringUtils;
import com.belriro.util.SysUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields shared by the listeners: the region ids are written by the picker callback
 * or by the activity result, and read only when saving.
 */
public class AddressAddActivity extends BaseActivity {
    EditText et_consignee, et_mobile, et_address;
    TextView tv_mobile_delete, tv_area, tv_address_delete;
    RelativeLayout rl_area;
    private Switch ll_set_switch;
    private ImageView iv_contact;
    /**
     * Twelve-digit defaults, so a save without opening the picker still sends non-empty ids; they
     * are replaced by edit data, order data or a picker selection.
     */
    private String provinceId = "110000000000";
    private String cityId = "110100000000";
    private String areaId = "110101000000";
    private PaperButton btn_save;
    /**
     * Address passed in under "address"; only read once isEdit is true, which guarantees it is
     * non-null.
     */
    Address addressDetail = null;
    /**
     * True only when the passed address exists and has an id above zero; it picks the
     * "user_address.edit" API and adds the "id" parameter.
     */
    private boolean isEdit = false;
    /**
     * 1 means default and anything else means not default; the switch listener keeps it in step
     * with the UI, and edit or order data overwrites it in onCreate.
     */
    private int is_default = 1;

    /**
     * When true, saving never calls the server: the form result goes back through EventBus and
     * local preferences instead.
     */
    private boolean isOrder = false;

    /**
     * Prefill for order mode, read from the "addressBean" extra only when "isOrder" is true.
     */
    private AddressEventBean mAddressEventBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);

        initToolbar(this);

        // Extras are optional; with no bundle the screen stays in create mode with the default
        // ids.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("address")) {
                addressDetail = (Address) bundle.getParcelable("address");
                // An address with id 0 or below is treated as new, so it still creates rather than
                // edits.
                if (addressDetail != null && addressDetail.getId() > 0) {
                    isEdit = true;
                }
            }
            if (bundle.containsKey("isOrder")) {
                isOrder = bundle.getBoolean("isOrder");
                if (isOrder) {
                    if (bundle.containsKey("addressBean")) {
                        mAddressEventBean = (AddressEventBean) bundle.getSerializable("addressBean");
                    }
                }
            }
        }

        // The picker field is set at construction, so it already exists here; init must run before
        // wheel() can show it.
        mCityPickerView.init(this);

        // addressDetail is non-null here because isEdit is set only after a null check.
        if (isEdit) {
            setToolbarTitle("编辑收货地址");
            is_default = addressDetail.getIs_default();
        }

        et_consignee = (EditText) findViewById(R.id.textView2);
        tv_mobile_delete = (TextView) findViewById(R.id.textView3);
        et_mobile = (EditText) findViewById(R.id.textView4);

        new DeleteEditText(et_mobile, tv_mobile_delete);

        rl_area = (RelativeLayout) findViewById(R.id.relativeLayout1);
        tv_area = (TextView) findViewById(R.id.textView8);

        rl_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheel();
            }
        });

        tv_address_delete = (TextView) findViewById(R.id.textView9);

        et_address = (EditText) findViewById(R.id.textView10);

        new DeleteEditText(et_address, tv_address_delete);

        ll_set_switch = (Switch) findViewById(R.id.ll_set_switch);

        // Runs after is_default may have been taken from the edited address, so the switch shows
        // the stored flag.
        ll_set_switch.setChecked(this.is_default == 1);

        // The listener is attached after the first setChecked, so that call does not go through
        // it; later setChecked calls do.
        ll_set_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                is_default = isChecked ? 1 : 0;
            }
        });

        iv_contact = (ImageView) findViewById(R.id.imageView1);

        iv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the system phone-number picker; the result comes back to onActivityResult
                // under request code 1.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        });

        btn_save = (PaperButton) findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Edit data goes into the fields and ids; the ids come from the entity's numbers turned
        // into decimal strings.
        if (isEdit) {
            et_consignee.setText(addressDetail.getConsignee());
            et_mobile.setText(addressDetail.getMobile());
            tv_area.setText(addressDetail.getAreaStr());
            et_address.setText(addressDetail.getAddress());
            provinceId = String.valueOf(addressDetail.getProvince());
            cityId = String.valueOf(addressDetail.getCity());
            areaId = String.valueOf(addressDetail.getTown());
        }

        // Order data is applied after edit data, so it wins when both are present.
        if (isOrder) {
            if (mAddressEventBean != null) {
                et_consignee.setText("" + mAddressEventBean.getName());
                et_mobile.setText("" + mAddressEventBean.getTel());
                if (!TextUtils.isEmpty(mAddressEventBean.getProvinceStr()))
                    tv_area.setText(mAddressEventBean.getProvinceStr() + "/" + mAddressEventBean.getCityStr() + "/" + mAddressEventBean.getTownStr());
                et_address.setText("" + mAddressEventBean.getAddress());
                is_default = mAddressEventBean.getIs_default();
                cityId = String.valueOf(mAddressEventBean.getCity());
                provinceId = String.valueOf(mAddressEventBean.getProvince());
                areaId = String.valueOf(mAddressEventBean.getTown());

                // The switch must be set again because is_default changed after the first
                // setChecked; this call also fires the listener, which writes the same value back.
                ll_set_switch.setChecked(is_default == 1);

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; the branch is chosen by which extras the result
        // carries.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // A region result must carry all four keys; any other OK result is read as a contact
            // pick.
            if (bundle != null && bundle.containsKey("provinceId") && bundle.containsKey("cityId")
                    && bundle.containsKey("townId") && bundle.containsKey("areaStr")) {
                // The ids are read as ints and turned into decimal strings, with no 12-digit
                // padding as done in wheel().
                provinceId = String.valueOf(bundle.getInt("provinceId"));
                cityId = String.valueOf(bundle.getInt("cityId"));
                areaId = String.valueOf(bundle.getInt("townId"));
                String areaStr = bundle.getString("areaStr");
                tv_area.setText(areaStr);
            } else {
                // The returned uri points at a phone row, so NUMBER and DISPLAY_NAME can be read
                // from the first row.
                Uri contactUri = data.getData();
                Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);

                cursor.moveToFirst();

                String phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                if (!StringUtils.isEmpty(phoneNum)) {
                    // Removes every whitespace character, e.g. "138 0013 8000" becomes
                    // "13800138000", which passes the 11-character check in save().
                    phoneNum = phoneNum.replaceAll("\\s*", "");
                    et_mobile.setText(phoneNum);
                }

                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                cursor.close();

                // An empty name leaves whatever the recipient field already held.
                if (!StringUtils.isEmpty(contactName)) {
                    et_consignee.setText(contactName);
                }
            }
        }
    }

    /**
     * Expects a cursor on a Contacts row; looks up that contact's phone rows and returns a number,
     * or "" when the contact has none.
     */
    private String getContactPhone(Cursor cursor) {
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String phoneResult = "";
        // HAS_PHONE_NUMBER above zero means at least one phone row exists for this contact.
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            String contactId = cursor.getString(idColumn);
            // 获得联系人电话的cursor
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phone.moveToFirst()) {
                // Every row overwrites phoneResult, so with several numbers the last row's number
                // is returned.
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    phone.getInt(typeindex);
                    phoneResult = phone.getString(index);
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return phoneResult;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu save follows the same steps as save(), but checks only that fields are non-empty:
        // no 11-character phone rule and no check of the region text.
        if (item.getItemId() == R.id.menu_save) {
            String consignee = et_consignee.getText().toString();
            if (StringUtils.isEmpty(consignee)) {
                SysUtils.showError("请填写收件人");
                // Returning false stops here, leaving the form open with the error shown.
                return false;
            }
            String mobile = et_mobile.getText().toString();
            if (StringUtils.isEmpty(mobile)) {
                SysUtils.showError("请填写联系电话");
                return false;
            }
            if (provinceId == null || TextUtils.isEmpty(provinceId)) {
                SysUtils.showError("请选择所在地区");
                return false;
            }
            String address = et_address.getText().toString();
            if (StringUtils.isEmpty(address)) {
                SysUtils.showError("请填写详细地址");
                return false;
            }

            // Same order-mode flow as in save(): build the bean, persist or clear the default
            // copy, post it, close.
            if (isOrder) {
                AddressEventBean addressBean = new AddressEventBean();
                addressBean.setAddress(address);
                addressBean.setTel(mobile);
                addressBean.setName(consignee);
                addressBean.setCity(cityId);
                addressBean.setProvince(provinceId);
                addressBean.setTown(areaId);
                addressBean.setIs_default(is_default);
                String areaStr = tv_area.getText().toString().trim();
                if (!TextUtils.isEmpty(areaStr) && areaStr.contains("/")) {
                    try {
                        String[] areas = areaStr.split("/");
                        if (areas.length == 1) {
                            addressBean.setProvinceStr(areas[0]);
                        }
                        if (areas.length == 2) {
                            addressBean.setProvinceStr(areas[0]);
                            addressBean.setCityStr(areas[1]);
                        }
                        if (areas.length == 3) {
                            addressBean.setProvinceStr(areas[0]);
                            addressBean.setCityStr(areas[1]);
                            addressBean.setTownStr(areas[2]);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    if (is_default != 0) {
                        SharedPreferences pfs = this.getSharedPreferences("appkey123", this.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pfs.edit();
                        Gson gson = new Gson();
                        String strGson = gson.toJson(addressBean);
                        editor.putString("address", strGson);
                        editor.commit();
                    } else {
                        SharedPreferences pfs = this.getSharedPreferences("appkey123", this.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pfs.edit();
                        editor.remove("address");
                        editor.commit();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                EventBus.getDefault().post(addressBean);
                finish();
            } else {

                ShopApiClient client = new ShopApiClient(this);
                Map<String, String> info = new HashMap<String, String>();
                info.put("name", consignee);
                info.put("mobile", mobile);
                info.put("province", String.valueOf(provinceId));
                info.put("city", String.valueOf(cityId));
                info.put("town", String.valueOf(areaId));
                info.put("address", address);
                info.put("default", String.valueOf(is_default));

                // The API name and the extra "id" both depend on isEdit, so create and edit share
                // one info map.
                String api_name = isEdit ? "user_address.edit" : "user_address.create";

                Map<String, Object> params = new HashMap<>();
                params.put("info", info);

                if (isEdit) {
                    params.put("id", addressDetail.getId());
                }

                client.sendNormalRequest(api_name, params, new ShopApiListener() {
                    @Override
                    public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                        hideLoading();
                        if (json.getInt("code") == 0) {
                            SysUtils.showSuccess("操作已执行");
                            sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_address"));
                            int id = data.getInt("id");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("address_id", id);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });

                showLoading(this, "请稍等");
            }
        }
        // Reached after a successful branch too, so the menu event is still passed to the
        // superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in form order and stop at the first failure with a message; only a fully valid
     * form reaches either save path.
     */
    private void save() {
        String consignee = et_consignee.getText().toString();
        if (StringUtils.isEmpty(consignee)) {
            SysUtils.showError("请填写收件人");
            return;
        }
        String mobile = et_mobile.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            SysUtils.showError("请填写联系电话");
            return;
        }
        // The phone must be exactly 11 characters; this counts characters only, not digits.
        if (mobile.length() != 11) {
            SysUtils.showError("请填写正确的联系电话");
            return;
        }
        String areaText = tv_area.getText().toString();
        // Both the id and the shown region text must be set, so a form whose region text was never
        // filled is rejected even though the default ids exist.
        if (provinceId == null || TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(areaText)) {
            SysUtils.showError("请选择所在地区");
            return;
        }
        String detailAddress = et_address.getText().toString();
        if (StringUtils.isEmpty(detailAddress)) {
            SysUtils.showError("请填写详细地址");
            return;
        }

        // Order mode: the form becomes an AddressEventBean for listeners on the order screen, with
        // no server call.
        if (isOrder) {
            AddressEventBean addressBean = new AddressEventBean();
            addressBean.setAddress(detailAddress);
            addressBean.setTel(mobile);
            addressBean.setName(consignee);
            addressBean.setCity(cityId);
            addressBean.setProvince(provinceId);
            addressBean.setTown(areaId);
            addressBean.setIs_default(is_default);
            String areaStr = tv_area.getText().toString().trim();
            // Text without "/" is never split, so no region names are set on the bean in that
            // case.
            if (!TextUtils.isEmpty(areaStr) && areaStr.contains("/")) {
                try {
                    // split drops trailing empty strings, e.g. "A/" gives one part and only the
                    // province name is set; "A/B/C" sets all three; four or more parts set none.
                    String[] areas = areaStr.split("/");
                    if (areas.length == 1) {
                        addressBean.setProvinceStr(areas[0]);
                    }
                    if (areas.length == 2) {
                        addressBean.setProvinceStr(areas[0]);
                        addressBean.setCityStr(areas[1]);
                    }
                    if (areas.length == 3) {
                        addressBean.setProvinceStr(areas[0]);
                        addressBean.setCityStr(areas[1]);
                        addressBean.setTownStr(areas[2]);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                // A default address is stored as Gson JSON under "address" in the "appkey123"
                // preferences; a non-default save removes that key so an old default does not
                // linger.
                if (is_default != 0) {
                    SharedPreferences pfs = this.getSharedPreferences("appkey123", this.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pfs.edit();
                    Gson gson = new Gson();
                    String strGson = gson.toJson(addressBean);
                    editor.putString("address", strGson);
                    editor.commit();
                } else {
                    SharedPreferences pfs = this.getSharedPreferences("appkey123", this.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pfs.edit();
                    editor.remove("address");
                    editor.commit();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The bean is posted before finish(), so subscribers receive it while this screen is
            // closing.
            EventBus.getDefault().post(addressBean);
            finish();
        } else {

            // Server path: the fields go into a nested "info" map under "params", and the ids are
            // sent as the strings held in the fields.
            ShopApiClient client = new ShopApiClient(this);
            Map<String, String> info = new HashMap<String, String>();
            info.put("name", consignee);
            info.put("mobile", mobile);
            info.put("province", String.valueOf(provinceId));
            info.put("city", String.valueOf(cityId));
            info.put("town", String.valueOf(areaId));
            info.put("address", detailAddress);
            info.put("default", String.valueOf(is_default));

            String api_name = isEdit ? "user_address.edit" : "user_address.create";

            Map<String, Object> params = new HashMap<>();
            params.put("info", info);

            if (isEdit) {
                params.put("id", addressDetail.getId());
            }

            // On code 0 the callback tells other screens to refresh, returns the id from data as
            // "address_id" with RESULT_OK, and closes; any other code only hides the loading view.
            client.sendNormalRequest(api_name, params, new ShopApiListener() {
                @Override
                public void handleResponse(JSONObject json, JSONObject data) throws JSONException {
                    hideLoading();
                    if (json.getInt("code") == 0) {
                        SysUtils.showSuccess("操作已执行");
                        sendBroadcast(new Intent("com.belriro.exam.receiver.refresh_address"));
                        int id = data.getInt("id");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt("address_id", id);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });

            // The loading view is shown after the request call and is hidden at the start of the
            // callback.
            showLoading(this, "请稍等");
        }

    }

    /**
     * Created with the activity, so onCreate can call init on it before any wheel() call.
     */
    CityPickerView mCityPickerView = new CityPickerView();

    /**
     * Passed to setCityWheelType in wheel(); its value decides which of province, city and
     * district the picker offers.
     */
    public CityConfig.WheelType mWheelType = CityConfig.WheelType.PRO_CITY_DIS;

    /**
     * Builds a new config on every open, so each opening starts from the same preset names.
     */
    private void wheel() {
        // The keyboard is hidden first so it does not cover the wheel.
        SysUtils.hideSoftKeyboard(this);
        // The preset province, city and district names are only the first selection shown; the ids
        // change only when onSelected runs.
        CityConfig cityConfig = new CityConfig.Builder().title("选择城市").visibleItemsCount(5).province("北京市")
                .city("市辖区").district("东城区").provinceCyclic(false).cityCyclic(false).districtCyclic(false)
                .setCityWheelType(mWheelType).setCustomItemLayout(R.layout.item_city).setCustomItemTextViewId(R.id.item_city_name_tv).setShowGAT(true)
                .build();

        mCityPickerView.setConfig(cityConfig);
        mCityPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Region ids are right-padded with zeros to 12 digits
                StringBuilder sb = new StringBuilder();
                if (province != null) {
                    sb.append(province.getName());
                    provinceId = province.getId();
                    StringBuilder strBuilder = new StringBuilder(provinceId);
                    // Right-pads the picker id with zeros, e.g. "12" (length 2) gets 10 zeros and
                    // becomes "120000000000"; an id of 12 or more characters is kept as is.
                    if (province.getId().length() != 12) {
                        for (int i = 0; i < 12 - province.getId().length(); i++) {
                            strBuilder.append("0");
                        }
                    }
                    provinceId = strBuilder.toString();
                }

                // A null level is skipped, so its id keeps its old value and its name is left out
                // of the text.
                if (city != null) {
                    sb.append("/").append(city.getName());
                    cityId = city.getId();
                    StringBuilder strBuilder = new StringBuilder(cityId);
                    if (city.getId().length() != 12) {
                        for (int i = 0; i < 12 - city.getId().length(); i++) {
                            strBuilder.append("0");
                        }
                    }
                    cityId = strBuilder.toString();
                }

                if (district != null) {
                    sb.append("/").append(district.getName());
                    areaId = district.getId();
                    StringBuilder strBuilder = new StringBuilder(areaId);
                    if (district.getId().length() != 12) {
                        for (int i = 0; i < 12 - district.getId().length(); i++) {
                            strBuilder.append("0");
                        }
                    }
                    areaId = strBuilder.toString();
                }

                // The text is "Province/City/District", the same form that the order path splits
                // on "/".
                tv_area.setText(sb);
            }

            @Override
            public void onCancel() {
                // Cancelling only shows a toast; the ids and region text are unchanged.
                ToastUtils.showLongToast(AddressAddActivity.this, "已取消");
            }
        });

        mCityPickerView.showCityPicker();
    }

    /**
     * Left-pads a number with zeros to the given width via "%0<length>d", e.g. lpad(5, 42) gives
     * "00042"; a wider number is not cut.
     */
    private String lpad(int length, int number) {
        String f = "%0" + length + "d";
        return String.format(f, number);
    }

}
