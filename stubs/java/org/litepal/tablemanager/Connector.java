/* Replacement of LitePal's org.litepal.tablemanager.Connector: opens the app's SQLite database
 * (cem.db in the app's database folder). The tables are made by DataSupport from the model classes. */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Connector {
    private static final String DB_NAME = "cem.db";
    private static SQLiteOpenHelper helper;
    private static Context owner;

    /**
     * The writable database; opened again after a caller closed it. The app never hands a Context
     * to this library, so the running application is taken from the platform's ActivityThread.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        Context app = currentApplication();
        if (helper == null || owner != app) {
            owner = app;
            helper = new SQLiteOpenHelper(app, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
