/*
 * Builds end-user-confirmation requests from the stack's persistent and volatile messages. The two
 * public methods differ only in the timeout and the request type they pass to one shared private
 * translate. That method converts the To and From headers with the injected URI translator. It
 * then feeds every localized text, subject, accept button and reject button into a collector,
 * which pairs them up by language and wraps the result in an anonymous IEUCRequest.
 */
package com.sec.ims.android.sisostackadapter.translate;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.collect.Maps.newHashMap;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EndUserConfirmationInterface.ImsLanguageString;
import com.samsung.rcs.enablers.EndUserConfirmationInterface.PersistentMessage;
import com.samsung.rcs.enablers.EndUserConfirmationInterface.VolatileMessage;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.external.engine.euc.IEUCRequest;
import com.sec.ims.common.external.engine.euc.IEUCRequest.IEUCMessageData;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;

import java.net.URI;
import java.util.Map;

import javax.annotation.Nullable;

@Singleton
public class EucMessageTranslator {
    private final ITypeTranslator<XanImsUri, URI> mXanImsUriTranslator;

    @Inject
    public EucMessageTranslator(ITypeTranslator<XanImsUri, URI> xanImsUriTranslator) {
        // checkNotNull fails at construction, so a missing URI translator is caught before any
        // message is handled.
        mXanImsUriTranslator = checkNotNull(xanImsUriTranslator);
    }

    public IEUCRequest translatePersistentMessage(final PersistentMessage value) throws TranslationException {
    	// A persistent message always gets the fixed timeout of 32000, whatever the message holds.
    	return translate(value, 32000L, IEUCRequest.EUCRequestType.PERSISTENT);
    }

    public IEUCRequest translateVolatileMessage(final VolatileMessage value) throws TranslationException {
    	// The volatile timeout comes from the message's own iTimeout, widened to long and boxed.
    	// The message is then handed over as a PersistentMessage, which compiles only because
    	// VolatileMessage is usable as one.
    	return translate(value, (long) value.iTimeout, IEUCRequest.EUCRequestType.VOLATILE);
    }

    private IEUCRequest translate(final PersistentMessage value, final Long timeout, final IEUCRequest.EUCRequestType type) throws TranslationException {
        final EucMessageDataCollector collector = new EucMessageDataCollector();

        // Both headers are translated before anything is collected, so a TranslationException from
        // either aborts the whole request.
        final URI toHeader = mXanImsUriTranslator.translate(value.pToHdr);
        final URI fromHeader = mXanImsUriTranslator.translate(value.pFromHdr);

        // The four loops run in a fixed order, so each language is completed during the
        // reject-button loop, once all four parts are present. A language missing any part is
        // never added. The default is the first language completed in reject-button order: for
        // texts in en, fr and reject buttons in fr, en, the default is fr.
        for (ImsLanguageString text : value.texts) {
            collector.addText(text.pLang, text.pText);
        }

        for (ImsLanguageString subject : value.subjects) {
            collector.addSubject(subject.pLang, subject.pText);
        }

        for (ImsLanguageString acceptBtn : value.acceptButtons) {
            collector.addAcceptButton(acceptBtn.pLang, acceptBtn.pText);
        }

        for (ImsLanguageString rejectBtn : value.rejectButtons) {
            collector.addRejectButton(rejectBtn.pLang, rejectBtn.pText);
        }

        // The anonymous request holds the collector and the message itself. getLanguageMapping
        // returns the collector's own map, and the message's fields are read on each call, not
        // when the request is built.
        return new IEUCRequest() {
			@Override
			public Map<String, IEUCMessageData> getLanguageMapping() {
				return collector.getAllElements();
			}

			@Override
			public IEUCMessageData getDefaultData() {
				return collector.getDefaultElement();
			}

			@Override
			public String getEUCId() {
				return value.pId;
			}

			@Override
			public boolean isPinRequested() {
				return value.pin;
			}

			@Override
			public boolean isExternal() {
				return value.externalEucr;
			}

			@Nullable
			@Override
			public Long getTimeOut() {
				// The value is @Nullable, but both public callers pass a non-null value.
				return timeout;
			}

			@Override
			public URI getFromHeader() {
				return fromHeader;
			}

			@Override
			public URI getToHeader() {
				return toHeader;
			}

			@Override
			public EUCRequestType getType() {
				return type;
			}
        };
    }

