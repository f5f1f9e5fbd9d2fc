// 替身（stand-in）：ActiveAndroid 的表注解（本地的小替代实现）。name 是 SQLite 表名，表在第一次用到时建立。
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    String name();
}
