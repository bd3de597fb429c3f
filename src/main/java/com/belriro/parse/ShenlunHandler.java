/*
 * Turns server JSON for the essay-exam screens into entity lists, and keeps the set of expanded
 * group ids in ConfigManager. Each method looks up a named array ("lists", "asklist", "content",
 * "shenluntimu", "answerlist") and parses every element with Gson from its string form. Where an
 * element holds a nested array, that array is parsed separately and set on the parent.
 * getShenlunExamList reads the stored id string to flag groups as expanded, and saveShenlunExam
 * writes it back, so both depend on one format in which each id is followed by a comma. A missing
 * array yields an empty list, never null.
 */
package com.belriro.parse;

import com.google.gson.Gson;
import com.belriro.entity.ExamCateInfo;
import com.belriro.entity.IntroduceItemInfo;
import com.belriro.entity.ShenlunInfo;
import com.belriro.entity.ShenlunMaterialInfo;
import com.belriro.entity.ShenlunOptInfo;
import com.belriro.entity.ShenlunQuestionInfo;
import com.belriro.entity.UserCommentInfo;
import com.belriro.util.ConfigManager;
import com.belriro.view.expandablerecycler.shenlun.ShenlunChild;
import com.belriro.view.expandablerecycler.shenlun.ShenlunExam;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShenlunHandler {

    /**
     * Requires a non-null object; a missing "lists" array gives an empty list. A stored value such
     * as "12,34," splits to ["12","34"] because split drops trailing empty strings, and any exam
     * whose id equals one of them is flagged expanded.
     */
    public static List<ShenlunExam> getShenlunExamList (JSONObject jsonObject){
        String expandIds = ConfigManager.instance().getShenlunExpandId();
        String[] ids = expandIds.split(",");
        List<ShenlunExam> shenlunExamList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("lists");
        if (jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i++) {
                ShenlunExam shenlunExam = new Gson().fromJson(jsonArray.optString(i), ShenlunExam.class);
                for (int j = 0; j < ids.length; j++) {
                    if (shenlunExam.getId().equals(ids[j])){
                        shenlunExam.setExpanded(true);
                    }
                }
                // The children are read again from the raw element and set explicitly; when
                // "childList" is absent the exam keeps whatever Gson filled in.
                JSONObject object = jsonArray.optJSONObject(i);
                JSONArray array = object.optJSONArray("childList");
                if (array != null){
                    List<ShenlunChild> shenlunChildList = new ArrayList<>();
                    for (int j = 0; j < array.length(); j++) {
                        ShenlunChild child = new Gson().fromJson(array.optString(j), ShenlunChild.class);
                        shenlunChildList.add(child);
                    }
                    shenlunExam.setChildList(shenlunChildList);
                }
                shenlunExamList.add(shenlunExam);
            }
        }
        return shenlunExamList;
    }

    /**
     * Adds or removes one id in the stored comma-terminated string. With "12,34,", expanding 56
     * gives "12,34,56," and collapsing 12 gives "34,". Appending does not check for an existing
     * entry, and collapsing removes every whole entry equal to the id, each with its comma.
     */
    public static void saveShenlunExam(ShenlunExam expand) {
        String expandIds = ConfigManager.instance().getShenlunExpandId();
        if (expand.isExpanded()){
            expandIds = expandIds + expand.getId() + ",";
        }else{
            expandIds = expandIds.replaceAll("(?<![^,])" + Pattern.quote(expand.getId()) + ",", "");
        }
        ConfigManager.instance().setShenlunExpandId(expandIds);
    }

    /**
     * Returns null for null input. Otherwise the Gson result always gets a non-null topic list,
     * which is empty when "shenluntimu" is missing.
     */
    public static ExamCateInfo getCateInfo(JSONObject cateInfoObject) {
        ExamCateInfo cateInfo = null;
        if (cateInfoObject != null){
            cateInfo = new Gson().fromJson(cateInfoObject.toString(), ExamCateInfo.class);
            JSONArray shenlunTimuArray = cateInfoObject.optJSONArray("shenluntimu");
            List<IntroduceItemInfo> shenlunTimuList = new ArrayList<>();
            if (shenlunTimuArray != null){
                for (int i = 0; i < shenlunTimuArray.length(); i++) {
                    IntroduceItemInfo itemInfo = new Gson().fromJson(shenlunTimuArray.optString(i), IntroduceItemInfo.class);
                    shenlunTimuList.add(itemInfo);
                }
            }
            cateInfo.setTimuInfoList(shenlunTimuList);
        }
        return cateInfo;
    }

    /**
     * A flat parse of "lists" with no nested arrays; the object must be non-null.
     */
    public static List<ShenlunInfo> getShenlunInfoList(JSONObject jsonObject) {
        List<ShenlunInfo> shenlunInfoList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("lists");
        if (jsonArray != null){
            for (int i = 0; i < jsonArray.length(); i++) {
                ShenlunInfo shenlunInfo = new Gson().fromJson(jsonArray.optString(i), ShenlunInfo.class);
                shenlunInfoList.add(shenlunInfo);
            }
        }
        return shenlunInfoList;
    }

    /**
     * Builds a fresh ShenlunInfo instead of parsing the whole object, so only the material list
     * from "content" and the question list from "asklist" are filled. Both lists are always
     * non-null. The object itself must be non-null.
     */
    public static ShenlunInfo getShenlunInfo(JSONObject jsonObject) {
        ShenlunInfo shenlunInfo = new ShenlunInfo();
        JSONArray quesArray =jsonObject.optJSONArray("asklist");
        JSONArray massArray =jsonObject.optJSONArray("content");
        List<ShenlunMaterialInfo> massList = new ArrayList<>();
        List<ShenlunQuestionInfo> quesList = new ArrayList<>();
        if (quesArray != null){
            for (int i = 0; i < quesArray.length(); i++) {
                ShenlunQuestionInfo info = new Gson().fromJson(quesArray.optString(i), ShenlunQuestionInfo.class);
                quesList.add(info);
            }
        }
        if (massArray != null){
            for (int i = 0; i < massArray.length(); i++) {
                ShenlunMaterialInfo info = new Gson().fromJson(massArray.optString(i), ShenlunMaterialInfo.class);
                massList.add(info);
            }
        }
        shenlunInfo.setMaterialInfoList(massList);
        shenlunInfo.setQuestionInfoList(quesList);
        return shenlunInfo;
    }

    /**
     * Null input or a missing "asklist" gives an empty list. Each question's "opt" array is parsed
     * separately and always set, empty when absent.
     */
    public static List<ShenlunQuestionInfo> getShenlunQuestionInfoList(JSONObject jsonObject) {
        List<ShenlunQuestionInfo> questionInfoList = new ArrayList<>();
        if (jsonObject != null){
            JSONArray jsonArray = jsonObject.optJSONArray("asklist");
            if (jsonArray != null){
                for (int i = 0; i < jsonArray.length(); i++) {
                    ShenlunQuestionInfo questionInfo = new Gson().fromJson(jsonArray.optString(i), ShenlunQuestionInfo.class);
                    // optJSONObject returns null for an element that is not an object, so every
                    // asklist element must be an object here.
                    JSONArray optJSONArray = jsonArray.optJSONObject(i).optJSONArray("opt");
                    List<ShenlunOptInfo> optInfoList = new ArrayList<>();
                    if (optJSONArray != null){
                        for (int j = 0; j < optJSONArray.length(); j++) {
                            ShenlunOptInfo optInfo = new Gson().fromJson(optJSONArray.optString(j), ShenlunOptInfo.class);
                            optInfoList.add(optInfo);
                        }
                    }
                    questionInfo.setOptInfoList(optInfoList);
                    questionInfoList.add(questionInfo);
                }
            }
        }
        return questionInfoList;
    }

    /**
     * Null input or a missing "answerlist" gives an empty list; each answer is parsed flat with
     * Gson.
     */
    public static List<UserCommentInfo> getUserCommentInfoList(JSONObject jsonObject) {
        List<UserCommentInfo> userCommentInfoList = new ArrayList<>();
        if (jsonObject != null){
            JSONArray answerlist = jsonObject.optJSONArray("answerlist");
            if (answerlist != null){
                for (int i = 0; i < answerlist.length(); i++) {
                    UserCommentInfo info = new Gson().fromJson(answerlist.optString(i), UserCommentInfo.class);
                    userCommentInfoList.add(info);
                }
            }
        }
        return userCommentInfoList;
    }
}
