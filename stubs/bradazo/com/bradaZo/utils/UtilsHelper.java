// Stand-in for the bradaZo photo picker's UtilsHelper: file checks.
package com.bradaZo.utils;

import java.io.File;

public class UtilsHelper {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
