/*
 * Turns the stack's NotificationMessage into the engine's IEUCNotification. translate converts the
 * To and From headers with the injected URI translator. It then feeds every language-tagged text,
 * subject and OK-button string into a fresh EucMessageDataCollector, which pairs them by language
 * into IEUCMessageData objects built by createEucMessageData. The returned notification reads the
 * collector's map and the message's id on demand rather than copying them.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EndUserConfirmationInterface.ImsLanguageString;
import com.samsung.rcs.enablers.EndUserConfirmationInterface.NotificationMessage;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.external.engine.euc.IEUCNotification;
import com.sec.ims.common.external.engine.euc.IEUCNotification.IEUCMessageData;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;

import java.net.URI;
import java.util.Map;

import javax.annotation.Nullable;

@Singleton
public class NotificationMessageTranslator implements ITypeTranslator<NotificationMessage, IEUCNotification> {
    private final ITypeTranslator<XanImsUri, URI> mXanImsUriTranslator;

    /**
     * Gathers text, subject and OK button per language; an element is created
     * once all three parts of a language have been collected.
     */
    private class EucMessageDataCollector {

        /**
         * These maps hold parts still waiting for the rest of their language, keyed by language
         * tag. An entry is removed as soon as its language completes, so whatever is left after
         * translate belongs to a language missing at least one part, and it is never emitted.
         */
        private final Map<String, String> mTexts;
        private final Map<String, String> mSubjects;
        private final Map<String, String> mOkButtons;
        private final Map<String, IEUCMessageData> mElements;
        /**
         * Holds the first element completed, and keeps it even if that language is later
         * overwritten in mElements. It stays null until some language has all three parts.
         */
        private IEUCMessageData mDefault;

        public EucMessageDataCollector(){
            mTexts = Maps.newHashMap();
            mSubjects = Maps.newHashMap();
            mOkButtons = Maps.newHashMap();
            mElements = Maps.newHashMap();
            mDefault = null;
        }

        public Map<String,IEUCMessageData> getAllElements(){
            return mElements;
        }

        public IEUCMessageData getDefaultElement(){
            return mDefault;
        }

        public void addText(String lang, String text){
            // If the subject and OK button for lang are both pending, they are consumed and the
            // element is built now. Otherwise the text waits, replacing any earlier text for the
            // same language.
            if (mSubjects.containsKey(lang) && mOkButtons.containsKey(lang)){
                String subject = mSubjects.remove(lang);
                String okButton = mOkButtons.remove(lang);
                IEUCMessageData data = createEucMessageData(text, subject, okButton);
                add(lang, data);
            } else {
                mTexts.put(lang, text);
            }
        }

        public void addSubject(String lang, String text){
            if (mTexts.containsKey(lang) && mOkButtons.containsKey(lang)){
                String descText = mTexts.remove(lang);
                String okButton = mOkButtons.remove(lang);
                IEUCMessageData data = createEucMessageData(descText, text, okButton);
                add(lang, data);
            } else {
                mSubjects.put(lang, text);
            }
        }

        public void addOkButton(String lang, String text){
            if (mTexts.containsKey(lang) && mSubjects.containsKey(lang)){
                String descText = mTexts.remove(lang);
                String subject = mSubjects.remove(lang);
                IEUCMessageData data = createEucMessageData(descText, subject, text);
                add(lang, data);
            } else {
                mOkButtons.put(lang, text);
            }
        }

        private void add(String lang, IEUCMessageData data){
            mElements.put(lang, data);
            // translate feeds all texts, then all subjects, then all OK buttons into a fresh
            // collector, so the first completion can only happen in the OK-button loop. The
            // default is therefore the language of the earliest OK button whose text and subject
            // exist. Example: texts en, fr; subjects fr, en; OK buttons fr, en gives fr as the
            // default and both languages in the map.
            if (mDefault == null) mDefault = data;
        }
    }

    @Inject
    public NotificationMessageTranslator(ITypeTranslator<XanImsUri, URI> xanImsUriTranslator) {
        mXanImsUriTranslator = Preconditions.checkNotNull(xanImsUriTranslator);
    }

    @Override
    public IEUCNotification translate(final NotificationMessage notification) throws TranslationException {
        final EucMessageDataCollector collector = new EucMessageDataCollector();
        // Headers are translated before any language data, so a failing URI translation throws
        // before the collector is filled.
        final URI toHeader = mXanImsUriTranslator.translate(notification.pToHdr);
        final URI fromHeader = mXanImsUriTranslator.translate(notification.pFromHdr);

        for (ImsLanguageString text : notification.texts){
            collector.addText(text.pLang, text.pText);
        }
        for (ImsLanguageString subject : notification.subjects){
            collector.addSubject(subject.pLang, subject.pText);
        }
        for (ImsLanguageString okButton : notification.okButtons){
            collector.addOkButton(okButton.pLang, okButton.pText);
        }
        return new IEUCNotification() {
            @Override
            public Map<String, IEUCMessageData> getLanguageMapping() {
                // Returns the collector's own map, not a copy. The map is empty when no language
                // had all three parts, and getDefaultData is then null.
                return collector.getAllElements();
            }

            @Override
            public IEUCMessageData getDefaultData() {
                return collector.getDefaultElement();
            }

            @Override
            public String getEUCId() {
                // pId is read from the message object each time this is called; it is not captured
                // during translate.
                return notification.pId;
            }

            @Override
            public URI getFromHeader() {
                return fromHeader;
            }

            @Override
            public URI getToHeader() {
                return toHeader;
            }
        };
    }

    private IEUCMessageData createEucMessageData(final String text, final String subject, final String okButton) {
        return new IEUCMessageData() {
            @Override
            public String getText() {
                return text;
            }

            @Override
            public String getSubject() {
                return subject;
            }

            @Override
            public @Nullable String getOKButton() {
                return okButton;
            }
        };
    }

}
