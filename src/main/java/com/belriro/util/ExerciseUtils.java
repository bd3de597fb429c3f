/*
 * Opens exercises for the user. A finished exercise (status 2) goes straight to the result screen.
 * Any other exercise is fetched from the server, and the parsed exercise and question list go to
 * an ExerciseListener. randomAnswer requests a 15-question draw and feeds the result through
 * goToExercise, opening the answer screen. The getExercise overloads show a loading dialog on the
 * calling activity and hide it in the response handler, so ctx must be one of those activity
 * types.
 */
package com.belriro.util;

import android.content.Context;
import android.os.Bundle;

import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.gwy.activity.BaseActivity;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseResultActivity;
import com.belriro.gwy.activity.NewBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseUtils {
    public static void goToExercise(Context ctx, Exercise exercise, final ExerciseListener listener) {
        // Status 2 skips the request entirely, and the listener is never called.
        if (exercise.getStatus() == 2) {
            Bundle bundle = new Bundle();
            bundle.putInt("exerciseId", exercise.getId());
            bundle.putParcelable("exercise", exercise);
            SysUtils.startAct(ctx, new ExerciseResultActivity(), bundle);
        } else {
            getExercise(ctx, exercise.getId(), listener);
        }
    }

    /**
     * 随机抽题：从题库（tab 为考试类型，空则不限）抽 15 题，打开做题页（type 2）。
     */
    public static void randomAnswer(final Context ctx, String tab) {
        MobileApiClient req = new MobileApiClient(ctx);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cateId", 0);
        params.put("num", 15);
        params.put("tab", tab);
        req.sendNormalRequest(1, Urls.getExerciseChoutiUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // On a non-zero code nothing happens and no message is shown.
                if (response.getInt("code") == 0) {
                    // If the drawn exercise already has status 2, the result screen opens and the
                    // listener below never runs.
                    goToExercise(ctx, Exercise.fromJsonObject(data.getJSONObject("exercise")), new ExerciseListener() {
                        @Override
                        public void onFinish(Exercise exercise, ArrayList<ExerciseTimu> timus) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("exerciseId", exercise.getId());
                            bundle.putParcelable("exercise", exercise);
                            bundle.putParcelableArrayList("timus", timus);
                            bundle.putInt("type", 2);
                            SysUtils.startAct(ctx, new ExerciseDoActivity(), bundle);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取习题信息
     *
     * @param id
     */
    public static void getExercise(final Context ctx, int id, final ExerciseListener listener) {
        MobileApiClient req = new MobileApiClient(ctx);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        req.sendNormalRequest(0, Urls.getExerciseDetailUrl(id), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Any context that is not a BaseActivity is cast to NewBaseActivity; other types
                // throw ClassCastException.
                if (ctx instanceof BaseActivity) {
                    ((BaseActivity) ctx).hideLoading();
                } else {
                    ((NewBaseActivity) ctx).hideLoading();
                }
                int code = response.getInt("code");
                if (code == 0) {
                    Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                    // optJSONArray tolerates a missing "timus" key, giving an empty list rather
                    // than an exception.
                    JSONArray list = data.optJSONArray("timus");
                    ArrayList<ExerciseTimu> timus = new ArrayList<ExerciseTimu>();
                    if (list != null && list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject timu = list.optJSONObject(i);
                            // A null is kept for a non-object element so list positions match the
                            // response array; consumers must handle null entries.
                            if (timu == null) {
                                timus.add(null);
                            } else {
                                ExerciseTimu timuObj = ExerciseTimu.fromJsonObject(timu);
                                timus.add(timuObj);
                            }
                        }
                    }
                    // Only reached on code 0; otherwise the dialog is hidden and the listener is
                    // not called.
                    listener.onFinish(exercise, timus);
                }
            }
        });

        // The dialog is shown after the request is handed to the client; the handler above hides
        // it.
        if (ctx instanceof BaseActivity) {
            ((BaseActivity) ctx).showLoading(ctx, "请稍等");
        } else {
            ((NewBaseActivity) ctx).showLoading(ctx, "请稍等");
        }
    }

    public static void getExercise(final Context ctx, int id, int exerciseTimuId, final ExerciseListener listener) {
        MobileApiClient req = new MobileApiClient(ctx);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", id);
        // Same request as the other overload, plus "position" carrying exerciseTimuId.
        params.put("position", exerciseTimuId);
        // Cast before sending, so a context that is not a BaseActivity throws before any request
        // goes out.
        final BaseActivity act = (BaseActivity) ctx;
        req.sendNormalRequest(0, Urls.getExerciseDetailUrl(id), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                act.hideLoading();
                int code = response.getInt("code");
                if (code == 0) {
                    Exercise exercise = Exercise.fromJsonObject(data.getJSONObject("exercise"));
                    JSONArray list = data.optJSONArray("timus");
                    ArrayList<ExerciseTimu> timus = new ArrayList<ExerciseTimu>();
                    if (list != null && list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject timu = list.optJSONObject(i);
                            if (timu == null) {
                                timus.add(null);
                            } else {
                                ExerciseTimu timuObj = ExerciseTimu.fromJsonObject(timu);
                                timus.add(timuObj);
                            }
                        }
                    }
                    listener.onFinish(exercise, timus);
                }
            }
        });
        act.showLoading(ctx, "请稍等");
    }
}
