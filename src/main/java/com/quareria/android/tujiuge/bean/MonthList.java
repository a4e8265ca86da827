/*
 * Wraps a list of month strings, which starts out empty rather than null.
 */
package com.quareria.android.tujiuge.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 月份集合
 */

public class MonthList {
    public List<String> months;

    public MonthList() {
        months = new ArrayList<>();
    }
}
