/*
 * Exposes the server's endpoints for image sets, moments, member posts, jokes, funny pictures,
 * GIFs, comments, search and accounts as static methods that send each request asynchronously. The
 * nested Retrofit interface fixes each endpoint's relative path and how each argument travels: as
 * a query string, form field, multipart part or path segment. getApiService builds one
 * implementation on first use, and every wrapper goes through it by creating a Call and enqueuing
 * it, so results and errors reach the caller only through the given Callback. downloadBytes and
 * downloadString instead fetch any URL synchronously over HttpURLConnection.
 */
package com.quareria.android.tujiuge.utils;

import com.quareria.android.tujiuge.bean.Comment;
import com.quareria.android.tujiuge.bean.FunnyPicture;
import com.quareria.android.tujiuge.bean.Gif;
import com.quareria.android.tujiuge.bean.Image;
import com.quareria.android.tujiuge.bean.ImageCover;
import com.quareria.android.tujiuge.bean.Joke;
import com.quareria.android.tujiuge.bean.Moment;
import com.quareria.android.tujiuge.bean.Post;
import com.quareria.android.tujiuge.bean.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Used only through static members; it holds no per-instance state.
 */
public class ApiClient {
    /**
     * Null until the first request, then built once by getApiService and shared by every wrapper.
     */
    private static ApiService apiService;

    /**
     * Retrofit generates the implementation from these annotations at runtime. Paths are resolved
     * against the base URL set in getApiService, which is why none starts with a slash: a leading
     * slash would resolve from the host root and drop the base URL's own path. Return types other
     * than ResponseBody are filled by the Gson converter from the JSON reply, so the bean classes
     * decide which JSON keys are read.
     */
    public interface ApiService {
        // -----图片-----//

        @GET("Hits")
        Call<List<ImageCover>> getHitImageCovers(
                @Query("p") int pageNum
        );

        /**
         * Multipart request: each map entry becomes one form-data part named by its key, with the
         * RequestBody supplying the content and media type. The reply comes back as an unparsed
         * ResponseBody, which the caller must read and close.
         */
        @Multipart
        @POST("profileimgV2")
        Call<ResponseBody> uploadProfileImages(
                @PartMap Map<String, RequestBody> params
        );

        @Multipart
        @POST("Member_upload_v2")
        Call<ResponseBody> uploadMemberImages(
                @PartMap Map<String, RequestBody> params
        );

        @GET("DetailId")
        Call<List<Image>> getImagesById(
                @Query("id") String id
        );

        /**
         * encoded = true inserts apiSuffix verbatim, so it can carry slashes and a query string.
         * For example, a suffix ending in "?p=" plus page 3 from the wrapper becomes "...?p=3".
         * Without it, '/' and '?' would be percent-escaped and the request would go to a different
         * path.
         */
        @GET("{api}")
        Call<List<ImageCover>> getImageCoversByPath(
                @Path(value = "api", encoded = true) String apiSuffix
        );

        @GET("getRelatedImg")
        Call<List<ImageCover>> getRelatedImages(
                @Query("id") String id
        );

        // -----动态----- //

        @GET("onemoment")
        Call<List<Moment>> getOneMoments(
                @Query("p") int pageNum
        );

        @GET("momentsV2")
        Call<List<Post>> getPosts(
                @Query("p") int pageNum
        );

        @GET("getOnemomentByMonth")
        Call<List<Moment>> getMomentsByMonth(
                @Query("date") String date
        );

        /**
         * The like endpoints (likeMoment, likePost, likeJoke, likeFunnyPicture, likeGif) are plain
         * GETs with every argument in the query string. likeTag is passed through unchanged, and
         * the reply is parsed as a single bean rather than a list.
         */
        @GET("oneMomentLike")
        Call<Moment> likeMoment(
                @Query("username") String username,
                @Query("id") int id,
                @Query("likeTag") String likeTag
        );

