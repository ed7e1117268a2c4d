package com.sydetec.base.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * IO relative utils
 */
public class IoUtils {

    /**
     * Copy data from in to out
     * @param in InputStream
     * @param out Output Stream
     * @return how many data is copied
     * @throws IOException
     */
    public static long copy(InputStream in, final OutputStream out) throws IOException {
        // Neither stream is closed here; the caller keeps ownership of both.
        byte[] buf = new byte[8192];
        long length = 0;
        int read;
        // Only -1 ends the loop, so zero-length reads keep copying.
        while (-1 != (read = in.read(buf))) {
            out.write(buf, 0, read);
            length += read;
        }
        return length;
    }

    /**
     * Read byte array from an InputStream
     * @param in InputStream, which will be closed after read.
     * @return read bytes
     * @throws IOException
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream swap = null;
        byte[] buffer = new byte[8 * 1024];
        int count;

        try {
            swap = new ByteArrayOutputStream();

            // Unlike copy, a read of 0 bytes also ends the loop.
            while ((count = in.read(buffer)) > 0) {
                swap.write(buffer, 0, count);
            }
            return swap.toByteArray();
        } finally {
            // The input is closed even when reading throws; the caller gives up ownership.
            closeQuietly(in);
            closeQuietly(swap);
        }
    }

    /**
     * Write a String to an OutputStream
     * @param s string
     * @param out OutputStream, which will be closed at the end of the method
     * @throws IOException
     */
    public static void writeString(String s, OutputStream out) throws IOException {
        writeStringWithCharset(s, out, "UTF-8");
    }

    /**
     * Write a String with charset to an OutputStream
     * @param s string
     * @param out OutputStream, which will be closed at the end of the method
     * @param charset charset of string
     * @throws IOException
     */
    public static void writeStringWithCharset(String s, OutputStream out, String charset) throws IOException {
        try {
            // An unknown charset throws UnsupportedEncodingException, and out is still closed by
            // the finally block.
            OutputStreamWriter writer = new OutputStreamWriter(out, charset);
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.write(s);
            // PrintWriter reports write errors only through checkError, not by throwing. Flushing
            // it pushes the encoded bytes into out before out is closed.
            printWriter.flush();
            if (printWriter.checkError()) {
                throw new IOException("Failed to write string");
            }
            out.flush();
        } finally {
            // Only out is closed. After the flushes above, that is enough to release the
            // underlying stream.
            closeQuietly(out);
        }
    }

    /**
     * Write a String to a file
     * @param s string content
     * @param file file
     * @throws IOException
     */
    public static void writeStringToFile(String s, File file) throws IOException {
        // Creates or truncates the file; the stream opened here is closed by writeString.
        writeString(s, new FileOutputStream(file));
    }

    /**
     * Safe close method
     * @param closeable closeable to close, may be null
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is accepted. An IOException from close is logged, not rethrown.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
