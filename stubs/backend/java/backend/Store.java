package backend;

import backend.Backend.Part;
import backend.Backend.Reply;
import backend.Backend.Request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * The replacement backend's data and actions (see {@link Backend}). Everything is computed from
 * the state loaded from seed.json and changed by the requests; numbers travel as strings, as the
 * app's beans hold them.
 */
final class Store {
    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * The five kinds of items users like and favourite, with the action names and JSON keys the
     * app uses for each. Moments have no comments and no user uploads.
     */
    enum Kind {
        MOMENT("onemoment", "oneMomentLike", "oneMomentFavorites", "getOneMomentCollect", "getOneMomentCollectLike",
                "onemomentlike", "onemomentfavorite", null, "onemomentsearch", null, null, null),
        POST("momentsV2", "memberimgLike", "memberimgFavorites", "getMemberimgCollectV2", "getMemberimgCollectLike",
                "memberimglike", "memberimgcollect", "usermomentsV3", "momentsSearchV2",
                "getMemberimgComment", "memberimgCommentHandle", "mimgid"),
        JOKE("getHumorTalk", "humorTalkLike", "humorTalkFavorites", "getHumorTalkCollect", "getHumorTalkCollectLike",
                "humortalklike", "humortalkfavorite", "getUserHumorTalkUpload", "humorTalkSearch",
                "getHumorTalkComment", "humorTalkCommentHandle", "htalkid"),
        PICTURE("getHumorImg", "humorImgLike", "humorImgFavorites", "getHumorImgCollect", "getHumorImgCollectLike",
                "humorimglike", "humorimgfavorite", "getUserHumorImgUpload", "humorImgSearch",
                "getHumorImgComment", "humorImgCommentHandle", "himgid"),
        GIF("getHumorGif", "humorGifLike", "humorGifFavorites", "getHumorGifCollect", "getHumorGifCollectLike",
                "humorgiflike", "humorgiffavorite", "getUserHumorGifUpload", "humorGifSearch",
                "getHumorGifComment", "humorGifCommentHandle", "hgifid");

        final String list, like, favorite, collect, collectLike, likeKey, favoriteKey, userUploads, search,
                comments, comment, idParam;

        Kind(String list, String like, String favorite, String collect, String collectLike, String likeKey,
             String favoriteKey, String userUploads, String search, String comments, String comment, String idParam) {
            this.list = list;
            this.like = like;
            this.favorite = favorite;
            this.collect = collect;
            this.collectLike = collectLike;
            this.likeKey = likeKey;
            this.favoriteKey = favoriteKey;
            this.userUploads = userUploads;
            this.search = search;
            this.comments = comments;
            this.comment = comment;
            this.idParam = idParam;
        }
    }

    private enum Op { LIST, LIKE, FAVORITE, COLLECT, COLLECT_LIKE, USER_UPLOADS, SEARCH, COMMENTS, COMMENT }

    // ---------------------------------------------------------------- records (seed.json shapes)

    static final class User {
        String username, password, nickname, profileimg, sex, qq, email, regtime;
        int activeness;
    }

    static final class Category {
        String classid, title, path, updatetag;
    }

    static final class Album {
        int id, hits;
        String cid, iname, litpic, hengpic, dtime;
        List<String> images;
    }

    static final class Item {
        int id, likes, width, height;
        String username, title, content, client, imgurl, thumburl, moment, author, dtime;
        List<String> imgadd;
        transient Kind kind;
    }

    static final class Comment {
        String kind, username, content, dtime;
        int id;
    }

    static final class Mark {
        String kind, username;
        int id;
    }

    static final class Ad {
        String id, appname, imgdetail, gendetail, gendesc, appimgpath, apppath, dtime;
    }

    static final class Splash {
        String path, updatetag;
    }

    static final class Version {
        String description, path;
        int version_code;
    }

    static final class Seed {
        List<User> users = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Album> albums = new ArrayList<>();
        List<Integer> banner = new ArrayList<>();
        List<Item> moments = new ArrayList<>(), posts = new ArrayList<>(), jokes = new ArrayList<>(),
                pictures = new ArrayList<>(), gifs = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<List<String>> follows = new ArrayList<>();
        List<Mark> likes = new ArrayList<>(), favorites = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<Splash> splash = new ArrayList<>();
        Version version;
    }

