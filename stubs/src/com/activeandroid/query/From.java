// 替身（stand-in）：ActiveAndroid 查询的 from 部分（本地的小替代实现）。
// 由 Select 得来时 execute() 读出整张表的模型列表；由 Delete 得来时 execute() 删除整张表的行并返回 null。
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (mDelete) {
            ActiveAndroid.deleteAll(mType);
            return null;
        }
        return (List<T>) ActiveAndroid.selectAll(mType);
    }
}
