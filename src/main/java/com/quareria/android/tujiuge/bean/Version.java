/*
 * Update information: a description, a path and an integer version_code.
 */
package com.quareria.android.tujiuge.bean;

/**
 * 版本信息
 */

public class Version {
    public String description;
    public String path;
    public int version_code;
}
