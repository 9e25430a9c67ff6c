/*
 * Builds EUC queries from stored EUC data and dialogs.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.sec.ims.common.internal.modules.rcscore.business.persistance.IDialogData;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;

import java.util.List;

public interface IEUCFactory {

    /**
     * One persistent query per EUC, holding the dialogs that carry its id.
     */
    List<IEUCQuery> combine(List<? extends IEUCData> eucList, List<? extends IDialogData> dialogList);
}
