package com.sec.ims.common.internal.modules.caps.discovery.options.retry;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for the low priority retry manager between the OPTIONS module and CAPS business logic.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface ALowPriorityOptionsRetryManager {
}
