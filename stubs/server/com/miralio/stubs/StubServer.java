/*
 * A replacement for the CMS, analytics and other servers the app calls, which cannot be had here.
 * It does the work on files it holds: JSON, images and media (tracks, playlists, a video page)
 * come from target/stub-content/ (a test's override) and then stubs/content/; analytics calls are
 * appended to target/stub-records/records.log.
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
import java.util.stream.Stream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final Path OVERRIDE = Paths.get("target", "stub-content");
    private static final Path CONTENT = Paths.get("stubs", "content");
    private static final Path RECORDS_DIR = Paths.get("target", "stub-records");
    private static final Path RECORDS = RECORDS_DIR.resolve("records.log");
    private static final Set<String> RECORDED = Set.of(
            "/AveAnalytics/SessionStart", "/Analytics/SessionStart", "/AveAnalytics/ScreenDisplay");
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
            } else if (method.equals("GET") && path.startsWith("/Media/")) {
                String name = path.substring(7);
                serveFile(ex, "media", name, MEDIA_TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream"));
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
        if (name.isEmpty() || name.contains("/") || name.contains("..")) { notFound(ex); return; }
        for (Path root : new Path[] {OVERRIDE, CONTENT}) {
            Path file = root.resolve(dir).resolve(name);
            if (Files.isRegularFile(file)) { send(ex, 200, type, Files.readAllBytes(file)); return; }
        }
        notFound(ex);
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
