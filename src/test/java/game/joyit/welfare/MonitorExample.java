package game.joyit.welfare;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Example: the app reports play steps and play times to the welfare monitor service. */
@RunWith(RobolectricTestRunner.class)
public class MonitorExample {

    @Test
    public void run() throws RemoteException {
        // Service side: prints each report it receives.
        IJoyitTaskAidlMonitor.Stub service = new IJoyitTaskAidlMonitor.Stub() {
            @Override
            public void reportPlayStep(String appId, int step) {
                System.out.println("service received play step " + step + " from " + appId);
            }

            @Override
            public void reportPlayTime(String appId, long duration) {
                System.out.println("service received play time " + duration + " ms from " + appId);
            }
        };
        // The service's binder as the app's process sees it.
        IBinder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return service.onTransact(code, data, reply, flags);
            }
        };

        // Client side: the app.
        IJoyitTaskAidlMonitor monitor = IJoyitTaskAidlMonitor.Stub.asInterface(binder);
        monitor.reportPlayStep("com.zenritor.evolveme", 1);
        monitor.reportPlayTime("com.zenritor.evolveme", 90_000L);
        monitor.reportPlayStep("com.zenritor.evolveme", 2);
        monitor.reportPlayTime("com.zenritor.evolveme", 3_600_000L);
    }
}
