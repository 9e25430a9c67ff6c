/*
 * Collects SAX validation problems and turns any of them into a failed parse. Warnings and
 * recoverable errors are printed, logged and flagged but let parsing continue, so every problem in
 * the file gets reported; a fatal error is reported the same way and rethrown at once. endDocument
 * then throws if anything was flagged.
 */
package com.sec.ims.common.internal.framework.config.parsing;

import com.sec.ims.common.internal.framework.config.ConfigurationLoader;
import com.sec.ims.common.internal.utils.Log;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class FrameworkConfigValidator extends DefaultHandler implements ErrorHandler {

    /**
     * Starts true and only ever goes to false; no method sets it back.
     */
    private boolean mFileValid = true;

    /**
     * Warnings count as failures too, so a file producing only warnings is still rejected at
     * endDocument.
     */
    public void warning(SAXParseException exception) throws SAXException {
        System.out.println("Error while validating configuration file. " + "Line " + exception.getLineNumber()
                + ": " + exception.getMessage());
        Log.e(ConfigurationLoader.TAG,
                String.format("Error while validating configuration file. Line %d: %s",
                exception.getLineNumber(), exception.getMessage()));
        mFileValid = false;
    }

    public void error(SAXParseException exception) throws SAXException {
        System.out.println("Error while validating configuration file. " + "Line " + exception.getLineNumber()
                + ": " + exception.getMessage());
        Log.e(ConfigurationLoader.TAG,
                String.format("Error while validating configuration file. Line %d: %s",
                exception.getLineNumber(), exception.getMessage()));
        mFileValid = false;
    }

    public void fatalError(SAXParseException exception) throws SAXException {
        System.out.println("Error while validating configuration file. " + "Line " + exception.getLineNumber()
                + ": " + exception.getMessage());
        Log.e(ConfigurationLoader.TAG,
                String.format("Error while validating configuration file. Line %d: %s",
                exception.getLineNumber(), exception.getMessage()));
        mFileValid = false;
        // Rethrowing stops the parse here instead of waiting for endDocument.
        throw exception;
    }

    public void endDocument() throws SAXException {
        if (!mFileValid) {
            throw new SAXException("configuration file invalid");
        }
    }
}