        @GET("memberimgLike")
        Call<Post> likePost(
                @Query("username") String username,
                @Query("id") int id,
                @Query("likeTag") String likeTag
        );

        /**
         * The favorite calls mirror the like calls but send favoritesTag as the third query
         * parameter.
         */
        @GET("oneMomentFavorites")
        Call<Moment> favoriteMoment(
                @Query("username") String username,
                @Query("id") int id,
                @Query("favoritesTag") String favoritesTag
        );

        @GET("memberimgFavorites")
        Call<Post> favoritePost(
                @Query("username") String username,
                @Query("id") int id,
                @Query("favoritesTag") String favoritesTag
        );

        /**
         * Paged by p like the other list endpoints. Retrofit leaves out a query parameter whose
         * value is null, so a null username is simply not sent rather than sent empty.
         */
        @GET("getOneMomentCollect")
        Call<List<Moment>> getMomentCollects(
                @Query("username") String username,
                @Query("p") int pageNum
        );

        @GET("getMemberimgCollectV2")
        Call<List<Post>> getPostCollects(
                @Query("username") String username,
                @Query("p") int pageNum
        );

        /**
         * Unlike getImageCoversByPath, path is not marked encoded, so Retrofit percent-escapes
         * characters such as '/' or '?' in it. It must therefore be a single path segment naming
         * the endpoint, with username and p added as query parameters.
         */
        @GET("{api}")
        Call<List<User>> searchUsers(
                @Path("api") String path,
                @Query("username") String username,
                @Query("p") int pageNum
        );

        @GET("usermomentsV3")
        Call<List<Post>> getUserPosts(
                @Query("username") String username,
                @Query("p") int pageNum
        );

        // -----评论----- //

        @GET("getMemberimgComment")
        Call<List<Comment>> getPostComments(
                @Query("mimgid") String postId,
                @Query("p") int pageNum
        );

        @FormUrlEncoded
        @POST("memberimgCommentHandle")
        Call<Comment> commentPost(
                @Field("mimgid") String postId,
                @Field("username") String username,
                @Field("content") String content
        );

        // -----搞笑段子-----//

        @GET("getHumorTalk")
        Call<List<Joke>> getJokes(
                @Query("p") int pageNum
        );

        /**
         * A null username or content is left out of the form body by Retrofit rather than sent as
         * an empty field.
         */
        @FormUrlEncoded
        @POST("humorTalkUpload")
        Call<Joke> uploadJoke(
                @Field("username") String username,
                @Field("content") String content
        );
        
        @GET("humorTalkLike")
        Call<Joke> likeJoke(
                @Query("username") String username,
                @Query("id") int id,
                @Query("likeTag") String likeTag
        );

        @GET("humorTalkFavorites")
        Call<Joke> favoriteJoke(
                @Query("username") String username,
                @Query("id") int id,
                @Query("favoritesTag") String favoritesTag
        );

        @GET("getHumorTalkCollect")
        Call<List<Joke>> getJokeCollects(
                @Query("username") String username,
                @Query("p") int pageNum
        );

        @GET("getUserHumorTalkUpload")
        Call<List<Joke>> getUserJokes(
                @Query("username") String username,
                @Query("p") int pageNum
        );

        @GET("getHumorTalkComment")
        Call<List<Comment>> getJokeComments(
                @Query("htalkid") String jokeId,
                @Query("p") int pageNum
        );

        @FormUrlEncoded
        @POST("humorTalkCommentHandle")
        Call<Comment> commentJoke(
                @Field("htalkid") String jokeId,
                @Field("username") String username,
                @Field("content") String content
        );

        // -----搞笑图片-----//

        @GET("getHumorImg")
        Call<List<FunnyPicture>> getFunnyPictures(
                @Query("p") int pageNum
        );

