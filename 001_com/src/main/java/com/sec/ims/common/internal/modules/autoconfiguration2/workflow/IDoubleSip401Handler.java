/*
 * Subscribe and unsubscribe; repeating either call in a row throws IllegalStateException.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.workflow;

public interface IDoubleSip401Handler
{
    void register() throws IllegalStateException;

    void unregister() throws IllegalStateException;
}
