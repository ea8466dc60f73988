// Stand-in for trinea-android-common's FileUtils: the file checks the app calls.
package cn.trinea.android.common.util;

import java.io.File;

public class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExist(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /** Size in bytes, or -1 when there is no such file. */
    public static long getFileSize(String path) {
        if (!isFileExist(path)) {
            return -1;
        }
        return new File(path).length();
    }
}
