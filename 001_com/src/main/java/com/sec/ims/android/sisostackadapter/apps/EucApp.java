/*
 * Connects the IEUCEngine interface to the RCS end-user-confirmation enabler in both directions.
 * sendResponse translates the URIs, id, value and optional pin into an enabler response and sends
 * it. It then stores the caller's callback under the integer handle the enabler returns. The
 * enabler later reports that handle through the SEND_RESPONSE_SUCCESS or SEND_RESPONSE_FAILED
 * method, which removes the entry from mHandles and runs the matching callback method on the
 * business thread. Incoming persistent, volatile, acknowledgement and notification messages are
 * translated and posted as events through the event notifier.
 */
package com.sec.ims.android.sisostackadapter.apps;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EndUserConfirmationInterface;
import com.samsung.rcs.enablers.RcsEuc;
import com.samsung.rcs.enablers.RcsException;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.android.sisostackadapter.enablers.EucEnablers;
import com.sec.ims.android.sisostackadapter.enablers.EucNotificationDispatcher;
import com.sec.ims.android.sisostackadapter.spec.handles.IEucHandleGetter;
import com.sec.ims.common.external.engine.InternalEngineException;
import com.sec.ims.common.external.engine.controller.IEventNotifier;
import com.sec.ims.common.external.engine.euc.IEUCAcknowledgment;
import com.sec.ims.common.external.engine.euc.IEUCEngine;
import com.sec.ims.common.external.engine.euc.IEUCNotification;
import com.sec.ims.common.external.engine.euc.IEUCRequest;
import com.sec.ims.common.external.engine.euc.events.IEUCAcknowledgmentReceivedEvent;
import com.sec.ims.common.external.engine.euc.events.IEUCNotificationReceivedEvent;
import com.sec.ims.common.external.engine.euc.events.IEUCRequestReceivedEvent;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Map;

@Singleton
public class EucApp implements IEUCEngine, EucNotificationDispatcher.IEucListener {
	private final static String TAG = EucApp.class.getSimpleName();

	/**
	 * Maps each enabler response handle to the callback waiting for its outcome. sendResponse adds
	 * entries, and the success or failure report for that handle removes them.
	 */
	private final Map<Integer, IEUCResponseCallback> mHandles = Maps.newHashMap();

	private final IEucHandleGetter mEucHandleGetter;
	private final EucEnablers mEucEnablers;
	private final IEventNotifier mEventNotifier;
	private final IBusinessExecutor mBusinessExecutor;

	private final ITypeTranslator<IEUCEngine.EUCResponseValue, RcsEuc.ImsSvcEUCResponseTypes> mEucResponseValueTranslator;
	private final ITypeTranslator<EndUserConfirmationInterface.PersistentMessage, IEUCRequest> mPersistentMessageTranslator;
	private final ITypeTranslator<EndUserConfirmationInterface.VolatileMessage, IEUCRequest> mVolatileMessageTranslator;
	private final ITypeTranslator<EndUserConfirmationInterface.AcknowledgementMessage, IEUCAcknowledgment> mAcknowledgmentMessageTranslator;
	private final ITypeTranslator<EndUserConfirmationInterface.NotificationMessage, IEUCNotification> mNotificationMessageTranslator;
	private final ITypeTranslator<URI, XanImsUri> mXanImsUriTranslator;

