/*
 * Marks a method with the thread it runs in and its position among such methods. Runtime retention
 * makes it readable through reflection.
 */
package com.sec.ims.common.internal.utils.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Specifies in which thread the annotated method is invoked */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface InvokeIn {

	// Has no default, so every use must name a thread.
	public ThreadType thread() ;

	/** In which order calling @InvokeIn methods */
	public int order() default -1;
}
