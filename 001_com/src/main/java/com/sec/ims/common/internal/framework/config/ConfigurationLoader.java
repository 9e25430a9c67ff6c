/*
 * Parses the framework's XML configuration with SAX and returns the resulting IFrameworkConfig.
 * The constructor builds one SAX parser with external general and parameter entities turned off
 * wherever the parser supports it. load then feeds the stream to a FrameworkConfigHandler, which
 * fills a FrameworkConfigBuilder, and returns that builder's build result. A loader serves a
 * single load call, because the builder field is set on first use and checked on entry.
 */
package com.sec.ims.common.internal.framework.config;

import com.google.common.base.Preconditions;
import com.sec.ims.common.internal.framework.config.parsing.FrameworkConfigBuilder;
import com.sec.ims.common.internal.framework.config.parsing.FrameworkConfigHandler;
import com.sec.ims.common.internal.framework.config.parsing.IFrameworkConfigBuilder;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class ConfigurationLoader implements IConfigurationLoader {
    
    public static final String TAG = ConfigurationLoader.class.getSimpleName();
    
    private SAXParser mParser;
    private IFrameworkConfigBuilder mConfigurationFactory;
    
    public ConfigurationLoader() throws InvalidFrameworkConfigurationException {
        
        try {
            mConfigurationFactory = null;
            SAXParserFactory saxFactory = SAXParserFactory.newInstance();
            // Keep external entities out of the parsed configuration
            disableFeature(saxFactory, "http://xml.org/sax/features/external-general-entities");
            disableFeature(saxFactory, "http://xml.org/sax/features/external-parameter-entities");
            mParser = saxFactory.newSAXParser();
        } catch (ParserConfigurationException e) {
            // Failures while creating the factory or the parser surface as
            // InvalidFrameworkConfigurationException carrying the cause's text.
            throw new InvalidFrameworkConfigurationException("Error in schema file: " + e.toString());
        } catch (SAXException e) {
            throw new InvalidFrameworkConfigurationException("Error in schema file: " + e.toString());
        }
            
    }

    /** Turns off a parser feature, ignoring parsers that do not know it. */
    private static void disableFeature(SAXParserFactory saxFactory, String feature) {
        // Both exceptions are swallowed so that a parser lacking either feature still lets the
        // constructor succeed, just without that restriction.
        try {
            saxFactory.setFeature(feature, false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        } catch (SAXException e) {
            // feature not recognized by this parser
        }
    }
    
    /**
     * Loads framework configuration from specified stream.
     * 
     * @param configFileStream
     * @return parsed framework configuration
     * @throws InvalidFrameworkConfigurationException
     * @throws IOException
     */
    @Override
    public IFrameworkConfig load(InputStream configFileStream) 
        throws InvalidFrameworkConfigurationException, IOException {
        
        try {
            // A second load on the same loader throws IllegalStateException, unwrapped, because
            // the builder from the first call is still set.
            Preconditions.checkState(mConfigurationFactory == null);
            
            mConfigurationFactory = new FrameworkConfigBuilder();
            FrameworkConfigHandler handler = new FrameworkConfigHandler(mConfigurationFactory);
            
            // Parsing drives the handler's callbacks, which record settings into the builder; an
            // IOException from the stream propagates unchanged.
            mParser.parse(configFileStream, handler);
            
            return mConfigurationFactory.build();
        } catch (SAXException e) {
            // SAX errors raised during parsing become InvalidFrameworkConfigurationException
            // carrying only the SAX message.
            throw new InvalidFrameworkConfigurationException(e.getMessage());
        }
    }
}
