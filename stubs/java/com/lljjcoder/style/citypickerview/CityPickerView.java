// Stand-in for the city picker library (com.lljjcoder): a dialog with a province, a city and a district list that
// reports the choice (or the cancel).
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    private List<ProvinceBean> provinces;
    private ProvinceBean province;
    private CityBean city;
    private DistrictBean district;
    private Column<ProvinceBean> provinceColumn;
    private Column<CityBean> cityColumn;
    private Column<DistrictBean> districtColumn;

    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        provinces = CityData.provinces(config.showGAT);
        province = find(provinces, config.province);
        city = province == null ? null : find(province.getChildren(), config.city);
        district = city == null ? null : find(city.getChildren(), config.district);

        LinearLayout columns = new LinearLayout(context);
        int rowHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
        columns.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * config.visibleItemsCount));
        provinceColumn = new Column<>(columns);
        if (config.wheelType != CityConfig.WheelType.PRO) {
            cityColumn = new Column<>(columns);
        }
        if (config.wheelType == CityConfig.WheelType.PRO_CITY_DIS) {
            districtColumn = new Column<>(columns);
        }
        provinceColumn.show(provinces, province);
        showCities();

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(config.title)
                .setView(columns)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onSelected(province, cityColumn == null ? null : city, districtColumn == null ? null : district);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    private void showCities() {
        if (cityColumn != null) {
            List<CityBean> cities = province == null ? new ArrayList<CityBean>() : province.getChildren();
            if (city == null || !cities.contains(city)) {
                city = cities.isEmpty() ? null : cities.get(0);
            }
            cityColumn.show(cities, city);
        }
        showDistricts();
    }

    private void showDistricts() {
        if (districtColumn != null) {
            List<DistrictBean> districts = city == null ? new ArrayList<DistrictBean>() : city.getChildren();
            if (district == null || !districts.contains(district)) {
                district = districts.isEmpty() ? null : districts.get(0);
            }
            districtColumn.show(districts, district);
        }
    }

    private void picked(Column<?> column, Object item) {
        if (column == provinceColumn) {
            province = (ProvinceBean) item;
            showCities();
        } else if (column == cityColumn) {
            city = (CityBean) item;
            showDistricts();
        } else {
            district = (DistrictBean) item;
        }
    }

    private static <T> T find(List<T> items, String name) {
        for (T item : items) {
            if (item.toString().equals(name)) {
                return item;
            }
        }
        return items.isEmpty() ? null : items.get(0);
    }

    /** One list of the picker; rows use the caller's item layout when one is set. */
    private class Column<T> {
        private final ListView list;
        private List<T> items = new ArrayList<>();

        Column(LinearLayout parent) {
            list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    picked(Column.this, items.get(position));
                }
            });
            parent.addView(list, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }

        void show(List<T> items, T selected) {
            this.items = items;
            final int checked = items.indexOf(selected);
            ArrayAdapter<T> adapter;
            if (config.customItemLayout != 0 && config.customItemTextViewId != 0) {
                adapter = new ArrayAdapter<T>(context, config.customItemLayout, config.customItemTextViewId, items) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        v.setBackgroundColor(list.isItemChecked(position) ? 0xFFE0E0E0 : 0x00000000);
                        return v;
                    }
                };
            } else {
                adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items);
            }
            list.setAdapter(adapter);
            list.clearChoices();
            if (checked >= 0) {
                list.setItemChecked(checked, true);
                list.setSelection(checked);
            }
        }
    }
}
