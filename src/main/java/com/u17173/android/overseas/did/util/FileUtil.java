/*
 * Small file helpers that log failures instead of throwing: read returns the whole file as UTF-8
 * text or null, write replaces the content, and delete removes the file.
 */
package com.u17173.android.overseas.did.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    public static String read(File file) {
        if (!file.exists()) {
            return null;
        }

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            // The buffer is sized to the current file length, so an empty file reads back as an
            // empty string.
            byte[] data = new byte[(int) file.length()];
            is.read(data);
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void write(File file, String content) {
        try {
            // A missing file is created first; if creation returns false or throws, nothing is
            // written.
            if (!file.exists() && !file.createNewFile()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        FileWriter fileWriter = null;
        try {
            // FileWriter truncates any existing content and encodes with the platform default
            // charset, while read decodes as UTF-8.
            fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void delete(File file) {
        try {
            // The boolean result of delete is ignored, so a failed delete goes unreported.
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
