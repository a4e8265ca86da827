/*
 * Plain data holder for one comment: author names, avatar, text, client and time.
 */
package com.quareria.android.tujiuge.bean;

/**
 * 评论
 */

public class Comment {
    public String client;
    public String nickname;
    public String username;
    public String content;
    public String profileimg;
    public String dtime;
}
