/*
 * Guice binding annotation, usable only on parameters and kept at runtime, that selects a distinct
 * binding for an OPTIONS response listener.
 */
package com.sec.ims.common.internal.modules.caps.discovery.options;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@BindingAnnotation
@Target({ ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
public @interface AOptionsResponseListener {

}
