/*
 * An EUC query: its stored data, its type and its dialogs by language. A language without a dialog
 * of its own gets the default one.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;

import java.util.Iterator;
import java.util.Map;

/**
 * Holds one EUC's data and type together with its dialogs keyed by language, kept in the order in
 * which each language was first added.
 */
class EUCQuery implements IEUCQuery {

    private final EUCType mType;
    private final IEUCData mData;
    /**
     * Keyed by the dialog's language. The default dialog sits under DEFAULT_LANG_VALUE like any
     * other entry.
     */
    private final Map<String, IDialogData> mDialogs = Maps.newLinkedHashMap();

    EUCQuery(EUCType type, IEUCData data) {
        mType = Preconditions.checkNotNull(type);
        mData = Preconditions.checkNotNull(data);
    }

    @Override
    public String getId() {
        return mData.getId();
    }

    @Override
    public EUCType getType() {
        return mType;
    }

    @Override
    public IEUCData getEUCData() {
        return mData;
    }

    @Override
    public IDialogData getDialogData(String lang) {
        IDialogData dialog = mDialogs.get(lang);
        // Falls back only once. If there is no dialog for lang and none under the default key,
        // null is returned.
        return dialog != null ? dialog : mDialogs.get(IDialogData.DEFAULT_LANG_VALUE);
    }

    @Override
    public void addDialogData(IDialogData dialog) {
        // A second dialog for the same language replaces the first, but keeps the first one's
        // position in iteration.
        mDialogs.put(dialog.getLanguage(), dialog);
    }

    @Override
    public boolean hasDialog(String lang) {
        // Exact match only, with no default fallback. It can return false while getDialogData
        // still returns the default dialog.
        return mDialogs.containsKey(lang);
    }

    @Override
    public Iterator<IDialogData> iterator() {
        return mDialogs.values().iterator();
    }
}
