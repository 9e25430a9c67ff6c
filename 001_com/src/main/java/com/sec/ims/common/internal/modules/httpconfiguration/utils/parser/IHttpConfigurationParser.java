/*
 * Declares the contract for turning a configuration XML stream into a path-to-value map, together
 * with the checked exception that reports any parsing failure.
 */
package com.sec.ims.common.internal.modules.httpconfiguration.utils.parser;

import java.io.InputStream;
import java.util.Map;

/**
 * Base for parsing configuration from XML {@link InputStream} to map.
 * Key is node pseudo-path and value is leaf value.
 */
public interface IHttpConfigurationParser {
   /**
    * Thrown when configuration parsing fails.
    */
   public static class HttpConfigurationParsingException extends
         Exception {
      /**
       * Basic constructor.
       * 
       * @param cause the cause.
       */
      public HttpConfigurationParsingException(final Throwable cause) {
         // Keeps the underlying parser-configuration, SAX or I/O exception as the cause, so
         // callers handle a single checked type.
         super(cause);
      }
   }

   /**
    * @param inputStream the stream
    * @return map containing parsed configuration
    * @throws HttpConfigurationParsingException parsing errors
    */
   public Map<String, String> parse(final InputStream inputStream)
         throws HttpConfigurationParsingException;
}
