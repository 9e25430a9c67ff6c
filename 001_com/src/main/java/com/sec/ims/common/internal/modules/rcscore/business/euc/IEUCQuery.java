/*
 * One end-user confirmation to put to the user: its stored data and its dialog texts, one per
 * language. Iterating it gives the dialogs.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;

public interface IEUCQuery extends Iterable<IDialogData> {

    String getId();

    EUCType getType();

    IEUCData getEUCData();

    /**
     * The dialog in the given language, or the default one when there is none in it.
     */
    IDialogData getDialogData(String lang);

    void addDialogData(IDialogData dialog);

    boolean hasDialog(String lang);
}
