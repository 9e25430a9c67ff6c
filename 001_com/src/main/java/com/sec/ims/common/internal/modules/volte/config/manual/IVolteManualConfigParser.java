/*
 * Turns a hidden menu VoLTE configuration into an IMoNode; each implementation defines that
 * mapping through its single parse method.
 */
package com.sec.ims.common.internal.modules.volte.config.manual;

import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

/**
 * Base Interface for Manual Configuration Parser
 */
public interface IVolteManualConfigParser {

    IMoNode parse(IVolteHiddenMenuConfig volteHiddenConfig);
}
