/*
 * createDir returns true when the path already is a directory or when mkdirs creates it together
 * with any missing parents.
 */
package com.zalvidor.commonlib.utils;

import java.io.File;

public class FileUtil {

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
