// Stand-in for ActiveAndroid's table metadata: maps a Model class to its table and reads and writes its rows.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Used by the query classes; the app itself only sees Model, the annotations and the queries. */
public final class TableInfo {

    private static final Map<Class<?>, TableInfo> INFOS = new HashMap<Class<?>, TableInfo>();

    private final Class<? extends Model> mType;
    private final String mName;
    private final Map<String, Field> mColumns = new LinkedHashMap<String, Field>();

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null && !mColumns.containsKey(column.name())) {
                    sqlType(field.getType());
                    field.setAccessible(true);
                    mColumns.put(column.name(), field);
                }
            }
        }
    }

    /** The table of type, made in the open database on its first use. */
    static TableInfo get(Class<? extends Model> type) {
        TableInfo info;
        synchronized (INFOS) {
            info = INFOS.get(type);
            if (info == null) {
                info = new TableInfo(type);
                INFOS.put(type, info);
            }
        }
        ActiveAndroid.checkTable(info);
        return info;
    }

    /** The quoted table name of type, for use in SQL. */
    public static String tableName(Class<? extends Model> type) {
        return get(type).quotedName();
    }

    /** Runs a SELECT on the table of type and returns its rows as models. */
    public static <T extends Model> List<T> select(Class<T> type, String sql, Object[] args) {
        TableInfo info = get(type);
        String[] bind = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            bind[i] = arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : String.valueOf(arg);
        }
        List<T> rows = new ArrayList<T>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, bind);
        try {
            while (cursor.moveToNext()) {
                rows.add(type.cast(info.load(cursor)));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** Runs an UPDATE or DELETE with bound arguments; returns the rows changed. */
    public static int execute(String sql, Object[] args) {
        SQLiteStatement statement = ActiveAndroid.getDatabase().compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                int index = i + 1;
                if (arg == null) {
                    statement.bindNull(index);
                } else if (arg instanceof Boolean) {
                    statement.bindLong(index, ((Boolean) arg) ? 1 : 0);
                } else if (arg instanceof Float || arg instanceof Double) {
                    statement.bindDouble(index, ((Number) arg).doubleValue());
                } else if (arg instanceof Number) {
                    statement.bindLong(index, ((Number) arg).longValue());
                } else {
                    statement.bindString(index, arg.toString());
                }
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    Class<? extends Model> getType() {
        return mType;
    }

    String quotedName() {
        return quote(mName);
    }

    /** Creates the table, or adds the columns that an existing table of that name lacks. */
    void createOrAlter(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName())
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<String, Field> column : mColumns.entrySet()) {
            sql.append(", ").append(quote(column.getKey())).append(' ').append(sqlType(column.getValue().getType()));
        }
        db.execSQL(sql.append(')').toString());

        Set<String> existing = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quotedName() + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        // Missing columns are added here the first time a table is checked after initialisation,
        // whereas ActiveAndroid creates tables when the database is created or upgraded and leaves
        // new columns to migration scripts.
        for (Map.Entry<String, Field> column : mColumns.entrySet()) {
            if (!existing.contains(column.getKey())) {
                db.execSQL("ALTER TABLE " + quotedName() + " ADD COLUMN " + quote(column.getKey()) + ' '
                        + sqlType(column.getValue().getType()));
            }
        }
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                String name = column.getKey();
                Object value = column.getValue().get(model);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof String) {
                    values.put(name, (String) value);
                } else if (value instanceof Boolean) {
                    values.put(name, ((Boolean) value) ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else {
                    values.put(name, ((Number) value).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private Model load(Cursor cursor) {
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            // A new instance is built for every row, while ActiveAndroid first reuses a model with
            // the same id from its entity cache.
            Model model = constructor.newInstance();
            int idIndex = cursor.getColumnIndex("Id");
            if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                model.setId(cursor.getLong(idIndex));
            }
            for (Map.Entry<String, Field> column : mColumns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                Field field = column.getValue();
                if (index < 0 || (cursor.isNull(index) && !field.getType().isPrimitive())) {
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
                } else {
                    field.set(model, cursor.getDouble(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + mType.getName() + " rows", e);
        }
    }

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
        // Only strings, integers, longs, booleans, floats and doubles are accepted here, while
        // ActiveAndroid also stores enums, byte arrays, related models and, through type
        // serializers, dates.
        throw new IllegalArgumentException("unsupported column type " + t.getName());
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }
}
