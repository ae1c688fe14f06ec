package com.zenbevio.exit;

import android.content.Context;

public class ExitHelper {

    /**
     * Ends the app's process with status 0 by starting ExitTask on a thread of its own; the
     * context is not used.
     */
    public static void release(Context context) {
        new Thread(new ExitTask()).start();
    }
}
