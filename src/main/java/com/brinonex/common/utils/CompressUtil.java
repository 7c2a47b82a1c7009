/*
 * Gzips byte arrays and unpacks them entirely in memory, and each call closes its own streams in a
 * finally block.
 */
package com.brinonex.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressUtil {
    public static byte[] compress(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(bytes);
            // finish() writes the remaining deflated data and the gzip trailer before the buffer
            // is copied, so the returned bytes form a complete stream.
            gzip.finish();
            return out.toByteArray();
        } finally {
            gzip.close();
            out.close();
        }
    }

    public static byte[] decompress(byte[] bytes) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        // The constructor reads the gzip header at once, so input that is not gzip throws
        // IOException here.
        GZIPInputStream gunzip = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int n;
            // Copies in chunks of up to 1024 bytes until read returns -1; e.g. a 2500-byte payload
            // could come as 1024, 1024 and 452.
            while ((n = gunzip.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, n);
            }
            byte[] ouBytes = out.toByteArray();
            out.flush();
            return ouBytes;
        } finally {
            gunzip.close();
            in.close();
            out.close();
        }
    }
}
