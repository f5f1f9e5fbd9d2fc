// 替身（stand-in）：ActiveAndroid 的列注解（本地的小替代实现）。name 是列名；
// 列的类型按字段类型定：String 为 TEXT，整数和布尔为 INTEGER，float/double 为 REAL。
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    String name();
}
