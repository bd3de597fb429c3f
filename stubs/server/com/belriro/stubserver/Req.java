// Stand-in for the app's server: a parsed request. Parameters merge the query string, a form, multipart or JSON
// body, and the signed "data" JSON field that HttpApiClient / SchoolApiClient post.
package com.belriro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Req {

    public final StubServer server;
    public final String method;
    public final String host;
    public final String path;
    public final String query;
    public final byte[] body;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Uploaded files of a multipart body, by field name; their file names in fileNames. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    /** Values of {name} segments of the matched route pattern. */
    public final Map<String, String> vars = new LinkedHashMap<>();
    /** The JSON body or the parsed "data" field, when there is one. */
    public JsonElement json;

    Req(StubServer server, String method, String host, String path, String query,
        Map<String, List<String>> rawHeaders, byte[] body) {
        this.server = server;
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.body = body;
        for (Map.Entry<String, List<String>> h : rawHeaders.entrySet()) {
            if (h.getKey() != null && !h.getValue().isEmpty()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
        }
        parseForm(query);
        String type = header("content-type");
        if (body.length > 0) {
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(type);
            } else if (type.contains("json")) {
                setJson(new String(body, StandardCharsets.UTF_8));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }
        String data = params.get("data");
        if (data != null && data.trim().startsWith("{")) {
            setJson(data);
        }
    }

    private void setJson(String text) {
        try {
            json = Json.parse(text);
        } catch (RuntimeException e) {
            return;
        }
        if (json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!params.containsKey(e.getKey()) && !v.isJsonNull()) {
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
    }

    private void parseForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(k, v);
        }
    }

    /** The clients put values into query strings without encoding them, so a bad escape keeps the raw text. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private void parseMultipart(String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        for (String part : head.split(";|\r\n")) {
            String p = part.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public String header(String name) {
        String v = headers.get(name.toLowerCase(Locale.ROOT));
        return v == null ? "" : v;
    }

    public boolean has(String key) {
        String v = params.get(key);
        return v != null && !v.isEmpty() && !"null".equals(v);
    }

    /** A parameter, or a path variable of the route; "" when absent. postNormalData sends null as "null". */
    public String str(String key) {
        String v = vars.containsKey(key) ? vars.get(key) : params.get(key);
        return v == null || "null".equals(v) ? "" : v;
    }

    public String str(String key, String def) {
        String v = str(key);
        return v.isEmpty() ? def : v;
    }

    public int integer(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Parameter "x" as a JSON object/array when the client sent it as JSON text (e.g. "partner"). */
    public JsonElement jsonParam(String key) {
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has(key)) {
            JsonElement e = json.getAsJsonObject().get(key);
            if (!e.isJsonPrimitive()) {
                return e;
            }
        }
        try {
            return has(key) ? Json.parse(str(key)) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The session token: the "token" header (MobileApiClient, file downloads) or a "token" parameter. */
    public String token() {
        String t = header("token");
        return t.isEmpty() ? str("token") : t;
    }

    /** The signed-in account, or null when the token is missing, unknown or expired. */
    public JsonObject user() {
        return server.state().accountForToken(token());
    }

    /** The signed-in account; otherwise the answer is code 1001, which makes every client open its login dialog. */
    public JsonObject requireUser() {
        JsonObject u = user();
        if (u == null) {
            throw Reply.fail(State.CODE_RELOGIN, "登录凭证已失效，请重新登录");
        }
        return u;
    }

    public int requireUid() {
        return Json.integer(requireUser(), "id", 0);
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Override
    public String toString() {
        return method + " http://" + host + path + (query == null ? "" : "?" + query);
    }
}
