/*
 * Stores, clears and reads search-history rows through ActiveAndroid queries, and returns the
 * history entries as plain strings.
 */
package com.sy.manor.utils;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

public class SqlHelper {

    public void insert(SeachHistoryData seachHistoryData) {
        seachHistoryData.save();
    }

    public void delete() {
        // Removes every SeachHistoryData row, not just one entry.
        new Delete().from(SeachHistoryData.class).execute();
    }

    public List<String> query() {
        List<SeachHistoryData> seachHistoryDatas =
                new Select().from(SeachHistoryData.class).execute();
        // Stays empty when the select yields null or no rows, so callers never receive null.
        List<String> historys = new ArrayList();
        if (seachHistoryDatas != null) {
            for (int i = 0; i < seachHistoryDatas.size(); i++) {
                SeachHistoryData data = seachHistoryDatas.get(i);
                historys.add(data.getHistory());
            }
        }
        return historys;
    }
}
