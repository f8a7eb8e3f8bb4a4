// Stand-in for the MyDroidLib library (com.hadoopz.MyDroidLib, not served here): reads table rows into beans.
package com.hadoopz.MyDroidLib.orm.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mycomm.IProtocol.sql.annotation.MyTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A session on the library's SQLite database, reading the rows of a {@link MyTable} class into
 * beans: each field gets the column of the same name.
 */
public final class DaoBoss {

    static final String DATABASE_NAME = "mydroidlib.db";

    private final Context context;

    private DaoBoss(Context context) {
        this.context = context;
    }

    public static DaoBoss getSqliteSession(Context context) {
        return new DaoBoss(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Reads the rows of the type's table that match the condition; an empty result when the table
     * doesn't exist yet, null when the type has no table or can't be filled.
     */
    public ResultHelp find(Class<?> type, MyQueryCondition condition) {
        MyTable table = type.getAnnotation(MyTable.class);
        if (table == null) {
            return null;
        }
        SQLiteDatabase db = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
        try {
            List<Object> rows = new ArrayList<Object>();
            Cursor exists = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{table.tableName()});
            try {
                if (!exists.moveToFirst()) {
                    return new ResultHelp(rows);
                }
            } finally {
                exists.close();
            }
            String limit = null;
            if (condition.limit > 0) {
                limit = condition.offset > 0 ? condition.offset + "," + condition.limit : String.valueOf(condition.limit);
            }
            Cursor cursor = db.query(table.tableName(), null, blankToNull(condition.where), condition.whereArgs,
                    blankToNull(condition.groupBy), blankToNull(condition.having), blankToNull(condition.orderBy), limit);
            try {
                while (cursor.moveToNext()) {
                    rows.add(read(type, cursor));
                }
            } finally {
                cursor.close();
            }
            return new ResultHelp(rows);
        } catch (ReflectiveOperationException | SQLException e) {
            return null;
        } finally {
            db.close();
        }
    }

    private static String blankToNull(String text) {
        return text == null || TextUtils.isEmpty(text.trim()) ? null : text;
    }

    private static Object read(Class<?> type, Cursor cursor) throws ReflectiveOperationException {
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object bean = constructor.newInstance();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int column = cursor.getColumnIndex(field.getName());
                if (column < 0 || cursor.isNull(column) || Modifier.isStatic(field.getModifiers())
                        || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                Class<?> t = field.getType();
                field.setAccessible(true);
                if (t == String.class) {
                    field.set(bean, cursor.getString(column));
                } else if (t == long.class || t == Long.class) {
                    field.set(bean, cursor.getLong(column));
                } else if (t == int.class || t == Integer.class) {
                    field.set(bean, cursor.getInt(column));
                } else if (t == double.class || t == Double.class) {
                    field.set(bean, cursor.getDouble(column));
                } else if (t == float.class || t == Float.class) {
                    field.set(bean, cursor.getFloat(column));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(bean, cursor.getInt(column) != 0);
                }
            }
        }
        return bean;
    }
}
