/*
 * Returns an id for each install, stored in a file under the app's private files directory. The
 * first call writes a random UUID there, and every call, including the first, reads the file back
 * as the result.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 安装标识：首次调用时生成并写入应用私有目录，卸载前不变
 */
public class Installation {

    private static final String INSTALLATION = "INSTALLATION";

    /**
     * Synchronized so that concurrent first calls cannot both create the file.
     */
    public static synchronized String id(Context context) {
        File file = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!file.exists()) {
                FileOutputStream out = new FileOutputStream(file);
                out.write(UUID.randomUUID().toString().getBytes());
                out.close();
            }
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from the file's length, which for the 36-character UUID string
            // fits easily in an int.
            byte[] bytes = new byte[(int) file.length()];
            in.read(bytes);
            in.close();
            return new String(bytes);
        } catch (Exception e) {
            // I/O failures come out as an unchecked RuntimeException, so callers get no empty
            // fallback here.
            throw new RuntimeException(e);
        }
    }
}
