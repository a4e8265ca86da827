/*
 * Plain data holder for a category: its id, title, path and an update tag.
 */
package com.quareria.android.tujiuge.bean;

/**
 * Category数据模型
 */

public class Category {
    public String classid;
    public String title;
    public String path;
    public String updatetag;
}
