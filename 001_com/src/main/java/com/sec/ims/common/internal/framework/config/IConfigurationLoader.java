/*
 * Contract for turning a configuration stream into an IFrameworkConfig, with its checked failure
 * type declared alongside.
 */
package com.sec.ims.common.internal.framework.config;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class responsible for loading framework configuration.
 */
public interface IConfigurationLoader {
    
    /**
     * Checked exception for an unusable configuration or a failed parser setup.
     */
    public static class InvalidFrameworkConfigurationException extends Exception {
        public InvalidFrameworkConfigurationException(String message) {
            super(message);
        }

        public InvalidFrameworkConfigurationException(Throwable e) {
            // Only the cause's toString text is kept in the message; the Throwable is not chained,
            // so getCause returns null.
            super("Error during framework configuration: " + e.toString());
        }

        private static final long serialVersionUID = -7096557057878428761L;
    }
    
    /**
     * Loads framework configuration from specified stream.
     * 
     * Returns reference to parsed FrameworkConfig object.
     * 
     * @param configFileStream
     * @throws InvalidFrameworkConfigurationException
     * @throws IOException
     */
    public IFrameworkConfig load(InputStream configFileStream) 
        throws InvalidFrameworkConfigurationException, IOException;

}
