/*
 * Joins stored EUC rows with their dialogs into persistent queries: a dialog belongs to the EUC
 * whose id it carries, and a dialog whose EUC is not in the list is left out.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;

import java.util.List;
import java.util.Map;

public class EUCFactory implements IEUCFactory {

    @Inject
    public EUCFactory() {
    }

    @Override
    public List<IEUCQuery> combine(List<? extends IEUCData> eucList, List<? extends IDialogData> dialogList) {
        Map<String, IEUCQuery> queries = Maps.newLinkedHashMap();
        for (IEUCData euc : eucList) {
            queries.put(euc.getId(), new EUCQuery(EUCType.REQUEST_PERSISTENT, euc));
        }
        for (IDialogData dialog : dialogList) {
            IEUCQuery query = queries.get(dialog.getId());
            if (query != null) {
                query.addDialogData(dialog);
            }
        }
        return Lists.newArrayList(queries.values());
    }
}
