// 替身（stand-in）：ActiveAndroid 的 Select（本地的小替代实现）：new Select().from(类).execute() 读出整张表。
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    /**
     * Reads are whole-table only here, with no columns, where, orderBy or limit as in
     * ActiveAndroid's Select and From.
     */
    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
