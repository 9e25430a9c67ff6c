/*
 * Guice binding qualifier kept at runtime; because it has no @Target, it may be placed on any
 * declaration.
 */
package com.sec.ims.common.internal.utils.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation
public @interface MccToPhonePrefixTranslator {
}
