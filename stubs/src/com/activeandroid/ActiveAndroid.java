// 替身（stand-in）：ActiveAndroid 不在任何仓库里，这是在 Android 自带 SQLite 上的小替代实现。
// initialize(Context) 打开应用私有的数据库 manor.db；每个 Model 子类的表在第一次用到时按
// @Table/@Column 注解建立（CREATE TABLE IF NOT EXISTS，主键列 Id INTEGER PRIMARY KEY AUTOINCREMENT）。
// 其余公开方法只给本替身的 Model 和 query 包内部使用：整表读出、整表删除。值都用参数（ContentValues）传给 SQLite。
package com.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {

    /**
     * The database name is fixed here, whereas ActiveAndroid reads it from the manifest's
     * AA_DB_NAME entry.
     */
    private static final String DB_NAME = "manor.db";

    private static SQLiteDatabase sDatabase;
    private static Set<Class<?>> sCreated = new HashSet<Class<?>>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (sDatabase == null) {
            sDatabase = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
    }

    /**
     * 读出整张表，每行一个模型对象（按插入顺序，不另排序）
     */
    public static synchronized <T extends Model> List<T> selectAll(Class<T> type) {
        SQLiteDatabase db = open(type);
        List<Field> fields = columns(type);
        List<T> list = new ArrayList<T>();
        Cursor cursor = db.query(tableName(type), null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // Each row gives a fresh instance, whereas ActiveAndroid returns the cached object
                // for an Id it has already loaded.
                T model = type.newInstance();
                model.mId = cursor.getLong(cursor.getColumnIndex("Id"));
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
                    if (index < 0) {
                        continue;
                    }
                    if (cursor.isNull(index)) {
                        if (!field.getType().isPrimitive()) {
                            field.set(model, null);
                        }
                        continue;
                    }
                    Class<?> t = field.getType();
                    if (t == String.class) {
                        field.set(model, cursor.getString(index));
                    } else if (t == int.class || t == Integer.class) {
                        field.set(model, cursor.getInt(index));
                    } else if (t == long.class || t == Long.class) {
                        field.set(model, cursor.getLong(index));
                    } else if (t == boolean.class || t == Boolean.class) {
                        field.set(model, cursor.getInt(index) != 0);
                    } else if (t == float.class || t == Float.class) {
                        field.set(model, cursor.getFloat(index));
                    } else if (t == double.class || t == Double.class) {
                        field.set(model, cursor.getDouble(index));
                    }
                }
                list.add(model);
            }
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 删除整张表的所有行
     */
    public static synchronized void deleteAll(Class<? extends Model> type) {
        open(type).delete(tableName(type), null, null);
    }

    /**
     * 插入（没有 id 时）或按 Id 更新
     */
    static synchronized void save(Model model) {
        Class<? extends Model> type = model.getClass();
        SQLiteDatabase db = open(type);
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Integer) {
                    values.put(name, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Float) {
                    values.put(name, (Float) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (model.mId == null) {
            long id = db.insert(tableName(type), null, values);
            if (id != -1) {
                model.mId = id;
            }
        } else {
            db.update(tableName(type), values, "Id=?", new String[]{String.valueOf(model.mId)});
        }
    }

    /**
     * Each model's table is created on its first use here, whereas ActiveAndroid creates all model
     * tables when initialize opens the database.
     */
    private static SQLiteDatabase open(Class<? extends Model> type) {
        if (!sCreated.contains(type)) {
            StringBuilder sql = new StringBuilder();
            sql.append("CREATE TABLE IF NOT EXISTS \"").append(tableName(type))
                    .append("\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", \"").append(field.getAnnotation(Column.class).name()).append("\" ")
                        .append(sqlType(field.getType()));
            }
            sql.append(")");
            sDatabase.execSQL(sql.toString());
            sCreated.add(type);
        }
        return sDatabase;
    }

    private static String tableName(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    /**
     * 带 @Column 且类型能存的字段（含父类的，到 Model 为止）
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && sqlType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Fields of any other type, such as Date or another Model, get no column and are silently
     * skipped. ActiveAndroid stores such fields through type serializers or as a foreign-key Id.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }
}
