/*
 * Decompresses a whole gzip byte array in memory; null input returns null, and the gzip stream is
 * closed after reading.
 */
package com.sydetec.base.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    public static byte[] gunzip(byte[] bytes) throws IOException {
        if (bytes == null) return null;
        GZIPInputStream zi = new GZIPInputStream(new ByteArrayInputStream(bytes));
        return IoUtils.readBytes(zi);
    }

}
