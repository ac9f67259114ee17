/*
 * A replacement for the CMS, analytics and other servers the app calls, which cannot be had here.
 * It does the work on files it holds: JSON, images, media (tracks, playlists, a video page), RSS
 * feeds, Twitter accounts and the app's users come from target/stub-content/ (a test's override)
 * and then stubs/content/; analytics calls, form posts, the Twitter tokens it gives out, the
 * follows, logins, sign-ups and password reset requests are appended to
 * target/stub-records/records.log.
 * Paths are relative to the working directory (the project root under Maven). Nothing that tests
 * need is kept in memory, because Robolectric may load this class in several class loaders.
 */
package com.miralio.stubs;

import com.sun.net.httpserver.*;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final Path OVERRIDE = Paths.get("target", "stub-content");
    private static final Path CONTENT = Paths.get("stubs", "content");
    private static final Path RECORDS_DIR = Paths.get("target", "stub-records");
    private static final Path RECORDS = RECORDS_DIR.resolve("records.log");
    private static final Set<String> RECORDED = Set.of(
            "/AveAnalytics/SessionStart", "/Analytics/SessionStart", "/AveAnalytics/ScreenDisplay",
            "/FormPost/aveFormViewPost");
    private static final Pattern FEED_ITEM = Pattern.compile("(?s)\\s*<item>.*?</item>");
    private static final int FEED_PAGE = 5;
    private static final String TWITTER = "api.twitter.com";
    private static final Map<String, String> MEDIA_TYPES = Map.of("mp3", "audio/mpeg", "pls", "audio/x-scpls",
            "m3u8", "application/vnd.apple.mpegurl", "html", "text/html; charset=UTF-8");
    private static boolean started;

    private StubServer() {}

    public static synchronized void start() {
        if (started) return;
        try {
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            HttpHandler handler = StubServer::handle;
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", handler);
            http.setExecutor(pool);
            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (IOException e) {
                http.stop(0);
                throw e;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.setExecutor(pool);
            http.start();
            https.start();
        } catch (BindException e) {
            // Ports taken: the server already runs (started from another class loader).
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
        started = true;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(Paths.get("target", "stub-tls.jks"))) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/Json/")) {
                serveFile(ex, "json", path.substring(6) + ".json", "application/json; charset=UTF-8");
            } else if (method.equals("GET") && path.startsWith("/Images/")) {
                serveFile(ex, "images", path.substring(8), "image/png");
            } else if (method.equals("GET") && path.startsWith("/Rss/")) {
                serveFeed(ex, path.substring(5));
            } else if (path.startsWith("/oauth/") || path.startsWith("/1.1/")) {
                twitter(ex, path);
            } else if (method.equals("GET") && path.startsWith("/Media/")) {
                String name = path.substring(7);
                serveFile(ex, "media", name, MEDIA_TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream"));
            } else if (path.startsWith("/Account/")) {
                account(ex, path);
            } else if ((method.equals("GET") || method.equals("POST")) && RECORDED.contains(path)) {
                Map<String, String> params = new LinkedHashMap<>();
                parse(ex.getRequestURI().getRawQuery(), params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body, params);
                record(host(ex.getRequestHeaders().getFirst("Host")), path, params);
                send(ex, 200, "application/json; charset=UTF-8",
                        "{\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                notFound(ex);
            }
        }
    }

    private static void serveFile(HttpExchange ex, String dir, String name, String type) throws IOException {
        byte[] body = read(dir, name);
        if (body == null) notFound(ex); else send(ex, 200, type, body);
    }

    private static byte[] read(String dir, String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("..")) return null;
        for (Path root : new Path[] {OVERRIDE, CONTENT}) {
            Path file = root.resolve(dir).resolve(name);
            if (Files.isRegularFile(file)) return Files.readAllBytes(file);
        }
        return null;
    }

    /** rss/<name>.xml paged as WordPress pages a feed: ?paged=N holds the Nth FEED_PAGE items; past the last, not found. */
    private static void serveFeed(HttpExchange ex, String name) throws IOException {
        byte[] file = read("rss", name + ".xml");
        if (file == null) { notFound(ex); return; }
        Map<String, String> query = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), query);
        int first = (Integer.parseInt(query.getOrDefault("paged", "1")) - 1) * FEED_PAGE;
        String feed = new String(file, StandardCharsets.UTF_8);
        StringBuilder page = new StringBuilder();
        int n = 0, start = -1, end = -1;
        for (Matcher item = FEED_ITEM.matcher(feed); item.find(); n++) {
            if (start < 0) start = item.start();
            end = item.end();
            if (n >= first && n < first + FEED_PAGE) page.append(item.group());
        }
        if (page.length() == 0) { notFound(ex); return; }
        send(ex, 200, "application/rss+xml; charset=UTF-8",
                (feed.substring(0, start) + page + feed.substring(end)).getBytes(StandardCharsets.UTF_8));
    }

    /*
     * Twitter's API as twitter4j calls it. An account is twitter/<screen_name>.jsonl: its user object on
     * the first line, its tweets (newest first, without "user") on the others. The OAuth tokens given
     * out are recorded, and later calls are checked against them; a follow is recorded too.
     */
    private static void twitter(HttpExchange ex, String path) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // The OAuth header is only split into parameters. No signature is checked, and the token
        // secrets handed out are never kept. Twitter, by contrast, rejects a request whose OAuth
        // signature does not match.
        if (auth != null && auth.startsWith("OAuth ")) {
            for (String pair : auth.substring(6).split(",")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2) p.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8));
            }
        }
        Map<String, String> record = new LinkedHashMap<>();
        String token = p.get("oauth_token");
        if (path.equals("/oauth/request_token")) {
            record.put("oauth_token", "request-" + UUID.randomUUID());
            record.put("oauth_callback", p.getOrDefault("oauth_callback", "oob"));
            record(TWITTER, path, record);
            sendForm(ex, "oauth_token=" + record.get("oauth_token") + "&oauth_token_secret=" + UUID.randomUUID()
                    + "&oauth_callback_confirmed=true");
        } else if (path.equals("/oauth/authorize")) {
            // The user signs in and allows the app: the page goes back to the callback with a verifier
            Map<String, String> request = issued("/oauth/request_token", token);
            // Twitter shows a sign-in page at this step. This stub shows none and answers at once
            // with a 302 to the recorded callback, even when the callback is "oob", where Twitter
            // would show a PIN instead.
            if (request == null) { twitterError(ex, 401, 89, "Invalid or expired token."); return; }
            record.put("oauth_token", token);
            record.put("oauth_verifier", UUID.randomUUID().toString());
            record(TWITTER, path, record);
            ex.getResponseHeaders().set("Location", request.get("oauth_callback") + "?oauth_token=" + token
                    + "&oauth_verifier=" + record.get("oauth_verifier"));
            send(ex, 302, "text/plain; charset=UTF-8", "Found".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/oauth/access_token")) {
            Map<String, String> allowed = issued("/oauth/authorize", token);
            if (allowed == null || !allowed.get("oauth_verifier").equals(p.get("oauth_verifier"))) {
                twitterError(ex, 401, 89, "Invalid or expired token.");
                return;
            }
            record.put("oauth_token", "access-" + UUID.randomUUID());
            record(TWITTER, path, record);
            // The reply holds only the token and its secret. Twitter's access_token reply also
            // carries user_id and screen_name, so a client reading those gets nothing for them
            // here.
            sendForm(ex, "oauth_token=" + record.get("oauth_token") + "&oauth_token_secret=" + UUID.randomUUID());
        } else {
            byte[] file = read("twitter", p.get("screen_name") + ".jsonl");
            if (file == null) { twitterError(ex, 404, 34, "Sorry, that page does not exist."); return; }
            List<String> account = new String(file, StandardCharsets.UTF_8).lines().filter(l -> !l.isBlank()).toList();
            String user = account.get(0);
            // Any caller gets the timeline: no token is looked up. Twitter's 1.1 API, by contrast,
            // requires an authenticated request on every endpoint.
            if (path.equals("/1.1/statuses/user_timeline.json")) {
                // A protected account always gives 401 here, whoever calls. Twitter gives a
                // protected account's tweets to an approved follower.
                if (user.contains("\"protected\":true")) {
                    sendJson(ex, 401, "{\"request\":\"" + path + "\",\"error\":\"Not authorized.\"}");
                    return;
                }
                StringJoiner tweets = new StringJoiner(",", "[", "]");
                // The default of 20 matches Twitter, but count is not capped: a count of 500
                // returns up to 500 tweets, where Twitter returns at most 200 per request.
                int count = Integer.parseInt(p.getOrDefault("count", "20"));
                for (String tweet : account.subList(1, Math.min(account.size(), count + 1))) {
                    tweets.add(tweet.substring(0, tweet.lastIndexOf('}')) + ",\"user\":" + user + "}");
                }
                sendJson(ex, 200, tweets.toString());
            } else if (path.equals("/1.1/friendships/create.json") && issued("/oauth/access_token", token) != null) {
                record.put("screen_name", p.get("screen_name"));
                record.put("oauth_token", token);
                record(TWITTER, path, record);
                sendJson(ex, 200, user);
            } else {
                // A follow without a recorded access token gets 401 code 89. So does any other
                // path under /oauth/ or /1.1/, even one Twitter does not have; Twitter answers
                // those with 404 code 34.
                twitterError(ex, 401, 89, "Invalid or expired token.");
            }
        }
    }

    /*
     * Sign-in, sign-up and password reset of an app's users, as the login pages call them. The users
     * of app A are accounts/A.tsv (e-mail, password, role id) and the recorded sign-ups of A, which
     * get role 1; A's sign-up fields are accounts/A-profile.json. Logins, sign-ups and reset requests
     * are recorded. The pages are file:// pages, so any origin may read the answers.
     */
    private static void account(HttpExchange ex, String path) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        String app = p.getOrDefault("accountEmail", "");
        if (path.equals("/Account/ProfileItems")) {
            serveFile(ex, "accounts", app + "-profile.json", "application/json; charset=UTF-8");
            return;
        }
        byte[] file = read("accounts", app + ".tsv");
        if (file == null) {
            notFound(ex);
            return;
        }
        Map<String, String[]> users = new HashMap<>();
        for (String line : new String(file, StandardCharsets.UTF_8).split("\n")) {
            String[] user = line.split("\t");
            if (!line.startsWith("#") && user.length == 3) users.put(user[0], new String[] {user[1], user[2]});
        }
        for (Map<String, String> signUp : records("/Account/Register")) {
            if (signUp.get("accountEmail").equals(app)) users.put(signUp.get("email"), new String[] {signUp.get("password"), "1"});
        }
        String email = p.getOrDefault("email", "");
        String[] user = users.get(email);
        String role = "", message = "", error = null;
        switch (path) {
            case "/Account/Login":
                if (user == null || !user[0].equals(p.remove("password"))) error = "Wrong e-mail or password.";
                else role = user[1];
                break;
            case "/Account/Register":
                if (email.isEmpty() || p.getOrDefault("password", "").isEmpty()) error = "Please give an e-mail and a password.";
                else if (user != null) error = "This e-mail has an account already.";
                else message = "You are signed up. Sign in with your e-mail and password.";
                break;
            case "/Account/ForgotPassword":
                if (user == null) error = "No account has this e-mail.";
                else message = "A link to reset your password is on its way to " + email + ".";
                break;
            default:
                notFound(ex);
                return;
        }
        if (error != null) {
            sendJson(ex, 200, "{\"result\":\"error\",\"message\":\"" + error + "\"}");
        } else {
            record(host(ex.getRequestHeaders().getFirst("Host")), path, p);
            sendJson(ex, 200, "{\"result\":\"ok\",\"roleID\":\"" + role + "\",\"message\":\"" + message + "\"}");
        }
    }

    /** The recorded call to path that gave out or used token, or null. */
    private static Map<String, String> issued(String path, String token) {
        for (Map<String, String> call : records(path)) {
            if (call.get("oauth_token").equals(token)) return call;
        }
        return null;
    }

    private static void twitterError(HttpExchange ex, int code, int error, String message) throws IOException {
        sendJson(ex, code, "{\"errors\":[{\"code\":" + error + ",\"message\":\"" + message + "\"}]}");
    }

    private static void sendJson(HttpExchange ex, int code, String json) throws IOException {
        send(ex, code, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendForm(HttpExchange ex, String form) throws IOException {
        send(ex, 200, "text/plain; charset=UTF-8", form.getBytes(StandardCharsets.UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static String host(String header) {
        if (header == null) return "";
        if (header.startsWith("[")) return header.substring(0, header.indexOf(']') + 1);
        int colon = header.lastIndexOf(':');
        return colon < 0 ? header : header.substring(0, colon);
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static synchronized void record(String host, String path, Map<String, String> params) throws IOException {
        StringBuilder line = new StringBuilder(host).append('\t').append(path).append('\t');
        String sep = "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            line.append(sep).append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            sep = "&";
        }
        Files.createDirectories(RECORDS_DIR);
        Files.writeString(RECORDS, line.append('\n'), StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Writes target/stub-content/relativePath (e.g. "json/100.json"), which is served before stubs/content. */
    public static void put(String relativePath, String text) {
        try {
            Path file = OVERRIDE.resolve(relativePath);
            Files.createDirectories(file.getParent());
            Files.writeString(file, text, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Deletes target/stub-content/ and target/stub-records/. */
    public static void reset() {
        for (Path dir : new Path[] {OVERRIDE, RECORDS_DIR}) {
            if (!Files.exists(dir)) continue;
            try (Stream<Path> walk = Files.walk(dir)) {
                for (Path p : (Iterable<Path>) walk.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The parameters of the recorded calls to path, in order; each map also holds "_host". */
    public static List<Map<String, String>> records(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        if (!Files.exists(RECORDS)) return out;
        try {
            for (String line : Files.readAllLines(RECORDS, StandardCharsets.UTF_8)) {
                String[] parts = line.split("\t", 3);
                if (parts.length < 3 || !parts[1].equals(path)) continue;
                Map<String, String> params = new LinkedHashMap<>();
                params.put("_host", parts[0]);
                parse(parts[2], params);
                out.add(params);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
