// 替身（stand-in）：ActiveAndroid 的 Delete（本地的小替代实现）：new Delete().from(类).execute() 删除整张表的行。
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    /**
     * The From returned here has no where clause, so execute always empties the whole table.
     * ActiveAndroid's From accepts where().
     */
    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
