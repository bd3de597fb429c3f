// Stand-in for the app's server: its state, seeded from every stubs/server/seed/*.json file (one file per area).
// Top-level arrays of the seed files become tables (the same name in two files appends), objects are merged,
// and "${base}" in a string becomes http://127.0.0.1:<port> (for URLs that clients fetch without the proxy).
package com.belriro.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class State {

    /** The code every client answers with its login dialog. */
    public static final int CODE_RELOGIN = 1001;

    private final String base;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, JsonObject> objects = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Long> paid = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long clockOffset;
    /** How long a token stays valid. */
    public long tokenTtlMillis = 7L * 24 * 3600 * 1000;
    /** How long an SMS / e-mail code stays valid, and the resend wait the clients count down. */
    public long codeTtlMillis = 10L * 60 * 1000;
    public int codeResendSeconds = 60;

    private static final class Session {
        final int uid;
        final long expiresAt;

        Session(int uid, long expiresAt) {
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Code {
        final String value;
        final String type;
        final long expiresAt;

        Code(String value, String type, long expiresAt) {
            this.value = value;
            this.type = type;
            this.expiresAt = expiresAt;
        }
    }

    State(String base, File seedDir) throws Exception {
        this.base = base;
        File[] seeds = seedDir.listFiles((d, n) -> n.endsWith(".json"));
        if (seeds == null) {
            throw new IllegalStateException("no seed folder " + seedDir.getAbsolutePath());
        }
        Arrays.sort(seeds);
        for (File f : seeds) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${base}", base);
            JsonObject root = Json.parse(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    List<JsonObject> t = table(e.getKey());
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        t.add(row.getAsJsonObject());
                    }
                } else if (e.getValue().isJsonObject()) {
                    JsonObject o = object(e.getKey());
                    for (Map.Entry<String, JsonElement> kv : e.getValue().getAsJsonObject().entrySet()) {
                        o.add(kv.getKey(), kv.getValue());
                    }
                }
            }
        }
        File fileDir = new File(seedDir, "files");
        File[] seedFiles = fileDir.listFiles();
        if (seedFiles != null) {
            for (File f : seedFiles) {
                files.put(f.getName(), Files.readAllBytes(f.toPath()));
            }
        }
    }

    /** http://127.0.0.1:<port>, for URLs fetched without the proxy. */
    public String base() {
        return base;
    }

    // ---- clock ----

    public synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** Moves the server's clock (tests: expire tokens, codes, VIP terms). */
    public synchronized void advanceClock(long millis) {
        clockOffset += millis;
    }

    // ---- tables and objects ----

    /** The rows of a table (live list; handlers run one at a time). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** A merged top-level object of the seed files, e.g. "settings". */
    public synchronized JsonObject object(String name) {
        return objects.computeIfAbsent(name, k -> new JsonObject());
    }

    public synchronized JsonObject row(String table, Object id) {
        return first(table, "id", id);
    }

    public synchronized JsonObject first(String table, String key, Object value) {
        for (JsonObject r : table(table)) {
            if (r.has(key) && !r.get(key).isJsonNull() && String.valueOf(value).equals(r.get(key).getAsString())) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, String key, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) {
            if (r.has(key) && !r.get(key).isJsonNull() && String.valueOf(value).equals(r.get(key).getAsString())) {
                out.add(r);
            }
        }
        return out;
    }

    /** Adds a row; gives it the next numeric "id" when it has none. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            row.addProperty("id", nextId(table));
        }
        table(table).add(row);
        return row;
    }

    public synchronized int nextId(String table) {
        int max = 0;
        for (JsonObject r : table(table)) {
            max = Math.max(max, Json.integer(r, "id", 0));
        }
        return max + 1;
    }

    public synchronized boolean delete(String table, Object id) {
        JsonObject r = row(table, id);
        return r != null && table(table).remove(r);
    }

    // ---- accounts and sessions ----

    /** An account by id, user name, mobile or e-mail. */
    public synchronized JsonObject account(String login) {
        if (login == null || login.isEmpty()) {
            return null;
        }
        for (String key : new String[]{"id", "username", "mobile", "email"}) {
            JsonObject a = first("accounts", key, login);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    public synchronized boolean checkPassword(JsonObject account, String password) {
        return account != null && password != null && !password.isEmpty()
                && password.equals(Json.str(account, "password", ""));
    }

    /** The account as the clients see it: every stored field but the password. */
    public synchronized JsonObject userJson(JsonObject account) {
        JsonObject u = account.deepCopy();
        u.remove("password");
        return u;
    }

    public synchronized String issueToken(JsonObject account) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) {
            t.append(String.format("%02x", x));
        }
        sessions.put(t.toString(), new Session(Json.integer(account, "id", 0), now() + tokenTtlMillis));
        return t.toString();
    }

    /** The account of a token that is known and not expired, else null. */
    public synchronized JsonObject accountForToken(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || s.expiresAt <= now()) {
            return null;
        }
        return row("accounts", s.uid);
    }

    /** Gives a valid token a new full term and returns it. */
    public synchronized String renewToken(String token) {
        Session s = sessions.get(token);
        sessions.put(token, new Session(s.uid, now() + tokenTtlMillis));
        return token;
    }

    public synchronized void revokeToken(String token) {
        sessions.remove(token);
    }

    // ---- SMS / e-mail codes: generated and logged, never sent ----

    public synchronized String issueCode(String target, String type) {
        String value = String.format("%06d", random.nextInt(1000000));
        codes.put(target, new Code(value, type, now() + codeTtlMillis));
        System.out.println("[stub-server] code for " + target + " (" + type + "): " + value);
        return value;
    }

    /** The code last generated for a mobile number or e-mail address (tests read it here). */
    public synchronized String lastCode(String target) {
        Code c = codes.get(target);
        return c == null ? null : c.value;
    }

    /** True when the code matches the last one sent to target for this type and has not expired; a match uses it up. */
    public synchronized boolean useCode(String target, String type, String value) {
        Code c = codes.get(target);
        if (c == null || c.expiresAt <= now() || !c.value.equals(value) || (type != null && !type.equals(c.type))) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    /** Like useCode, but leaves the code in place (a step that only checks it). */
    public synchronized boolean checkCode(String target, String type, String value) {
        Code c = codes.get(target);
        return c != null && c.expiresAt > now() && c.value.equals(value) && (type == null || type.equals(c.type));
    }

    // ---- purchases: nothing reachable over HTTP sets them; only tests call setPaid ----

    /** Marks a purchase (kind e.g. "course", "order", "vip") as paid until the given time (Long.MAX_VALUE: no end). */
    public synchronized void setPaid(int uid, String kind, Object id, long until) {
        paid.put(uid + "/" + kind + "/" + id, until);
    }

    public synchronized void setPaid(int uid, String kind, Object id) {
        setPaid(uid, kind, id, Long.MAX_VALUE);
    }

    /** 0 never bought, 1 paid and running, 2 paid and expired. */
    public synchronized int paidStatus(int uid, String kind, Object id) {
        Long until = paid.get(uid + "/" + kind + "/" + id);
        return until == null ? 0 : until > now() ? 1 : 2;
    }

    public synchronized boolean isPaid(int uid, String kind, Object id) {
        return paidStatus(uid, kind, id) == 1;
    }

    public synchronized Long paidUntil(int uid, String kind, Object id) {
        return paid.get(uid + "/" + kind + "/" + id);
    }

    // ---- files (downloads, uploads) served at http://127.0.0.1:<port>/files/<name> ----

    public synchronized String putFile(String name, byte[] data) {
        files.put(name, data);
        return base + "/files/" + name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

}
