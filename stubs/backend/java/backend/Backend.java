package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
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
import java.util.stream.Stream;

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
 * answered by path whatever the host. Plain requests ({@code GET /index.php/Hits?p=1}) work too.
 *
 * <p>The data folder (seed.json, files/) is taken from {@code -Dbackend.home}, else found as
 * {@code stubs/backend} from the working directory or the class location upwards.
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
            Path home = home();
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

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Backend backend = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("backend listening on 127.0.0.1:" + backend.port()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.port() + ")");
    }

    private static Path home() {
        String prop = System.getProperty("backend.home");
        if (prop != null) {
            return Paths.get(prop);
        }
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (URISyntaxException | RuntimeException ignored) {
            // no code source: the working directory alone is searched
        }
        for (Path start : starts) {
            for (Path p = start; p != null; p = p.getParent()) {
                if (Files.isRegularFile(p.resolve("seed.json")) && Files.isDirectory(p.resolve("files"))) {
                    return p;
                }
                Path c = p.resolve("stubs").resolve("backend");
                if (Files.isRegularFile(c.resolve("seed.json"))) {
                    return c;
                }
            }
        }
        throw new IllegalStateException("stubs/backend/seed.json not found; set -Dbackend.home");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/index.php") || path.startsWith("/index.php/")) {
                Request request = request(ex, path.substring("/index.php".length()), uri.getRawQuery(), body);
                synchronized (store) {
                    reply = store.handle(request);
                }
            } else {
                reply = store.file(path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.text(500, "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        if (head || reply.body.length == 0) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        }
        ex.close();
    }

    /** Action and parameters: path pairs (/cid/3/p/1), query, form fields and multipart parts. */
    private static Request request(HttpExchange ex, String rest, String rawQuery, byte[] body) {
        String[] seg = Arrays.stream(rest.split("/")).filter(s -> !s.isEmpty()).toArray(String[]::new);
        Request r = new Request(seg.length > 0 ? seg[0] : "", body);
        for (int i = 1; i + 1 < seg.length; i += 2) {
            r.params.put(seg[i], seg[i + 1]);
        }
        parseForm(rawQuery, r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null) {
            String lower = type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (lower.startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1), r);
                }
            }
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | IOException e) {
                into.put(k, v);
            }
        }
    }

    private static final Pattern PART_NAME = Pattern.compile("(?i)(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern PART_FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int end = indexOf(body, next, dataStart);
            if (end < 0) {
                break;
            }
            byte[] data = Arrays.copyOfRange(body, dataStart, end);
            Matcher name = PART_NAME.matcher(headers);
            Matcher filename = PART_FILENAME.matcher(headers);
            Matcher type = PART_TYPE.matcher(headers);
            Part part = new Part(name.find() ? name.group(1) : "",
                    filename.find() ? filename.group(1) : null,
                    type.find() ? type.group(1).toLowerCase() : "", data);
            if (part.filename != null || part.contentType.startsWith("image/")
                    || part.contentType.equals("application/octet-stream")) {
                r.files.add(part);
            } else {
                r.params.put(part.name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
        // file0, file1, ... file10 in number order (the app sends them from a HashMap)
        r.files.sort(Comparator.comparingInt(p -> {
            Matcher m = Pattern.compile("(\\d+)$").matcher(p.name);
            return m.find() ? Integer.parseInt(m.group(1)) : -1;
        }));
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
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
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(get("p")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    static final class Part {
        final String name;
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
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
                    : name.endsWith(".webp") ? "image/webp"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.endsWith(".json") ? "application/json; charset=utf-8"
                    : "application/octet-stream";
            return new Reply(200, type, Files.readAllBytes(file));
        }
    }

    static void deleteTree(Path dir) {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> walk = Files.walk(dir)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp dir left behind is harmless
        }
    }
}
