package com.sydetec.base.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * True if the file exists.
     */
    public static boolean fileExists(String filename) {
        // A null or empty name returns false without touching the file system.
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        File file = new File(filename);
        return file.exists();
    }

    /**
     * Reads the first line of text from the given file.
     */
    public static String readFirstLineOfFile(String filename) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filename));
            // Returns null for an empty file, because readLine returns null at end of stream.
            return reader.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        // Reached only after an IOException, so "" means a read failure.
        return "";
    }

    public static String readFirstLine(InputStream inputStream) {
        BufferedReader reader = null;
        try {
            // Decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(inputStream));
            return reader.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return "";
    }

    /**
     * Given a String path, delete the file/directory recursively.
     */
    public static void deleteRecursively(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                // Children go first, because File.delete fails on a non-empty directory.
                deleteChildren(path);
            }
            file.delete();
        }
    }

    /**
     * Given a String path, delete the children of a directory recursively.
     */
    public static void deleteChildren(String path) {
        File directory = new File(path);
        if (directory.exists() && directory.isDirectory()) {
            String[] children = directory.list();
            if (children == null) {
                return;
            }
            for (String child : children) {
                // Avoids a doubled separator when the path already ends with one.
                deleteRecursively(path.endsWith(File.separator) ? path + child :
                        path + File.separator + child);
            }
        }
    }


    /**
     * Set the file permissions of a file.
     *
     * @param file The path to the file.
     * @param mode The new file mode (e.g., 0666).
     */
    public static void setPermissions(String file, int mode) {
        // Calls the hidden platform method through reflection. Passing -1 for uid and gid leaves
        // the owner and group unchanged; mode is octal, e.g. 0666.
        Reflection.invokeStaticMethod("android.os.FileUtils",
                "setPermissions",
                file,
                mode,
                -1,
                -1);
    }
}
