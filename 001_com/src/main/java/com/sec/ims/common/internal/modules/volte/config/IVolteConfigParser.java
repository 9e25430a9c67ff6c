/*
 * Turns a configuration stream into the root IMoNode of a management-object tree, reporting
 * failures with one checked exception type.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.io.InputStream;

public interface IVolteConfigParser {

    /**
     * Parses the configuration from the given stream.
     * @param inputStream configuration as input stream.
     * @return {@link IMoNode} root of the tree
     * @throws AutoConfigurationParsingException if the configuration cannot be parsed.
     */
    IMoNode parse(InputStream inputStream) throws AutoConfigurationParsingException;

    /**
     * Carries the underlying failure as its cause, so callers catch one exception type whatever
     * went wrong.
     */
    class AutoConfigurationParsingException extends Exception
    {
        public AutoConfigurationParsingException(Throwable throwable) {
            super(throwable);
        }
    }

}
