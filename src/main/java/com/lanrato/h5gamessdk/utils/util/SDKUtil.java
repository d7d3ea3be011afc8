/*
 * Loads a properties file from the app's assets.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取assets中的配置文件
 */
public class SDKUtil {

    /**
     * 按UTF-8读取assets中的properties文件；文件不存在时返回null
     */
    public static Properties readProperties(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            Properties prop = new Properties();
            // Reading through a UTF-8 reader keeps non-Latin values intact, which Properties.load
            // on a raw stream would read as ISO-8859-1.
            prop.load(new InputStreamReader(in, "UTF-8"));
            in.close();
            return prop;
        } catch (IOException e) {
            // Any IOException, not only a missing file, gives null, and callers must check for it.
            return null;
        }
    }
}
