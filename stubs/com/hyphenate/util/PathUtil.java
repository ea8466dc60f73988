// Stand-in for Hyphenate's PathUtil: the folder where chat images are written.
package com.hyphenate.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** A folder on external storage, made when missing. */
    public File getImagePath() {
        File folder = new File(Environment.getExternalStorageDirectory(), "chat" + File.separator + "image");
        folder.mkdirs();
        return folder;
    }
}
