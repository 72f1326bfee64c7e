package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils 2 (not served by any registry): stores plain entity objects in SQLite, one
 * table per class (its simple name), one column per field of a plain type; the field "id" is the key
 * (numbered by the database when it is 0).
 */
public class DbUtils {

    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context, String dbDir, String dbName) {
        File file = new File(dbDir, dbName);
        DbUtils utils = INSTANCES.get(file.getAbsolutePath());
        if (utils == null || !utils.db.isOpen()) {
            file.getParentFile().mkdirs();
            utils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(file.getAbsolutePath(), utils);
        }
        return utils;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) {
                    continue;
                }
                // Fields of other types, such as java.util.Date or byte[], are left out of the
                // table, unlike xUtils 2, which stores them through its column converters.
                if (t.isPrimitive() || t == String.class || Number.class.isAssignableFrom(t)
                        || t == Boolean.class || t.isEnum()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Field idField(Class<?> type) {
        for (Field f : columns(type)) {
            if (f.getName().equalsIgnoreCase("id") || f.getName().equals("_id")) {
                return f;
            }
        }
        return null;
    }

    /**
     * Uses the class's simple name, unlike xUtils 2, which by default names the table after the
     * full class name with its dots replaced by underscores.
     */
    private static String table(Class<?> type) {
        return '"' + type.getSimpleName() + '"';
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(entityType)).append(" (");
        Field id = idField(entityType);
        boolean first = true;
        for (Field f : columns(entityType)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(f.getName()).append('"');
            if (f.equals(id)) {
                boolean numeric = f.getType() != String.class;
                sql.append(numeric ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
            }
        }
        sql.append(")");
        try {
            db.execSQL(sql.toString());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Class<?> entityType) {
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[]{entityType.getSimpleName()});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        if (!tableExists(type)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        try {
            Cursor c = db.query(table(type), null, selector.getWhere(), selector.getArgs(), null, null, null);
            try {
                List<Field> fields = columns(type);
                while (c.moveToNext()) {
                    T entity = type.newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        if (i >= 0 && !c.isNull(i)) {
                            f.set(entity, read(c, i, f.getType()));
                        }
                    }
                    result.add(entity);
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        } else if (t == double.class || t == Double.class) {
            return c.getDouble(i);
        } else if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        } else if (t == short.class || t == Short.class) {
            return c.getShort(i);
        } else if (t.isEnum()) {
            return Enum.valueOf((Class) t, c.getString(i));
        }
        return null;
    }

    private ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
        ContentValues cv = new ContentValues();
        Field id = idField(entity.getClass());
        for (Field f : columns(entity.getClass())) {
            Object v = f.get(entity);
            if (f.equals(id) && !withId) {
                continue;
            }
            if (v == null) {
                cv.putNull(f.getName());
            } else if (v instanceof Boolean) {
                cv.put(f.getName(), (Boolean) v ? 1 : 0);
            } else {
                cv.put(f.getName(), v instanceof Enum ? ((Enum<?>) v).name() : v.toString());
            }
        }
        return cv;
    }

    private static boolean hasId(Field id, Object entity) throws IllegalAccessException {
        Object v = id.get(entity);
        return v != null && !(v instanceof Number && ((Number) v).longValue() == 0);
    }

    public void saveOrUpdate(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            Field id = idField(entity.getClass());
            boolean keep = id != null && hasId(id, entity);
            long row = db.insertWithOnConflict(table(entity.getClass()), null, values(entity, keep),
                    SQLiteDatabase.CONFLICT_REPLACE);
            if (id != null && !keep && id.getType() != String.class && row > 0) {
                if (id.getType() == int.class || id.getType() == Integer.class) {
                    id.set(entity, (int) row);
                } else {
                    id.set(entity, row);
                }
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        // Replaces a row whose key already exists, where xUtils 2's saveAll inserts and fails with
        // a DbException on a duplicate key.
        saveOrUpdateAll(entities);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        Field id = idField(entityType);
        if (id == null || !tableExists(entityType)) {
            return;
        }
        try {
            db.delete(table(entityType), '"' + id.getName() + "\"=?", new String[]{String.valueOf(idValue)});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            Field id = idField(entity.getClass());
            if (id != null) {
                deleteById(entity.getClass(), id.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        for (Object entity : entities) {
            delete(entity);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (tableExists(entityType)) {
            db.delete(table(entityType), null, null);
        }
    }
}
