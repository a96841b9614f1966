/* Replacement of LitePal's org.litepal.crud.DataSupport on android.database.sqlite: a model class that
 * extends it is stored in a table named after the class, with the row id and one column per String or
 * int field (the kinds the app's models have; other fields are not stored). */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataSupport {
    /** Row id once saved or loaded; transient so that Gson and the column list leave it out. */
    private transient long baseObjId;

    public long getId() {
        return baseObjId;
    }

    /** Inserts this object as a new row, or rewrites its row when it was saved or loaded before. */
    public synchronized boolean save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = values(this, false);
        String name = tableName(getClass());
        if (baseObjId > 0 && db.update(name, values, "id=?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(name, null, values);
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /**
     * Writes to row id the fields of this object that hold a value other than null or 0; fields
     * left at null or 0 keep the stored value. Returns the rows changed.
     */
    public synchronized int update(long id) {
        SQLiteDatabase db = table(getClass());
        ContentValues values = values(this, true);
        if (values.size() == 0) {
            return 0;
        }
        return db.update(tableName(getClass()), values, "id=?", new String[]{String.valueOf(id)});
    }

    /** conditions[0] is the where clause with ? placeholders, the rest are its arguments. */
    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = table(modelClass);
        return db.delete(tableName(modelClass), clause(conditions), args(conditions));
    }

    public static class ClusterQuery {
        private final String[] conditions;

        ClusterQuery(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> T findFirst(Class<T> modelClass) {
            List<T> rows = query(modelClass, conditions, "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
    }

    private static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        SQLiteDatabase db = table(modelClass);
        List<T> rows = new ArrayList<>();
        try (Cursor c = db.query(tableName(modelClass), null, clause(conditions), args(conditions), null, null, "id", limit)) {
            while (c.moveToNext()) {
                Constructor<T> make = modelClass.getDeclaredConstructor();
                make.setAccessible(true);
                T model = make.newInstance();
                ((DataSupport) model).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : columns(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(model, f.getType() == String.class ? c.getString(i) : (Object) c.getInt(i));
                    }
                }
                rows.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName(), e);
        }
        return rows;
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** The database, with the model's table created and any column missing from it added. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase db = Connector.getDatabase();
        String name = tableName(modelClass);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> present = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + name + ")", null)) {
            while (c.moveToNext()) {
                present.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase(Locale.ROOT));
            }
        }
        for (Field f : columns(modelClass)) {
            if (!present.contains(f.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + name + " ADD COLUMN " + f.getName() + " " + sqlType(f.getType()));
            }
        }
        return db;
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic() && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static String sqlType(Class<?> t) {
        return t == String.class ? "TEXT" : t == int.class ? "INTEGER" : null;
    }

    private static ContentValues values(DataSupport model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (skipDefaults && (v == null || Integer.valueOf(0).equals(v))) {
                    continue;
                }
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Integer) {
                    values.put(f.getName(), (Integer) v);
                } else {
                    values.put(f.getName(), (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
