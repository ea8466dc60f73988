// Stand-in for ActiveAndroid's Update: starts a query that changes columns of model rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {

    private final Class<? extends Model> mType;

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    /** Values stand for the "?" marks of the SET clause, e.g. set("msg_read = ?", 1). */
    public Set set(String clause, Object... args) {
        return new Set(mType, clause, args);
    }
}
