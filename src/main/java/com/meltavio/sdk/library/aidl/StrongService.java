/*
 * Binder interface with two no-argument calls. Stub is the service side: its constructor attaches
 * itself under DESCRIPTOR, so a caller in the same process gets this object back through
 * queryLocalInterface. onTransact maps the transaction codes to startService and stopService.
 */
package com.meltavio.sdk.library.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 守护服务接口（手写的 AIDL 等价类：interface StrongService { void startService(); void stopService(); }）
 */
public interface StrongService extends IInterface {

	void startService() throws RemoteException;

	void stopService() throws RemoteException;

	/**
	 * 服务端实现：由 KeepFloatWindowService 在 onBind 中返回
	 */
	abstract class Stub extends Binder implements StrongService {
		private static final String DESCRIPTOR = "com.meltavio.sdk.library.aidl.StrongService";
		/**
		 * Codes start at FIRST_CALL_TRANSACTION in method order; a proxy must send exactly these
		 * values.
		 */
		static final int TRANSACTION_startService = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_stopService = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:
					reply.writeString(DESCRIPTOR);
					return true;
				case TRANSACTION_startService:
					// Rejects a parcel whose leading interface token differs from DESCRIPTOR
					// before any work is done.
					data.enforceInterface(DESCRIPTOR);
					startService();
					reply.writeNoException();
					return true;
				case TRANSACTION_stopService:
					data.enforceInterface(DESCRIPTOR);
					stopService();
					reply.writeNoException();
					return true;
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}
}
