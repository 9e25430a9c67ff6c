package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.skt;

import com.sec.ims.common.internal.modules.volte.config.auto.IApcsMnoConfigInfoFactory;

/**
 * Operator specific {@link IApcsMnoConfigInfoFactory}.
 *
 */
public interface ISKTConfigInfoFactory extends IApcsMnoConfigInfoFactory {

}
