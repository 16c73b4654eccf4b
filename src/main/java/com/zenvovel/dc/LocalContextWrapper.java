/*
 * Produces a context whose resources resolve in a chosen locale. wrap copies the current
 * configuration so other settings are kept, sets the locale, and builds a configuration context
 * from it. That context is wrapped in this class.
 */
package com.zenvovel.dc;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources resolve in the given locale.
 */
public class LocalContextWrapper extends ContextWrapper {

    public LocalContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context, Locale locale) {
        // Copying avoids changing the Configuration object that belongs to the original context's
        // resources.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new LocalContextWrapper(context.createConfigurationContext(configuration));
    }
}