        /**
         * Unlike the profile and member uploads, the reply is parsed into one FunnyPicture. A
         * reply Gson cannot turn into that bean reaches the callback as onFailure, not onResponse.
         */
        @Multipart
        @POST("humorImgUpload")
        Call<FunnyPicture> uploadFunnyPicture(
                @PartMap Map<String, RequestBody> params
        );

        @GET("humorImgLike")
        Call<FunnyPicture> likeFunnyPicture(
                @Query("username") String username,
                @Query("id") int id,
                @Query("likeTag") String likeTag
        );

        @GET("humorImgFavorites")
        Call<FunnyPicture> favoriteFunnyPicture(
                @Query("username") String username,
                @Query("id") int id,
                @Query("favoritesTag") String favoritesTag
        );

        @GET("getHumorImgCollect")
        Call<List<FunnyPicture>> getFunnyPictureCollects(
                @Query("username") String username,
                @Query("p") int pageNum
        );

        @GET("getUserHumorImgUpload")
        Call<List<FunnyPicture>> getUserFunnyPictures(
                @Query("username") String username,
                @Query("p") int pageNum
        );

        @GET("getHumorImgComment")
        Call<List<Comment>> getFunnyPictureComments(
                @Query("himgid") String funnyPictureId,
                @Query("p") int pageNum
        );

        @FormUrlEncoded
        @POST("humorImgCommentHandle")
        Call<Comment> commentFunnyPicture(
                @Field("himgid") String funnyPictureId,
                @Field("username") String username,
                @Field("content") String content
        );

        // -----搞笑动图-----//

        @GET("getHumorGif")
        Call<List<Gif>> getGifs(
                @Query("p") int pageNum
        );

        @Multipart
        @POST("humorGifUpload")
        Call<Gif> uploadGif(
                @PartMap Map<String, RequestBody> params
        );

        @GET("humorGifLike")
        Call<Gif> likeGif(
                @Query("username") String username,
                @Query("id") int id,
                @Query("likeTag") String likeTag
        );

        @GET("humorGifFavorites")
        Call<Gif> favoriteGif(
                @Query("username") String username,
                @Query("id") int id,
                @Query("favoritesTag") String favoritesTag
        );

        @GET("getHumorGifCollect")
        Call<List<Gif>> getGifCollects(
                @Query("username") String username,
                @Query("p") int pageNum
        );

        @GET("getUserHumorGifUpload")
        Call<List<Gif>> getUserGifs(
                @Query("username") String username,
                @Query("p") int pageNum
        );

        @GET("getHumorGifComment")
        Call<List<Comment>> getGifComments(
                @Query("hgifid") String gifId,
                @Query("p") int pageNum
        );

        @FormUrlEncoded
        @POST("humorGifCommentHandle")
        Call<Comment> commentGif(
                @Field("hgifid") String gifId,
                @Field("username") String username,
                @Field("content") String content
        );

        // -----搜索-----//

        @GET("searchV2")
        Call<List<ImageCover>> searchImageCovers(
                @Query("keyword") String keyword,
                @Query("p") int pageNum
        );

        /**
         * Every search endpoint sends keyword as a query parameter that Retrofit URL-encodes, so
         * spaces and non-ASCII text can be passed as typed; p selects the page.
         */
        @GET("momentsSearchV2")
        Call<List<Post>> searchPosts(
                @Query("keyword") String keyword,
                @Query("p") int pageNum
        );

        @GET("onemomentsearch")
        Call<List<Moment>> searchMoments(
                @Query("keyword") String keyword,
                @Query("p") int pageNum
        );

        @GET("humorTalkSearch")
        Call<List<Joke>> searchJokes(
                @Query("keyword") String keyword,
                @Query("p") int pageNum
        );

        @GET("humorImgSearch")
        Call<List<FunnyPicture>> searchFunnyPictures(
                @Query("keyword") String keyword,
                @Query("p") int pageNum
        );

        @GET("humorGifSearch")
        Call<List<Gif>> searchGifs(
                @Query("keyword") String keyword,
                @Query("p") int pageNum
        );

