/*
 * Guice binding annotation for parameters only, retained at runtime so the injector can read it
 * when choosing which binding to inject.
 */
package com.sec.ims.common.internal.modules.caps.decision.configcache;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AConfigCache {}
