/*
 * Tests for a null, empty or whitespace-only string; trim removes characters up to and including
 * the space.
 */
package com.lanrato.h5gamessdk.utils.util;

/**
 * 字符串校验
 */
public class StringVerifyUtil {

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
