/*
 * Takes an IRegisterIconGetter and returns, as a String, the registration icon location chosen by
 * three boolean flags.
 */
package com.sec.ims.common.external.business.voltecore;

import com.sec.ims.common.internal.modules.registericon.IRegisterIconGetter;

public interface IVolteRegistration {

    public void setRegIconGetter(IRegisterIconGetter getter);

    public String getRegisterIconLocation(boolean showAlways, boolean showOnlyRoaming, boolean type);


}
