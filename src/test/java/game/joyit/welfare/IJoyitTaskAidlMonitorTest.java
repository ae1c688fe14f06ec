/*
 * Tests the generated AIDL Stub and Proxy for the monitor interface under Robolectric by routing
 * client calls through a plain Binder that forwards each transaction to a recording Stub. Because
 * that binder has no local interface, asInterface returns a Proxy, so every call is marshalled,
 * sent with a transaction code, and unmarshalled by the Stub. The codes list records what crossed
 * the wire, and the reports list records what the Stub delivered.
 */
package game.joyit.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IJoyitTaskAidlMonitorTest {

    /** Records each report it receives as "method appId value". */
    static class RecordingMonitor extends IJoyitTaskAidlMonitor.Stub {
        /**
         * Entries keep call order, so tests can compare the whole sequence with one equality
         * check.
         */
        final List<String> reports = new ArrayList<>();

        @Override
        public void reportPlayStep(String appId, int step) {
            reports.add("step " + appId + " " + step);
        }

        @Override
        public void reportPlayTime(String appId, long duration) {
            if (duration < 0) {
                // Gives the tests a service-side failure so they can check that it reaches the
                // caller through the reply parcel.
                throw new IllegalArgumentException("negative duration");
            }
            reports.add("time " + appId + " " + duration);
        }
    }

    private final RecordingMonitor service = new RecordingMonitor();
    private final List<Integer> codes = new ArrayList<>();

    /** The service's binder as another process sees it: no local interface, so asInterface gives the Proxy. */
    private final IBinder remote = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The code is recorded before forwarding, so a transaction is logged even if the Stub
            // then rejects it.
            codes.add(code);
            return service.onTransact(code, data, reply, flags);
        }
    };

    @Test
    public void proxyReportsReachTheServiceWithTheirWireCodes() throws RemoteException {
        IJoyitTaskAidlMonitor client = IJoyitTaskAidlMonitor.Stub.asInterface(remote);
        client.reportPlayStep("app", 7);
        client.reportPlayTime("app", 5_000_000_000L);

        assertEquals(List.of("step app 7", "time app 5000000000"), service.reports);
        // The two calls went out as codes 2 and 1, so reportPlayStep uses 2 and reportPlayTime
        // uses 1.
        assertEquals(List.of(2, 1), codes);
    }

    @Test
    public void asInterfaceGivesNullForNullAndTheStubInItsOwnProcess() {
        assertNull(IJoyitTaskAidlMonitor.Stub.asInterface(null));
        assertSame(service, IJoyitTaskAidlMonitor.Stub.asInterface(service.asBinder()));
    }

    @Test
    public void errorsComeBackToTheCaller() throws RemoteException {
        IJoyitTaskAidlMonitor client = IJoyitTaskAidlMonitor.Stub.asInterface(remote);
        assertThrows(IllegalArgumentException.class, () -> client.reportPlayTime("app", -1));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The wrong interface token fails the Stub's check before it reads any arguments, so
        // nothing reaches reportPlayStep.
        data.writeInterfaceToken("another.Interface");
        data.writeString("app");
        data.writeInt(1);
        remote.transact(2, data, reply, 0);
        // The Stub writes the failure into the reply, and readException rethrows it here as a
        // SecurityException.
        assertThrows(SecurityException.class, reply::readException);
        assertTrue(service.reports.isEmpty());
    }

    @Test
    public void descriptorQueryAnswersTheInterfaceName() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION is answered by the Stub itself with the descriptor string, not by
        // a service method.
        assertTrue(remote.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0));
        assertEquals("game.joyit.welfare.IJoyitTaskAidlMonitor", reply.readString());
    }

    @Test
    public void unhandledCallsGoToTheDefaultOnceSetAndItIsSetOnce() throws RemoteException {
        assertFalse(IJoyitTaskAidlMonitor.Stub.setDefaultImpl(null));
        assertTrue(IJoyitTaskAidlMonitor.Stub.setDefaultImpl(service));

        // A bare Binder handles no codes, so transact returns false and the Proxy hands the call
        // to the default implementation.
        IJoyitTaskAidlMonitor.Stub.asInterface(new Binder()).reportPlayStep("app", 3);
        assertEquals(List.of("step app 3"), service.reports);
        assertThrows(IllegalStateException.class,
                () -> IJoyitTaskAidlMonitor.Stub.setDefaultImpl(new IJoyitTaskAidlMonitor.Default()));
    }
}
