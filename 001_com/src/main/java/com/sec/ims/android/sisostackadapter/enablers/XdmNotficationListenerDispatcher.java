/*
 * Receives XDM response callbacks through the XdmNotification interface and re-posts each one to
 * the business executor. When the task runs, every registered IXdmListener gets the matching call
 * with the same arguments. Each callback builds one Runnable that captures its parameters as
 * finals. That Runnable walks mXdmListeners as the set stands when the task runs, so a listener
 * must be registered by then to receive the response. Delivery order follows HashSet iteration and
 * is not defined.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.RcsXdm.ImsSvcEABListUpdateType;
import com.samsung.rcs.enablers.XdmNotification;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;

/**
 * One instance per injector, shared by every component that adds or removes listeners.
 */
@Singleton
public class XdmNotficationListenerDispatcher implements XdmNotification {
    /**
     * A HashSet, so a listener added twice is stored once and notified once per response.
     */
    private final Set<IXdmListener> mXdmListeners;

    private final IBusinessExecutor mBusinessExecutor;

    /**
     * Each listener method has the same name and parameter types as an XdmNotification callback
     * below, so every dispatch is a one-to-one pass-through.
     */
    public interface IXdmListener {
        void xdmResponseAddContact(int hAppHndl, int hEabSvcHndl, boolean resultSuccess,
             String contactUri, String contactListName, ImsSvcEABListUpdateType listType);
        void xdmResponseFetchPresIcon(int hAppHndl, int hEabSvcHndl, boolean resultSuccess, String iconFullFilePath);
        void xdmResponseAddContactList(int hAppHndl, int hEabSvcHndl, boolean resultSuccess, String contactListName);
        void xdmResponseDeleteContact(int hAppHndl, int hEabSvcHndl, boolean resultSuccess,
            String contactUri, String contactListName, ImsSvcEABListUpdateType listType);
        void xdmResponseDeleteContactList(int hAppHndl, int hEabSvcHndl, boolean resultSuccess, String contactListName);
        void xdmResponseModifyContactListProperties(int hAppHndl, int hEabSvcHndl, boolean resultSuccess, String contactListName);
        void xdmModifyContactProperties(int hAppHndl, int hEabSvcHndl, boolean resultSuccess, String contactUri);
        /**
         * Carries only a result flag and a URL, with no app or service handle to tie it to a
         * particular request.
         */
        void xdmResponseUploadPresIcon(boolean result, String url);

    }

    /**
     * The executor is stored as given; every callback later hands its task to it.
     */
    @Inject
    public XdmNotficationListenerDispatcher(final IBusinessExecutor businessExecutor) throws RcsException {
        mXdmListeners = new HashSet<IXdmListener>();
        mBusinessExecutor = businessExecutor;
    }

    /**
     * Adding a listener that is already present leaves the set unchanged.
     */
    public void addXdmListener(IXdmListener currentListener) {
        mXdmListeners.add(currentListener);
    }

    /**
     * Removing an absent listener does nothing; a listener removed before a queued task runs is
     * skipped by that task.
     */
    public void removeXdmListener(IXdmListener currentListener) {
        mXdmListeners.remove(currentListener);
    }

    /**
     * success, uri, listName and listUpdateType reach each listener unchanged, arriving there as
     * resultSuccess, contactUri, contactListName and listType.
     */
    @Override
    public void xdmResponseAddContact(final int hAppHndl, final int hEabSvcHndl, final boolean success, final String uri,
            final String listName, final ImsSvcEABListUpdateType listUpdateType) {
        // Listener calls happen only inside this task, on whatever thread the executor runs it on,
        // not in the body of this callback.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IXdmListener currentListener : mXdmListeners) {
                    currentListener.xdmResponseAddContact(hAppHndl, hEabSvcHndl, success, uri, listName, listUpdateType);
                }
            }
        });
    }

    /**
     * fileNameWithPath is delivered to listeners as their iconFullFilePath argument.
     */
    @Override
    public void xdmResponseFetchPresIcon(final int hAppHndl, final int hEabSvcHndl,
            final boolean success, final String fileNameWithPath) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IXdmListener currentListener : mXdmListeners) {
                    currentListener.xdmResponseFetchPresIcon(hAppHndl, hEabSvcHndl, success, fileNameWithPath);
                }
            }
        });
    }

    @Override
    public void xdmResponseAddContactList(final int hAppHndl, final int hEabSvcHndl,
            final boolean success, final String listName) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IXdmListener currentListener : mXdmListeners) {
                    currentListener.xdmResponseAddContactList(hAppHndl, hEabSvcHndl, success, listName);
                }
            }
        });
    }

    /**
     * Mirrors xdmResponseAddContact, including the ImsSvcEABListUpdateType, for a removed contact.
     */
    @Override
    public void xdmResponseDeleteContact(final int hAppHndl, final int hEabSvcHndl,
            final boolean success, final String uri,final String listName,
            final ImsSvcEABListUpdateType listUpdateType) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IXdmListener currentListener : mXdmListeners) {
                    currentListener.xdmResponseDeleteContact(hAppHndl, hEabSvcHndl,
                            success, uri, listName, listUpdateType);
                }
            }
        });
    }

    @Override
    public void xdmResponseDeleteContactList(final int hAppHndl, final int hEabSvcHndl,
            final boolean success, final String listName) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IXdmListener currentListener : mXdmListeners) {
                    currentListener.xdmResponseDeleteContactList(hAppHndl, hEabSvcHndl, success, listName);
                }
            }
        });
    }

    /**
     * Only the list name is reported back, not the new display name.
     */
    @Override
    public void xdmResponseModifyContactListProperties(final int hAppHndl, final int hEabSvcHndl,
            final boolean success , final String listName) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IXdmListener currentListener : mXdmListeners) {
                    currentListener.xdmResponseModifyContactListProperties(hAppHndl, hEabSvcHndl, success, listName);
                }
            }
        });
    }

    /**
     * Routed to the listener method of the same name; like this callback, it has no Response
     * prefix, unlike the other callbacks.
     */
    @Override
    public void xdmModifyContactProperties(final int hAppHndl, final int hEabSvcHndl,
            final boolean success,  final String contactUri) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IXdmListener currentListener : mXdmListeners) {
                    currentListener.xdmModifyContactProperties(hAppHndl, hEabSvcHndl, success, contactUri);
                }
            }
        });
    }

    /**
     * result and url are the only data forwarded; with no listeners registered, the task runs and
     * nothing is notified.
     */
    @Override
    public void xdmResponseUploadPresIcon(final boolean result, final String url) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IXdmListener currentListener : mXdmListeners) {
                    currentListener.xdmResponseUploadPresIcon(result, url);
                }
            }
        });
    }
}