        // -----用户-----//

        @FormUrlEncoded
        @POST("loginV2")
        Call<ResponseBody> login(
                @Field("username") String username,
                @Field("password") String password
        );

        @FormUrlEncoded
        @POST("registerV2")
        Call<ResponseBody> register(
                @FieldMap Map<String, String> map
        );
    }

    /**
     * Creates the Retrofit service the first time it is needed and caches it in apiService. Later
     * calls return the same instance, so the base URL and the Gson converter stay fixed for the
     * life of the process.
     */
    private static ApiService getApiService() {
        if (apiService == null) {
            // Retrofit's baseUrl throws unless the URL ends in '/', and the relative endpoint
            // paths are appended after that slash.
            apiService = new Retrofit.Builder()
                    .baseUrl("http://app.example/index.php/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Every wrapper below follows this pattern. It creates a fresh Call, since a Retrofit Call can
     * run only once, and enqueues it, so the method returns at once. Later the callback gets
     * onResponse for any HTTP reply, including error statuses, or onFailure for network or
     * conversion errors. On Android, Retrofit delivers both on the main thread.
     */
    public static void uploadProfileImages(Map<String, RequestBody> params, Callback<ResponseBody> callback) {
        getApiService().uploadProfileImages(params).enqueue(callback);
    }

    public static void uploadMemberImages(Map<String, RequestBody> params, Callback<ResponseBody> callback) {
        getApiService().uploadMemberImages(params).enqueue(callback);
    }

    public static void uploadJoke(String username, String content, Callback<Joke> callback) {
        getApiService().uploadJoke(username, content).enqueue(callback);
    }

    public static void uploadFunnyPicture(Map<String, RequestBody> params, Callback<FunnyPicture> callback) {
        getApiService().uploadFunnyPicture(params).enqueue(callback);
    }

    public static void uploadGif(Map<String, RequestBody> params, Callback<Gif> callback) {
        getApiService().uploadGif(params).enqueue(callback);
    }

    /**
     * Joins apiSuffix and pageNum with no separator; for example, "list" and 2 give "list2". The
     * suffix must therefore already end with whatever the page number should follow.
     */
    public static void getImageCoversByPath(String apiSuffix, int pageNum, Callback<List<ImageCover>> callback) {
        getApiService().getImageCoversByPath(apiSuffix + pageNum).enqueue(callback);
    }

    public static void getHitImageCovers(int pageNum, Callback<List<ImageCover>> callback) {
        getApiService().getHitImageCovers(pageNum).enqueue(callback);
    }

    public static void getOneMoments(int pageNum, Callback<List<Moment>> callback) {
        getApiService().getOneMoments(pageNum).enqueue(callback);
    }

    public static void likeMoment(String username, int id, String likeTag, Callback<Moment> callback) {
        getApiService().likeMoment(username, id, likeTag).enqueue(callback);
    }

    public static void favoriteMoment(String username, int id, String favoritesTag, Callback<Moment> callback) {
        getApiService().favoriteMoment(username, id, favoritesTag).enqueue(callback);
    }

    public static void getMomentCollects(String username, int pageNum, Callback<List<Moment>> callback) {
        getApiService().getMomentCollects(username, pageNum).enqueue(callback);
    }

    public static void searchImageCovers(String keyword, int pageNum, Callback<List<ImageCover>> callback) {
        getApiService().searchImageCovers(keyword, pageNum).enqueue(callback);
    }

    public static void searchPosts(String keyword, int pageNum, Callback<List<Post>> callback) {
        getApiService().searchPosts(keyword, pageNum).enqueue(callback);
    }

    public static void searchMoments(String keyword, int pageNum, Callback<List<Moment>> callback) {
        getApiService().searchMoments(keyword, pageNum).enqueue(callback);
    }

    public static void searchJokes(String keyword, int pageNum, Callback<List<Joke>> callback) {
        getApiService().searchJokes(keyword, pageNum).enqueue(callback);
    }

    public static void searchFunnyPictures(String keyword, int pageNum, Callback<List<FunnyPicture>> callback) {
        getApiService().searchFunnyPictures(keyword, pageNum).enqueue(callback);
    }

    public static void searchGifs(String keyword, int pageNum, Callback<List<Gif>> callback) {
        getApiService().searchGifs(keyword, pageNum).enqueue(callback);
    }

    public static void getMomentsByMonth(String date, Callback<List<Moment>> callback) {
        getApiService().getMomentsByMonth(date).enqueue(callback);
    }

    public static void getPosts(int pageNum, Callback<List<Post>> callback) {
        getApiService().getPosts(pageNum).enqueue(callback);
    }

    public static void likePost(String username, int id, String likeTag, Callback<Post> callback) {
        getApiService().likePost(username, id, likeTag).enqueue(callback);
    }

    public static void favoritePost(String username, int id, String favoritesTag, Callback<Post> callback) {
        getApiService().favoritePost(username, id, favoritesTag).enqueue(callback);
    }

    public static void getPostCollects(String username, int pageNum, Callback<List<Post>> callback) {
        getApiService().getPostCollects(username, pageNum).enqueue(callback);
    }

    public static void getUserPosts(String username, int pageNum, Callback<List<Post>> callback) {
        getApiService().getUserPosts(username, pageNum).enqueue(callback);
    }

    public static void getPostComments(String postId, int pageNum, Callback<List<Comment>> callback) {
        getApiService().getPostComments(postId, pageNum).enqueue(callback);
    }

    public static void commentPost(String postId, String username, String content, Callback<Comment> callback) {
        getApiService().commentPost(postId, username, content).enqueue(callback);
    }

    public static void getJokes(int pageNum, Callback<List<Joke>> callback) {
        getApiService().getJokes(pageNum).enqueue(callback);
    }

    public static void likeJoke(String username, int id, String likeTag, Callback<Joke> callback) {
        getApiService().likeJoke(username, id, likeTag).enqueue(callback);
    }

    public static void favoriteJoke(String username, int id, String favoritesTag, Callback<Joke> callback) {
        getApiService().favoriteJoke(username, id, favoritesTag).enqueue(callback);
    }

    public static void getJokeCollects(String username, int pageNum, Callback<List<Joke>> callback) {
        getApiService().getJokeCollects(username, pageNum).enqueue(callback);
    }

    public static void getUserJokes(String username, int pageNum, Callback<List<Joke>> callback) {
        getApiService().getUserJokes(username, pageNum).enqueue(callback);
    }

    public static void getJokeComments(String jokeId, int pageNum, Callback<List<Comment>> callback) {
        getApiService().getJokeComments(jokeId, pageNum).enqueue(callback);
    }

    public static void commentJoke(String jokeId, String username, String content, Callback<Comment> callback) {
        getApiService().commentJoke(jokeId, username, content).enqueue(callback);
    }

    public static void getFunnyPictures(int pageNum, Callback<List<FunnyPicture>> callback) {
        getApiService().getFunnyPictures(pageNum).enqueue(callback);
    }

    public static void likeFunnyPicture(String username, int id, String likeTag, Callback<FunnyPicture> callback) {
        getApiService().likeFunnyPicture(username, id, likeTag).enqueue(callback);
    }

    public static void favoriteFunnyPicture(String username, int id, String favoritesTag, Callback<FunnyPicture> callback) {
        getApiService().favoriteFunnyPicture(username, id, favoritesTag).enqueue(callback);
    }

    public static void getFunnyPictureCollects(String username, int pageNum, Callback<List<FunnyPicture>> callback) {
        getApiService().getFunnyPictureCollects(username, pageNum).enqueue(callback);
    }

    public static void getUserFunnyPictures(String username, int pageNum, Callback<List<FunnyPicture>> callback) {
        getApiService().getUserFunnyPictures(username, pageNum).enqueue(callback);
    }

    public static void getFunnyPictureComments(String funnyPictureId, int pageNum, Callback<List<Comment>> callback) {
        getApiService().getFunnyPictureComments(funnyPictureId, pageNum).enqueue(callback);
    }

    public static void commentFunnyPicture(String funnyPictureId, String username, String content, Callback<Comment> callback) {
        getApiService().commentFunnyPicture(funnyPictureId, username, content).enqueue(callback);
    }

    public static void getGifs(int pageNum, Callback<List<Gif>> callback) {
        getApiService().getGifs(pageNum).enqueue(callback);
    }

    public static void likeGif(String username, int id, String likeTag, Callback<Gif> callback) {
        getApiService().likeGif(username, id, likeTag).enqueue(callback);
    }

    public static void favoriteGif(String username, int id, String favoritesTag, Callback<Gif> callback) {
        getApiService().favoriteGif(username, id, favoritesTag).enqueue(callback);
    }

    public static void getGifCollects(String username, int pageNum, Callback<List<Gif>> callback) {
        getApiService().getGifCollects(username, pageNum).enqueue(callback);
    }

    public static void getUserGifs(String username, int pageNum, Callback<List<Gif>> callback) {
        getApiService().getUserGifs(username, pageNum).enqueue(callback);
    }

    public static void getGifComments(String gifId, int pageNum, Callback<List<Comment>> callback) {
        getApiService().getGifComments(gifId, pageNum).enqueue(callback);
    }

    public static void commentGif(String gifId, String username, String content, Callback<Comment> callback) {
        getApiService().commentGif(gifId, username, content).enqueue(callback);
    }

    public static void login(String username, String password, Callback<ResponseBody> callback) {
        getApiService().login(username, password).enqueue(callback);
    }

    public static void register(Map<String, String> map, Callback<ResponseBody> callback) {
        getApiService().register(map).enqueue(callback);
    }

    /**
     * path is the endpoint name itself; ApiService.searchUsers shows how it is escaped.
     */
    public static void searchUsers(String path, String username, int pageNum, Callback<List<User>> callback) {
        getApiService().searchUsers(path, username, pageNum).enqueue(callback);
    }

    public static void getImagesById(String id, Callback<List<Image>> callback) {
        getApiService().getImagesById(id).enqueue(callback);
    }

    public static void getRelatedImages(String id, Callback<List<ImageCover>> callback) {
        getApiService().getRelatedImages(id).enqueue(callback);
    }

    /**
     * Fetches url synchronously and returns the whole body as bytes held in memory. It must not
     * run on the Android main thread, where network access throws NetworkOnMainThreadException.
     */
    public static byte[] downloadBytes(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            // getInputStream sends the request and already throws IOException for statuses of 400
            // and above. The status check below therefore only sees codes under 400, and any of
            // those other than 200, such as 204 or an unfollowed redirect, is turned into an
            // IOException.
            InputStream inputStream = conn.getInputStream();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                byte[] buffer = new byte[1024];
                int len;
                // read blocks until data arrives and returns -1 at end of stream, which ends the
                // loop; bytes are copied in chunks of up to 1024.
                while ((len = inputStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, len);
                }
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
                // everything written.
                outStream.close();
                return outStream.toByteArray();
            } else {
                // The message joins the status text with the URL, e.g. "No Content: with " plus
                // the URL. It reads "null: with ..." when the server sends no status text.
                throw new IOException(conn.getResponseMessage() + ": with " + url);
            }
        } finally {
            // Runs on both the return path and the throw path, so the connection is released even
            // when reading fails.
            conn.disconnect();
        }
    }

    /**
     * Decodes with the platform default charset, which is UTF-8 on Android. Invalid byte sequences
     * become replacement characters rather than an error.
     */
    public static String downloadString(String url) throws IOException {
        return new String(downloadBytes(url));
    }
}
