// Stand-in for the app's server (which can't be had): an in-process HTTP server on 127.0.0.1 that the app reaches
// through the JVM proxy setting, so that every host name in the code stays. Routes of (method, host, path pattern)
// come from the *Routes classes of this package; state from stubs/server/seed/*.json.
package com.belriro.stubserver;

/*
 * How an area adds its paths: a new class <Area>Routes implements Routes in this package (found by its name when
 * the server starts) registers them, e.g. server.any("/api/v1/xingce/exercise", this::exercise) for MobileApiClient
 * paths (MOBILE_BASE_URL + "api/v1/" + path), server.route("POST", "www.site-a.example", "/mapi_v3/course/list",
 * ...) where two hosts share a path, server.route("POST", null, "/api.php", "method", "cart.modify", ...) for the
 * shop; and its seed rows go into a new stubs/server/seed/<area>.json (tables of the same name append).
 * Handlers read req.str(..) (query, form, multipart, JSON body and the signed "data" field merged), req.requireUser()
 * (code 1001 otherwise), keep their state in server.state() and answer with Reply.ok(data) (code 0), Reply.ok200
 * (the GET variants of MobileApiClient / HttpApiClient / ExamApiClient check 200), Reply.shop(..) or Reply.err(..).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    private static final String PACKAGE = StubServer.class.getPackage().getName();

    private final HttpServer http;
    private final TlsFront tls;
    private final ExecutorService worker;
    private final State state;
    private final List<Route> routes = new ArrayList<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private volatile int inFlight;
    private volatile long lastActivity = System.nanoTime();

    private static final class Route {
        final String method;
        final String host;
        final String[] parts;
        final String param;
        final String value;
        final Handler handler;

        Route(String method, String host, String pattern, String param, String value, Handler handler) {
            this.method = method.toUpperCase(Locale.ROOT);
            this.host = host == null ? null : host.toLowerCase(Locale.ROOT);
            this.parts = pattern.replaceAll("^/+", "").split("/", -1);
            this.param = param;
            this.value = value;
            this.handler = handler;
        }

        String key() {
            return method + " " + host + " /" + String.join("/", parts) + (param == null ? "" : " " + param + "=" + value);
        }

        /** -1 when it doesn't match; else the number of literal segments (the most specific route wins). */
        int score(Req req, String[] segs) {
            if (!method.equals("*") && !method.equals(req.method)) {
                return -1;
            }
            if (host != null && !host.equals(req.host)) {
                return -1;
            }
            boolean rest = parts.length > 0 && parts[parts.length - 1].equals("*");
            if (rest ? segs.length < parts.length - 1 : segs.length != parts.length) {
                return -1;
            }
            if (param != null && !value.equals(req.params.get(param))) {
                return -1;
            }
            int literal = (host == null ? 0 : 1) + (param == null ? 0 : 1);
            for (int i = 0; i < parts.length; i++) {
                if (rest && i == parts.length - 1) {
                    break;
                }
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    continue;
                }
                if (!parts[i].equals(segs[i])) {
                    return -1;
                }
                literal++;
            }
            return literal;
        }

        void bind(Req req, String[] segs) {
            for (int i = 0; i < parts.length && i < segs.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    req.vars.put(parts[i].substring(1, parts[i].length() - 1), segs[i]);
                }
            }
        }
    }

    private StubServer(File seedDir) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        state = new State("http://127.0.0.1:" + http.getAddress().getPort(), seedDir);
        // One worker: handlers run one at a time, so they never race on the state.
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(worker);
        http.createContext("/", this::serve);
        tls = new TlsFront(http.getAddress().getPort());
        for (Routes r : findRoutes()) {
            r.register(this);
        }
    }

    /** Starts a server on a free port of 127.0.0.1 with fresh state from the seed files. */
    public static StubServer start() {
        try {
            StubServer s = new StubServer(seedDir());
            s.http.start();
            s.tls.start();
            System.out.println("[stub-server] listening on " + s.state.base());
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public void stop() {
        http.stop(0);
        tls.stop();
        worker.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /**
     * Points the JVM's HTTP proxy (HttpURLConnection, OkHttp) at this server, and its HTTPS proxy at the TLS front
     * (CONNECT, a certificate the JVM trusts while the server runs); 127.0.0.1 / localhost stay direct.
     */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tls.port()));
        TlsFront.trust();
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        TlsFront.untrust();
    }

    // ---- routes ----

    /** method "*" matches any method; host null matches any host; "{name}" matches one segment, a last "*" the rest. */
    public void route(String method, String host, String pattern, Handler handler) {
        add(new Route(method, host, pattern, null, null, handler));
    }

    /** A route that also needs parameter param == value, e.g. the shop's POST api.php with method=cart.modify. */
    public void route(String method, String host, String pattern, String param, String value, Handler handler) {
        add(new Route(method, host, pattern, param, value, handler));
    }

    private synchronized void add(Route added) {
        for (Route r : routes) {
            if (r.key().equals(added.key())) {
                throw new IllegalStateException("route registered twice: " + added.key());
            }
        }
        routes.add(added);
    }

    public void get(String pattern, Handler handler) {
        route("GET", null, pattern, handler);
    }

    public void post(String pattern, Handler handler) {
        route("POST", null, pattern, handler);
    }

    public void any(String pattern, Handler handler) {
        route("*", null, pattern, handler);
    }

    /** Every request served so far, as "METHOD http://host/path?query". */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** True when no request is being served and none came in for quietMillis. */
    public boolean isQuiet(long quietMillis) {
        return inFlight == 0 && (System.nanoTime() - lastActivity) / 1000000 >= quietMillis && tls.isQuiet(quietMillis);
    }

    private void serve(HttpExchange ex) {
        inFlight++;
        lastActivity = System.nanoTime();
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceAll(":\\d+$", "");
            }
            host = host.toLowerCase(Locale.ROOT);
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            Req req = new Req(this, ex.getRequestMethod().toUpperCase(Locale.ROOT), host, path, uri.getRawQuery(),
                    ex.getRequestHeaders(), Req.readAll(ex.getRequestBody()));
            log.add(req.toString());
            Reply reply = dispatch(req);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if ("HEAD".equals(req.method)) { // the length of the body a HEAD answer leaves out (HttpServer would drop it)
                ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
                ex.sendResponseHeaders(reply.status, -1);
                return;
            }
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            ex.close();
            lastActivity = System.nanoTime();
            inFlight--;
        }
    }

    private Reply dispatch(Req req) {
        String[] segs = req.path.replaceAll("^/+", "").split("/", -1);
        for (int i = 0; i < segs.length; i++) {
            try {
                segs[i] = URLDecoder.decode(segs[i], "UTF-8");
            } catch (Exception ignored) {
                // keep the raw segment
            }
        }
        Route best = null;
        int bestScore = -1;
        synchronized (this) {
            for (Route r : routes) {
                int s = r.score(req, segs);
                if (s > bestScore) {
                    best = r;
                    bestScore = s;
                }
            }
        }
        if (best == null) {
            System.out.println("[stub-server] no route for " + req);
            return new Reply(404, "application/json; charset=utf-8",
                    ("{\"code\":404,\"message\":\"no route for " + req.path + "\"}").getBytes());
        }
        best.bind(req, segs);
        try {
            return best.handler.handle(req);
        } catch (Reply.Exit exit) {
            return exit.reply;
        } catch (Exception e) {
            e.printStackTrace();
            return new Reply(500, "application/json; charset=utf-8",
                    ("{\"code\":500,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes());
        }
    }

    // ---- finding the areas' route classes and the seed folder ----

    private static List<Routes> findRoutes() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        ClassLoader loader = StubServer.class.getClassLoader();
        String dir = PACKAGE.replace('.', '/');
        Enumeration<URL> urls = loader.getResources(dir);
        while (urls.hasMoreElements()) {
            URL u = urls.nextElement();
            if ("file".equals(u.getProtocol())) {
                addNames(new File(u.toURI()), names);
            }
        }
        if (names.isEmpty()) {
            addNames(new File("target/test-classes/" + dir), names);
        }
        List<Routes> out = new ArrayList<>();
        for (String n : names) {
            Class<?> c = Class.forName(PACKAGE + "." + n, true, loader);
            if (Routes.class.isAssignableFrom(c) && !c.isInterface()) {
                out.add((Routes) c.getDeclaredConstructor().newInstance());
            }
        }
        return out;
    }

    private static void addNames(File dir, TreeSet<String> names) {
        String[] files = dir.list();
        if (files != null) {
            for (String f : files) {
                if (f.endsWith("Routes.class") && !f.contains("$") && !f.equals("Routes.class")) {
                    names.add(f.substring(0, f.length() - ".class".length()));
                }
            }
        }
    }

    private static File seedDir() {
        String p = System.getProperty("stubserver.seed");
        if (p != null) {
            return new File(p);
        }
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File seed = new File(d, "stubs/server/seed");
            if (seed.isDirectory()) {
                return seed;
            }
        }
        return new File("stubs/server/seed");
    }
}
