package com.belriro.util;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belriro.gwy.ExamApplication;
import com.belriro.gwy.testing.ServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** The network layer: Volley requests through RequestManager, JSON answers, the session token in a header. */
@RunWith(RobolectricTestRunner.class)
public class CustomRequestTest {

    @Rule public ServerRule server = new ServerRule();

    private JSONObject answer;

    private JSONObject send(int method, String url) {
        answer = null;
        RequestManager.addRequest(new CustomRequest(method, url, new HashMap<String, Object>(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        answer = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer = new JSONObject();
                    }
                }), this);
        server.settle();
        return answer;
    }

    @Test
    public void routerAnswerArrivesAsJson() throws Exception {
        JSONObject router = send(Request.Method.GET, "http://router.site-a.example/index.php?name=gktong_android_oppo&version=1.0");
        assertEquals(0, router.getInt("code"));
        assertEquals("http://mobile.site-b.example/", router.getJSONObject("data").getString("url"));
    }

    @Test
    public void storedTokenIdentifiesTheUser() throws Exception {
        String vipUrl = "http://mobile.site-b.example/api/v1/user/vip";
        assertEquals(1001, send(Request.Method.POST, vipUrl).getInt("code"));

        ExamApplication.putString("token", server.state().issueToken(server.state().account("13800000001")));
        JSONObject vip = send(Request.Method.POST, vipUrl);
        assertEquals(0, vip.getInt("code"));
        assertEquals(0, vip.getJSONObject("data").getJSONObject("info").getInt("is_vip"));
    }
}