    // ---------------------------------------------------------------- state

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Path files;
    private final Path uploads;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Category> categories;
    private final List<Album> albums;
    private final List<Integer> banner;
    private final List<Ad> ads;
    private final List<Splash> splash;
    private final Version version;
    private final Map<Kind, List<Item>> items = new EnumMap<>(Kind.class);
    private final Map<Kind, Map<Integer, List<Comment>>> comments = new EnumMap<>(Kind.class);
    private final Map<Kind, Map<String, LinkedHashSet<Integer>>> likes = new EnumMap<>(Kind.class);
    private final Map<Kind, Map<String, LinkedHashSet<Integer>>> favorites = new EnumMap<>(Kind.class);
    /** username → the usernames they follow, in the order followed */
    private final Map<String, LinkedHashSet<String>> following = new HashMap<>();
    private final List<String> feedback = new ArrayList<>();
    private final Map<String, Object[]> kindActions = new HashMap<>();
    private int uploadCounter;

    Store(Path seedFile, Path files, Path uploads) throws IOException {
        this.files = files;
        this.uploads = uploads;
        Seed seed = gson.fromJson(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8), Seed.class);
        for (User u : seed.users) {
            users.put(u.username, u);
        }
        categories = seed.categories;
        albums = seed.albums;
        banner = seed.banner;
        ads = seed.ads;
        splash = seed.splash;
        version = seed.version;
        put(Kind.MOMENT, seed.moments);
        put(Kind.POST, seed.posts);
        put(Kind.JOKE, seed.jokes);
        put(Kind.PICTURE, seed.pictures);
        put(Kind.GIF, seed.gifs);
        for (Item gif : items.get(Kind.GIF)) {
            if (gif.width <= 0 || gif.height <= 0) {
                Path f = resolve(gif.imgurl);
                int[] size = f == null ? null : imageSize(Files.readAllBytes(f));
                gif.width = size == null ? 1 : size[0];
                gif.height = size == null ? 1 : size[1];
            }
        }
        for (Comment c : seed.comments) {
            comments.get(Kind.valueOf(c.kind.toUpperCase(Locale.ROOT))).computeIfAbsent(c.id, k -> new ArrayList<>()).add(c);
        }
        for (List<String> f : seed.follows) {
            following.computeIfAbsent(f.get(0), k -> new LinkedHashSet<>()).add(f.get(1));
        }
        for (Mark m : seed.likes) {
            likes.get(Kind.valueOf(m.kind.toUpperCase(Locale.ROOT))).computeIfAbsent(m.username, k -> new LinkedHashSet<>()).add(m.id);
        }
        for (Mark m : seed.favorites) {
            favorites.get(Kind.valueOf(m.kind.toUpperCase(Locale.ROOT))).computeIfAbsent(m.username, k -> new LinkedHashSet<>()).add(m.id);
        }
        for (Kind k : Kind.values()) {
            action(k.list, k, Op.LIST);
            action(k.like, k, Op.LIKE);
            action(k.favorite, k, Op.FAVORITE);
            action(k.collect, k, Op.COLLECT);
            action(k.collectLike, k, Op.COLLECT_LIKE);
            action(k.userUploads, k, Op.USER_UPLOADS);
            action(k.search, k, Op.SEARCH);
            action(k.comments, k, Op.COMMENTS);
            action(k.comment, k, Op.COMMENT);
        }
    }

    private void put(Kind kind, List<Item> list) {
        for (Item it : list) {
            it.kind = kind;
        }
        items.put(kind, new ArrayList<>(list));
        comments.put(kind, new HashMap<>());
        likes.put(kind, new HashMap<>());
        favorites.put(kind, new HashMap<>());
    }

    private void action(String name, Kind kind, Op op) {
        if (name != null) {
            kindActions.put(name.toLowerCase(Locale.ROOT), new Object[]{kind, op});
        }
    }

    synchronized List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    void deleteUploads() {
        Backend.deleteTree(uploads);
    }

    // ---------------------------------------------------------------- dispatch

    Reply handle(Request r) {
        Object[] ka = kindActions.get(r.action.toLowerCase(Locale.ROOT));
        if (ka != null) {
            return kindAction((Kind) ka[0], (Op) ka[1], r);
        }
        switch (r.action.toLowerCase(Locale.ROOT)) {
            // albums
            case "hits":
                return json(covers(sorted(albums, byHits()), r.page()));
            case "updatetime":
                return json(covers(sorted(albums, byTime()), r.page()));
            case "catelistupdatetime":
                return json(covers(sorted(inCategory(r.get("cid")), byTime()), r.page()));
            case "catelisthits":
                return json(covers(sorted(inCategory(r.get("cid")), byHits()), r.page()));
            case "searchv2":
                return json(covers(sorted(searchAlbums(r.get("keyword")), byHits()), r.page()));
            case "imglun":
                return json(bannerCovers());
            case "detailid":
                return json(albumImages(r.get("id")));
            case "getrelatedimg":
                return json(related(r.get("id")));
            // moments by month
            case "includeonemomentmonth":
                return json(months());
            case "getonemomentbymonth":
                return json(momentsOfMonth(r.get("date")));
            // uploads
            case "member_upload_v2":
                return uploadPost(r);
            case "humortalkupload":
                return uploadJoke(r);
            case "humorimgupload":
                return uploadPicture(r);
            case "humorgifupload":
                return uploadGif(r);
            // users
            case "loginv2":
                return login(r);
            case "registerv2":
                return register(r);
            case "usermegv2":
                return userRecord(r.get("username"));
            case "modusermegv2":
                return modifyUser(r);
            case "modpwdv2":
                return modifyPassword(r);
            case "profileimgv2":
                return uploadAvatar(r);
            case "usermegallv2":
                return json(userList(sorted(new ArrayList<>(users.values()), byActiveness()), r.page()));
            case "getfollowingv2":
                return json(userList(followingOf(r.get("username")), r.page()));
            case "getfollowedv2":
                return json(userList(followersOf(r.get("username")), r.page()));
            case "getmemberfollow":
                return json(relation(r.get("username")));
            case "following":
                return follow(r, true);
            case "canclefollow":
                return follow(r, false);
            // the rest
            case "userfeedback":
                return feedback(r);
            case "appgeneralize":
                return json(adList());
            case "checkversion":
                return json(versionRecord());
            case "splashbackground":
                return json(gson.toJsonTree(splash));
            case "categorybackground":
                return json(gson.toJsonTree(categories));
            default:
                return Reply.text(404, "no such action: " + r.action);
        }
    }

    /** A stored file by its URL path: uploads first, then the seed's files. */
    Reply file(String urlPath) {
        Path f = resolve(urlPath);
        if (f == null) {
            // the app asks for "detail_" and "temp_" variants of album images; they are the image itself
            int slash = urlPath.lastIndexOf('/');
            String name = urlPath.substring(slash + 1);
            for (String prefix : new String[]{"detail_", "temp_"}) {
                if (f == null && name.startsWith(prefix)) {
                    f = resolve(urlPath.substring(0, slash + 1) + name.substring(prefix.length()));
                }
            }
        }
        if (f == null) {
            return Reply.text(404, "not found: " + urlPath);
        }
        try {
            return Reply.file(f);
        } catch (IOException e) {
            return Reply.text(500, "cannot read " + urlPath);
        }
    }

    private Path resolve(String urlPath) {
        String rel = urlPath.replace('\\', '/');
        while (rel.startsWith("/")) {
            rel = rel.substring(1);
        }
        if (rel.isEmpty()) {
            return null;
        }
        for (Path root : new Path[]{uploads, files}) {
            Path f = root.resolve(rel).normalize();
            if (f.startsWith(root) && Files.isRegularFile(f)) {
                return f;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- albums

    private static Comparator<Album> byHits() {
        return Comparator.comparingInt((Album a) -> a.hits).reversed().thenComparing(a -> -a.id);
    }

    private static Comparator<Album> byTime() {
        return Comparator.comparing((Album a) -> a.dtime).reversed().thenComparing(a -> -a.id);
    }

    private static <T> List<T> sorted(List<T> list, Comparator<? super T> order) {
        List<T> copy = new ArrayList<>(list);
        copy.sort(order);
        return copy;
    }

    private static <T> List<T> page(List<T> list, int p) {
        int from = (p - 1) * PAGE_SIZE;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    private List<Album> inCategory(String cid) {
        return albums.stream().filter(a -> a.cid.equals(cid)).collect(Collectors.toList());
    }

    private List<Album> searchAlbums(String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        Set<String> cids = categories.stream().filter(c -> c.title.toLowerCase(Locale.ROOT).contains(k))
                .map(c -> c.classid).collect(Collectors.toSet());
        return albums.stream().filter(a -> a.iname.toLowerCase(Locale.ROOT).contains(k) || cids.contains(a.cid))
                .collect(Collectors.toList());
    }

    private Album album(String id) {
        for (Album a : albums) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        return null;
    }

    private JsonObject cover(Album a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(a.id));
        o.addProperty("iname", a.iname);
        o.addProperty("imgnum", String.valueOf(a.images.size()));
        o.addProperty("litpic", a.litpic);
        o.addProperty("hengpic", a.hengpic);
        o.addProperty("hits", String.valueOf(a.hits));
        return o;
    }

    private JsonArray covers(List<Album> list, int p) {
        JsonArray out = new JsonArray();
        for (Album a : page(list, p)) {
            out.add(cover(a));
        }
        return out;
    }

    private JsonArray bannerCovers() {
        JsonArray out = new JsonArray();
        for (Integer id : banner) {
            Album a = album(String.valueOf(id));
            if (a != null) {
                out.add(cover(a));
            }
        }
        return out;
    }

    /** An album's images; opening an album counts as a hit. */
    private JsonArray albumImages(String id) {
        JsonArray out = new JsonArray();
        Album a = album(id);
        if (a != null) {
            a.hits++;
            for (String img : a.images) {
                JsonObject o = new JsonObject();
                o.addProperty("imgaddress", img);
                o.addProperty("dtime", a.dtime);
                out.add(o);
            }
        }
        return out;
    }

    /** Albums of the same category first, then the hottest others; at most six. */
    private JsonArray related(String id) {
        Album a = album(id);
        List<Album> list = new ArrayList<>();
        if (a != null) {
            for (Album b : sorted(albums, byHits())) {
                if (b != a && b.cid.equals(a.cid)) {
                    list.add(b);
                }
            }
            for (Album b : sorted(albums, byHits())) {
                if (b != a && !b.cid.equals(a.cid) && list.size() < 6) {
                    list.add(b);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (Album b : list.subList(0, Math.min(6, list.size()))) {
            out.add(cover(b));
        }
        return out;
    }

    // ---------------------------------------------------------------- items

    private static final Comparator<Item> NEWEST =
            Comparator.comparing((Item i) -> i.dtime).reversed().thenComparing(i -> -i.id);

    private Item item(Kind kind, String id) {
        for (Item it : items.get(kind)) {
            if (String.valueOf(it.id).equals(id)) {
                return it;
            }
        }
        return null;
    }

    private List<Item> newest(Kind kind, Predicate<Item> filter) {
        return items.get(kind).stream().filter(filter).sorted(NEWEST).collect(Collectors.toList());
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | IOException e) {
            return s;
        }
    }

    /** The text a search looks in. Post titles travel URL-encoded and are matched decoded. */
    private static String searchText(Item it) {
        switch (it.kind) {
            case MOMENT:
                return it.moment + " " + it.author;
            case POST:
                return decode(it.title);
            case JOKE:
                return it.content;
            default:
                return it.title;
        }
    }

    private JsonObject itemJson(Item it) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(it.id));
        if (it.kind == Kind.MOMENT) {
            o.addProperty("imgurl", it.imgurl);
            o.addProperty("moment", it.moment);
            o.addProperty("author", it.author);
            o.addProperty("likes", String.valueOf(it.likes));
            o.addProperty("dtime", it.dtime);
            return o;
        }
        User u = users.get(it.username);
        o.addProperty("username", it.username);
        o.addProperty("nickname", u == null ? it.username : u.nickname);
        if (u != null && u.profileimg != null) {
            o.addProperty("profileimg", u.profileimg);
        }
        o.addProperty("activeness", String.valueOf(u == null ? 0 : u.activeness));
        o.addProperty("sex", u == null ? "男" : u.sex);
        o.addProperty("likes", String.valueOf(it.likes));
        o.addProperty("commentcount", String.valueOf(comments.get(it.kind).getOrDefault(it.id, Collections.emptyList()).size()));
        o.addProperty("dtime", it.dtime);
        switch (it.kind) {
            case POST:
                o.addProperty("title", it.title);
                o.addProperty("client", it.client);
                JsonArray imgs = new JsonArray();
                for (String s : it.imgadd) {
                    imgs.add(s);
                }
                o.add("imgadd", imgs);
                break;
            case JOKE:
                o.addProperty("content", it.content);
                break;
            case PICTURE:
            case GIF:
                o.addProperty("title", it.title);
                o.addProperty("imgurl", it.imgurl);
                o.addProperty("thumburl", it.thumburl);
                if (it.kind == Kind.GIF) {
                    o.addProperty("width", String.valueOf(it.width));
                    o.addProperty("height", String.valueOf(it.height));
                }
                break;
            default:
                break;
        }
        return o;
    }

    private JsonArray itemList(List<Item> list, int p) {
        JsonArray out = new JsonArray();
        for (Item it : page(list, p)) {
            out.add(itemJson(it));
        }
        return out;
    }

    private Reply kindAction(Kind kind, Op op, Request r) {
        String username = r.get("username");
        switch (op) {
            case LIST:
                return json(itemList(newest(kind, it -> true), r.page()));
            case SEARCH: {
                String k = r.get("keyword").toLowerCase(Locale.ROOT);
                return json(itemList(newest(kind, it -> searchText(it).toLowerCase(Locale.ROOT).contains(k)), r.page()));
            }
            case USER_UPLOADS:
                return json(itemList(newest(kind, it -> it.username.equals(username)), r.page()));
            case COLLECT: {
                List<Integer> ids = new ArrayList<>(favorites.get(kind).getOrDefault(username, new LinkedHashSet<>()));
                Collections.reverse(ids);
                List<Item> list = new ArrayList<>();
                for (Integer id : ids) {
                    Item it = item(kind, String.valueOf(id));
                    if (it != null) {
                        list.add(it);
                    }
                }
                return json(itemList(list, r.page()));
            }
            case COLLECT_LIKE: {
                JsonObject o = new JsonObject();
                o.add(kind.likeKey, gson.toJsonTree(likes.get(kind).getOrDefault(username, new LinkedHashSet<>())));
                o.add(kind.favoriteKey, gson.toJsonTree(favorites.get(kind).getOrDefault(username, new LinkedHashSet<>())));
                return json(o);
            }
            case LIKE:
            case FAVORITE: {
                User u = users.get(username);
                Item it = item(kind, r.get("id"));
                String tag = r.get(op == Op.LIKE ? "likeTag" : "favoritesTag");
                if (u == null || it == null || !(tag.equals("1") || tag.equals("0"))) {
                    return Reply.text(400, "bad user, id or tag");
                }
                Set<Integer> set = (op == Op.LIKE ? likes : favorites).get(kind)
                        .computeIfAbsent(username, k -> new LinkedHashSet<>());
                boolean changed = tag.equals("1") ? set.add(it.id) : set.remove(it.id);
                if (changed && op == Op.LIKE) {
                    it.likes = Math.max(0, it.likes + (tag.equals("1") ? 1 : -1));
                    if (tag.equals("1")) {
                        u.activeness += 1;
                    }
                }
                return json(itemJson(it));
            }
            case COMMENTS: {
                List<Comment> list = comments.get(kind).getOrDefault(intOr(r.get(kind.idParam), -1), Collections.emptyList());
                JsonArray out = new JsonArray();
                for (Comment c : page(list, r.page())) {
                    out.add(commentJson(c));
                }
                return json(out);
            }
            case COMMENT: {
                User u = users.get(username);
                Item it = item(kind, r.get(kind.idParam));
                String content = r.get("content");
                if (u == null || it == null || content.isEmpty()) {
                    return Reply.text(400, "bad user, id or content");
                }
                Comment c = new Comment();
                c.kind = kind.name().toLowerCase(Locale.ROOT);
                c.id = it.id;
                c.username = username;
                c.content = content;
                c.dtime = now();
                comments.get(kind).computeIfAbsent(it.id, k -> new ArrayList<>()).add(c);
                u.activeness += 2;
                return json(commentJson(c));
            }
            default:
                return Reply.text(404, "no such action");
        }
    }

    private JsonObject commentJson(Comment c) {
        User u = users.get(c.username);
        JsonObject o = new JsonObject();
        o.addProperty("client", "1");
        o.addProperty("nickname", u == null ? c.username : u.nickname);
        o.addProperty("username", c.username);
        o.addProperty("content", c.content);
        if (u != null && u.profileimg != null) {
            o.addProperty("profileimg", u.profileimg);
        }
        o.addProperty("dtime", c.dtime);
        return o;
    }

    private JsonObject months() {
        TreeSet<String> set = new TreeSet<>(Comparator.reverseOrder());
        for (Item m : items.get(Kind.MOMENT)) {
            set.add(m.dtime.substring(0, 7));
        }
        JsonObject o = new JsonObject();
        o.add("months", gson.toJsonTree(new ArrayList<>(set)));
        return o;
    }

    private JsonArray momentsOfMonth(String month) {
        JsonArray out = new JsonArray();
        if (!month.isEmpty()) {
            for (Item m : newest(Kind.MOMENT, m -> m.dtime.startsWith(month))) {
                out.add(itemJson(m));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- uploads

    private Item newItem(Kind kind, String username) {
        Item it = new Item();
        it.kind = kind;
        it.id = items.get(kind).stream().mapToInt(i -> i.id).max().orElse(0) + 1;
        it.username = username;
        it.dtime = now();
        items.get(kind).add(it);
        users.get(username).activeness += 5;
        return it;
    }

    private String store(String dir, String name, byte[] data) {
        String rel = dir + "/" + name;
        try {
            Path f = uploads.resolve(rel);
            Files.createDirectories(f.getParent());
            Files.write(f, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rel;
    }

    private static String extension(Part part, String fallback) {
        String n = part.filename == null ? "" : part.filename.toLowerCase(Locale.ROOT);
        for (String ext : new String[]{"jpg", "jpeg", "png", "gif", "webp", "bmp"}) {
            if (n.endsWith("." + ext)) {
                return ext;
            }
        }
        return fallback;
    }

    private Reply uploadPost(Request r) {
        String username = r.get("author");
        if (!users.containsKey(username) || r.files.isEmpty()) {
            return Reply.text(400, "bad author or no images");
        }
        Item it = newItem(Kind.POST, username);
        it.title = r.get("title");
        it.client = r.get("client").isEmpty() ? "1" : r.get("client");
        it.imgadd = new ArrayList<>();
        String month = it.dtime.substring(0, 7).replace("-", "");
        for (int i = 0; i < r.files.size(); i++) {
            Part part = r.files.get(i);
            String rel = store("member_upload/" + month, it.id + "_" + i + "." + extension(part, "jpg"), part.data);
            it.imgadd.add(rel.substring("member_upload/".length()));
        }
        return json(itemJson(it));
    }

    private Reply uploadJoke(Request r) {
        String username = r.get("username");
        String content = r.get("content");
        if (!users.containsKey(username) || content.isEmpty()) {
            return Reply.text(400, "bad user or empty content");
        }
        Item it = newItem(Kind.JOKE, username);
        it.content = content;
        return json(itemJson(it));
    }

    private Reply uploadPicture(Request r) {
        String username = r.get("username");
        if (!users.containsKey(username) || r.files.isEmpty()) {
            return Reply.text(400, "bad user or no file");
        }
        Part part = r.files.get(0);
        Item it = newItem(Kind.PICTURE, username);
        it.title = r.get("title");
        it.imgurl = store("humorimg/up", it.id + "." + extension(part, "jpg"), part.data);
        it.thumburl = it.imgurl;
        return json(itemJson(it));
    }

    private Reply uploadGif(Request r) {
        String username = r.get("username");
        int[] size = r.files.isEmpty() ? null : imageSize(r.files.get(0).data);
        if (!users.containsKey(username) || size == null) {
            return Reply.text(400, "bad user or not an image");
        }
        Part part = r.files.get(0);
        Item it = newItem(Kind.GIF, username);
        it.title = r.get("title");
        it.imgurl = store("humorgif/up", it.id + "." + extension(part, "gif"), part.data);
        it.thumburl = it.imgurl;
        it.width = size[0];
        it.height = size[1];
        return json(itemJson(it));
    }

    private static int[] imageSize(byte[] data) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                try {
                    reader.setInput(in);
                    return new int[]{reader.getWidth(0), reader.getHeight(0)};
                } finally {
                    reader.dispose();
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // not an image the JDK can read
        }
        return null;
    }

    // ---------------------------------------------------------------- users

    private JsonObject userJson(User u) {
        int likeCount = 0;
        for (Kind k : new Kind[]{Kind.POST, Kind.JOKE, Kind.PICTURE, Kind.GIF}) {
            for (Item it : items.get(k)) {
                if (it.username.equals(u.username)) {
                    likeCount += it.likes;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("username", u.username);
        o.addProperty("nickname", u.nickname);
        if (u.profileimg != null) {
            o.addProperty("profileimg", u.profileimg);
        }
        o.addProperty("sex", u.sex);
        o.addProperty("activeness", String.valueOf(u.activeness));
        o.addProperty("qq", u.qq == null ? "" : u.qq);
        o.addProperty("email", u.email == null ? "" : u.email);
        o.addProperty("regtime", u.regtime);
        o.addProperty("likecount", String.valueOf(likeCount));
        o.addProperty("followingNum", String.valueOf(followingOf(u.username).size()));
        o.addProperty("followedNum", String.valueOf(followersOf(u.username).size()));
        return o;
    }

    private Reply userRecord(String username) {
        User u = users.get(username);
        return u == null ? Reply.text(404, "no such user") : json(userJson(u));
    }

    private static Comparator<User> byActiveness() {
        return Comparator.comparingInt((User u) -> u.activeness).reversed().thenComparing(u -> u.regtime);
    }

    private JsonArray userList(List<User> list, int p) {
        JsonArray out = new JsonArray();
        for (User u : page(list, p)) {
            out.add(userJson(u));
        }
        return out;
    }

    private List<User> followingOf(String username) {
        List<User> list = new ArrayList<>();
        for (String name : following.getOrDefault(username, new LinkedHashSet<>())) {
            if (users.containsKey(name)) {
                list.add(users.get(name));
            }
        }
        return list;
    }

    private List<User> followersOf(String username) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (following.getOrDefault(u.username, new LinkedHashSet<>()).contains(username)) {
                list.add(u);
            }
        }
        return list;
    }

    private JsonObject relation(String username) {
        JsonObject o = new JsonObject();
        o.add("following", gson.toJsonTree(followingOf(username).stream().map(u -> u.username).collect(Collectors.toList())));
        o.add("followed", gson.toJsonTree(followersOf(username).stream().map(u -> u.username).collect(Collectors.toList())));
        return o;
    }

    /** "1" once the follow (or unfollow) holds; "0" for an unknown user or oneself. */
    private Reply follow(Request r, boolean follow) {
        String me = r.get("username");
        String target = r.get("following");
        if (!users.containsKey(me) || !users.containsKey(target) || me.equals(target)) {
            return Reply.text(200, "0");
        }
        LinkedHashSet<String> set = following.computeIfAbsent(me, k -> new LinkedHashSet<>());
        if (follow) {
            set.add(target);
        } else {
            set.remove(target);
        }
        return Reply.text(200, "1");
    }

    private Reply login(Request r) {
        User u = users.get(r.get("username"));
        if (u == null || !u.password.equals(r.get("password"))) {
            return Reply.text(200, "login failed: wrong username or password");
        }
        return json(userJson(u));
    }

    private Reply register(Request r) {
        String username = r.get("username");
        String password = r.get("password");
        if (username.isEmpty() || password.isEmpty()) {
            return Reply.text(200, "register failed: username and password required");
        }
        if (users.containsKey(username)) {
            return Reply.text(200, "register failed: username taken");
        }
        User u = new User();
        u.username = username;
        u.password = password;
        u.nickname = r.get("nickname").isEmpty() ? username : r.get("nickname");
        u.sex = r.get("sex").isEmpty() ? "男" : r.get("sex");
        u.qq = r.get("qq");
        u.email = r.get("email");
        u.regtime = now();
        users.put(username, u);
        return json(userJson(u));
    }

    private Reply modifyUser(Request r) {
        User u = users.get(r.get("username"));
        if (u == null) {
            return Reply.text(200, "modify failed: no such user");
        }
        if (r.params.containsKey("nickname")) {
            if (r.get("nickname").isEmpty()) {
                return Reply.text(200, "modify failed: empty nickname");
            }
            u.nickname = r.get("nickname");
        }
        if (r.params.containsKey("qq")) {
            u.qq = r.get("qq");
        }
        if (r.params.containsKey("email")) {
            u.email = r.get("email");
        }
        if (r.params.containsKey("sex")) {
            u.sex = r.get("sex");
        }
        return json(userJson(u));
    }

    private Reply modifyPassword(Request r) {
        User u = users.get(r.get("username"));
        String newPassword = r.get("newpwd");
        if (u == null || !u.password.equals(r.get("oldpwd")) || newPassword.isEmpty()) {
            return Reply.text(200, "modify failed: wrong username or password");
        }
        u.password = newPassword;
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("username", u.username);
        return json(o);
    }

    private Reply uploadAvatar(Request r) {
        User u = users.get(r.get("username"));
        if (u == null || r.files.isEmpty()) {
            return Reply.text(200, "upload failed: no such user or no file");
        }
        String safe = u.username.replaceAll("[^A-Za-z0-9_-]", "");
        String name = (safe.isEmpty() ? "user" : safe) + "_" + (++uploadCounter) + ".jpg";
        store("member_upload/profileimg", name, r.files.get(0).data);
        u.profileimg = name;
        return json(userJson(u));
    }

    // ---------------------------------------------------------------- the rest

    private Reply feedback(Request r) {
        String body = new String(r.body, StandardCharsets.UTF_8);
        boolean ok;
        try {
            JsonElement e = new JsonParser().parse(body);
            ok = e.isJsonObject() && e.getAsJsonObject().has("content");
        } catch (RuntimeException e) {
            ok = false;
        }
        if (ok) {
            feedback.add(body);
        }
        // FeedBackActivity reads the third character: 1 = received
        return json(ok ? "[\"1\"]" : "[\"0\"]");
    }

    private JsonArray adList() {
        JsonArray out = new JsonArray();
        for (Ad ad : ads) {
            JsonObject o = gson.toJsonTree(ad).getAsJsonObject();
            Path apk = resolve(ad.apppath);
            long bytes = 0;
            try {
                bytes = apk == null ? 0 : Files.size(apk);
            } catch (IOException ignored) {
                // size stays 0
            }
            o.addProperty("size", String.format(Locale.ROOT, "%.2f", bytes / 1048576.0));
            out.add(o);
        }
        return out;
    }

    private JsonObject versionRecord() {
        JsonObject o = new JsonObject();
        o.addProperty("description", version.description);
        o.addProperty("path", version.path);
        o.addProperty("version_code", version.version_code);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private Reply json(JsonElement e) {
        return Reply.json(gson.toJson(e));
    }

    private static Reply json(String s) {
        return Reply.json(s);
    }

    private static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
