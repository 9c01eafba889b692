package Util;

import java.util.Arrays;

/**
 * STAND-IN. The original NdkHelper was a JNI bridge to a native card-decryption library of the
 * member-card reader; that library can't be had. This stand-in decrypts nothing: it hands back the
 * card bytes unchanged, so only cards whose sectors already hold the plain layout (card number in
 * bytes 0-3, GB2312 text from byte 5) can be read, e.g. cards of the SQ27 device stand-in.
 */
public class NdkHelper {
    public static byte[] edcrypt(byte[] data, byte[] key, int initCode) {
        return Arrays.copyOf(data, data.length);
    }
}
