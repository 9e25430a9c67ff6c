/*
 * Supplies a Korean APCS handler that keeps the base handler's retry scheduling and SIM lookups
 * but refuses every step that would contact a server. The URL, request-header and response hooks
 * all throw IllegalStateException. The retry hooks allow five attempts spaced one minute apart,
 * using a map built in the constructor. The SIM helpers turn SIM lookup failures and null values
 * into IllegalSimInfoException.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.framework.utilimpl.HttpClient;
import com.sec.ims.common.internal.modules.volte.config.auto.BaseVolteApcsInfoHandler;
import com.sec.ims.common.internal.modules.volte.config.auto.IApcsActionCallback;
import com.sec.ims.common.internal.modules.volte.config.utils.IllegalSimInfoException;
import com.sec.ims.common.internal.utils.IHttpClient;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Default handler for Korea. APCS can't be performed in this case.
 */
public class KoreaDefaultApcsInfoHandler extends BaseVolteApcsInfoHandler {

    private static final int MAX_RETRY_COUNT = 5;
    private static final String ERR_MSG = "Apcs can't be performed in default case";

    protected static final Integer BASE_RETRY_MAP_VAL = 1;
    private static final Long BASE_TIMER_VAL = 1*60*1000L;
    private static final Long TIMER1 = BASE_TIMER_VAL;
    private static final Long TIMER2 = BASE_TIMER_VAL;
    private static final Long TIMER3 = BASE_TIMER_VAL;
    private static final Long TIMER4 = BASE_TIMER_VAL;
    private static final Long TIMER5 = BASE_TIMER_VAL;

    /**
     * Keyed by the upcoming attempt number, from BASE_RETRY_MAP_VAL (1) through 5, and each entry
     * holds 60000 ms.
     */
    private final Map<Integer, Long> RETRY_TIMER_MAP = new HashMap<>();

    @Inject
    public KoreaDefaultApcsInfoHandler(ISimCard simCard, HttpClient httpClient, IBusinessExecutor bgHandler) {
        super(simCard, httpClient, bgHandler);
        // The map must be filled here, because getNextRetryInterval reads it directly on every
        // retry.
        initTimerMap();
    }

    private void initTimerMap() {
        RETRY_TIMER_MAP.put(BASE_RETRY_MAP_VAL, TIMER1);
        RETRY_TIMER_MAP.put(BASE_RETRY_MAP_VAL + 1, TIMER2);
        RETRY_TIMER_MAP.put(BASE_RETRY_MAP_VAL + 2, TIMER3);
        RETRY_TIMER_MAP.put(BASE_RETRY_MAP_VAL + 3, TIMER4);
        RETRY_TIMER_MAP.put(BASE_RETRY_MAP_VAL + 4, TIMER5);
    }

    @Override
    protected URL getURL() {
        throw new IllegalStateException(ERR_MSG);
    }

    @Override
    protected void populateBasicReqHeaders(IHttpClient.IHttpRequest httpReq) throws IllegalSimInfoException {
        throw new IllegalStateException(ERR_MSG);
    }

    @Override
    protected boolean handleResponse(IHttpClient.IHttpResponse resp, IApcsActionCallback callback) {
        throw new IllegalStateException(ERR_MSG);
    }

    @Override
    protected long getNextRetryInterval() {
        if(!canRetry()) {
            throw new IllegalStateException("Maximum retry limit reached!!");
        }
        // The next attempt is the current count plus one, so a count of 0 looks up key 1 and
        // returns 60000 ms. Counts 0 to 4 find a key.
        return RETRY_TIMER_MAP.get(getRetryCount() + 1);
    }

    @Override
    protected int getmaxRetryCount() {
        return MAX_RETRY_COUNT;
    }

    protected String getUsername() throws IllegalSimInfoException {
        try{
            String userName = mSimCard.getMsisdn();
            if(userName == null) {
                throw new IllegalSimInfoException("MSISDN can't be null!!");
            }
            // Every "+82" in the MSISDN becomes "0", so "+821012345678" yields "01012345678".
            return userName.replace("+82", "0");
        }catch(ISimCard.SimAbsentException e) {
            throw new IllegalSimInfoException(e.getMessage());
        } catch (ISimCard.MsisdnNotAvailableException e) {
            throw new IllegalSimInfoException(e.getMessage());
        }
    }

    protected String getSimID() throws IllegalSimInfoException {
        String simId = null;
        try {
            // Both a missing SIM and a null IMSI end as IllegalSimInfoException, so callers handle
            // a single exception type.
            simId = mSimCard.getImsi();
        } catch (ISimCard.SimAbsentException e) {
            throw new IllegalSimInfoException(e.getMessage());
        }
        if (simId == null) {
            throw new IllegalSimInfoException("IMSI can't be null!!");
        }
        return simId;
    }
}
