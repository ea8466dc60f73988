// Stand-in for ActiveAndroid's From: the table, condition and limit of a Select or Delete.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<Object>();
    private Integer mLimit;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    /** Values stand for the clause's "?" marks; a second where is joined with AND. */
    public From where(String clause, Object... args) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        if (args != null) {
            mArgs.addAll(Arrays.asList(args));
        }
        return this;
    }

    public From limit(int limit) {
        mLimit = limit;
        return this;
    }

    /** The rows read for a Select; a Delete deletes the rows and returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = TableInfo.tableName(mType);
        List<Object> args = new ArrayList<Object>(mArgs);
        StringBuilder sql = new StringBuilder(mDelete ? "DELETE FROM " : "SELECT * FROM ").append(table);
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mDelete) {
            TableInfo.execute(sql.toString(), args.toArray());
            return null;
        }
        if (mLimit != null) {
            sql.append(" LIMIT ?");
            args.add(mLimit);
        }
        return (List<T>) TableInfo.select(mType, sql.toString(), args.toArray());
    }
}
