package com.zenbevio.exit;

import android.content.Context;

public class ExitHelper {

    /**
     * Returns at once without touching the context, so calling it has no effect.
     */
    public static void release(Context context) {
        return;
    }
}
