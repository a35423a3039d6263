/*
 * Bound service that gives each client a new binder whose a() returns d.a() and whose b() does
 * nothing.
 */
package x.t.i.a;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.netease.htprotect.a.a_2;
import com.netease.htprotect.a.d;

public class n extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		return new a_2.a_3() {
			@Override
			public boolean a() throws RemoteException {
				return d.a();
			}

			@Override
			public void b() throws RemoteException {
				
			}
		};
	}

}
