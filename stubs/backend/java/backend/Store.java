/*
 * Keeps the data loaded from seed.json in memory and answers each parsed request by its
 * lower-cased action name. The constructor fills per-kind maps of items, comments, likes and
 * favourites, then builds a table from action names to a kind and an operation, so `handle` tries
 * that table first and falls back to a switch over album, user, upload and other actions, with
 * unknown names giving a 404 text reply. Lists are sorted copies paged ten at a time from p=1 and
 * come back empty past the end. Likes, comments and uploads raise a user's activeness by 1, 2 and
 * 5. Uploaded files go into the uploads directory, which `file` checks before the seed's files.
 * `Backend` locks this object around `handle` but calls `file` without the lock.
 */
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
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
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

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
        String username, title, content, client, imgurl, thumburl, moment, dtime;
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
        String appname, imgdetail, gendetail, gendesc, appimgpath, apppath;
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
            setSize(gif, Files.readAllBytes(resolve(gif.imgurl)));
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
        try (Stream<Path> walk = Files.walk(uploads)) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp dir left behind is harmless
        }
    }

    // ---------------------------------------------------------------- dispatch

    Reply handle(Request r) throws IOException {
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
                return json(userJson(users.get(r.get("username"))));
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
                return json(gson.toJsonTree(version));
            case "splashbackground":
                return json(gson.toJsonTree(splash));
            case "categorybackground":
                return json(gson.toJsonTree(categories));
            default:
                return Reply.text(404, "no such action: " + r.action);
        }
    }

    /** A stored file by its URL path: uploads first, then the seed's files. */
    Reply file(String urlPath) throws IOException {
        // the app asks for "detail_" variants of album images; they are the image itself
        Path f = resolve(urlPath) != null ? resolve(urlPath) : resolve(urlPath.replace("/detail_", "/"));
        return f == null ? Reply.text(404, "not found: " + urlPath) : Reply.file(f);
    }

    private Path resolve(String urlPath) {
        String rel = urlPath.startsWith("/") ? urlPath.substring(1) : urlPath;
        for (Path root : new Path[]{uploads, files}) {
            if (Files.isRegularFile(root.resolve(rel))) {
                return root.resolve(rel);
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
            out.add(cover(album(String.valueOf(id))));
        }
        return out;
    }

    /** An album's images; opening an album counts as a hit. */
    private JsonArray albumImages(String id) {
        JsonArray out = new JsonArray();
        Album a = album(id);
        a.hits++;
        for (String img : a.images) {
            JsonObject o = new JsonObject();
            o.addProperty("imgaddress", img);
            o.addProperty("dtime", a.dtime);
            out.add(o);
        }
        return out;
    }

    /** Albums of the same category first, then the hottest others; at most six. */
    private JsonArray related(String id) {
        Album a = album(id);
        List<Album> list = new ArrayList<>();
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

    /** The text a search looks in. Post titles travel URL-encoded and are matched decoded. */
    private static String searchText(Item it) {
        switch (it.kind) {
            case MOMENT:
                return it.moment;
            case POST:
                return URLDecoder.decode(it.title, StandardCharsets.UTF_8);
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
            o.addProperty("likes", String.valueOf(it.likes));
            o.addProperty("dtime", it.dtime);
            return o;
        }
        User u = users.get(it.username);
        o.addProperty("username", it.username);
        o.addProperty("nickname", u.nickname);
        o.addProperty("profileimg", u.profileimg); // null (none): left out of the reply
        o.addProperty("activeness", String.valueOf(u.activeness));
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
                o.addProperty("title", it.title);
                o.addProperty("imgurl", it.imgurl);
                o.addProperty("thumburl", it.thumburl);
                break;
            default: // GIF
                o.addProperty("title", it.title);
                o.addProperty("imgurl", it.imgurl);
                o.addProperty("width", String.valueOf(it.width));
                o.addProperty("height", String.valueOf(it.height));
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
                Item it = item(kind, r.get("id"));
                boolean on = r.get(op == Op.LIKE ? "likeTag" : "favoritesTag").equals("1");
                Set<Integer> set = (op == Op.LIKE ? likes : favorites).get(kind)
                        .computeIfAbsent(username, k -> new LinkedHashSet<>());
                boolean changed = on ? set.add(it.id) : set.remove(it.id);
                if (changed && op == Op.LIKE) {
                    it.likes += on ? 1 : -1;
                    if (on) {
                        users.get(username).activeness += 1;
                    }
                }
                return json(itemJson(it));
            }
            case COMMENTS: {
                List<Comment> list = comments.get(kind).getOrDefault(Integer.parseInt(r.get(kind.idParam)), Collections.emptyList());
                JsonArray out = new JsonArray();
                for (Comment c : page(list, r.page())) {
                    out.add(commentJson(c));
                }
                return json(out);
            }
            default: { // COMMENT
                Item it = item(kind, r.get(kind.idParam));
                Comment c = new Comment();
                c.id = it.id;
                c.username = username;
                c.content = r.get("content");
                c.dtime = now();
                comments.get(kind).computeIfAbsent(it.id, k -> new ArrayList<>()).add(c);
                users.get(username).activeness += 2;
                return json(commentJson(c));
            }
        }
    }

    private JsonObject commentJson(Comment c) {
        User u = users.get(c.username);
        JsonObject o = new JsonObject();
        o.addProperty("nickname", u.nickname);
        o.addProperty("username", c.username);
        o.addProperty("content", c.content);
        o.addProperty("profileimg", u.profileimg);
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
        for (Item m : newest(Kind.MOMENT, m -> m.dtime.startsWith(month))) {
            out.add(itemJson(m));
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

    private String store(String dir, String name, byte[] data) throws IOException {
        String rel = dir + "/" + name;
        Path f = uploads.resolve(rel);
        Files.createDirectories(f.getParent());
        Files.write(f, data);
        return rel;
    }

    /** The uploaded file's own extension, dot included. */
    private static String extension(Part part) {
        return part.filename.substring(part.filename.lastIndexOf('.'));
    }

    private Reply uploadPost(Request r) throws IOException {
        Item it = newItem(Kind.POST, r.get("author"));
        it.title = r.get("title");
        it.client = r.get("client");
        it.imgadd = new ArrayList<>();
        String month = it.dtime.substring(0, 7).replace("-", "");
        for (int i = 0; i < r.files.size(); i++) {
            Part part = r.files.get(i);
            String rel = store("member_upload/" + month, it.id + "_" + i + extension(part), part.data);
            it.imgadd.add(rel.substring("member_upload/".length()));
        }
        return json(itemJson(it));
    }

    private Reply uploadJoke(Request r) {
        Item it = newItem(Kind.JOKE, r.get("username"));
        it.content = r.get("content");
        return json(itemJson(it));
    }

    private Reply uploadPicture(Request r) throws IOException {
        Part part = r.files.get(0);
        Item it = newItem(Kind.PICTURE, r.get("username"));
        it.title = r.get("title");
        it.imgurl = store("humorimg/up", it.id + extension(part), part.data);
        it.thumburl = it.imgurl;
        return json(itemJson(it));
    }

    private Reply uploadGif(Request r) throws IOException {
        Part part = r.files.get(0);
        Item it = newItem(Kind.GIF, r.get("username"));
        it.title = r.get("title");
        it.imgurl = store("humorgif/up", it.id + extension(part), part.data);
        setSize(it, part.data);
        return json(itemJson(it));
    }

    /** A GIF's width and height, which the app lays its list rows out by. */
    private static void setSize(Item gif, byte[] data) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        gif.width = image.getWidth();
        gif.height = image.getHeight();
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
        o.addProperty("profileimg", u.profileimg);
        o.addProperty("sex", u.sex);
        o.addProperty("activeness", String.valueOf(u.activeness));
        o.addProperty("qq", u.qq);
        o.addProperty("email", u.email);
        o.addProperty("regtime", u.regtime);
        o.addProperty("likecount", String.valueOf(likeCount));
        o.addProperty("followingNum", String.valueOf(followingOf(u.username).size()));
        o.addProperty("followedNum", String.valueOf(followersOf(u.username).size()));
        return o;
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
            list.add(users.get(name));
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

    /** "1" once the follow (or unfollow) holds. */
    private Reply follow(Request r, boolean follow) {
        String target = r.get("following");
        LinkedHashSet<String> set = following.computeIfAbsent(r.get("username"), k -> new LinkedHashSet<>());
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
        if (users.containsKey(username)) {
            return Reply.text(200, "register failed: username taken");
        }
        User u = new User();
        u.username = username;
        u.password = r.get("password");
        u.nickname = r.get("nickname");
        u.sex = r.get("sex");
        u.qq = r.get("qq");
        u.email = r.get("email");
        u.regtime = now();
        users.put(username, u);
        return json(userJson(u));
    }

    /** One field a request: nickname, qq or email. */
    private Reply modifyUser(Request r) {
        User u = users.get(r.get("username"));
        if (r.params.containsKey("nickname")) {
            u.nickname = r.get("nickname");
        }
        if (r.params.containsKey("qq")) {
            u.qq = r.get("qq");
        }
        if (r.params.containsKey("email")) {
            u.email = r.get("email");
        }
        return json(userJson(u));
    }

    private Reply modifyPassword(Request r) {
        User u = users.get(r.get("username"));
        if (u == null || !u.password.equals(r.get("oldpwd"))) {
            return Reply.text(200, "modify failed: wrong username or password");
        }
        u.password = r.get("newpwd");
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("username", u.username);
        return json(o);
    }

    private Reply uploadAvatar(Request r) throws IOException {
        User u = users.get(r.get("username"));
        String name = u.username + "_" + (++uploadCounter) + ".jpg";
        store("member_upload/profileimg", name, r.files.get(0).data);
        u.profileimg = name;
        return json(userJson(u));
    }

    // ---------------------------------------------------------------- the rest

    private Reply feedback(Request r) {
        String body = new String(r.body, StandardCharsets.UTF_8);
        boolean ok = new JsonParser().parse(body).getAsJsonObject().has("content");
        if (ok) {
            feedback.add(body);
        }
        // FeedBackActivity reads the third character: 1 = received
        return json(ok ? "[\"1\"]" : "[\"0\"]");
    }

    private JsonArray adList() throws IOException {
        JsonArray out = new JsonArray();
        for (Ad ad : ads) {
            JsonObject o = gson.toJsonTree(ad).getAsJsonObject();
            o.addProperty("size", String.format(Locale.ROOT, "%.2f", Files.size(resolve(ad.apppath)) / 1048576.0));
            out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private Reply json(JsonElement e) {
        return Reply.json(gson.toJson(e));
    }

    private static Reply json(String s) {
        return Reply.json(s);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
