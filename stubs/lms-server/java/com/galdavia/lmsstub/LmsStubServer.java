// Stand-in for the school's Galdavia LMS server, the central Galdavia school directory (DOMAIN_VERIFY, APP_STATUS) and Vimeo's video-config API: every APIEndpoint the app's API classes call, working on seed data kept in memory.
package com.galdavia.lmsstub;

import com.galdavia.network.APIEndpoint;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In-process stub of the LMS: {@code LmsStubServer.start()} serves it on 127.0.0.1 and a free port;
 * {@link #baseUrl()} is both the directory URL and (as {@code lms_domain}) the school's LMS URL.
 */
public class LmsStubServer extends Store {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An unknown or ended session: answered with HTTP 401, the app's expired-session signal. */
    static class Expired extends RuntimeException {
    }

    /** A refusal: HTTP 200 with status 0 and the message as error_description. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final class Raw {
        final byte[] data;
        final String type;
        final int code;

        Raw(int code, String type, byte[] data) {
            this.code = code;
            this.type = type;
            this.data = data;
        }
    }

    static final String SEED_PROPERTY = "lms.stub.seed";
    static final String DEFAULT_SEED = "stubs/lms-server/lms-seed.json";
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final HttpServer http;
    final String base;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>();
    final Map<String, Long> sessions = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();
    final Set<Long> paid = ConcurrentHashMap.newKeySet();
    final List<String[]> outbox = new CopyOnWriteArrayList<>();
    final Random random = new Random();

    private LmsStubServer(HttpServer http, String base, String seed) throws IOException {
        super(seed.replace("{lms}", base));
        this.http = http;
        this.base = base;
        new LmsApi(this).register();
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    /** Starts the server on 127.0.0.1 and a free port with the seed file of this folder. */
    public static LmsStubServer start() throws IOException {
        return start(0, Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
    }

    public static LmsStubServer start(int port, Path seed) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        return new LmsStubServer(http, base, new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
    }

    /** Usage: LmsStubServer [port] [seed file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        LmsStubServer server = start(port, Paths.get(args.length > 1 ? args[1] : System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
        System.out.println("Stub LMS server at " + server.baseUrl() + " (directory, LMS and Vimeo); access code "
                + server.db.path("school").path("access_code").asText() + "; Ctrl-C stops it");
    }

    /** Base URL with a trailing slash: the directory URL, the Vimeo URL and the school's LMS URL. */
    public String baseUrl() {
        return base + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Stands in for the billing service: the catalog course counts as paid from now on. */
    public void markPaid(long courseId) {
        paid.add(courseId);
    }

    /** Ends a session, as the server does when a session expires. */
    public void expireSession(String sessionId) {
        sessions.remove(sessionId);
    }

    /** Enables or disables the school in the directory (DOMAIN_VERIFY and APP_STATUS answer accordingly). */
    public void setSchoolEnabled(boolean enabled) {
        synchronized (db) {
            ((ObjectNode) db.path("school")).put("enabled", enabled);
        }
    }

    /** The last message (OTP, password reset) the server "sent" to this user name, e-mail or phone; null if none. */
    public String lastMessageTo(String address) {
        for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i)[0].equalsIgnoreCase(address)) return outbox.get(i)[1];
        return null;
    }

    /** The records of a collection (e.g. "progress", "book_answers", "practice") as JSON text, for tests. */
    public String records(String collection) {
        synchronized (db) {
            return all(collection).toString();
        }
    }

    void send(String to, String text) {
        outbox.add(new String[]{to, text});
        System.out.println("[lms-stub] message to " + to + ": " + text);
    }

    // ---- routing

    static String path(APIEndpoint e) {
        String p = e.getEndpoint();
        return p.contains("://") ? URI.create(p.replace("%s", "_")).getPath() : "/" + p;
    }

    void on(APIEndpoint e, Handler h) {
        routes.put(path(e), h);
    }

    void onOpen(APIEndpoint e, Handler h) {
        on(e, h);
        open.add(path(e));
    }

    void onPrefix(String prefix, boolean openPath, Handler h) {
        prefixRoutes.put(prefix, h);
        if (openPath) open.add(prefix);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object res;
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            Handler h = routes.get(path);
            String key = path, rest = "";
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        h = e.getValue();
                        key = e.getKey();
                        rest = path.substring(key.length());
                        break;
                    }
                }
            }
            if (h == null) {
                res = new Raw(404, "application/json", o("status", 0, "error_description", "No such endpoint: " + path).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                Req r = new Req(ex, rest);
                synchronized (db) {
                    if (!open.contains(key) && !r.session().isEmpty() && !sessions.containsKey(r.session())) throw new Expired();
                    res = h.handle(r);
                }
            }
        } catch (Expired e) {
            res = new Raw(401, "application/json", o("status", 0, "error_description", "Session expired").toString().getBytes(StandardCharsets.UTF_8));
        } catch (Fail e) {
            res = o("status", 0, "error_description", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            res = new Raw(500, "application/json", o("status", 0, "error_description", String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
        if (res instanceof ObjectNode && !((ObjectNode) res).has("status")) ((ObjectNode) res).put("status", 1);
        Raw raw = res instanceof Raw ? (Raw) res : new Raw(200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.code, raw.data.length == 0 ? -1 : raw.data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.data);
        }
    }

    // ---- requests

    /** One request: query and form/multipart parameters merged, uploaded files, the session's user. */
    final class Req {
        final HttpExchange ex;
        final String rest;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        Req(HttpExchange ex, String rest) throws IOException {
            this.ex = ex;
            this.rest = rest;
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1));
            else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8));
        }

        private void form(String text) {
            if (text == null || text.isEmpty()) return;
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (!k.isEmpty()) p.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                String head = part.substring(0, h), content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (file.find()) {
                    files.put(name.group(1), bytes);
                    fileNames.put(name.group(1), file.group(1));
                } else {
                    p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        String s(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") ? "" : v.trim();
        }

        long l(String k) {
            try {
                return (long) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String k) {
            return (int) l(k);
        }

        JsonNode json(String k) {
            return parse(s(k));
        }

        String session() {
            String sid = s("session_id");
            if (sid.isEmpty()) {
                String cookie = ex.getRequestHeaders().getFirst("Cookie");
                Matcher m = Pattern.compile("(?:^|;\\s*)sessionid=([^;]*)").matcher(cookie == null ? "" : cookie);
                if (m.find()) sid = m.group(1).trim();
            }
            return sid;
        }

        ObjectNode userOrNull() {
            Long id = sessions.get(session());
            return id == null ? null : byId("users", id);
        }

        ObjectNode user() {
            ObjectNode u = userOrNull();
            if (u == null) throw new Expired();
            return u;
        }

        long uid() {
            return user().path("id").asLong();
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        /** Keeps the uploaded file under /media/uploads/ and returns its URL. */
        String saveFile(String field) {
            byte[] data = files.get(field);
            if (data == null) throw new Fail("No file was uploaded");
            String name = fileNames.get(field).replaceAll("[^A-Za-z0-9._-]", "_");
            String path = "/media/uploads/" + uploadCount.incrementAndGet() + "/" + (name.isEmpty() ? "file" : name);
            uploads.put(path, data);
            return base + path;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- helpers shared by the handlers

    String newSession(ObjectNode user) {
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        sessions.put(sid, user.path("id").asLong());
        return sid;
    }

    /** Absolute URL for a path on this server; other values unchanged. */
    String url(String value) {
        return value != null && value.startsWith("/") ? base + value : value;
    }

    Raw file(String path) {
        byte[] data = uploads.get(path);
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type;
        switch (ext) {
            case "png": case "jpg": case "jpeg": type = "image/png"; break;
            case "mp4": type = "video/mp4"; break;
            case "mp3": case "m4a": type = "audio/mpeg"; break;
            case "pdf": type = "application/pdf"; break;
            case "svg": type = "image/svg+xml"; break;
            default: type = "text/html; charset=utf-8";
        }
        if (data == null && path.startsWith("/media/uploads/")) return new Raw(404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
        if (data == null) {
            String title = path.substring(path.lastIndexOf('/') + 1);
            if (type.startsWith("image/png")) data = PNG;
            else if (ext.equals("pdf")) data = ("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj 2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj "
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
            else if (ext.equals("svg")) data = ("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"200\" height=\"40\"><text x=\"4\" y=\"24\">"
                    + title + "</text></svg>").getBytes(StandardCharsets.UTF_8);
            else if (type.startsWith("text/")) data = ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>Galdavia Demo Academy</p></body></html>").getBytes(StandardCharsets.UTF_8);
            else data = ("stub media " + path).getBytes(StandardCharsets.UTF_8);
        }
        return new Raw(200, type, data);
    }

    static Raw html(String body) {
        return new Raw(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
