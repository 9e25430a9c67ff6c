/*
 * ORMLite entity for the euc_dialogs table: the text of one EUC request in one language, its
 * subject, body and button labels. The id column holds the id of the EUC request it belongs to,
 * so one request has a row per language; the rows are keyed by a generated number.
 */
package com.sec.ims.android.ormlite.rcscore;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.rcscore.dao.DialogDao;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;

@DatabaseTable(daoClass = DialogDao.class, tableName = "euc_dialogs")
public class DialogData implements IDialogData {

    @DatabaseField(columnName = UNIQ, generatedId = true)
    private Long uniq;

    @DatabaseField(columnName = ID, canBeNull = false)
    private String id;

    @DatabaseField(columnName = LANGUAGE, canBeNull = false)
    private String language = DEFAULT_LANG_VALUE;

    @DatabaseField(columnName = SUBJECT)
    private String subject;

    @DatabaseField(columnName = TEXT)
    private String text;

    @DatabaseField(columnName = BUTTON_ACCEPT)
    private String acceptButton;

    @DatabaseField(columnName = BUTTON_REJECT)
    private String rejectButton;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String getAcceptButton() {
        return acceptButton;
    }

    @Override
    public void setAcceptButton(String button) {
        acceptButton = button;
    }

    @Override
    public String getRejectButton() {
        return rejectButton;
    }

    @Override
    public void setRejectButton(String button) {
        rejectButton = button;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public void setSubject(String value) {
        subject = value;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String value) {
        text = value;
    }
}
