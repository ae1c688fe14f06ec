/*
 * Defines a Binder IPC contract for reporting a play step and a play duration, each keyed by an
 * app id string. Callers get an instance through Stub.asInterface. A Stub in the same process is
 * returned as is, and a remote binder is wrapped in a Proxy that writes each call into a Parcel
 * and sends it over the IBinder. On the receiving side, Stub.onTransact reads the Parcel fields in
 * the same order and calls the concrete subclass. A default implementation can be registered once
 * and takes over calls whose transaction the remote side does not handle.
 */
package game.joyit.welfare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IJoyitTaskAidlMonitor extends IInterface {
    void reportPlayStep(String appId, int step) throws RemoteException;

    void reportPlayTime(String appId, long duration) throws RemoteException;

    abstract class Stub extends Binder implements IJoyitTaskAidlMonitor {
        private static final String DESCRIPTOR = "game.joyit.welfare.IJoyitTaskAidlMonitor";
        /** The wire codes that the proxy sends and onTransact matches. */
        static final int TRANSACTION_reportPlayStep = 2;
        /**
         * Both processes must agree on these codes; a mismatch would run the wrong method or fall
         * through to super.onTransact.
         */
        static final int TRANSACTION_reportPlayTime = 1;

        private static class Proxy implements IJoyitTaskAidlMonitor {
            /**
             * Static and shared by every Proxy; it is set only through setDefaultImpl.
             */
            public static IJoyitTaskAidlMonitor sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void reportPlayTime(String appId, long duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token is written first so the receiver's enforceInterface can check it;
                    // appId and then duration must match the read order in onTransact.
                    data.writeInterfaceToken(IJoyitTaskAidlMonitor.Stub.DESCRIPTOR);
                    data.writeString(appId);
                    data.writeLong(duration);
                    // Flags of 0 make a synchronous call that waits for the reply. If transact
                    // returns false and a default is registered, the call is delegated to it and
                    // the reply is skipped.
                    if (!this.mRemote.transact(IJoyitTaskAidlMonitor.Stub.TRANSACTION_reportPlayTime, data, reply, 0) && IJoyitTaskAidlMonitor.Stub.getDefaultImpl() != null) {
                        IJoyitTaskAidlMonitor.Stub.getDefaultImpl().reportPlayTime(appId, duration);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Runs in finally so both pooled parcels are recycled even when readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void reportPlayStep(String appId, int step) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IJoyitTaskAidlMonitor.Stub.DESCRIPTOR);
                    data.writeString(appId);
                    // The step is sent as an int, while the time is sent as a long; the receiver
                    // reads it with readInt.
                    data.writeInt(step);
                    if (!this.mRemote.transact(IJoyitTaskAidlMonitor.Stub.TRANSACTION_reportPlayStep, data, reply, 0) && IJoyitTaskAidlMonitor.Stub.getDefaultImpl() != null) {
                        IJoyitTaskAidlMonitor.Stub.getDefaultImpl().reportPlayStep(appId, step);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return IJoyitTaskAidlMonitor.Stub.DESCRIPTOR;
            }
        }

        public Stub() {
            // Registers this object so queryLocalInterface in asInterface finds it in the same
            // process, which avoids marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IJoyitTaskAidlMonitor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IJoyitTaskAidlMonitor)) {
                return new Proxy(obj);
            }
            return (IJoyitTaskAidlMonitor) localInterface;
        }

        /**
         * Code 1 reaches the reportPlayTime branch at the bottom and code 2 reaches the
         * reportPlayStep branch. INTERFACE_TRANSACTION returns the descriptor, and any other code
         * goes to Binder.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_reportPlayTime) {
                if (code != TRANSACTION_reportPlayStep) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                reportPlayStep(data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            reportPlayTime(data.readString(), data.readLong());
            reply.writeNoException();
            return true;
        }

        public static boolean setDefaultImpl(IJoyitTaskAidlMonitor impl) {
            // Throws once a default exists, even when impl is null. Passing null otherwise returns
            // false and leaves the field unset.
            if (IJoyitTaskAidlMonitor.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                IJoyitTaskAidlMonitor.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
        }

        public static IJoyitTaskAidlMonitor getDefaultImpl() {
            return IJoyitTaskAidlMonitor.Stub.Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Returns a null binder and ignores both reports.
     */
    class Default implements IJoyitTaskAidlMonitor {
        public IBinder asBinder() {
            return null;
        }

        public void reportPlayTime(String appId, long duration) throws RemoteException {
        }

        public void reportPlayStep(String appId, int step) throws RemoteException {
        }
    }
}
