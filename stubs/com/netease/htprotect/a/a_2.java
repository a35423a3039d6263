/*
 * Stand-in for the NetEase protection SDK's binder interface (not served here).
 */
package com.netease.htprotect.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface a_2 extends IInterface {

    boolean a() throws RemoteException;

    void b() throws RemoteException;

    abstract class a_3 extends Binder implements a_2 {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
