/*
 * Guice parameter qualifier; Enabled uses it to pick which of its two IGetUrisRequestManager
 * bindings answers getRcsOnlineUris.
 */
package com.sec.ims.common.internal.modules.caps.business.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation @Target({ ElementType.PARAMETER }) @Retention(RetentionPolicy.RUNTIME)
public @interface ARcsOnline { }
