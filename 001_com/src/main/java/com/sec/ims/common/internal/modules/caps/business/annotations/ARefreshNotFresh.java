/*
 * Guice binding qualifier, retained at runtime and limited to parameters, that tells apart
 * injected dependencies sharing one type.
 */
package com.sec.ims.common.internal.modules.caps.business.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation @Target({ ElementType.PARAMETER }) @Retention(RetentionPolicy.RUNTIME)
public @interface ARefreshNotFresh { }
