package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.lgu;

import com.sec.ims.common.internal.modules.volte.config.auto.IApcsMnoConfigInfoFactory;

/**
 * Operator specific {@link IApcsMnoConfigInfoFactory}.
 *
 */
public interface ILGUConfigInfoFactory extends IApcsMnoConfigInfoFactory {

}
