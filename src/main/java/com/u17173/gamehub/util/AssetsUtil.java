/*
 * Loads a file from the app's assets and parses it with EasyJson into an instance of the given
 * class.
 */
package com.u17173.gamehub.util;

import android.content.Context;

import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    /**
     * Reads a JSON asset into a model.
     */
    public static <T> T fileToModel(Context context, String fileName, Class<T> cls) throws ModelConvertException, IOException {
        // try-with-resources closes the asset stream even when reading or parsing throws.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8, and EasyJson needs the text to be a JSON object.
            return EasyJson.toModel(out.toString("UTF-8"), cls);
        }
    }
}
