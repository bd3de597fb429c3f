// Stand-in for the city picker library (com.lljjcoder): a small built-in list of regions with their
// administrative division codes (province 2 digits, city 4, district 6).
package com.lljjcoder.style.citypickerview;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

class CityData {
    /** "province / city: district, district / city: ..." */
    private static final String[] REGIONS = {
            "11 北京市 / 1101 市辖区: 110101 东城区, 110102 西城区, 110105 朝阳区, 110106 丰台区, 110108 海淀区",
            "12 天津市 / 1201 市辖区: 120101 和平区, 120103 河西区, 120104 南开区",
            "13 河北省 / 1301 石家庄市: 130102 长安区, 130104 桥西区",
            "31 上海市 / 3101 市辖区: 310101 黄浦区, 310104 徐汇区, 310105 长宁区, 310115 浦东新区",
            "32 江苏省 / 3201 南京市: 320102 玄武区, 320104 秦淮区, 320106 鼓楼区 / 3205 苏州市: 320508 姑苏区",
            "33 浙江省 / 3301 杭州市: 330102 上城区, 330105 拱墅区, 330106 西湖区",
            "42 湖北省 / 4201 武汉市: 420102 江岸区, 420106 武昌区",
            "44 广东省 / 4401 广州市: 440104 越秀区, 440105 海珠区, 440106 天河区 / 4403 深圳市: 440303 罗湖区, 440304 福田区, 440305 南山区",
            "50 重庆市 / 5001 市辖区: 500103 渝中区, 500105 江北区",
            "51 四川省 / 5101 成都市: 510104 锦江区, 510105 青羊区",
    };
    private static final String[] GAT = {"71 台湾省", "81 香港特别行政区", "82 澳门特别行政区"};

    static List<ProvinceBean> provinces(boolean showGAT) {
        List<ProvinceBean> list = new ArrayList<>();
        for (String region : REGIONS) {
            String[] parts = region.split(" / ");
            ProvinceBean province = province(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                String[] cityAndDistricts = parts[i].split(": ");
                String[] c = cityAndDistricts[0].split(" ");
                CityBean city = new CityBean(c[0], c[1]);
                for (String d : cityAndDistricts[1].split(", ")) {
                    String[] dd = d.split(" ");
                    city.getChildren().add(new DistrictBean(dd[0], dd[1]));
                }
                province.getChildren().add(city);
            }
            list.add(province);
        }
        if (showGAT) {
            for (String p : GAT) {
                list.add(province(p));
            }
        }
        return list;
    }

    private static ProvinceBean province(String text) {
        String[] p = text.split(" ");
        return new ProvinceBean(p[0], p[1]);
    }
}
