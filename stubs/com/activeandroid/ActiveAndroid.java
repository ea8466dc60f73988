// Stand-in for ActiveAndroid's entry point: opens the app's SQLite database and runs its transactions.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {

    private static SQLiteDatabase sDatabase;
    /** Model classes whose table was made or checked in the open database. */
    private static final Set<Class<?>> sCheckedTables = new HashSet<Class<?>>();

    private ActiveAndroid() {
    }

    /** Uses the manifest's AA_MODELS list when present; other models get their table on first use. */
    public static void initialize(Context context) {
        initialize(new Configuration.Builder(context).create());
    }

    public static synchronized void initialize(Configuration configuration) {
        if (sDatabase != null && sDatabase.isOpen()) {
            sDatabase.close();
        }
        sCheckedTables.clear();
        sDatabase = configuration.getContext().openOrCreateDatabase(Configuration.DATABASE_NAME,
                Context.MODE_PRIVATE, null);
        for (Class<? extends Model> modelClass : configuration.getModelClasses()) {
            TableInfo.get(modelClass);
        }
    }

    public static void setLoggingEnabled(boolean enabled) {
        Log.setEnabled(enabled);
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static synchronized SQLiteDatabase getDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sDatabase;
    }

    /** Makes the table of info once per opened database, adding columns it lacks. */
    static synchronized void checkTable(TableInfo info) {
        if (sCheckedTables.add(info.getType())) {
            info.createOrAlter(getDatabase());
        }
    }
}
