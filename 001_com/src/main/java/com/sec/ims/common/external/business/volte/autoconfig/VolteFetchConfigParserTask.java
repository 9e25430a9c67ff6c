/*
 * Parses a VoLTE configuration XML stream with SAX and writes each recognized parameter into an
 * IVolteFetchConfigParams through its setters. The constructor builds a map from upper-case
 * parameter names to ParamName constants. parseStream runs the SAX parser, whose handler tracks
 * the type of the latest characteristic element and passes each parm or param name/value pair to
 * setParsedParam. The outcome goes to the Boolean callback: onSuccess(true) at the end of the
 * document, or onFailure with the exception if parser setup, the XML or I/O fails. The params
 * object is shared with the creator and is filled in place, so after a failure part of it may
 * already be set.
 */
package com.sec.ims.common.external.business.volte.autoconfig;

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
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The stream, the params object and the callback all come from the constructor, and parseStream
 * must run after construction, because the map it relies on is built in the constructor.
 */
public class VolteFetchConfigParserTask implements ICrossThreadTask {

	private static final String LOG_TAG = VolteFetchConfigParserTask.class.getSimpleName();

	private InputStream mInputStream;

	private IVolteFetchConfigParams mVolteFetchConfigParams;

	private IVolteConfigurationCallback<Boolean> mVolteConfigurationCallback;

	/**
	 * Map which is used for fast mapping between XML param to enum
	 */
	private Map<String, ParamName> mConfigParamMap;

	/**
	 * Holds the lower-cased type attribute of the latest characteristic element that has one. It
	 * is never cleared at the end of an element, so it still applies to later parameters until the
	 * next such characteristic; it is null before the first one.
	 */
	private String characteristic_val;

	@Override
	public void onErrorInResourceThread(Exception e) {

	}

	/**
	 * Enum which defined the parameters inside the xml During parsing if XML
	 * reference these param , found in param will be deligated to its value
	 * consumer
	 */
	public enum ParamName {
		/**
		 * The constant names are the XML parameter names: the handler upper-cases the name
		 * attribute, so "timer_t1" matches TIMER_T1, and a name with no constant is logged and
		 * ignored.
		 */
		TIMER_T1, TIMER_T2, TIMER_T4, TIMER_A, TIMER_B, TIMER_C, TIMER_D, TIMER_E, TIMER_F, TIMER_G, TIMER_H, TIMER_I, TIMER_J, TIMER_K, PORT, INTERVAL1, INTERVAL2, INTERVAL3, SERVICESTATUS, PRIVATE_USER_IDENTITY, PUBLIC_USER_IDENTITY, HOME_NETWORK_DOMAIN_NAME, ADDRESS, ADDRESSTYPE, AUTHTYPE, REALM, USERNAME, USERPWD, VERSION, VALIDITY
	};

	@Inject
	public VolteFetchConfigParserTask(@Assisted InputStream inputStream,
	        @Assisted IVolteFetchConfigParams volteFetchConfigParams,
	        @Assisted IVolteConfigurationCallback<Boolean> callBack) {
		super();
		// Only the stream is checked; the params object and the callback are used without null
		// checks during parsing.
		Preconditions.checkNotNull(inputStream, "InputStream cannot be NULL");

		this.mInputStream = inputStream;
		this.mVolteFetchConfigParams = volteFetchConfigParams;
		this.mVolteConfigurationCallback = callBack;

		// The 30 constants give round(37.5) = 38 as the requested capacity. HashMap rounds this up
		// to 64, whose 0.75 threshold of 48 holds all 30 keys without a resize.
		int size = (int) Math.round(ParamName.values().length * 1.25);
		mConfigParamMap = new HashMap<String, ParamName>(size, 0.75f);

		init();
	}

	/**
	 * Populates mConfigParamMap which is used for fast mapping between xml
	 * param and IVolteFetchConfigParams
	 */
	private void init() {
		// Keys use toString, which for an enum without an override is the constant name, matching
		// the upper-cased XML names.
		for (ParamName param : ParamName.values()) {
			mConfigParamMap.put(param.toString(), param);
		}
	}

