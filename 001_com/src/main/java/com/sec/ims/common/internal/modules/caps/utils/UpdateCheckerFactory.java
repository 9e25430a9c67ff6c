/*
 * Picks one of three shared IUpdateChecker strategies for a CapabilityRefreshType, each deciding
 * from a contact's last update date whether capabilities must be refreshed. Two strategies ask the
 * injected IDateFreshnessConverter for a FreshnessState and the third always answers yes. The same
 * checker instances come back from every create call, and they read mConverter, which the
 * constructor sets before any checker can run.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.CapabilityRefreshType;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.internal.modules.caps.discovery.IDateFreshnessConverter;
import com.sec.ims.common.internal.utils.Log;

import java.util.Date;

/**
 * Factory which returns update checker according to desired refresh type.
 *
 */
@Singleton
public class UpdateCheckerFactory implements IUpdateCheckerFactory
{
    private static final String TAG = "UpdateChecker";
    private final IDateFreshnessConverter mConverter;
    private IUpdateChecker mNotFresh = new IUpdateChecker()
    {
        @Override
        public boolean isUpdateRequiered(Date contactUpdate)
        {
            // Refreshes for every state except FRESH, so it triggers more often than the
            // expired-only checker; the converter is called a second time just for the log line.
            boolean retValue = FreshnessState.FRESH != mConverter.convert(contactUpdate);
            Log.d(TAG, "notFresh | freshness: " + mConverter.convert(contactUpdate) + " | refresh: " + retValue);
            return retValue;
        }
    };
    private IUpdateChecker mExpired = new IUpdateChecker()
    {
        @Override
        public boolean isUpdateRequiered(Date contactUpdate)
        {
            // Refreshes only for EXPIRED; any other state skips the refresh.
            boolean retValue = FreshnessState.EXPIRED == mConverter.convert(contactUpdate);
            Log.d(TAG, "expired | freshness: " + mConverter.convert(contactUpdate) + " | refresh: " + retValue);
            return retValue;
        }
    };
    private IUpdateChecker mForce = new IUpdateChecker()
    {
        @Override
        public boolean isUpdateRequiered(Date contactUpdate)
        {
            boolean retValue = true;
            Log.d(TAG, "force | refresh: " + retValue);
            return retValue;
        }

    };

    @Inject
    public UpdateCheckerFactory(IDateFreshnessConverter converter)
    {
        mConverter = Preconditions.checkNotNull(converter);
    }

    @Override
    public IUpdateChecker create(CapabilityRefreshType refreshType)
    {
        Preconditions.checkNotNull(refreshType);
        IUpdateChecker retVal;
        if(refreshType == CapabilityRefreshType.ONLY_IF_NOT_FRESH)
        {
            retVal = this.mNotFresh;
        }
        else if(refreshType == CapabilityRefreshType.ONLY_IF_EXPIRED)
        {
            retVal = this.mExpired;
        }
        else if (refreshType == CapabilityRefreshType.FORCE_REFRESH )
        {
            retVal = this.mForce;
        } else {
            // Reached for any CapabilityRefreshType constant without a branch above.
            throw new IllegalArgumentException();
        }
        return retVal;
    }
}
