// Stand-in for the LSP SDK wrapper: it records that the app initialised it.
package com.bratetix.lsp.core;

import android.content.Context;

public class LspManager {

    public static Context initializedWith;

    public static void init(Context context, String key, String secret) {
        initializedWith = context;
    }
}
