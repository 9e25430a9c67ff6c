/*
 * Guice binding annotation, kept at runtime and allowed only on parameters, that picks which bound
 * implementation is injected into the annotated parameter.
 */
package com.sec.ims.common.internal.modules.im.annotations;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface AFtImPersister {
}
