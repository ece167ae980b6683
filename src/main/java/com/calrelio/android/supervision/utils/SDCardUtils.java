/*
 * Returns the external storage root as an absolute path ending in the separator, ready for a file
 * name to be appended.
 */
package com.calrelio.android.supervision.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtils {

    /**
     * 外部存储根目录，以 "/" 结尾。
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
