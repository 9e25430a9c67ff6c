package com.sec.ims.common.internal.utils.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a parameter as being a TelUri.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@BindingAnnotation @Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface TelUri {
}
