// Stand-in for ActiveAndroid's Set: the SET and WHERE clauses of an Update.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {

    private final Class<? extends Model> mType;
    private final String mSet;
    private final List<Object> mSetArgs = new ArrayList<Object>();
    private String mWhere;
    private final List<Object> mWhereArgs = new ArrayList<Object>();

    Set(Class<? extends Model> type, String clause, Object[] args) {
        mType = type;
        mSet = clause;
        if (args != null) {
            mSetArgs.addAll(Arrays.asList(args));
        }
    }

    /**
     * A second where is joined to the first with AND in this stub, unlike ActiveAndroid, whose
     * Set.where replaces the earlier clause and its arguments.
     */
    public Set where(String clause, Object... args) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        if (args != null) {
            mWhereArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    /** Changes the matching rows (all rows without a where). */
    public void execute() {
        StringBuilder sql = new StringBuilder("UPDATE ").append(TableInfo.tableName(mType)).append(" SET ").append(mSet);
        List<Object> args = new ArrayList<Object>(mSetArgs);
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
            args.addAll(mWhereArgs);
        }
        TableInfo.execute(sql.toString(), args.toArray());
    }
}
