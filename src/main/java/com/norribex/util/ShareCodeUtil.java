/*
 * Builds random eight-character codes for pairing from a 31-symbol alphabet using SecureRandom,
 * with one new code per attempt.
 */
package com.norribex.util;

import java.security.SecureRandom;

/**
 * 配网用的序列码：发给设备("cem" + 码)，再用同一个码向服务器查找配好网的设备。
 */
public class ShareCodeUtil {
    // 去掉了易混淆的 0/O、1/I/L
    private static final char[] CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ".toCharArray();
    private static final int LENGTH = 8;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 生成一个新的随机序列码，每次配网一个
     */
    public static String toSerialCode() {
        StringBuilder sb = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            // nextInt(CHARS.length) returns 0 to 30, so each position is uniform over the
            // alphabet, giving 31^8 possible codes.
            sb.append(CHARS[RANDOM.nextInt(CHARS.length)]);
        }
        return sb.toString();
    }
}
