/*
 * Ends the whole process with status 0 when run, from any thread.
 */
package com.zenbevio.exit;

final class ExitTask implements Runnable {
    @Override
    public void run() {
        System.exit(0);
    }
}
