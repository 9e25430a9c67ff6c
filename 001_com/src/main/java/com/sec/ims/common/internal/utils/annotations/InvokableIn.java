/*
 * Annotation for classes and methods, kept at runtime, that carries a required list of ThreadType
 * values read by reflection.
 */
package com.sec.ims.common.internal.utils.annotations;

import com.sec.ims.common.internal.utils.task.ThreadType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface InvokableIn {
    ThreadType[] thread();
}