	/**
	 * The InvokeIn annotation gives this step order 1 and ThreadType.RESOURCE. The stream is read
	 * once and is not closed here.
	 */
	@InvokeIn(order = 1, thread = ThreadType.RESOURCE)
	public void parseStream() {
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			SAXParser saxParser = saxParserFactory.newSAXParser();
			saxParser.parse(mInputStream, new SaxEventsHandler());
		} catch (ParserConfigurationException e) {
			mVolteConfigurationCallback.onFailure(e);
		} catch (SAXException e) {
			mVolteConfigurationCallback.onFailure(e);
		} catch (IOException e) {
			mVolteConfigurationCallback.onFailure(e);
		} catch (NumberFormatException e) {
			mVolteConfigurationCallback.onFailure(e);
		}

	}

	/**
	 * key arrives already upper-cased from the handler. Numeric cases need decimal integer text,
	 * because Integer.valueOf throws NumberFormatException otherwise, and the Integer it returns
	 * is unboxed for the int setters.
	 */
	private void setParsedParam(String key, String value) {
		Preconditions.checkNotNull(key);

		if (!mConfigParamMap.containsKey(key)) {
			Log.d(LOG_TAG, " Unknown parameter [" + key + "] is ignored!!");
		} else {

			// The password value is never written to the log
			Log.d(LOG_TAG, " mapXMLParamToClassParam - key = " + key + "value = "
			        + (mConfigParamMap.get(key) == ParamName.USERPWD ? "****" : value));

			switch (mConfigParamMap.get(key)) {
			case TIMER_T1:
				mVolteFetchConfigParams.setSIPTimerT1(Integer.valueOf(value));
				break;
			case TIMER_T2:
				mVolteFetchConfigParams.setSIPTimerT2(Integer.valueOf(value));
				break;
			case TIMER_T4:
				mVolteFetchConfigParams.setSIPTimerT4(Integer.valueOf(value));
				break;
			case TIMER_A:
				mVolteFetchConfigParams.setSIPTimerA(Integer.valueOf(value));
				break;
			case TIMER_B:
				mVolteFetchConfigParams.setSIPTimerB(Integer.valueOf(value));
				break;
			case TIMER_C:
				mVolteFetchConfigParams.setSIPTimerC(Integer.valueOf(value));
				break;
			case TIMER_D:
				mVolteFetchConfigParams.setSIPTimerD(Integer.valueOf(value));
				break;
			case TIMER_E:
				mVolteFetchConfigParams.setSIPTimerE(Integer.valueOf(value));
				break;
			case TIMER_F:
				mVolteFetchConfigParams.setSIPTimerF(Integer.valueOf(value));
				break;
			case TIMER_G:
				mVolteFetchConfigParams.setSIPTimerG(Integer.valueOf(value));
				break;
			case TIMER_H:
				mVolteFetchConfigParams.setSIPTimerH(Integer.valueOf(value));
				break;
			case TIMER_I:
				mVolteFetchConfigParams.setSIPTimerI(Integer.valueOf(value));
				break;
			case TIMER_J:
				mVolteFetchConfigParams.setSIPTimerJ(Integer.valueOf(value));
				break;
			case TIMER_K:
				mVolteFetchConfigParams.setSIPTimerK(Integer.valueOf(value));
				break;
			// Each PORT parameter adds one entry, so several PORT elements produce a list of ports
			// in document order.
			case PORT:
				mVolteFetchConfigParams.setRTPPort(Integer.valueOf(value));
				break;
			case INTERVAL1:
				mVolteFetchConfigParams.setSIPRetryInterval1(Integer.valueOf(value));
				break;
			case INTERVAL2:
				mVolteFetchConfigParams.setSIPRetryInterval2(Integer.valueOf(value));
				break;
			case INTERVAL3:
				mVolteFetchConfigParams.setSIPRetryInterval3(Integer.valueOf(value));
				break;
			case SERVICESTATUS:
				mVolteFetchConfigParams.setServiceStatus(value);
				break;
			case PRIVATE_USER_IDENTITY:
				mVolteFetchConfigParams.setPrivateUserIdentity(value);
				break;
			case PUBLIC_USER_IDENTITY:
				mVolteFetchConfigParams.setPublicUserIdentity(value);
				break;
			case HOME_NETWORK_DOMAIN_NAME:
				mVolteFetchConfigParams.setHomeNetworkDomainName(value);
				break;
			// The same ADDRESS name feeds two targets. It goes to the P-CSCF only when the latest
			// characteristic type is exactly "lbo_p-cscf_address" after lower-casing; any other
			// type, or none yet, sends it to the SBC. ADDRESSTYPE below follows the same rule.
			case ADDRESS:
				Log.d(LOG_TAG, "value of characterstic" + characteristic_val);
				if ("lbo_p-cscf_address".equals(characteristic_val)) {
					mVolteFetchConfigParams.setPCSCPAddress(value);
				} else {
					mVolteFetchConfigParams.setSBCAddress(value);
				}
				break;
			case ADDRESSTYPE:
				Log.d(LOG_TAG, "value of characterstic" + characteristic_val);
				if ("lbo_p-cscf_address".equals(characteristic_val)) {
					mVolteFetchConfigParams.setPCSCFAddressType(value);
				} else {
					mVolteFetchConfigParams.setSBCAddressType(value);
				}
				break;
			case AUTHTYPE:
				mVolteFetchConfigParams.setAuthenticationType(value);
				break;
			case REALM:
				mVolteFetchConfigParams.setRealm(value);
				break;
			case USERNAME:
				mVolteFetchConfigParams.setUserName(value);
				break;
			case USERPWD:
				mVolteFetchConfigParams.setPassword(value);
				break;
			case VERSION:
				mVolteFetchConfigParams.setVersion(value);
				break;
			case VALIDITY:
				mVolteFetchConfigParams.setValidity(Integer.valueOf(value));
				break;
			default:
				Log.d(LOG_TAG, " parsed value is not correct = " + key);
				break;
			}
		}
	}

	private final class SaxEventsHandler extends DefaultHandler {

		/**
		 * Called by the SAX parser for each element; "characteristic" elements
		 * set the current characteristic type and "parm"/"param" elements are
		 * parsed for their name/value attributes
		 */
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes)
		        throws SAXException {

			Log.d(LOG_TAG, "uri  : " + uri + ",   localName : " + localName + " , qName  : " + qName);

			// Matching uses qName lower-cased, so "Parm", "PARAM" and "param" all match. localName
			// is only logged, because it can be empty when the parser is not namespace-aware.
			String tagNameLoweredCase = qName.toLowerCase();

			Log.d(LOG_TAG, "New element found by SAX parser: " + tagNameLoweredCase);

			// The characteristic type is stored here even though the log text below says it is
			// ignored; setParsedParam reads it for ADDRESS and ADDRESSTYPE.
			if (tagNameLoweredCase.equals("characteristic")) {
				if (attributes.getValue("type") != null) {
					String typeLoweredCase = attributes.getValue("type").toLowerCase();
					Log.d(LOG_TAG, "New characteristic found: BUT IGNORED ! " + typeLoweredCase);
					characteristic_val = typeLoweredCase;
				}
			}
			// We enter here when "parm" or "param" elt. is found
			if (tagNameLoweredCase.equals("parm") || tagNameLoweredCase.equals("param")) {
				// An element that lacks either the name or the value attribute is skipped
				// silently; an empty value string still passes this check.
				if ((attributes.getValue("name") != null) && (attributes.getValue("value") != null)) {
					// Extract name/value pair and use
					String nameUpperedCase = attributes.getValue("name").toUpperCase(Locale.ROOT);
					String value = attributes.getValue("value");

					Log.v(LOG_TAG, "New parameter found: " + nameUpperedCase + "="
					        + (ParamName.USERPWD.toString().equals(nameUpperedCase) ? "****" : value));

					setParsedParam(nameUpperedCase, value);
				}
			}
		}

		/**
		 * External entities are never loaded; they resolve to empty content
		 */
		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws IOException, SAXException {
			// Returning a non-null InputSource stops the parser from falling back to its own
			// lookup of systemId.
			return new InputSource(new StringReader(""));
		}

		@Override
		public void endDocument() throws SAXException {
			Log.d(LOG_TAG, "End of Document called ");
			// Reports success only after the whole document is read; the parsed values themselves
			// are in the shared params object, not in the callback argument.
			mVolteConfigurationCallback.onSuccess(true);
		}

	}
}
