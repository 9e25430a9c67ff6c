/*
 * Class-level annotation, readable by reflection at runtime, that carries a list of ThreadType
 * values which must always be given.
 */
package com.sec.ims.common.internal.utils.annotations;

import com.sec.ims.common.internal.utils.task.ThreadType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreateableIn {
    /**
     * There is no default, so every use must list at least one value, even if that list is empty.
     */
    ThreadType[] thread();
}
