/*
 * Turns one chat message, from either the livecore or the playback message model, into an HTML
 * string. The sender name is colored, and the content is colored and escaped, with bracketed
 * tokens replaced by image tags. Both public methods follow the same path: escape the raw text,
 * underline the first web address for sender type 1 or 2, wrap name and text in font tags, then
 * pass the text to getContent, which rewrites every known bracket token through getHtmlContent.
 * Escaping must happen before any markup is inserted, or the inserted tags would be escaped too.
 */
package com.belriro.util;

import android.text.TextUtils;
import android.util.Patterns;

import cn.forward.androids.utils.LogUtil;

import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.regex.Matcher;

/**
 * All members are static, and the shown code only reads the key fields and never reassigns them,
 * so calls share no changing state.
 */
public class ChatUtils {

    /**
     * Each key is the text between the square brackets of a chat token. getContent wraps it in
     * brackets to form the search string, and getHtmlContent compares against the same field to
     * pick the image. Changing a value therefore changes both the accepted token and the lookup
     * together.
     */
    private static String key_keai = "keai";
    private static String key_ku = "ku";
    private static String key_wuyu = "wuyu";
    private static String key_qinqin = "qinqin";
    private static String key_han = "han";
    private static String key_zaijian = "zaijian";
    private static String key_weiqu = "weiqu";
    private static String key_shengli = "shengli";
    private static String key_bizui = "bizui";
    private static String key_hanxiao = "hanxiao";
    private static String key_se = "se";
    private static String key_yiwen = "yiwen";
    private static String key_wulian = "wulian";
    private static String key_zan = "zan";
    private static String key_fendou = "fendou";
    private static String key_anjing = "anjing";
    private static String key_baiyan = "baiyan";
    private static String key_jingya = "jingya";
    private static String key_yun = "yun";
    private static String key_daxiao = "daxiao";
    private static String key_guzhang = "guzhang";
    private static String key_meigui = "meigui";
    private static String key_liwu = "liwu";
    private static String key_kele = "kele";
    private static String key_cha = "cha";
    private static String key_kafei = "kafei";
    /**
     * key_a to key_d and the digit keys have no second alias in getContent, so only their
     * bracketed form, such as [a] or [7], is replaced.
     */
    private static String key_d = "d";
    private static String key_a = "a";
    private static String key_b = "b";
    private static String key_c = "c";
    private static String key_0 = "0";
    private static String key_1 = "1";
    private static String key_2 = "2";
    private static String key_3 = "3";
    private static String key_4 = "4";
    private static String key_5 = "5";
    private static String key_6 = "6";
    private static String key_7 = "7";
    private static String key_8 = "8";
    private static String key_9 = "9";

    /**
     * The result looks like <font color='#b2b2b2'>NAME:  </font><font color='#1b1c1e'>TEXT</font>.
     * NAME and TEXT are escaped, and TEXT may also hold <u> and <img> tags. The caller has to
     * render the string as HTML for the colors, underline and images to appear.
     */
    public static String getChatContent(IMessageModel message) {
        StringBuffer sb = new StringBuffer();
        // These are the defaults for senders whose type code is not 1 or 2; the first colors the
        // name, the second the content.
        String userColor = "#b2b2b2";// 用户颜色
        String contentColor = "#1b1c1e";// 内容颜色

        // Escaping first turns <, >, & and quotes into entities, so markup typed by a user shows
        // as plain text. Square brackets are left alone, which is why getContent can still find
        // tokens in the escaped text.
        String json = TextUtils.htmlEncode(message.getContent());// 当前信息内容
        // Type code 1 or 2 switches both name and content to blue and turns on URL underlining.
        // Every other type keeps the defaults and gets no underline.
        if (message.getFrom().getType().getType() == 1 ||
                message.getFrom().getType().getType() == 2) {
            userColor = "#56aaff";
            contentColor = "#56aaff";
            // 正则网址内容
            Matcher matcher = Patterns.WEB_URL.matcher(message.getContent());//用正则表达式生成一个匹配器对象
            // The matcher runs on the raw content, not on json, and find is called once, so only
            // the first address is considered.
            if (matcher.find()) {
                String httpUrl = matcher.group();
                LogUtil.e("TAG", "httpUrl == " + httpUrl);
                // WEB_URL also matches a bare host name without a scheme. Such a match fails this
                // check and stays plain text.
                if (httpUrl.startsWith("http")) {
                    // The match comes from the raw text but json is already escaped, so the URL is
                    // escaped the same way before searching. A match containing & appears in json
                    // as &amp;, and the raw form would find nothing.
                    String encodedUrl = TextUtils.htmlEncode(httpUrl);
                    // String.replace swaps every occurrence, so the same address repeated later in
                    // the message is underlined too.
                    json = json.replace(encodedUrl, "<u>" + encodedUrl + "</u>");
                }
            }
        }
        // A null name reaches escapeHtml and renders as the word null instead of throwing.
        // getContent runs last, so image tags are added after all escaping.
        sb.append("<font color='" + userColor + "'>" + escapeHtml(message.getFrom().getName()) + ":  " + "</font>")
                .append("<font color='" + contentColor + "'>" + getContent(json) + "</font>");

        return sb.toString();
    }

