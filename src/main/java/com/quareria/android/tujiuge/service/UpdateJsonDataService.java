/*
 * Refreshes cached JSON for the home, discovery and background screens. For a logged-in user, it
 * also refreshes the profile, the follow counts, and the likes and favorites for each content
 * type. All downloads run one after another on a new thread. Each response is passed on only if
 * JsonUtils.isValidJson accepts it, then saved to a named file or, for the profile, handed to
 * UserAccount.setUser.
 */
package com.quareria.android.tujiuge.service;

import android.app.IntentService;
import android.content.Intent;

import com.quareria.android.tujiuge.bean.User;
import com.quareria.android.tujiuge.utils.ApiClient;
import com.quareria.android.tujiuge.utils.JsonUtils;
import com.quareria.android.tujiuge.utils.UserAccount;

import java.io.IOException;

public class UpdateJsonDataService extends IntentService {

    public UpdateJsonDataService() {
        super("UpdateJsonDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on a thread of its own rather than IntentService's worker, so onHandleIntent
        // returns while the downloads continue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One try wraps every request, so an IOException on any download stops all later
                // ones in this run; results saved before it stay.
                try {
                    //更新首页跑马灯json数据
                    String json = ApiClient.downloadString("http://app.picturehub.example/index.php/ImgLun");
                    // An invalid response skips the save, leaving whatever was stored under that
                    // name untouched by this run.
                    if (JsonUtils.isValidJson(json)) {
                        JsonUtils.saveToFile(json, "marquee");
                    }
                    //更新发现页活跃用户json数据
                    json = ApiClient.downloadString("http://app.picturehub.example/index.php/usermegallV2?p=1");
                    if (JsonUtils.isValidJson(json)) {
                        JsonUtils.saveToFile(json, "activeusers");
                    }
                    //更新启动界面背景文件json数据
                    json = ApiClient.downloadString("http://app.picturehub.example/index.php/splashbackground");
                    if (JsonUtils.isValidJson(json)) {
                        JsonUtils.saveToFile(json, "splash");
                    }
                    //更新分类界面背景文件json数据
                    json = ApiClient.downloadString("http://app.picturehub.example/index.php/categorybackground");
                    if (JsonUtils.isValidJson(json)) {
                        JsonUtils.saveToFile(json, "category");
                    }
                    //更新当前登录用户信息及其点赞收藏信息
                    UserAccount userAccount = UserAccount.getInstance(UpdateJsonDataService.this);
                    // User-specific data is fetched only when logged in; the username comes from
                    // the stored user, read once before setUser replaces it.
                    if (userAccount.isLoggedIn()) {
                        User user = userAccount.getUser();
                        //更新用户信息
                        json = ApiClient.downloadString("http://app.picturehub.example/index.php/usermegV2?username=" + user.username);
                        if (JsonUtils.isValidJson(json)) {
                            // setUser gets the raw JSON text, unlike the other responses, which go
                            // to files.
                            userAccount.setUser(json);
                        }
                        //更新用户统计信息
                        json = ApiClient.downloadString("http://app.picturehub.example/index.php/getMemberFollow?username=" + user.username);
                        if (JsonUtils.isValidJson(json)) {
                            // The per-user saves below follow the same pattern, differing only in
                            // endpoint and file name.
                            JsonUtils.saveToFile(json, "relation");
                        }
                        //更新图九条目点赞与收藏信息
                        json = ApiClient.downloadString("http://app.picturehub.example/index.php/getMemberimgCollectLike?username=" + user.username);
                        if (JsonUtils.isValidJson(json)) {
                            JsonUtils.saveToFile(json, "postLikesAndFavorites");
                        }
                        //更新说说条目点赞与收藏信息
                        json = ApiClient.downloadString("http://app.picturehub.example/index.php/getOneMomentCollectLike?username=" + user.username);
                        if (JsonUtils.isValidJson(json)) {
                            JsonUtils.saveToFile(json, "momentLikesAndFavorites");
                        }
                        //更新搞笑话条目点赞与收藏信息
                        json = ApiClient.downloadString("http://app.picturehub.example/index.php/getHumorTalkCollectLike?username=" + user.username);
                        if (JsonUtils.isValidJson(json)) {
                            JsonUtils.saveToFile(json, "jokeLikesAndFavorites");
                        }
                        //更新搞笑图条目点赞与收藏信息
                        json = ApiClient.downloadString("http://app.picturehub.example/index.php/getHumorImgCollectLike?username=" + user.username);
                        if (JsonUtils.isValidJson(json)) {
                            JsonUtils.saveToFile(json, "funnyPictureLikesAndFavorites");
                        }
                        //更新搞笑动图条目点赞与收藏信息
                        json = ApiClient.downloadString("http://app.picturehub.example/index.php/getHumorGifCollectLike?username=" + user.username);
                        if (JsonUtils.isValidJson(json)) {
                            JsonUtils.saveToFile(json, "gifLikesAndFavorites");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
