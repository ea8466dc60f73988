// Stand-in for ActiveAndroid's Model: a row of the table named by the subclass's @Table.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    /** Row id in the "Id" column; null until the model is saved or when it was not read. */
    private Long mId;

    /**
     * Inserts the model as a new row, or updates its row when it was saved or read before.
     * Returns the row id.
     */
    public final Long save() {
        TableInfo info = TableInfo.get(getClass());
        ContentValues values = info.toValues(this);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId != null && db.update(info.quotedName(), values, "Id = ?", new String[] { mId.toString() }) > 0) {
            return mId;
        }
        if (mId != null) {
            values.put("Id", mId);
        }
        mId = db.insertOrThrow(info.quotedName(), null, values);
        return mId;
    }

    /** Deletes the model's row; does nothing when the model has no row id. */
    public final void delete() {
        if (mId != null) {
            ActiveAndroid.getDatabase().delete(TableInfo.get(getClass()).quotedName(), "Id = ?", new String[] { mId.toString() });
        }
    }

    void setId(Long id) {
        mId = id;
    }
}
