/*
 * Defines the business-thread contract for background OPTIONS queries against identity URIs. A
 * query is queued with addQuery, together with a priority and a callback. Its outcome later
 * arrives through that callback as either an OptionsInfo or an Exception. The workflow holds a
 * shared enabled or disabled state. enable and disable each throw IllegalStateException when the
 * state is already the one they would set, and addQuery throws it while the workflow is disabled.
 */
package com.sec.ims.common.internal.modules.options.workflow;

import com.sec.ims.common.external.business.options.IOptionsBusinessApi;
import com.sec.ims.common.external.business.options.OptionsInfo;
import com.sec.ims.common.internal.utils.annotations.CreateableIn;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;

/**
 * Both annotations name ThreadType.BUSINESS as the thread on which implementations are created and
 * their methods are invoked. Code running on other threads should move onto the business thread
 * before creating the workflow or calling it.
 */
@CreateableIn(thread = ThreadType.BUSINESS)
@InvokableIn(thread = ThreadType.BUSINESS)
public interface IOptionsWorkflow {
    /**
     * Callback interface for result of a query that added using
     * {@link IOptionsWorkflow#addQuery(URI, com.sec.ims.common.external.business.options.IOptionsBusinessApi.Priority, com.sec.ims.common.internal.modules.options.workflow.IOptionsWorkflow.IWorkflowQueryCallback)}.
     */
    public interface IWorkflowQueryCallback {

        /**
         * The result of query that added using {@link IOptionsWorkflow#addQuery(URI, IOptionsBusinessApi.Priority, IWorkflowQueryCallback)}
         * @param optionsInfo Queried OPTIONS details
         */
        void onResult(OptionsInfo optionsInfo);

        /**
         * The error of query that added using {@link IOptionsWorkflow#addQuery(URI, IOptionsBusinessApi.Priority, IWorkflowQueryCallback)}
         * @param error Reason of the query failed
         */
        void onError(Exception error);
    }

    /**
     * Add query for selected identity.
     * Query will be processed in background.
     *
     * @param identity User OPTIONS details.
     * @param priority Processing priority of the query, see option of {@link IOptionsBusinessApi.Priority}
     * @param queryCallback Callback of result {@link IWorkflowQueryCallback}.
     * @throws NullPointerException When identity == null.
     * @throws IllegalStateException When user disabled OPTIONS before
     *
     * @see IWorkflowQueryCallback#onResult(OptionsInfo)
     * @see IWorkflowQueryCallback#onError(Exception)
     */
    void addQuery(URI identity, final IOptionsBusinessApi.Priority priority, final IWorkflowQueryCallback queryCallback)
        throws NullPointerException, IllegalStateException;

    /**
     * Disable OPTIONS related functions.
     * After calling enable, all queries can be processed properly.
     *
     * @throws IllegalStateException When user has OPTIONS disabled before
     */
    void disable() throws IllegalStateException;

    /**
     * Enable OPTIONS related functions.
     *
     * @throws IllegalStateException When user has OPTIONS enabled before
     */
    void enable() throws IllegalStateException;
}
