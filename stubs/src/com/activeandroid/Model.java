// 替身（stand-in）：ActiveAndroid 的模型基类（本地的小替代实现，见 ActiveAndroid）。
// save() 把带 @Column 的字段存进表：还没有 id 时插入并记下新 id，有 id 时按 Id 更新；getId() 给出这个 id。
package com.activeandroid;

public abstract class Model {

    Long mId;

    public final Long getId() {
        return mId;
    }

    public final void save() {
        ActiveAndroid.save(this);
    }
}
