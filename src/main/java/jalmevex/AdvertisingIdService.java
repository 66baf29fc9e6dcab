package jalmevex;

import android.os.IInterface;
import android.os.RemoteException;

// Remote interface of the advertising ID service

public interface AdvertisingIdService extends IInterface{
	
	/**
	 * Every call crosses into another process and may throw RemoteException when the remote side
	 * fails.
	 */
	public String getId() throws RemoteException;

	public boolean isLimitAdTrackingEnabled() throws RemoteException;

	public boolean setLimitAdTracking(boolean flag) throws RemoteException;

}
