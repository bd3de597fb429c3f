package com.belriro.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.Theme;
import com.alibaba.fastjson.JSON;
import com.belriro.db.DBHelper;
import com.belriro.entity.Article;
import com.belriro.entity.BannerInfo;
import com.belriro.entity.News;
import com.belriro.entity.NewsCat;
import com.belriro.global.Global;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 全局工具：提示、页面跳转、图片加载选项、地址拼接、设备信息与日期比较
 */
public class SysUtils {

    public static void showError(String msg) {
        toast(msg);
    }

    public static void showSuccess(String msg) {
        toast(msg);
    }

    public static void showNetworkError() {
        toast("网络连接失败，请检查网络设置");
    }

    private static void toast(String msg) {
        Context context = ExamApplication.getContext();
        if (context != null && !StringUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** 打开 target 所属的页面 */
    public static void startAct(Context context, Activity target) {
        startAct(context, target, null);
    }

    public static void startAct(Context context, Activity target, Bundle bundle) {
        startAct(context, target, bundle, false);
    }

    /** forResult 为 true 时以 startActivityForResult 打开，结果回到 context 的 onActivityResult */
    public static void startAct(Context context, Activity target, Bundle bundle, boolean forResult) {
        startAct(context, target, bundle, forResult, 0);
    }

    /** flags 加到 Intent 上（例如 FLAG_ACTIVITY_CLEAR_TOP） */
    public static void startAct(Context context, Activity target, Bundle bundle, boolean forResult, int flags) {
        Intent intent = new Intent(context, target.getClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (forResult) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            context.startActivity(intent);
        }
    }

    public static void recreate(Activity activity) {
        activity.recreate();
    }

    public static DisplayImageOptions imageOption() {
        return imageOption(false);
    }

    /** round 为 true 时图片显示为圆角 */
    public static DisplayImageOptions imageOption(boolean round) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (round) {
            builder.displayer(new RoundedBitmapDisplayer(dp2px(6)));
        }
        return builder.build();
    }

    /** 单张大图：不缓存到内存，按原尺寸比例缩放 */
    public static DisplayImageOptions getImageLoadDefaultPhotoSingle() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /** 当前用户的头像 */
    public static void loadAvator(Context context, ImageView imageView) {
        String avatar = ExamApplication.getString("avatar", "");
        if (!StringUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, imageView, imageOption());
        }
    }

