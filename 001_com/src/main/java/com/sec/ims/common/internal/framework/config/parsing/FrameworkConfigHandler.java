/*
 * Turns the SAX events for the framework configuration XML into builder calls: each element name
 * maps to a parser object, and startElement and endElement dispatch to its onStart and onEnd.
 * Class attributes are loaded with Class.forName and passed to one of three builders whose state
 * is shared across elements and depends on nesting. A module's services and persister factories go
 * to the module builder, closing the module moves its built config into the lifecycle builder, and
 * closing a lifecycle builds it with its modules and auth providers and adds it to the framework
 * builder. The handler never calls build on the framework builder, so the caller does that once
 * parsing ends.
 */
package com.sec.ims.common.internal.framework.config.parsing;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.sec.ims.common.internal.framework.config.ILifeCycleConfig;
import com.sec.ims.common.internal.framework.config.IModuleConfig;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FrameworkConfigHandler extends DefaultHandler {

    static public String TAG = FrameworkConfigHandler.class.getSimpleName();

    private IFrameworkConfigBuilder mFrameworkFactory;
    private ILifeCycleConfigBuilder mLifecycleFactory;
    private IModuleConfigBuilber mModuleFactory;
    private Map<String, ElementParser> mElementParsers;
    /**
     * Supplied through setDocumentLocator; used only for the line number in error messages.
     */
    private Locator mLocator;

    public FrameworkConfigHandler(IFrameworkConfigBuilder frameworkFactory) {
        mFrameworkFactory = Preconditions.checkNotNull(frameworkFactory);
        mLifecycleFactory = new LifeCycleConfigBuilder();
        mModuleFactory = new ModuleConfigBuilder();

        // Keys are qualified element names; any element not listed here, including a listed name
        // written with a namespace prefix, is rejected by startElement.
        mElementParsers = Maps.newHashMap();
        mElementParsers.put("configuration", new ConfigurationParser());
        mElementParsers.put("lifecycle", new LifecycleParser());
        mElementParsers.put("auth-provider", new AuthProviderParser());
        mElementParsers.put("module", new ModuleParser());
        mElementParsers.put("service", new ServiceParser());
        mElementParsers.put("persister-factory", new PersisterFactoryParser());
        mElementParsers.put("translation", new TranslationParser());
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        mLocator = locator;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        try {
            // Lookup is by qName, the name as written in the document, not localName.
            ElementParser parser = mElementParsers.get(qName);
            if (parser == null) {
                throw new SAXException(String.format("Could not parse configuration file; "
                        + "at line %d: Unable to parse element \"%s\"", mLocator.getLineNumber(), qName));
            }
            parser.onStart(attributes);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException from Class.forName in a parser is wrapped so it can leave
            // through the SAX signature; ClassCastException from the builders is not caught here
            // and propagates unchecked.
            throw new SAXException(e);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // There is no null check: this relies on startElement having thrown for any unknown name,
        // so every end event that arrives here has a registered parser.
        mElementParsers.get(qName).onEnd();
    }

    /**
     * Returns the attribute's value; a missing attribute becomes a SAXException naming the
     * attribute, the element and the current line, e.g. a module without class reports "class"
     * attribute missing from element "module".
     */
    private String getAttribute(Attributes attributes, String elementName, String attributeName) throws SAXException,
            ClassNotFoundException {
        String attr = attributes.getValue(attributeName);
        if (attr == null) {
            throw new SAXException(String.format("Could not parse configuration file; "
                    + "at line %d: \"%s\" attribute missing from element \"%s\"", mLocator.getLineNumber(),
                    attributeName, elementName));
        }
        return attr;
    }

    private abstract class ElementParser {
        public abstract void onStart(Attributes attributes) throws ClassNotFoundException, SAXException;

        /**
         * Elements that only contribute data when they open keep this no-op; lifecycle and module
         * override it to build what their children collected.
         */
        public void onEnd() {}
    }

    private class ConfigurationParser extends ElementParser {
        public void onStart(Attributes attributes) throws ClassNotFoundException, SAXException {
            Class<?> engine;
            // Engine is loaded and set before platform is read, so a missing or bad platform
            // attribute fails after the engine has already been stored in the builder.
            engine = Class.forName(FrameworkConfigHandler.this.getAttribute(attributes, "configuration", "engine"));
            mFrameworkFactory.setEngine(engine);
            Class<?> platform;
            platform = Class.forName(FrameworkConfigHandler.this.getAttribute(attributes, "configuration", "platform"));
            mFrameworkFactory.setPlatform(platform);
        }
    }

    private class LifecycleParser extends ElementParser {
        @Override
        public void onStart(Attributes attributes) throws ClassNotFoundException, SAXException {
            Class<?> lifecycleClass;
            lifecycleClass = Class.forName(FrameworkConfigHandler.this.getAttribute(attributes, "lifecycle", "class"));
            mLifecycleFactory.setClass(lifecycleClass);
        }

        @Override
        public void onEnd() {
            // Builds with whatever modules and auth providers were added since the previous
            // lifecycle closed; the builder resets itself, ready for the next lifecycle.
            mFrameworkFactory.addLifeCycle(mLifecycleFactory.build());
        }
    }

    private class ModuleParser extends ElementParser {
        @Override
        public void onStart(Attributes attributes) throws ClassNotFoundException, SAXException {
            Class<?> moduleClass;
            moduleClass = Class.forName(FrameworkConfigHandler.this.getAttribute(attributes, "module", "class"));
            mModuleFactory.setClass(moduleClass);
        }

        @Override
        public void onEnd() {
            // For <lifecycle><module class="A"><service class="S"/></module></lifecycle>, S goes
            // to the module builder, this call hands module A to the lifecycle builder, and the
            // lifecycle's onEnd then carries it into the framework builder.
            mLifecycleFactory.addModule(mModuleFactory.build());
        }
    }

    private class AuthProviderParser extends ElementParser {
        @Override
        public void onStart(Attributes attributes) throws ClassNotFoundException, SAXException {
            Class<?> authProvider;
            authProvider = Class.forName(FrameworkConfigHandler.this.getAttribute(attributes, "auth-provider", "class"));
            mLifecycleFactory.addAuthProvider(authProvider);
        }
    }

    private class ServiceParser extends ElementParser {
        @Override
        public void onStart(Attributes attributes) throws ClassNotFoundException, SAXException {
            Class<?> service;
            service = Class.forName(FrameworkConfigHandler.this.getAttribute(attributes, "service", "class"));
            mModuleFactory.addService(service);
        }
    }

    private class PersisterFactoryParser extends ElementParser {
        @Override
        public void onStart(Attributes attributes) throws ClassNotFoundException, SAXException {
            Class<?> persisterFactory;
            persisterFactory = Class.forName(FrameworkConfigHandler.this.getAttribute(attributes, "persister-factory",
                    "class"));
            // The same class is recorded framework-wide and on the module builder; outside a
            // module element the module builder keeps it until the next module closes, and that
            // module then includes it.
            mFrameworkFactory.addPersisterFactory(persisterFactory);
            mModuleFactory.addPersisterFactory(persisterFactory);
        }
    }

    private class TranslationParser extends ElementParser {
        @Override
        public void onStart(Attributes attributes) throws ClassNotFoundException, SAXException {
            Class<?> translation;
            translation = Class.forName(FrameworkConfigHandler.this.getAttribute(attributes, "translation", "class"));
            // Boolean.valueOf yields true only for "true" in any letter case, so "TRUE" is eager
            // while "yes" or "1" is not; the attribute must still be present.
            boolean enabled = Boolean.valueOf(getAttribute(attributes, "translation", "eager"));
            mFrameworkFactory.addTranslation(translation, enabled);
        }
    }

}
