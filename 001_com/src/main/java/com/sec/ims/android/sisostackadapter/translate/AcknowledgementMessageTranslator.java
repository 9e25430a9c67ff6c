/*
 * Converts a stack AcknowledgementMessage into an IEUCAcknowledgment. Both URIs are translated
 * once up front, and the text and subject lists are paired by language in EucMessageDataCollector.
 * The returned anonymous object reads from those captured values and the collector, so its getters
 * recompute nothing. A language appears in the mapping only if it has both a text and a subject,
 * and the first completed pair becomes the default data.
 */
package com.sec.ims.android.sisostackadapter.translate;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EndUserConfirmationInterface.AcknowledgementMessage;
import com.samsung.rcs.enablers.EndUserConfirmationInterface.ImsLanguageString;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.external.engine.euc.IEUCAcknowledgment;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.util.Map;

@Singleton
public class AcknowledgementMessageTranslator implements
		ITypeTranslator<AcknowledgementMessage, IEUCAcknowledgment> {
	private final ITypeTranslator<XanImsUri, URI> mXanImsUriTranslator;

	@Inject
	public AcknowledgementMessageTranslator(
			ITypeTranslator<XanImsUri, URI> xanImsUriTranslator) {
		this.mXanImsUriTranslator = checkNotNull(xanImsUriTranslator);
	}

	@Override
	public IEUCAcknowledgment translate(final AcknowledgementMessage value)
			throws TranslationException {
		final EucMessageDataCollector collector = new EucMessageDataCollector();

		// A TranslationException from either URI stops the whole translation before any text is
		// collected.
		final URI toHeader = mXanImsUriTranslator.translate(value.pToHdr);
		final URI fromHeader = mXanImsUriTranslator.translate(value.pFromHdr);

		for (ImsLanguageString text : value.texts) {
			collector.addText(text.pLang, text.pText);
		}

		for (ImsLanguageString subject : value.subjects) {
			collector.addSubject(subject.pLang, subject.pText);
		}

		return new IEUCAcknowledgment() {
			@Override
			public String getEUCId() {
				return value.pId;
			}

			@Override
			public URI getToHeader() {
				return fromHeader;
			}

			@Override
			public URI getFromHeader() {
				return toHeader;
			}

			@Override
			public Map<String, IEUCMessageData> getLanguageMapping() {
				return collector.getAllElements();
			}

			@Override
			public IEUCMessageData getDefaultData() {
				// Null when no language had both a text and a subject.
				return collector.getDefaultElement();
			}
		};
	}

	private IEUCAcknowledgment.IEUCMessageData createEucMessageData(
			final String text, final String subject) {
		return new IEUCAcknowledgment.IEUCMessageData() {
			@Override
			public String getText() {
				return text;
			}

			@Override
			public String getSubject() {
				return subject;
			}
		};
	}

	/**
	 * Pairs entries by language key and holds unmatched ones as pending. Example: texts for en and
	 * de with subjects for de and fr produce a single element, for de. The en text and fr subject
	 * stay pending and never reach the result.
	 */
	private class EucMessageDataCollector {

		private final Map<String, String> mTexts = Maps.newHashMap();
		private final Map<String, String> mSubjects = Maps.newHashMap();
		private final Map<String, IEUCAcknowledgment.IEUCMessageData> mElements = Maps
				.newHashMap();

		private IEUCAcknowledgment.IEUCMessageData mDefault = null;

		public Map<String, IEUCAcknowledgment.IEUCMessageData> getAllElements() {
			return mElements;
		}

		public IEUCAcknowledgment.IEUCMessageData getDefaultElement() {
			return mDefault;
		}

		/**
		 * Adds text for specified language. If a subject for the same language
		 * was added before, both are combined into a message data element;
		 * otherwise the text is kept until the matching subject arrives.
		 *
		 * @param lang
		 * @param text
		 */
		public void addText(String lang, String text) {
			if (mSubjects.containsKey(lang)) {
				// remove consumes the pending subject, so a later text for the same language
				// starts a new pending entry. A second text for a language that is still waiting
				// overwrites the first one.
				add(lang, createEucMessageData(text, mSubjects.remove(lang)));
			} else {
				mTexts.put(lang, text);
			}
		}

		/**
		 * Adds subject for specified language. If a text for the same language
		 * was added before, both are combined into a message data element;
		 * otherwise the subject is kept until the matching text arrives.
		 *
		 * @param lang
		 * @param text
		 */
		public void addSubject(String lang, String text) {
			if (mTexts.containsKey(lang)) {
				add(lang, createEucMessageData(mTexts.remove(lang), text));
			} else {
				mSubjects.put(lang, text);
			}
		}

		// Stores the element for the language; the first one added becomes the default.
		private void add(String lang, IEUCAcknowledgment.IEUCMessageData element) {
			mElements.put(lang, element);

			// Only the first element becomes the default. A later element for the same language
			// replaces it in the map but not as the default.
			if (mDefault == null) {
				mDefault = element;
			}
		}
	}

}