    private IEUCMessageData createEucMessageData(final String textValue, final String subjectValue, final String acceptButtonValue, final String rejectButtonValue) {
    	return new IEUCMessageData() {
			@Override
			public String getText() {
				return textValue;
			}
			@Override
			public String getSubject() {
				return subjectValue;
			}
			@Override
			@Nullable
			public String getRejectButton() {
				return rejectButtonValue;
			}
			@Override
			@Nullable
			public String getAcceptButton() {
				return acceptButtonValue;
			}
		};
    }

    /**
     * This is an inner, non-static class so that it can call createEucMessageData on the enclosing
     * translator.
     */
    private class EucMessageDataCollector {
        /**
         * These four maps hold parts for languages that are not yet complete, keyed by language.
         * HashMap accepts a null language as an ordinary key.
         */
        private final Map<String, String> mTexts = newHashMap();
        private final Map<String, String> mSubjects = newHashMap();
        private final Map<String, String> mAcceptButtons = newHashMap();
        private final Map<String, String> mRejectButtons = newHashMap();

        private final Map<String, IEUCMessageData> mElements = newHashMap();

        /**
         * This stays null until some language has all four parts, so getDefaultData returns null
         * when no language is complete.
         */
        private IEUCMessageData mDefault = null;

        public Map<String, IEUCMessageData> getAllElements() {
        	return mElements;
        }

        public IEUCMessageData getDefaultElement() {
        	return mDefault;
        }

        /**
         * Only the first text for a language is stored. If the other three parts are already
         * waiting, the text completes the language, and their entries are removed.
         */
        public void addText(String lang, String text){
            if (!mTexts.containsKey(lang)) {
                mTexts.put(lang, text);
            }

            // Under translate's loop order, this test never passes, because subjects and buttons
            // arrive after all texts.
            if (mSubjects.containsKey(lang) && mAcceptButtons.containsKey(lang) && mRejectButtons.containsKey(lang)) {
                add(lang, createEucMessageData(text, mSubjects.remove(lang), mAcceptButtons.remove(lang), mRejectButtons.remove(lang)));
            }
        }

        public void addSubject(String lang, String text) {
            if (!mSubjects.containsKey(lang)) {
                mSubjects.put(lang, text);
            }

            if (mTexts.containsKey(lang) && mAcceptButtons.containsKey(lang) && mRejectButtons.containsKey(lang)) {
                add(lang, createEucMessageData(mTexts.remove(lang), text, mAcceptButtons.remove(lang), mRejectButtons.remove(lang)));
            }

        }

        public void addAcceptButton(String lang, String text) {
            if (!mAcceptButtons.containsKey(lang)) {
                mAcceptButtons.put(lang, text);
            }

            if (mTexts.containsKey(lang) && mSubjects.containsKey(lang) && mRejectButtons.containsKey(lang)) {
                add(lang, createEucMessageData(mTexts.remove(lang), mSubjects.remove(lang), text, mRejectButtons.remove(lang)));
            }
        }

        public void addRejectButton(String lang, String text) {
            if (!mRejectButtons.containsKey(lang)) {
                mRejectButtons.put(lang, text);
            }

            if (mTexts.containsKey(lang) && mSubjects.containsKey(lang) && mAcceptButtons.containsKey(lang)){
                add(lang, createEucMessageData(mTexts.remove(lang), mSubjects.remove(lang), mAcceptButtons.remove(lang), text));
            }
        }
        
        /**
         * A second completion for the same language replaces its element, but the default stays
         * the first element ever added.
         */
        private void add(String lang, IEUCMessageData element) {
            mElements.put(lang, element);

            if (mDefault == null) {
                mDefault = element;
            }
        }
    }
}
