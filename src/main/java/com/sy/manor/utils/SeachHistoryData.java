/*
 * One row per search history entry, stored by ActiveAndroid in the table SeachHistoryData with a
 * single history column.
 */
package com.sy.manor.utils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 搜索历史记录（ActiveAndroid 表）
 */
@Table(name = "SeachHistoryData")
public class SeachHistoryData extends Model {

    @Column(name = "history")
    private String history;

    /**
     * ActiveAndroid creates objects through this no-argument constructor when it loads rows.
     */
    public SeachHistoryData() {
        super();
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
