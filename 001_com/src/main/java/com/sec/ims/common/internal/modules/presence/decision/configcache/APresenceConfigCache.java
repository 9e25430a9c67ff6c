/*
 * Guice binding annotation for constructor parameters that selects which IPresenceEventBusRegister
 * is injected; runtime retention lets Guice read it.
 */
package com.sec.ims.common.internal.modules.presence.decision.configcache;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface APresenceConfigCache {
}
