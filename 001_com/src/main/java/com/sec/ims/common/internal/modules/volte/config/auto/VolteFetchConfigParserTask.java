/*
 * Parses an XML configuration document from a stream with SAX and signals completion through a
 * Boolean callback. The constructor fills mConfigParamMap with every ParamName constant keyed by
 * its name. parseStream, marked to run first in the resource thread, feeds the stream to
 * SaxEventsHandler. That handler remembers the type of each characteristic element and passes each
 * parm or param name to setParsedParam for lookup. Reaching the end of the document reports
 * onSuccess(true), while parser setup, parse or I/O errors report onFailure.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VolteFetchConfigParserTask implements ICrossThreadTask {

    /**
     * Constant names must equal the XML name attribute after upper-casing, so name="timer_t1"
     * matches TIMER_T1.
     */
    public enum ParamName {
        TIMER_T1, TIMER_T2, TIMER_T4, TIMER_A, TIMER_B, TIMER_C, TIMER_D, TIMER_E,
        TIMER_F, TIMER_G,TIMER_H, TIMER_I, TIMER_J, TIMER_K, PORT, INTERVAL1,
        INTERVAL2, INTERVAL3, SERVICESTATUS, PRIVATE_USER_IDENTITY, PUBLIC_USER_IDENTITY,
        HOME_NETWORK_DOMAIN_NAME, ADDRESS, ADDRESSTYPE, AUTHTYPE,
        REALM, USERNAME, USERPWD, VERSION, VALIDITY
    }

    private final static String LOG_TAG = VolteFetchConfigParserTask.class.getSimpleName();

    /**
     * Keyed by toString, which is the constant's name since the enum does not override it.
     */
    private Map<String, ParamName> mConfigParamMap;

    private InputStream mInputStream;

    /**
     * Holds the type of the most recent characteristic start tag in lower case; no end-tag
     * handling resets it, so it applies to every following param until the next characteristic.
     */
    private String characteristic_val;

    private IVolteConfigurationCallback<Boolean> mVolteConfigurationCallback;

    private final class SaxEventsHandler extends DefaultHandler {

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            Log.d(LOG_TAG, "uri  : " + uri + ",   localName : " + localName +
                    " , qName  : " + qName);
            // Lower-casing makes tag matching case-insensitive, so Characteristic, PARM and Param
            // all match.
            String tagNameLoweredCase = qName.toLowerCase();
            Log.d(LOG_TAG, "New element found by SAX parser: " + tagNameLoweredCase);

            // A characteristic without a type attribute leaves characteristic_val unchanged.
            if ((tagNameLoweredCase.equals("characteristic")) &&
                (attributes.getValue("type") != null)) {
                String typeLoweredCase = attributes.getValue("type").toLowerCase();
                Log.d(LOG_TAG, "New characteristic found: BUT IGNORED ! " + typeLoweredCase);
                characteristic_val = typeLoweredCase;
            } else if ((tagNameLoweredCase.equals("parm")
                    || (tagNameLoweredCase.equals("param")))
                    && (attributes.getValue("name") != null)
                    && (attributes.getValue("value") != null)) {
                // Locale.ROOT keeps the upper-casing independent of the device locale, so lookups
                // into mConfigParamMap stay stable.
                String nameUpperedCase = attributes.getValue("name").toUpperCase(Locale.ROOT);
                String value = attributes.getValue("value");
                // Values may carry credentials, so only the name is logged
                Log.v(LOG_TAG, "New parameter found: " + nameUpperedCase);
                setParsedParam(nameUpperedCase,value);

            }
        }

        /**
         * {@inheritDoc}
         * @see org.xml.sax.helpers.DefaultHandler#endDocument()
         */
        @Override
        public void endDocument() throws SAXException {
            Log.d(LOG_TAG, "End of Document called ");
            // Success is signalled only once parsing reaches the end of the document; errors
            // surface through the catch blocks in parseStream.
            mVolteConfigurationCallback.onSuccess(true);
        }
    }

    @Inject
    public VolteFetchConfigParserTask(@Assisted InputStream inputStream,
            @Assisted IVolteFetchConfigParams volteFetchConfigParams,
            @Assisted IVolteConfigurationCallback<Boolean> callBack) {
        Preconditions.checkNotNull(inputStream, "InputStream cannot be NULL");
        mInputStream = inputStream;
        mVolteConfigurationCallback = callBack;
        // With 30 constants, 30 × 1.25 = 37.5 rounds to 38; HashMap raises this to a 64-slot table
        // with a threshold of 48, so all entries fit without a resize.
        int size = (int)Math.round((ParamName.values().length) * 1.25);
        mConfigParamMap = new HashMap<String, ParamName>(size, 0.75f);
        init();

    }



    /**
     * Does nothing; errors from parseStream reach the callback through its own catch blocks
     * instead.
     */
    @Override
    public void onErrorInResourceThread(Exception e) {
    }

    private void init(){
        for (ParamName param : ParamName.values()) {
            mConfigParamMap.put(param.toString(), param);
         }
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void parseStream() {
        try {
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            // Disable external entity resolution where the parser supports it
            try {
                saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                Log.d(LOG_TAG, "External entity features not supported");
            } catch (SAXException e) {
                Log.d(LOG_TAG, "External entity features not supported");
            }
            SAXParser saxParser = saxParserFactory.newSAXParser();
            SaxEventsHandler saxEventsHandler = new SaxEventsHandler();
            // Reads mInputStream to the end on the calling resource thread; the stream is not
            // closed here.
            saxParser.parse(mInputStream, saxEventsHandler);
        } catch (ParserConfigurationException e) {
            mVolteConfigurationCallback.onFailure(e);
        } catch (SAXException e) {
            mVolteConfigurationCallback.onFailure(e);
        } catch (IOException e) {
            mVolteConfigurationCallback.onFailure(e);
        }
    }

    /**
     * Names absent from the map are logged and skipped. ADDRESS and ADDRESSTYPE log the current
     * characteristic, and every other known name with a case only breaks. The value argument is
     * not read anywhere in this method.
     */
    private void setParsedParam(String key, String value) {
        Preconditions.checkNotNull(key);

        if(!mConfigParamMap.containsKey(key)) {
            Log.d(LOG_TAG, " Unknown parameter [" + key + "] is ignored!!");
            return;
        } else {
            Log.d(LOG_TAG, " mapXMLParamToClassParam - key = " + key);
            switch(mConfigParamMap.get(key)) {

            case TIMER_T1:
            case TIMER_T2:
            case TIMER_T4:
            case TIMER_A:
            case TIMER_B:
            case TIMER_C:
            case TIMER_D:
            case TIMER_E:
            case TIMER_F:
            case TIMER_G:
            case TIMER_H:
            case TIMER_I:
            case TIMER_J:
            case TIMER_K:
            case PORT:
            case INTERVAL1:
            case INTERVAL2:
            case INTERVAL3:
            case SERVICESTATUS:
            case PRIVATE_USER_IDENTITY:
            case PUBLIC_USER_IDENTITY:
            case HOME_NETWORK_DOMAIN_NAME:
            case AUTHTYPE:
            case REALM:
            case USERNAME:
            case USERPWD:
                break;
            case ADDRESS:
                Log.d(LOG_TAG,"value of characterstic" + characteristic_val);
                if ("lbo_p-cscf_address".equals(characteristic_val)) {
                }
                break;
            case ADDRESSTYPE:
                Log.d(LOG_TAG,"value of characterstic" + characteristic_val);
                if ("lbo_p-cscf_address".equals(characteristic_val)) {
                }
                break;
            default:
                // VERSION and VALIDITY are in the map but have no case, so they end up here and
                // are logged as incorrect.
                Log.d(LOG_TAG, " parsed value is not correct = "+ key);
                return;
            }
        }
    }

}
