// Stands in for xUtils 2's DbUtils: a small local replacement over the platform's SQLite. An
// entity class is mapped by reflection: table name = the class's simple name, one column per
// field (its own and inherited; static and transient fields and fields of other than primitive,
// boxed or String type are left out). A long/int field named "id" or "_id" is the auto-increment
// key and receives the new row id on save. Tables are created on the first save.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** One instance per database file, as in xUtils. */
    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = instances.get(path);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(context.getApplicationContext()
                    .openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            instances.put(path, dbUtils);
        }
        return dbUtils;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        try {
            database.execSQL("DROP TABLE IF EXISTS \"" + tableName(entityType) + "\"");
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public synchronized void save(Object entity) throws DbException {
        Class<?> entityType = entity.getClass();
        List<Field> fields = columns(entityType);
        try {
            createTableIfNotExists(entityType, fields);
            ContentValues values = new ContentValues();
            Field autoId = null;
            for (Field field : fields) {
                Object value = field.get(entity);
                if (isAutoId(field)) {
                    autoId = field;
                    if (value == null || ((Number) value).longValue() == 0) {
                        continue;
                    }
                }
                put(values, field.getName(), value);
            }
            long rowId = database.insertOrThrow(tableName(entityType), null, values);
            if (autoId != null) {
                Class<?> type = autoId.getType();
                autoId.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Null when the entity's table does not exist yet, as in xUtils. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> entityType = selector.getEntityType();
        String table = tableName(entityType);
        if (!tableExists(table)) {
            return null;
        }
        String sql = "SELECT * FROM \"" + table + "\"";
        if (selector.getWhereClause().length() > 0) {
            sql += " WHERE " + selector.getWhereClause();
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, selector.getWhereArgs());
            Constructor<?> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(entityType);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add((T) entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Tables are named by the class's simple name, and table or column annotations are not read;
     * xUtils names an unannotated class's table by its full class name with dots replaced by
     * underscores, so tables made here and by xUtils differ.
     */
    private static String tableName(Class<?> entityType) {
        return entityType.getSimpleName();
    }

    private boolean tableExists(String table) {
        Cursor cursor = database.rawQuery(
                "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExists(Class<?> entityType, List<Field> fields) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(tableName(entityType)).append("\" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append('"').append(field.getName()).append("\" ");
            if (isAutoId(field)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(sqlType(field.getType()));
            }
        }
        sql.append(')');
        database.execSQL(sql.toString());
    }

    /** The mapped fields of a class, its superclasses' included. */
    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static boolean isAutoId(Field field) {
        Class<?> type = field.getType();
        return ("id".equals(field.getName()) || "_id".equals(field.getName()))
                && (type == int.class || type == Integer.class || type == long.class || type == Long.class);
    }

    /**
     * A type outside these lists gives null, and columns() then leaves the field out, so it is
     * neither stored nor read back; xUtils also stores types such as java.util.Date and byte[]
     * through its column converters.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Number) {
            Number number = (Number) value;
            if (value instanceof Float || value instanceof Double) {
                values.put(column, number.doubleValue());
            } else {
                values.put(column, number.longValue());
            }
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        String text = cursor.getString(index);
        return text.length() > 0 ? text.charAt(0) : '\0';
    }
}
