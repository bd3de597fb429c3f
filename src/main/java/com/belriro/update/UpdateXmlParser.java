package com.belriro.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 解析升级描述文件：
 * &lt;update&gt;&lt;packageName/&gt;&lt;versionCode/&gt;&lt;versionName/&gt;&lt;apkUrl/&gt;
 * &lt;updateTips&gt;&lt;default/&gt;&lt;zh/&gt;...&lt;/updateTips&gt;&lt;/update&gt;
 */
public class UpdateXmlParser {

    /**
     * @return 解析结果；缺少包名、版本号或下载地址时为 null
     */
    public UpdateInfo parse(String xml) throws Exception {
        if (xml == null) {
            return null;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        UpdateInfo info = new UpdateInfo();
        boolean inTips = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG && "updateTips".equals(parser.getName())) {
                inTips = false;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("updateTips".equals(name)) {
                inTips = true;
            } else if (inTips) {
                info.getUpdateTips().put(name, parser.nextText().trim());
            } else if ("packageName".equals(name)) {
                info.setPackageName(parser.nextText().trim());
            } else if ("versionCode".equals(name)) {
                info.setVersionCode(parser.nextText().trim());
            } else if ("versionName".equals(name)) {
                info.setVersionName(parser.nextText().trim());
            } else if ("apkUrl".equals(name)) {
                info.setApkUrl(parser.nextText().trim());
            }
        }
        if (info.getPackageName() == null || info.getVersionCode() == null || info.getApkUrl() == null) {
            return null;
        }
        return info;
    }
}
