/*
 * PersistenceException subtype for a missing persister, declared for example by createMessage; the
 * message is optional.
 */
package com.sec.ims.common.internal.modules.common;

public class PersisterUnavailableException extends PersistenceException
{

    private static final long serialVersionUID = 5958390796137315387L;

    public PersisterUnavailableException()
    {

    }

    public PersisterUnavailableException(String msg)
    {
        super(msg);
    }

}
