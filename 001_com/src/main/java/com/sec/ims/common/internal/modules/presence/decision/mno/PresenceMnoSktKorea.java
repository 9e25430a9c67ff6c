/*
 * A second empty Guice singleton implementing IPresenceMnoDecision, with no behavior.
 */
package com.sec.ims.common.internal.modules.presence.decision.mno;

import com.google.inject.Singleton;

@Singleton
public class PresenceMnoSktKorea implements IPresenceMnoDecision{
}