    /**
     * Same colors, steps and output format as getChatContent, but for the playback model, which is
     * a separate type. A formatting change in one method has to be copied to the other to keep
     * both chats alike.
     */
    public static String getPlayBackChatContent(com.baijiayun.playback.bean.models.imodels.IMessageModel message) {
        StringBuffer sb = new StringBuffer();
        String userColor = "#b2b2b2";// 用户颜色
        String contentColor = "#1b1c1e";// 内容颜色

        String json = TextUtils.htmlEncode(message.getContent());// 当前信息内容
        // Playback senders are tested against the same type codes 1 and 2.
        if (message.getFrom().getType().getType() == 1 ||
                message.getFrom().getType().getType() == 2) {
            userColor = "#56aaff";
            contentColor = "#56aaff";
            // 正则网址内容
            Matcher matcher = Patterns.WEB_URL.matcher(message.getContent());//用正则表达式生成一个匹配器对象
            if (matcher.find()) {
                String httpUrl = matcher.group();
                LogUtil.e("TAG", "httpUrl == " + httpUrl);
                if (httpUrl.startsWith("http")) {
                    String encodedUrl = TextUtils.htmlEncode(httpUrl);
                    json = json.replace(encodedUrl, "<u>" + encodedUrl + "</u>");
                }
            }
        }
        sb.append("<font color='" + userColor + "'>" + escapeHtml(message.getFrom().getName()) + ":  " + "</font>")
                .append("<font color='" + contentColor + "'>" + getContent(json) + "</font>");

        return sb.toString();
    }

