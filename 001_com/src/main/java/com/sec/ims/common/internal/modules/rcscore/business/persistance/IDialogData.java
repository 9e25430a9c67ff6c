/*
 * Describes a dialog text record with an id, a language, a subject, a body and accept and reject
 * button labels, plus string key names for those fields.
 */
package com.sec.ims.common.internal.modules.rcscore.business.persistance;

public interface IDialogData {

    String BUTTON_ACCEPT = "button_accept";
    String BUTTON_REJECT = "button_reject";

    /**
     * Key name with no matching accessor in this interface.
     */
    String UNIQ = "uniq";

    String ID = "id";
    String LANGUAGE = "language";

    String SUBJECT = "subject";
    String TEXT = "text";

    /**
     * Named default value for the language field, kept beside the key names.
     */
    String DEFAULT_LANG_VALUE = "def";

    String getId();

    void setId(String id);

    String getLanguage();

    void setLanguage(String language);

    String getAcceptButton();

    void setAcceptButton(String button);

    String getRejectButton();

    void setRejectButton(String button);

    String getSubject();

    void setSubject(String value);

    String getText();

    void setText(String value);
}
