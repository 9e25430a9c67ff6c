/*
 * Builds a SPEC for one bearer type and ID. ISisoSpecMap.addSpec rejects a second SPEC with the
 * same bearer type.
 */
package com.sec.ims.android.sisostackadapter.spec;

import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

@InvokableIn(thread=ThreadType.BUSINESS)
public interface ISisoSpecFactory {
	ISisoSpec createSisoSpec(XANNwkSvcType bearerType, int specId);
}