    /**
     * String.valueOf turns null into the text null before encoding. Characters such as < in a name
     * then show as text instead of acting as markup.
     */
    private static String escapeHtml(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Expects text that is already escaped and swaps each known bracket token for the img tag from
     * getHtmlContent. Each word key is tried in two spellings mapped to the same image: the key
     * field in brackets and a fixed Chinese alias in brackets. For example, [ku] and [酷] both
     * become getHtmlContent(key_ku).
     */
    private static String getContent(String json) {
        // Each replace runs on the previous result and replaces all occurrences. Tokens cannot
        // collide because the brackets are part of the search text, so [a] does not match inside
        // [keai]. Inserted img tags contain no brackets, so later replacements never touch earlier
        // output. A bracketed word not in the list passes through unchanged. Every replacement
        // string is built on each call, whether or not its token appears.
        json = json
                .replace(new StringBuilder().append("[").append(key_keai).append("]").toString(), getHtmlContent(key_keai))
                .replace(new StringBuilder().append("[").append("可爱").append("]").toString(), getHtmlContent(key_keai))
                .replace(new StringBuilder().append("[").append(key_ku).append("]").toString(), getHtmlContent(key_ku))
                .replace(new StringBuilder().append("[").append("酷").append("]").toString(), getHtmlContent(key_ku))
                .replace(new StringBuilder().append("[").append(key_wuyu).append("]").toString(), getHtmlContent(key_wuyu))
                .replace(new StringBuilder().append("[").append("无语").append("]").toString(), getHtmlContent(key_wuyu))
                .replace(new StringBuilder().append("[").append(key_qinqin).append("]").toString(), getHtmlContent(key_qinqin))
                .replace(new StringBuilder().append("[").append("亲亲").append("]").toString(), getHtmlContent(key_qinqin))
                .replace(new StringBuilder().append("[").append(key_han).append("]").toString(), getHtmlContent(key_han))
                .replace(new StringBuilder().append("[").append("汗颜").append("]").toString(), getHtmlContent(key_han))
                .replace(new StringBuilder().append("[").append(key_zaijian).append("]").toString(), getHtmlContent(key_zaijian))
                .replace(new StringBuilder().append("[").append("再见").append("]").toString(), getHtmlContent(key_zaijian))
                .replace(new StringBuilder().append("[").append(key_weiqu).append("]").toString(), getHtmlContent(key_weiqu))
                .replace(new StringBuilder().append("[").append("委屈").append("]").toString(), getHtmlContent(key_weiqu))
                .replace(new StringBuilder().append("[").append(key_shengli).append("]").toString(), getHtmlContent(key_shengli))
                .replace(new StringBuilder().append("[").append("胜利").append("]").toString(), getHtmlContent(key_shengli))
                .replace(new StringBuilder().append("[").append(key_bizui).append("]").toString(), getHtmlContent(key_bizui))
                .replace(new StringBuilder().append("[").append("闭嘴").append("]").toString(), getHtmlContent(key_bizui))
                .replace(new StringBuilder().append("[").append(key_hanxiao).append("]").toString(), getHtmlContent(key_hanxiao))
                .replace(new StringBuilder().append("[").append("憨笑").append("]").toString(), getHtmlContent(key_hanxiao))
                .replace(new StringBuilder().append("[").append(key_se).append("]").toString(), getHtmlContent(key_se))
                .replace(new StringBuilder().append("[").append("色").append("]").toString(), getHtmlContent(key_se))
                .replace(new StringBuilder().append("[").append(key_yiwen).append("]").toString(), getHtmlContent(key_yiwen))
                .replace(new StringBuilder().append("[").append("疑问").append("]").toString(), getHtmlContent(key_yiwen))
                .replace(new StringBuilder().append("[").append(key_wulian).append("]").toString(), getHtmlContent(key_wulian))
                .replace(new StringBuilder().append("[").append("捂脸").append("]").toString(), getHtmlContent(key_wulian))
                .replace(new StringBuilder().append("[").append(key_zan).append("]").toString(), getHtmlContent(key_zan))
                .replace(new StringBuilder().append("[").append("赞").append("]").toString(), getHtmlContent(key_zan))
                .replace(new StringBuilder().append("[").append(key_fendou).append("]").toString(), getHtmlContent(key_fendou))
                .replace(new StringBuilder().append("[").append("奋斗").append("]").toString(), getHtmlContent(key_fendou))
                .replace(new StringBuilder().append("[").append(key_anjing).append("]").toString(), getHtmlContent(key_anjing))
                .replace(new StringBuilder().append("[").append("安静").append("]").toString(), getHtmlContent(key_anjing))
                .replace(new StringBuilder().append("[").append(key_baiyan).append("]").toString(), getHtmlContent(key_baiyan))
                .replace(new StringBuilder().append("[").append("白眼").append("]").toString(), getHtmlContent(key_baiyan))
                .replace(new StringBuilder().append("[").append(key_jingya).append("]").toString(), getHtmlContent(key_jingya))
                .replace(new StringBuilder().append("[").append("惊讶").append("]").toString(), getHtmlContent(key_jingya))
                .replace(new StringBuilder().append("[").append(key_yun).append("]").toString(), getHtmlContent(key_yun))
                .replace(new StringBuilder().append("[").append("晕").append("]").toString(), getHtmlContent(key_yun))
                .replace(new StringBuilder().append("[").append(key_daxiao).append("]").toString(), getHtmlContent(key_daxiao))
                .replace(new StringBuilder().append("[").append("大笑").append("]").toString(), getHtmlContent(key_daxiao))
                .replace(new StringBuilder().append("[").append(key_guzhang).append("]").toString(), getHtmlContent(key_guzhang))
                .replace(new StringBuilder().append("[").append("鼓掌").append("]").toString(), getHtmlContent(key_guzhang))
                .replace(new StringBuilder().append("[").append(key_meigui).append("]").toString(), getHtmlContent(key_meigui))
                .replace(new StringBuilder().append("[").append("玫瑰").append("]").toString(), getHtmlContent(key_meigui))
                .replace(new StringBuilder().append("[").append(key_liwu).append("]").toString(), getHtmlContent(key_liwu))
                .replace(new StringBuilder().append("[").append("礼物").append("]").toString(), getHtmlContent(key_liwu))
                .replace(new StringBuilder().append("[").append(key_kele).append("]").toString(), getHtmlContent(key_kele))
                .replace(new StringBuilder().append("[").append("可乐").append("]").toString(), getHtmlContent(key_kele))
                .replace(new StringBuilder().append("[").append(key_cha).append("]").toString(), getHtmlContent(key_cha))
                .replace(new StringBuilder().append("[").append("茶").append("]").toString(), getHtmlContent(key_cha))
                .replace(new StringBuilder().append("[").append(key_kafei).append("]").toString(), getHtmlContent(key_kafei))
                .replace(new StringBuilder().append("[").append("咖啡").append("]").toString(), getHtmlContent(key_kafei))
                .replace(new StringBuilder().append("[").append(key_a).append("]").toString(), getHtmlContent(key_a))
                .replace(new StringBuilder().append("[").append(key_b).append("]").toString(), getHtmlContent(key_b))
                .replace(new StringBuilder().append("[").append(key_c).append("]").toString(), getHtmlContent(key_c))
                .replace(new StringBuilder().append("[").append(key_d).append("]").toString(), getHtmlContent(key_d))
                .replace(new StringBuilder().append("[").append(key_0).append("]").toString(), getHtmlContent(key_0))
                .replace(new StringBuilder().append("[").append(key_1).append("]").toString(), getHtmlContent(key_1))
                .replace(new StringBuilder().append("[").append(key_2).append("]").toString(), getHtmlContent(key_2))
                .replace(new StringBuilder().append("[").append(key_3).append("]").toString(), getHtmlContent(key_3))
                .replace(new StringBuilder().append("[").append(key_4).append("]").toString(), getHtmlContent(key_4))
                .replace(new StringBuilder().append("[").append(key_5).append("]").toString(), getHtmlContent(key_5))
                .replace(new StringBuilder().append("[").append(key_6).append("]").toString(), getHtmlContent(key_6))
                .replace(new StringBuilder().append("[").append(key_7).append("]").toString(), getHtmlContent(key_7))
                .replace(new StringBuilder().append("[").append(key_8).append("]").toString(), getHtmlContent(key_8))
                .replace(new StringBuilder().append("[").append(key_9).append("]").toString(), getHtmlContent(key_9))
        ;
        // Empty input comes back empty because no token can be found in it.
        return json;
    }

    // r holds the drawable resource id used as the image source
    private static String getHtmlContent(String con) {
        // An empty or null key returns an empty string, which would delete a token rather than
        // replace it. getContent only ever passes the non-empty key fields.
        if(TextUtils.isEmpty(con)) return "";
        // The starting value is the same id used for key_keai. A non-empty key that matches no
        // branch below therefore still yields that image instead of an empty string.
        int r = 2131231049;
        String content = new StringBuilder("<img src='").append(r).append("'>").toString();
        // Branches compare against the key fields, not the bracketed tokens. Only the first match
        // runs, and it rebuilds content from its own r; key_ku, for example, gives <img
        // src='2131231051'>.
        if(con.equals(key_keai)) {
            r = 2131231049;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if (con.equals(key_ku)) {
            r = 2131231051;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_wuyu)) {
            r = 2131231061;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_qinqin)) {
            r = 2131231054;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_han)) {
            r = 2131231032;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_zaijian)) {
            r = 2131231064;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_weiqu)) {
            r = 2131231059;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_shengli)) {
            r = 2131231058;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_bizui)) {
            r = 2131231025;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_hanxiao)) {
            r = 2131231033;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_se)) {
            r = 2131231057;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_yiwen)) {
            r = 2131231062;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_wulian)) {
            r = 2131231060;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_zan)) {
            r = 2131231065;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_fendou)) {
            r = 2131231030;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_anjing)) {
            r = 2131231019;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_baiyan)) {
            r = 2131231021;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_jingya)) {
            r = 2131231047;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_yun)) {
            r = 2131231063;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_daxiao)) {
            r = 2131231029;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_guzhang)) {
            r = 2131231031;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_meigui)) {
            r = 2131231053;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_liwu)) {
            r = 2131231052;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_kele)) {
            r = 2131231050;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_cha)) {
            r = 2131231027;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_kafei)) {
            r = 2131231048;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_d)) {
            r = 2131231028;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_a)) {
            r = 2131231018;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_b)) {
            r = 2131231020;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_c)) {
            r = 2131231026;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_0)) {
            r = 2131231008;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_1)) {
            r = 2131231009;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_2)) {
            r = 2131231010;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_3)) {
            r = 2131231011;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_4)) {
            r = 2131231012;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_5)) {
            r = 2131231013;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_6)) {
            r = 2131231014;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_7)) {
            r = 2131231015;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_8)) {
            r = 2131231016;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        } else if(con.equals(key_9)) {
            r = 2131231017;
            content = new StringBuilder("<img src='").append(r).append("'>").toString();
        }

        // Apart from the empty-key case, the result always has the form <img src='N'>.
        return content;
    }
}
