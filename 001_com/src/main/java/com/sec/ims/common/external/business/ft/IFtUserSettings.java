/*
 * Changes auto accept behaviour for file transfers, either as a whole through one
 * FtAutoAcceptState or per FtSetting with an Integer value.
 */
package com.sec.ims.common.external.business.ft;

import com.sec.ims.common.internal.modules.multimediatransfer.ft.FtAutoAcceptState;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;

public interface IFtUserSettings {

    /**
     * Update file transfer autoaccept setting.
     */
    void setAutoAccept(FtAutoAcceptState state);

    /**
     * Updates the given file transfer auto accept setting with a value
     */
    void setAutoAccept(IFtPreference.FtSetting ftSetting, Integer value);
}
