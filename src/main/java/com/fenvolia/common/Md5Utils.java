/*
 * Computes an input stream's MD5 digest as a 32-character lowercase hex string. It reads in 8 KB
 * chunks and always closes the stream. It returns null if MD5 is unavailable and wraps read
 * failures in a RuntimeException.
 */
package com.fenvolia.common;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Utils {
    public static String computeMd5(InputStream inputStream) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", "Exception while getting digest", e);
            return null;
        }
        byte[] buffer = new byte[8192];
        try {
            int read = inputStream.read(buffer);
            // read returns -1 at end of stream, which ends the loop; an empty stream yields the
            // digest of no bytes.
            while (read > 0) {
                messageDigest.update(buffer, 0, read);
                read = inputStream.read(buffer);
            }
            byte[] digest = messageDigest.digest();
            // BigInteger drops leading zero digits. A digest whose hex has 30 digits is padded by
            // %32s with two spaces, which become two leading '0's.
            return String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                // The finally block closes the stream on success and on failure; a failed close is
                // only logged.
                inputStream.close();
            } catch (IOException closeException) {
                Log.e("MD5", "Exception on closing MD5 input stream", closeException);
            }
        }
    }
}
