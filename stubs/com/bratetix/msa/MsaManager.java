// Stand-in for the MSA device-id SDK wrapper: it records that the app initialised it.
package com.bratetix.msa;

import android.content.Context;

public class MsaManager {

    public static Context initializedWith;

    public static void init(Context context) {
        initializedWith = context;
    }
}
