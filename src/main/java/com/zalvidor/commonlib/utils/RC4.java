/*
 * Implements the RC4 stream cipher: a key schedule permutes a 256-entry state, and the resulting
 * keystream is XORed with each input byte.
 */
package com.zalvidor.commonlib.utils;

public class RC4 {

    // RC4加密，加密和解密是同一运算
    public static byte[] RC4Base(byte[] data, String key) {
        // The key must have at least one byte, because the schedule indexes it with i %
        // keyBytes.length; getBytes uses the platform default charset.
        byte[] keyBytes = key.getBytes();
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (keyBytes[i % keyBytes.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, i = 0, j = 0; n < data.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            out[n] = (byte) (data[n] ^ s[(s[i] + s[j]) & 0xff]);
        }
        return out;
    }
}
