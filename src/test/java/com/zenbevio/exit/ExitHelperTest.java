package com.zenbevio.exit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitHelperTest {

    /** Run in a second JVM: exits with 0 only if release ends the process. */
    public static void main(String[] args) throws InterruptedException {
        ExitHelper.release(null);
        Thread.sleep(20000);
        System.exit(3);
    }

    @Test
    public void releaseEndsTheProcessWithStatusZero() throws Exception {
        Process child = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), ExitHelperTest.class.getName()).inheritIO().start();
        assertEquals(0, child.waitFor());
    }
}
