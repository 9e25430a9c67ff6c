/*
 * Empty Guice singleton implementing IPresenceMnoDecision; it adds no behavior.
 */
package com.sec.ims.common.internal.modules.presence.decision.mno;

import com.google.inject.Singleton;

@Singleton
public class PresenceMnoDefault implements IPresenceMnoDecision {
}
