/*
 * Sends calls to a remote advertising ID service over a Binder and unpacks the replies. Each
 * method builds a request with newInterfaceParcel, passes it to transactAndRead with a transaction
 * code (1 reads the ID, 2 sets the limit flag, 6 reads it), then reads the result and recycles the
 * reply. transactAndRead recycles the request itself, while the caller owns and recycles the
 * returned reply.
 */
package jalmevex;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

// Binder proxy that talks to the remote advertising ID service

public final class AdvertisingIdProxy implements AdvertisingIdService,IInterface {

	public final IBinder binder;

	public AdvertisingIdProxy(IBinder ibinder) {
		binder = ibinder;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}
	
	/**
	 * Every request starts with this interface token so the receiving side can match it to the
	 * service interface before reading any arguments.
	 */
	public final Parcel newInterfaceParcel() {
		Parcel parcel = Parcel.obtain();
		parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
		return parcel;
	}

	@Override
	public final boolean setLimitAdTracking(boolean flag) throws RemoteException {
		Parcel parcel = newInterfaceParcel();
		// Booleans travel as ints: true is written as 1 and false as 0, and the reply is read back
		// the same way, with any nonzero value meaning true.
		parcel.writeInt(flag ? 1 : 0);
		Parcel reply = transactAndRead(2, parcel);
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	
	}
	
	
	/**
	 * The call is synchronous (flag 0), and readException rethrows any exception the remote side
	 * wrote into the reply. The request parcel is recycled in every case, so callers must not
	 * reuse it. On a RuntimeException the reply is recycled here before rethrowing; otherwise the
	 * caller must recycle it.
	 */
	public final Parcel transactAndRead(int code, Parcel parcel)
			throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			binder.transact(code, parcel, reply, 0);
			reply.readException();
			return reply;
		} catch (RuntimeException e) {
			reply.recycle();
			throw e;
		} finally {
			parcel.recycle();
		}
	}


	@Override
	public final boolean isLimitAdTrackingEnabled() throws RemoteException {
		Parcel parcel = transactAndRead(6, newInterfaceParcel());
		boolean flag = parcel.readInt() != 0;
		parcel.recycle();
		return flag;
		
	}

	@Override
	public final String getId() throws RemoteException {

		Parcel parcel = transactAndRead(1, newInterfaceParcel());
		String s = parcel.readString();
		parcel.recycle();
		return s;
		
	}

}
