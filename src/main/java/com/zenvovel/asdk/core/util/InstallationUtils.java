/*
 * Returns a per-install id kept in a file under the app's files directory. The first call writes a
 * random UUID there, and every call reads the whole file back as UTF-8, so the same text comes
 * back until the file is removed. The method is synchronized so two threads cannot both create the
 * file at once.
 */
package com.zenvovel.asdk.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 安装 id: 首次取用时生成 UUID 存入应用私有文件, 卸载重装后才会变.
 */
public class InstallationUtils {
    private static final String FILE_NAME = "ZENVOVEL_INSTALLATION";

    public static synchronized String getInstallId(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        try {
            if (!file.exists()) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                // The file length sizes the buffer; a 36-character UUID gives 36 bytes.
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                return new String(bytes, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // I/O failures surface as an unchecked exception, never as an empty id.
            throw new IllegalStateException("install id", e);
        }
    }
}
