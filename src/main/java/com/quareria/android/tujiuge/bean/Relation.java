/*
 * Two string lists, following and followed, holding a user's follow relations.
 */
package com.quareria.android.tujiuge.bean;

import java.util.List;

/**
 * 关注和粉丝关系
 */

public class Relation {
    public List<String> following;
    public List<String> followed;
}