    public static Theme getDialogTheme() {
        return Theme.LIGHT;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** 接口地址：MOBILE_BASE_URL + "api/" + path */
    public static String getServiceUrl(String path) {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "api/" + path;
    }

    /** 题库接口地址：TIKU_BASE_URL + "api/" + path */
    public static String getExamServiceUri(String path) {
        return ExamApplication.getString("TIKU_BASE_URL", "") + "api/" + path;
    }

    /** 网页（协议、帮助等）地址前缀 */
    public static String getWebUri() {
        return ExamApplication.getString("MOBILE_BASE_URL", "") + "web/";
    }

    /** 第三方登录后尚未绑定手机号 */
    public static boolean hasSso() {
        return !StringUtils.isEmpty(ExamApplication.getString("sso_uid", ""));
    }

    public static String MD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 点到输入框以外的地方时收起键盘 */
    public static void setupUI(final Activity activity, View view) {
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(activity, group.getChildAt(i));
            }
        }
    }

    /** 广告位高度随屏宽，宽高比 750:233 */
    public static void setAdHeight(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.height = Global.magicWidth * 233 / 750;
            view.setLayoutParams(lp);
        }
    }

    /** 已选图片（按序号存放）转成列表 */
    public static <T> List<T> mapTransitionList(Map<Integer, T> map) {
        List<T> list = new ArrayList<T>();
        if (map != null) {
            List<Integer> keys = new ArrayList<Integer>(map.keySet());
            Collections.sort(keys);
            for (Integer key : keys) {
                list.add(map.get(key));
            }
        }
        return list;
    }

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /** 第三方登录返回的字段 */
    public static String getFinalString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key, "");
    }

    public static void openUrl(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showError("没有可以打开网页的应用");
        }
    }

    public static void callTel(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showError("无法拨打电话");
        }
    }

    /** 解析失败时为 null */
    public static Date stringToDate(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    /** now 在 [begin, end] 之内 */
    public static boolean belongCalendar(Date now, Date begin, Date end) {
        return now != null && begin != null && end != null && !now.before(begin) && !now.after(end);
    }

    public static boolean afterCalendar(Date now, Date begin) {
        return now != null && begin != null && now.after(begin);
    }

    public static boolean beforeCalendar(Date now, Date end) {
        return now != null && end != null && now.before(end);
    }

    /**
     * 设置页的一行：标题写入行内的 ll_set_title，图标（非 0 时）写入 ll_set_icon，点击交给 listener。
     * style 取 Global.SET_*：SET_CELLWHITE 白底，其余按下时变暗。
     */
    public static void setLine(View item, int style, String title, int iconRes, View.OnClickListener listener) {
        if (item == null) {
            return;
        }
        TextView titleView = (TextView) item.findViewById(R.id.ll_set_title);
        if (titleView != null) {
            titleView.setText(title);
        }
        ImageView iconView = (ImageView) item.findViewById(R.id.ll_set_icon);
        if (iconView != null) {
            if (iconRes != 0) {
                iconView.setImageResource(iconRes);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
        if (style == Global.SET_CELLWHITE) {
            item.setBackgroundColor(0xFFFFFFFF);
        }
        item.setClickable(listener != null);
        item.setOnClickListener(listener);
    }

    /** 资讯、广告条目的点击：有链接的打开网页，否则打开资讯详情（tid） */
    public static void newsClick(Context context, News news) {
        if (news == null) {
            return;
        }
        if (!StringUtils.isEmpty(news.getLinkUrl())) {
            openWebPage(context, news.getLinkUrl(), news.getSubject());
        } else if (news.getTid() > 0) {
            Intent intent = new Intent().setClassName(context, "com.belriro.gwy.NewsDetailActivity");
            intent.putExtra("news_id", news.getTid());
            start(context, intent);
        }
    }

    /** 资讯列表点击：记为已读（has_read 表 f_type 1）并广播 news_read（tid），有链接的打开网页，否则打开资讯详情 */
    public static void hitArticle(Context context, Article article) {
        if (article == null) {
            return;
        }
        try {
            SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
            db.execSQL("INSERT OR IGNORE INTO has_read (f_type, f_tid) VALUES (1, ?)", new Object[]{article.id});
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent read = new Intent("com.belriro.exam.receiver.news_read");
        read.putExtra("tid", article.id);
        context.sendBroadcast(read);
        if (article.isLink == 1 && !StringUtils.isEmpty(article.linkUrl)) {
            openWebPage(context, article.linkUrl, article.title);
        } else {
            Intent intent = new Intent().setClassName(context, "com.belriro.gwy.NewsDetailActivity");
            intent.putExtra("news_id", article.id);
            start(context, intent);
        }
    }

    /**
     * 缓存 type 类的栏目列表（str 为栏目 JSON 数组，md5 为其摘要）：md5 与已存的相同时不写，返回 false；
     * 否则存下 str 与 md5，返回 true（需要重建栏目页）
     */
    public static boolean opCacheCatListByStr(Context context, String type, String md5, String str) {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(context);
        if (!StringUtils.isEmpty(md5) && md5.equals(prefs.get("cat_md5_" + type))) {
            return false;
        }
        prefs.set("cat_str_" + type, str);
        prefs.set("cat_md5_" + type, md5);
        return true;
    }

    /** 缓存的资讯栏目中用户选中的（ChannelActivity 里去掉勾的 cid 记在 news_cat_hide，逗号分隔）；无缓存时为空表 */
    public static List<NewsCat> getNewsSelectCat(Context context) {
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(context);
        List<NewsCat> list = new ArrayList<NewsCat>();
        String str = prefs.get("cat_str_news");
        if (StringUtils.isEmpty(str)) {
            return list;
        }
        String hide = "," + prefs.get("news_cat_hide") + ",";
        try {
            for (NewsCat cat : JSON.parseArray(str, NewsCat.class)) {
                if (!hide.contains("," + cat.getCid() + ",")) {
                    list.add(cat);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** 横幅点击，同 newsClick */
    public static void bannerClick(Context context, BannerInfo info) {
        if (info != null) {
            newsClick(context, new News(info.getTargetId(), info.getTarget(), 0, info.getTitle(),
                    info.getLinkUrl(), info.getImageUrl(), "", ""));
        }
    }

    private static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent().setClassName(context, "com.belriro.gwy.activity.other.WebViewActivity");
        intent.putExtra("extra_url", url);
        intent.putExtra("title", title);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 次要按钮样式：白底深色字（与主色按钮区分） */
    public static void setPaperNormal(Context context, Button button) {
        button.setBackgroundColor(0xFFFFFFFF);
        button.setTextColor(0xFF333333);
    }
}
