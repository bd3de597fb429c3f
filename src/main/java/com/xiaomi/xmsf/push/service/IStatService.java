/*
 * Declares a one-method Binder interface for sending a log string to a service in another process.
 * Stub is the service side: it decodes incoming transactions and calls logStat on the subclass.
 * Proxy is the caller side: it packs the string into a Parcel and sends it through the remote
 * binder. Both sides must use the same descriptor string and transaction code for a call to be
 * accepted.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStatService extends IInterface {

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IStatService {
        /**
         * Returns null for a null binder. If queryLocalInterface finds an object registered under
         * DESCRIPTOR that implements this interface, that object is used directly; any other
         * binder is wrapped in a Proxy.
         */
        public static IStatService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IStatService))) {
                return ((IStatService) iin);
            }
            return new Proxy(obj);
        }

        /**
         * INTERFACE_TRANSACTION answers with the descriptor. For TRANSACTION_log, enforceInterface
         * throws SecurityException if the caller wrote a different token. The string is then read
         * in the order the proxy wrote it and passed to logStat, and writeNoException marks
         * success in the reply. Other codes go to Binder.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_log: {
                    data.enforceInterface(DESCRIPTOR);

                    java.lang.String pkg0 = data.readString();

                    this.logStat(pkg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.xiaomi.xmsf.push.service.IStatService {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token and then the string, the order onTransact reads them. Flags 0 makes
             * the call synchronous, so it waits for the reply, and readException rethrows any
             * exception the service recorded. Both pooled parcels are recycled in finally even
             * when transact throws.
             */
            @Override
            public void logStat(String log) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");

                    data.writeString(log);
                    remote.transact(Stub.TRANSACTION_log, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        private static final java.lang.String DESCRIPTOR = "com.xiaomi.xmsf.push.service.IStatService";
        /**
         * The first code available to application calls, shared by Stub and Proxy so both sides
         * agree on which method a transaction means.
         */
        static final int TRANSACTION_log = (IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void logStat(java.lang.String pkg) throws android.os.RemoteException;
}
