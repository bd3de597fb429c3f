// Stand-in for the app's server: an answer, mostly the {code, message, data} envelope the API clients read.
package com.belriro.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public final class Reply {

    public final int status;
    public final String type;
    public final byte[] body;

    public Reply(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    /** {code, message, data}; data is left out when null. */
    public static Reply envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message == null ? "" : message);
        if (data != null) {
            o.add("data", Json.tree(data));
        }
        return json(o);
    }

    /** Success where the client checks code 0 (form and JSON POSTs of every client). */
    public static Reply ok(Object data) {
        return envelope(0, "", data);
    }

    /** Success where the client checks code 200 (the GET variants of MobileApiClient / HttpApiClient). */
    public static Reply ok200(Object data) {
        return envelope(200, "", data);
    }

    /** ShopApiClient reads an outer code 0 and then data.error (0 = success) and data.message. */
    public static Reply shop(int error, String message, JsonObject data) {
        JsonObject d = data == null ? new JsonObject() : data;
        d.addProperty("error", error);
        d.addProperty("message", message == null ? "" : message);
        return envelope(0, "", d);
    }

    public static Reply err(int code, String message) {
        return envelope(code, message, null);
    }

    public static Reply json(Object anything) {
        return new Reply(200, "application/json; charset=utf-8",
                Json.GSON.toJson(Json.tree(anything)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(byte[] data, String type) {
        return new Reply(200, type, data);
    }

    /** throw Reply.fail(1, "...") from a handler to answer at once. */
    public static Exit fail(int code, String message) {
        return new Exit(err(code, message));
    }

    public static final class Exit extends RuntimeException {
        public final Reply reply;

        public Exit(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
