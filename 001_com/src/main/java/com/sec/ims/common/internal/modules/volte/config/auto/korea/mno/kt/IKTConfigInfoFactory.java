/*
 * Marker interface giving KT its own APCS config-info factory type; adds no members.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.kt;

import com.sec.ims.common.internal.modules.volte.config.auto.IApcsMnoConfigInfoFactory;

public interface IKTConfigInfoFactory extends IApcsMnoConfigInfoFactory {

}
