/*
 * Contract for turning flat path/value pairs into an MO node tree. Callers add parameters one at a
 * time, each at a distinct absolute path, and then call build exactly once to get the root node.
 * After build succeeds, every further call throws IllegalStateException. The interface and its
 * users are annotated as creatable and invokable in the BUSINESS thread type.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

/**
 * MO tree builder.
 * 
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IMoTreeBuilder {
    /**
     * Exception thrown when the MO tree cannot be built.
     */
    public static class MoTreeBuildException extends Exception {
        /**
         * {@link Exception} constructor.
         * 
         * @param detailMessage
         *            a message describing the failure
         */
        public MoTreeBuildException(String detailMessage) {
            // Checked exception, so callers of build must handle tree shape conflicts, such as a
            // path that needs a child under an existing leaf.
            super(detailMessage);
        }
    }

    /**
     * Add single parameter to MO tree builder, represented by its value at given path within an MO tree.
     * 
     * @param path
     *            parameter path
     * @param value
     *            parameter value
     * @return own instance of the builder
     * @throws IllegalStateException
     *             if called after build, or a value was already set on the given path
     * @throws IllegalArgumentException
     *             if {@code path} does not start with "/"
     * @throws NullPointerException
     *             if {@code path} or {@code value} is {@code null}
     */
    public IMoTreeBuilder setParameter(String path, String value)
        throws IllegalStateException, IllegalArgumentException, NullPointerException;

    /**
     * Builds and returns built object.
     * 
     * @return built object
     * @throws IllegalStateException           when called more than once
     * @throws MoTreeBuildException thrown when the tree failed to build
     */
    public IMoNode build() throws IllegalStateException, MoTreeBuildException;
}
