package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend, which cannot be had: a small working replacement of the one
 * server the app reaches under many placeholder host names (app.example, api.example,
 * images.service.example, ...), with the same {@code /index.php/<action>} calls and the same file
 * paths (uploads/, member_upload/, member_upload/profileimg/, backgrounds, moments, funny pictures,
 * GIFs, APKs).
 *
 * <p>It does the real work on its own data: it starts from {@code stubs/backend/seed.json} and the
 * placeholder files in {@code stubs/backend/files/}, keeps users, albums, moments, posts, jokes,
 * funny pictures, GIFs, comments, likes, favourites, follows, feedback and uploads in memory for the
 * life of the process (uploaded files in a temp dir), pages lists ({@code p} from 1, {@code []} when
 * no more) and filters searches by keyword. See {@link Store} for the actions.
 *
 * <p>It listens on 127.0.0.1 only. The app's hosts are pointed at it with the JVM's
 * {@code http.proxyHost=127.0.0.1} / {@code http.proxyPort=<port>}: requests then arrive in proxy
 * form with an absolute target ({@code GET http://app.example/index.php/Hits?p=1 HTTP/1.1}) and are
 * answered by path whatever the host.
 *
 * <p>The data folder (seed.json, files/) is {@code stubs/backend} under the working directory (the
 * project's, where the tests run).
 */
public final class Backend {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;

    private Backend(HttpServer server, ExecutorService pool, Store store) {
        this.server = server;
        this.pool = pool;
        this.store = store;
    }

    /** Starts the replacement on 127.0.0.1:port (0 = any free port). */
    public static Backend start(int port) {
        try {
            Path home = Paths.get("stubs", "backend");
            Store store = new Store(home.resolve("seed.json"), home.resolve("files"),
                    Files.createTempDirectory("backend-uploads"));
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            });
            Backend backend = new Backend(server, pool, store);
            server.createContext("/", backend::handle);
            server.setExecutor(pool);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops listening and removes the uploaded files. */
    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        store.deleteUploads();
    }

    /** The feedback bodies received (userfeedback), oldest first, as sent. */
    public List<String> feedback() {
        return store.feedback();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Reply reply;
        if (path.startsWith("/index.php/")) {
            Request request = request(ex, path.substring("/index.php".length()));
            synchronized (store) {
                reply = store.handle(request);
            }
        } else {
            reply = store.file(path);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Action and parameters: path pairs (/cid/3/p/1), query, form fields and multipart parts. */
    private static Request request(HttpExchange ex, String rest) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String[] seg = Arrays.stream(rest.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        Request r = new Request(seg[0], body);
        for (int i = 1; i + 1 < seg.length; i += 2) {
            r.params.put(seg[i], seg[i + 1]);
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        // forms from Retrofit, Volley and HttpURLConnection (whose default type also carries
        // feedback's JSON body); uploads are multipart
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return r;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), r);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                into.put(k, v); // a feedback JSON body with a bare "%"
            }
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** OkHttp's form: "--b" CRLF headers CRLF CRLF data, then CRLF "--b" ..., ending "--b--". */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = next.length - 2;
        while (body[pos] != '-') {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos + 2);
            String headers = new String(body, pos + 2, headerEnd - pos - 2, StandardCharsets.UTF_8);
            int end = indexOf(body, next, headerEnd + 4);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, end);
            Matcher name = PART_NAME.matcher(headers);
            name.find();
            Matcher filename = PART_FILENAME.matcher(headers);
            if (filename.find()) {
                r.files.add(new Part(name.group(1), filename.group(1), data));
            } else {
                r.params.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            pos = end + next.length;
        }
        // file0, file1, ... file10 in number order (the app sends them from a HashMap)
        r.files.sort(Comparator.comparingInt(p -> {
            Matcher m = Pattern.compile("(\\d+)$").matcher(p.name);
            return m.find() ? Integer.parseInt(m.group(1)) : -1;
        }));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- plain holders

    static final class Request {
        final String action;
        final byte[] body;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        Request(String action, byte[] body) {
            this.action = action;
            this.body = body;
        }

        String get(String key) {
            return params.get(key);
        }

        int page() {
            return Integer.parseInt(get("p"));
        }
    }

    static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply file(Path file) throws IOException {
            String name = file.getFileName().toString().toLowerCase();
            String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".gif") ? "image/gif"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : "application/octet-stream";
            return new Reply(200, type, Files.readAllBytes(file));
        }
    }
}
