/*
 * Classifies request paths by exact string lookup in three static lists, which the private
 * constructor fills once when getInstance first creates the shared instance. Callers ask
 * normalRequest, newSendRequest or oldSendRequest whether a path such as "user/login" belongs to a
 * group. postNormalData turns a map of parameter objects into a map of strings. Nothing here
 * changes the lists after construction, so the lookups only answer membership and keep no other
 * state.
 */
package com.belriro.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtils {

    /**
     * Holder idiom: the JVM initializes this nested class, and so runs the HttpUtils constructor,
     * only on the first access to ins, and class initialization makes that creation happen once
     * even across threads.
     */
    static class HttpUtilsSingle {
        private static final HttpUtils ins = new HttpUtils();
    }

    /**
     * The first call triggers the holder's initialization and so fills the three lists; later
     * calls return the same object.
     */
    public static HttpUtils getInstance() {
        return HttpUtilsSingle.ins;
    }

    /**
     * The lists are static but filled by the constructor. Every lookup is an instance method and
     * the constructor is private, so callers reach them through getInstance, and the lists are
     * full before the first lookup.
     */
    private static List<String> mUrlJsonRequestList = new ArrayList<>();

    private static List<String> mUrlNormalRequestList = new ArrayList<>();

    private static List<String> mUrlOldJsonRequestList = new ArrayList<>();

    /**
     * The order of the adds has no effect, because the lists are only ever tested with contains.
     */
    private HttpUtils() {
        mUrlOldJsonRequestList.add("setting/slide");
        mUrlJsonRequestList.add("system/load");
        mUrlNormalRequestList.add("system/checkUpgrade");
        mUrlNormalRequestList.add("user/login");
        mUrlNormalRequestList.add("user/codelogin");
        mUrlNormalRequestList.add("user/token");
        mUrlNormalRequestList.add("nickname/modify");
        mUrlNormalRequestList.add("password/modify");
        mUrlNormalRequestList.add("email/modify");
        mUrlNormalRequestList.add("mobile/modify");
        mUrlNormalRequestList.add("avatar/upload");
        mUrlNormalRequestList.add("sso/bind");
        mUrlNormalRequestList.add("sso/login");
        mUrlNormalRequestList.add("sso/unbind");
        mUrlNormalRequestList.add("user/register");
        mUrlNormalRequestList.add("vcode/send");
        mUrlNormalRequestList.add("password/reset");
        mUrlNormalRequestList.add("xingce/chouti");
        mUrlNormalRequestList.add("xingce/browse");
        mUrlNormalRequestList.add("mokao/home");
        mUrlNormalRequestList.add("mokao/apply");
        mUrlNormalRequestList.add("mokao/history");

        mUrlNormalRequestList.add("timu/review/cancelLike");
        mUrlNormalRequestList.add("timu/review/like");
        mUrlNormalRequestList.add("timu/review/my");
        mUrlNormalRequestList.add("timu/reviews");
        mUrlNormalRequestList.add("timu/detail");
        mUrlNormalRequestList.add("timu/review/create");
        mUrlNormalRequestList.add("timu/review/uploadImage");
        mUrlNormalRequestList.add("timu/search");
        mUrlNormalRequestList.add("timu/flex/search");
        mUrlNormalRequestList.add("taoti/detail");

        mUrlNormalRequestList.add("position/save");
        mUrlNormalRequestList.add("favorite/toggle");
        mUrlNormalRequestList.add("favorite/fetch");
        mUrlNormalRequestList.add("favorite/range");
        mUrlNormalRequestList.add("incorrect/remove");
        mUrlNormalRequestList.add("incorrect/fetch");
        mUrlNormalRequestList.add("incorrect/range");
        mUrlNormalRequestList.add("xingce/zhenti");
        mUrlNormalRequestList.add("xingce/submit");
        mUrlNormalRequestList.add("xingce/nextDo");
        mUrlNormalRequestList.add("xingce/history");
        mUrlNormalRequestList.add("quiz/history");
        mUrlNormalRequestList.add("xingce/report");
        mUrlNormalRequestList.add("xingce/exercise");
        mUrlNormalRequestList.add("xingce/exams");
        mUrlNormalRequestList.add("xingce/area");
        mUrlNormalRequestList.add("xingce/papers");
        mUrlNormalRequestList.add("xingce/knowledges");
        mUrlNormalRequestList.add("xingce/home");
        mUrlNormalRequestList.add("quiz/stat");
        mUrlNormalRequestList.add("quiz/exercise");
        mUrlNormalRequestList.add("mokao/papers");
        mUrlNormalRequestList.add("mokao/daily/enter");
        mUrlNormalRequestList.add("mokao/enter");
        mUrlNormalRequestList.add("mokao/daily/apply");
        // "mokao/enter" is already in the list two lines above; contains only tests presence, so
        // the repeat changes no result.
        mUrlNormalRequestList.add("mokao/enter");
        mUrlNormalRequestList.add("gufen/enter");
        mUrlNormalRequestList.add("gufen/home");
        // "setting/slide" is also in the old JSON list, so both oldSendRequest and newSendRequest
        // return true for it.
        mUrlNormalRequestList.add("setting/slide");
        mUrlNormalRequestList.add("shenlun/area");
        mUrlNormalRequestList.add("shenlun/detail");
        mUrlNormalRequestList.add("shenlun/lists");
        mUrlNormalRequestList.add("exercise/delete");
        mUrlNormalRequestList.add("xingce/danti");
        mUrlNormalRequestList.add("setting/head");
        mUrlNormalRequestList.add("course/papers");
        mUrlNormalRequestList.add("course/detail");
        mUrlNormalRequestList.add("assemble_search");
        mUrlNormalRequestList.add("course/doExercise");
        mUrlNormalRequestList.add("order/logistic");
        mUrlNormalRequestList.add("article/search");
        mUrlNormalRequestList.add("article/catestr");
        mUrlNormalRequestList.add("article/detail");
        mUrlNormalRequestList.add("review/lists");
        mUrlNormalRequestList.add("gee/init");
        mUrlNormalRequestList.add("setting/contact");
        mUrlNormalRequestList.add("brush/submit");
        mUrlNormalRequestList.add("setting/index");
    }

    /**
     * Matching is exact and case-sensitive: "user/login" gives true, while "user/login/" or
     * "User/login" give false. A null url gives false, since no list holds null.
     */
    public boolean normalRequest(String url) {
        if (mUrlNormalRequestList.contains(url)) {
            return true;
        }
        return false;
    }

    /**
     * True if the path is in either the JSON list or the normal list. For example, "system/load"
     * is true here but false for normalRequest.
     */
    public boolean newSendRequest(String url) {
        if (mUrlJsonRequestList.contains(url) || mUrlNormalRequestList.contains(url)) {
            return true;
        }
        return false;
    }

    /**
     * Only "setting/slide" is in this list, so that is the only path for which this returns true.
     */
    public boolean oldSendRequest(String url) {
        if (mUrlOldJsonRequestList.contains(url)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new HashMap and leaves the input unchanged. Each value becomes text through string
     * concatenation: Integer 5 becomes "5" and a null value becomes the string "null". A null map
     * throws NullPointerException.
     */
    public Map<String, String> postNormalData(Map<String, Object> mObjectMap) {
        Map<String, String> postData = new HashMap<>();
        for (String key : mObjectMap.keySet()) {
            postData.put(key, "" + mObjectMap.get(key));
        }
        return postData;
    }
}
