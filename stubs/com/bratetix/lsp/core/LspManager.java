// Stand-in for the LSP SDK wrapper: it records that the app initialised it and with which keys.
package com.bratetix.lsp.core;

import android.content.Context;

public class LspManager {

    public static Context initializedWith;
    public static String appKey;
    public static String appSecret;

    public static void init(Context context, String key, String secret) {
        initializedWith = context;
        appKey = key;
        appSecret = secret;
    }
}
