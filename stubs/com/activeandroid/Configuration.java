// Stand-in for ActiveAndroid's Configuration: the database file and the model classes it holds.
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Configuration {

    /**
     * The file name is fixed here and the manifest's AA_DB_NAME is ignored, unlike ActiveAndroid,
     * whose builder reads that meta-data and defaults to Application.db.
     */
    static final String DATABASE_NAME = "activeandroid.db";
    /** Manifest meta-data with a comma-separated list of model class names. */
    static final String MODELS_META_DATA = "AA_MODELS";

    private final Context mContext;
    private final List<Class<? extends Model>> mModelClasses;

    private Configuration(Context context, List<Class<? extends Model>> modelClasses) {
        mContext = context;
        mModelClasses = Collections.unmodifiableList(modelClasses);
    }

    Context getContext() {
        return mContext;
    }

    /** The classes whose tables are made at initialisation; others get theirs on first use. */
    List<Class<? extends Model>> getModelClasses() {
        return mModelClasses;
    }

    public static class Builder {
        private final Context mContext;
        private final List<Class<? extends Model>> mModelClasses = new ArrayList<Class<? extends Model>>();

        public Builder(Context context) {
            Context app = context.getApplicationContext();
            mContext = app != null ? app : context;
        }

        public Builder addModelClass(Class<? extends Model> modelClass) {
            if (!mModelClasses.contains(modelClass)) {
                mModelClasses.add(modelClass);
            }
            return this;
        }

        /** Without added classes, the manifest's AA_MODELS meta-data lists them when present. */
        public Configuration create() {
            List<Class<? extends Model>> classes = new ArrayList<Class<? extends Model>>(mModelClasses);
            // With no added classes and no AA_MODELS, this stub lists no models, so tables appear
            // only on first use; ActiveAndroid instead scans the app's classes for Model
            // subclasses.
            if (classes.isEmpty()) {
                classes.addAll(modelsFromManifest());
            }
            return new Configuration(mContext, classes);
        }

        private List<Class<? extends Model>> modelsFromManifest() {
            List<Class<? extends Model>> classes = new ArrayList<Class<? extends Model>>();
            String names = null;
            try {
                ApplicationInfo ai = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = ai.metaData;
                names = meta != null ? meta.getString(MODELS_META_DATA) : null;
            } catch (PackageManager.NameNotFoundException e) {
                names = null;
            }
            if (TextUtils.isEmpty(names)) {
                return classes;
            }
            for (String name : names.split(",")) {
                name = name.trim();
                if (name.isEmpty()) {
                    continue;
                }
                try {
                    Class<?> c = Class.forName(name, false, mContext.getClassLoader());
                    if (!Model.class.isAssignableFrom(c)) {
                        throw new IllegalArgumentException(MODELS_META_DATA + ": " + name + " is not a Model");
                    }
                    classes.add(c.asSubclass(Model.class));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException(MODELS_META_DATA + ": no class " + name, e);
                }
            }
            return classes;
        }
    }
}