	@Inject
	public EucApp(
			final IEucHandleGetter eucHandleGetter,
			final EucEnablers eucEnablers,
			final IEventNotifier eventNotifier,
			final IBusinessExecutor businessExecutor,
			final ITypeTranslator<IEUCEngine.EUCResponseValue, RcsEuc.ImsSvcEUCResponseTypes> eucResponseValueTranslator,
			final ITypeTranslator<EndUserConfirmationInterface.PersistentMessage, IEUCRequest> persistentMessageTranslator,
			final ITypeTranslator<EndUserConfirmationInterface.VolatileMessage, IEUCRequest> volatileMessageTranslator,
			final ITypeTranslator<EndUserConfirmationInterface.AcknowledgementMessage, IEUCAcknowledgment> acknowledgmentMessageTranslator,
			final ITypeTranslator<EndUserConfirmationInterface.NotificationMessage, IEUCNotification> notificationMessageTranslator,
			final ITypeTranslator<URI, XanImsUri> xanImsUriTranslator) {
		mEucHandleGetter = Preconditions.checkNotNull(eucHandleGetter, "eucHandleGetter");
		mEucEnablers = Preconditions.checkNotNull(eucEnablers, "eucEnablers");
		mEventNotifier = Preconditions.checkNotNull(eventNotifier, "eventNotifier");
		mBusinessExecutor = Preconditions.checkNotNull(businessExecutor, "businessExecutor");

		mEucResponseValueTranslator = Preconditions.checkNotNull(eucResponseValueTranslator, "eucResponseValueTranslator");
		mPersistentMessageTranslator = Preconditions.checkNotNull(persistentMessageTranslator, "persistentMessageTranslator");
		mVolatileMessageTranslator = Preconditions.checkNotNull(volatileMessageTranslator, "volatileMessageTranslator");
		mAcknowledgmentMessageTranslator = Preconditions.checkNotNull(acknowledgmentMessageTranslator, "acknowledgmentMessageTranslator");
		mNotificationMessageTranslator = Preconditions.checkNotNull(notificationMessageTranslator, "notificationMessageTranslator");
		mXanImsUriTranslator = Preconditions.checkNotNull(xanImsUriTranslator, "xanImsUriTranslator");
	}

	@Override
	public void sendResponse(final String id, final URI from, final URI to, final EUCResponseValue value, final IEUCResponseCallback callback) {
		// Sends without a pin, so pPin is left null in the enabler request.
		sendResponse(id, from, to, value, null, callback);
	}

	@Override
	public void sendResponse(final String id, final URI from, final URI to, final EUCResponseValue value, final String pin,
			final IEUCResponseCallback callback) {
		Preconditions.checkNotNull(id, "id cannot be null");
		Preconditions.checkNotNull(from, "from cannot be null");
		Preconditions.checkNotNull(to, "to cannot be null");
		Preconditions.checkNotNull(value, "value cannot be null");
		Preconditions.checkNotNull(callback, "callback cannot be null");
		// Any InternalEngineException raised in this block, including a wrapped enabler failure,
		// is caught below. It becomes an asynchronous onFailure, so the caller learns the outcome
		// only through the callback and never through an exception.
		try {
			final RcsEuc.ImsSvcEUCAppConnHndl connHandle = mEucHandleGetter.getEucHandle();
			final RcsEuc.ImsSvcEUCSendResponseDetails responseData = new RcsEuc.ImsSvcEUCSendResponseDetails();
			responseData.pFromHdr = mXanImsUriTranslator.translate(from);
			responseData.pToHdr = mXanImsUriTranslator.translate(to);
			responseData.pId = id;
			responseData.eValue = mEucResponseValueTranslator.translate(value);
			responseData.pPin = pin;
			try {
				// The returned handle is the only link between this request and the later
				// SEND_RESPONSE_SUCCESS or FAILED report.
				final int handle = mEucEnablers.ImsSvcEUCMessageResponse(connHandle, responseData);
				mHandles.put(handle, callback);
			} catch (final RcsException rcse) {
				// Wraps the enabler error so the outer catch handles it the same way as other
				// engine failures.
				throw new InternalEngineException("ImsSvcEUCMessageResponse failed", rcse);
			}
		} catch (final InternalEngineException e) {
			Log.e(TAG, "sendResponse() failed: ", e);
			// On this path nothing was stored in mHandles. The failure is delivered on the
			// business thread, as the enabler-driven outcomes are.
			mBusinessExecutor.executeInBusinessThread(new Runnable() {
				@Override
				public void run() {
					callback.onFailure();
				}
			});
		}
	}

