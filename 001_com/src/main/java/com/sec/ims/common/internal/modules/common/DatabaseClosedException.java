package com.sec.ims.common.internal.modules.common;

/**
 * Unchecked exception carrying no message or cause, so callers need not declare it.
 */
public class DatabaseClosedException extends RuntimeException
{
    private static final long serialVersionUID = 4095331521295426067L;
}
