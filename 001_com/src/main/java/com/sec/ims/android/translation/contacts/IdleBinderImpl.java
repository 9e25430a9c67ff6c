/*
 * The RCS URI binder before the framework has started the service or after it has stopped it:
 * nothing is known, so no URI is RCS-enabled, online or blocked, the lists are empty, and no
 * block or unblock takes effect.
 */
package com.sec.ims.android.translation.contacts;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class IdleBinderImpl extends IRcsUriService.Stub {

    @Override
    public boolean isRcsEnabledUri(String uri) throws RemoteException {
        return false;
    }

    @Override
    public boolean isRcsEnabledPhoneNumber(String phoneNumber) throws RemoteException {
        return false;
    }

    @Override
    public boolean isRcsOnlineUri(String uri) throws RemoteException {
        return false;
    }

    @Override
    public boolean isRcsOnlinePhoneNumber(String phoneNumber) throws RemoteException {
        return false;
    }

    @Override
    public boolean isBlockedUri(String uri) throws RemoteException {
        return false;
    }

    @Override
    public boolean isBlockedPhoneNumber(String phoneNumber) throws RemoteException {
        return false;
    }

    @Override
    public List<String> getRcsEnabledUris() throws RemoteException {
        return new ArrayList<String>();
    }

    @Override
    public List<String> getRcsOnlineUris() throws RemoteException {
        return new ArrayList<String>();
    }

    @Override
    public List<String> getBlockedUris() throws RemoteException {
        return new ArrayList<String>();
    }

    @Override
    public boolean blockUri(String uri) throws RemoteException {
        return false;
    }

    @Override
    public boolean blockPhoneNumber(String phoneNumber) throws RemoteException {
        return false;
    }

    @Override
    public boolean unblockUri(String uri) throws RemoteException {
        return false;
    }

    @Override
    public boolean unblockPhoneNumber(String phoneNumber) throws RemoteException {
        return false;
    }
}