	@Override
	public void IMS_SVC_EUC_RSP_SEND_RESPONSE_SUCCESS(final RcsEuc.ImsSvcEUCAppConnHndl handle, final int responseHandle) {
		// The entry is removed before the callback runs, so each handle produces exactly one
		// outcome. A repeated or unknown handle finds no callback.
		final IEUCResponseCallback callback = mHandles.remove(responseHandle);
		if (callback == null) {
			// An unknown handle is reported as an IllegalStateException to the enabler thread that
			// called in, and no callback runs.
			throw new IllegalStateException("unknown handle: " + responseHandle);
		}
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess();
			}
		});
	}

	@Override
	public void IMS_SVC_EUC_RSP_SEND_RESPONSE_FAILED(final RcsEuc.ImsSvcEUCAppConnHndl handle, final int responseHandle) {
		// Same lookup and removal as the success path. A handle already resolved by either path is
		// treated as unknown here.
		final IEUCResponseCallback callback = mHandles.remove(responseHandle);
		if (callback == null) {
			throw new IllegalStateException("unknown handle: " + responseHandle);
		}
		mBusinessExecutor.executeInBusinessThread(new Runnable() {
			@Override
			public void run() {
				callback.onFailure();
			}
		});
	}

	@Override
	public void IMS_SVC_EUC_IND_PERSISTENT_MESSAGE(final RcsEuc.ImsSvcEUCAppConnHndl handle, final EndUserConfirmationInterface.PersistentMessage message) {
		// The message is translated on the enabler's calling thread. Only the finished request is
		// captured by the posted event.
		final IEUCRequest request = mPersistentMessageTranslator.translate(message);
		mEventNotifier.postEvent(new IEUCRequestReceivedEvent() {
			@Override
			public IEUCRequest getRequest() {
				return request;
			}
		});
	}

	@Override
	public void IMS_SVC_EUC_IND_VOLATILE_MESSAGE(final RcsEuc.ImsSvcEUCAppConnHndl handle, final EndUserConfirmationInterface.VolatileMessage message) {
		final IEUCRequest request = mVolatileMessageTranslator.translate(message);
		// Volatile messages are posted as the same IEUCRequestReceivedEvent type as persistent
		// ones. Listeners cannot tell them apart by event type, only through the translated
		// request.
		mEventNotifier.postEvent(new IEUCRequestReceivedEvent() {
			@Override
			public IEUCRequest getRequest() {
				return request;
			}
		});
	}

	@Override
	public void IMS_SVC_EUC_IND_ACKNOWLEDGEMENT_MESSAGE(final RcsEuc.ImsSvcEUCAppConnHndl handle, final EndUserConfirmationInterface.AcknowledgementMessage message) {
		final IEUCAcknowledgment acknowledgment = mAcknowledgmentMessageTranslator.translate(message);
		// Acknowledgements use their own event type, which carries the translated
		// IEUCAcknowledgment.
		mEventNotifier.postEvent(new IEUCAcknowledgmentReceivedEvent() {
			@Override
			public IEUCAcknowledgment getAcknowledgment() {
				return acknowledgment;
			}
		});
	}

	@Override
	public void IMS_SVC_EUC_IND_NOTIFICATION_MESSAGE(final RcsEuc.ImsSvcEUCAppConnHndl handle, final EndUserConfirmationInterface.NotificationMessage message) {
		final IEUCNotification notification = mNotificationMessageTranslator.translate(message);
		// Notifications are translated and posted in the same way, under the
		// IEUCNotificationReceivedEvent type.
		mEventNotifier.postEvent(new IEUCNotificationReceivedEvent() {
			@Override
			public IEUCNotification getNotification() {
				return notification;
			}
		});
	}
}
