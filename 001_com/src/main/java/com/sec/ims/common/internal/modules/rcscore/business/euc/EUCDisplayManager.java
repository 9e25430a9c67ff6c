/*
 * Shows an EUC query to the user through the user communication manager and turns the button the
 * user picks back into an accept or reject value. Title, body and button labels come from the
 * query's dialog data for the requested language, with default labels filling any missing button.
 * The controller of each open dialog is kept by EUC id so it can be aborted later. The wrapped
 * callback drops that controller before passing the translated answer or the failure on, so a hide
 * after the user answers does nothing.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationCallback;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationController;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationManager;
import com.sec.ims.common.external.business.rcscore.IUserCommunicationQuery;
import com.sec.ims.common.external.engine.euc.IEUCEngine.EUCResponseValue;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.utils.Log;

import java.util.List;
import java.util.Map;

@Singleton
public class EUCDisplayManager implements IEUCDisplayManager {

	
	private final String TAG = EUCDisplayManager.class.getSimpleName();
	private static final String DEFAULT_BUTTON_OK = "Ok";
	private static final String DEFAULT_BUTTON_ACCEPT = "Accept";
	private static final String DEFAULT_BUTTON_REJECT = "Reject";
	
	private final IUserCommunicationManager mUserComManager;
	/**
	 * One builder is shared by all calls; build resets its fields, so every display must set
	 * title, body and responses before building.
	 */
	private final QueryBuilder mQueryBuilder;
	/**
	 * Controllers of open dialogs keyed by EUC id; an entry goes when the user answers, the dialog
	 * fails, or hide is called.
	 */
	private final Map<String, IUserCommunicationController> mCache;
	/**
	 * Callback of the latest display of each EUC id, so an earlier dialog's answer leaves a newer
	 * controller in place.
	 */
	private final Map<String, IUserCommunicationCallback> mCallbacks;

	@Inject
	public EUCDisplayManager(IUserCommunicationManager communicationManager) {
	    mUserComManager = Preconditions.checkNotNull(communicationManager);
	    mQueryBuilder = new QueryBuilder();
	    mCache = Maps.newHashMap();
	    mCallbacks = Maps.newHashMap();
	}

	@Override
	public void display(IEUCQuery euc, String lang, IDisplayCallback callback) {
	    ResponseTranslator translator;

	    Log.d(TAG, "New user query for EUC " + euc.getId() + " in language " + lang);
	    IDialogData data;
		
	    data = euc.getDialogData(lang);

	    mQueryBuilder.setTitle(data.getSubject());
	    mQueryBuilder.setBody(data.getText());

	    // OTHER queries get a single button mapped to ACCEPT; the rest get two. With no labels in
	    // the data, the buttons read "Accept" and "Reject".
	    if (euc.getType().equals(EUCType.OTHER)) {
			String acceptButton;
			if (data.getAcceptButton() != null) {
				acceptButton = data.getAcceptButton();
			} else {
				acceptButton = DEFAULT_BUTTON_OK;
			}
			mQueryBuilder.setResponses(acceptButton);
			translator = new ResponseTranslator(acceptButton);
		} else {
			String accept;
			if (data.getAcceptButton() != null) {
				accept = data.getAcceptButton();
			} else {
				accept = DEFAULT_BUTTON_ACCEPT;
			}
			String rejectButton;
			if (data.getRejectButton() != null) {
				rejectButton = data.getRejectButton();
			} else {
				rejectButton = DEFAULT_BUTTON_REJECT;
			}
			mQueryBuilder.setResponses(accept, rejectButton);
			translator = new ResponseTranslator(accept, rejectButton);
		}

	    IUserCommunicationCallback wrapped = decorateCallback(euc.getId(), callback, translator);
	    mCallbacks.put(euc.getId(), wrapped);
	    IUserCommunicationController controller;
	    controller = mUserComManager.sendQuery(mQueryBuilder.build(), wrapped);
	    // Storing under the id replaces any controller kept from an earlier display of the same
	    // id.
	    mCache.put(euc.getId(), controller);
	}

	@Override
	public void hide(String id) {
	    IUserCommunicationController controller;
	    controller = mCache.remove(id);
	    mCallbacks.remove(id);
	    if (controller != null) {
	        controller.abort();
	    }
	}

	@Override
	public void hideAll() {
	    // Every open dialog is aborted before the map is emptied.
	    for (IUserCommunicationController controller : mCache.values()) {
	        controller.abort();
	    }
	    mCache.clear();
	    mCallbacks.clear();
	}

	private void release(String id, IUserCommunicationCallback owner) {
	    if (mCallbacks.get(id) == owner) {
	        mCallbacks.remove(id);
	        mCache.remove(id);
	    }
	}

	private IUserCommunicationCallback decorateCallback(final String id,
	        final IDisplayCallback callback, final ResponseTranslator translator) {

	    return new IUserCommunicationCallback() {

	        @Override
	        public void onSuccess(String value) {
	            // Removed before forwarding, so a hide that runs inside or after the callback
	            // finds nothing to abort.
	            release(id, this);
	            callback.onSuccess(translator.translate(value));
	        }

			@Override
			public void onFailure() {
				release(id, this);
				callback.onFailure();
			}
	    };
	}

	private static class QueryBuilder {
		private String mBody;
		private List<String> mResponses;
		private String mTitle;
		
		public void setTitle(String title) {
			mTitle = title;
		}

		public void setBody(String body) {
			mBody = body;
		}

		public void setResponses(String ok) {
			mResponses = Lists.newArrayList(ok);
		}

		public void setResponses(String accept, String reject) {
			mResponses = Lists.newArrayList(accept, reject);
		}

		/**
		 * The fields are captured and then reset, so later setter calls never change a query that
		 * was already built.
		 */
		public IUserCommunicationQuery build() {
			final String title = mTitle;
			final String body = mBody;
			final List<String> responses = mResponses;
			mTitle = null;
			mBody = null;
			mResponses = null;

			return new IUserCommunicationQuery() {

				@Override
				public String getTitle() {
					return title;
				}

				@Override
				public String getSource() {
					return "End User Confirmation";
				}

				@Override
				public List<String> getPossibleResponses() {
					return responses;
				}

				@Override
				public String getBody() {
					return body;
				}
			};
		}
	}

	/**
	 * Maps the offered button labels to response values. If the accept and reject labels are
	 * equal, the second put wins, so "Ok","Ok" makes both answers REJECT.
	 */
	private static class ResponseTranslator {

		private final Map<String, EUCResponseValue> responses;

		public ResponseTranslator(String accept, String reject) {
			responses = Maps.newHashMap();
			responses.put(accept, EUCResponseValue.ACCEPT);
			responses.put(reject, EUCResponseValue.REJECT);
		}
		
		public ResponseTranslator(String ok) {
			responses = Maps.newHashMap();
			responses.put(ok, EUCResponseValue.ACCEPT);
		}
		
		public EUCResponseValue translate(String response) {
			EUCResponseValue value = responses.get(response);
			// A label that was not offered throws IllegalArgumentException inside the user
			// communication callback.
			Preconditions.checkArgument(value != null);
			return value;
		}
	}
}
