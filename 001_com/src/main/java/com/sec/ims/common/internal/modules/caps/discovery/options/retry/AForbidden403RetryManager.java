package com.sec.ims.common.internal.modules.caps.discovery.options.retry;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for retry manager between the OPTIONS module and CAPS business logic.
 * This manager initiates a new OPTIONS exchange on 403 (Forbidden) failure.
 */
@BindingAnnotation
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER })
public @interface AForbidden403RetryManager {
}
