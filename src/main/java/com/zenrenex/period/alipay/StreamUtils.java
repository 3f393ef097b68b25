/*
 * Reads a whole stream as text in the platform default charset. Lines are joined without their
 * terminators, so "a\nb" becomes "ab". The stream is closed in finally, and a read error returns
 * whatever was read so far.
 */
package com.zenrenex.period.alipay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamUtils {

    public static String readStream(final InputStream is) {
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        StringBuilder ret = new StringBuilder();
        try {
            String line = null;
            while ((line = in.readLine()) != null) {
                ret.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret.toString();
    }
}
