/*
 * Factory for the module's task objects; each method builds one task from its inputs and a
 * callback that receives the outcome. Fetch and persist pairs cover terms acceptance, the RCS
 * enabled state and the home and roaming preferences. Further tasks load, persist, update and
 * delete EUC requests, load language data, report duplication and broadcast configuration changes.
 * Persist-style tasks share IPersistCallback, while each fetch task takes the IFetchCallback
 * nested in its own class. The interface declares only creation; when and how a task runs is
 * decided by its class.
 */
package com.sec.ims.common.internal.modules.rcscore.business;

import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCQuery;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.EUCState;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.BroadcastRcsCoreConfChangedTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.DeleteEUCRequestTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.FetchRcsEnabledTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.FetchRcsHomeNetworkPreferenceTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.FetchRcsRoamingPreferenceTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.FetchTermsAcceptedTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.ILoadEUCCallback;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.IPersistCallback;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.LoadAllEUCRequestsTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.LoadLanguageDataForEUCTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.PersistEUCRequestTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.PersistRcsEnabledTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.PersistRcsHomeNetworkPreferenceTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.PersistRcsRoamingPreferenceTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.PersistTermsAcceptedTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.ReportRcsDuplicationTask;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.UpdateEUCRequestTask;

import java.util.List;

public interface ITaskFactory {

    /**
     * The broadcast task takes the callback type nested in BroadcastRcsCoreConfChangedTask instead
     * of IPersistCallback.
     */
    BroadcastRcsCoreConfChangedTask createBroadcastRcsCoreConfChangedTask(
            BroadcastRcsCoreConfChangedTask.IBroadcastCallback callback);

    FetchTermsAcceptedTask createFetchTermsAcceptedTask(FetchTermsAcceptedTask.IFetchCallback callback);

    PersistTermsAcceptedTask createPersistTermsAcceptedTask(boolean accepted, IPersistCallback callback);

    /**
     * The fetch callbacks are distinct nested types, one per task class, so each fetch method
     * needs a callback of its own task's type.
     */
    FetchRcsEnabledTask createFetchRcsEnabledTask(FetchRcsEnabledTask.IFetchCallback callback);

    FetchRcsHomeNetworkPreferenceTask createFetchRcsHomeNetworkPreferenceTask(FetchRcsHomeNetworkPreferenceTask.IFetchCallback callback);

    FetchRcsRoamingPreferenceTask createFetchRcsRoamingPreferenceTask(FetchRcsRoamingPreferenceTask.IFetchCallback callback);

    PersistRcsEnabledTask createPersistRcsEnabledTask(boolean enabled, IPersistCallback callback);

    /**
     * Home-network and roaming preferences use the same IJoynInfo.ConnectionPreferenceType as the
     * IRcsRegistrationManager setters, but these tasks report through IPersistCallback.
     */
    PersistRcsHomeNetworkPreferenceTask createPersistRcsHomeNetworkPreferenceTask(IJoynInfo.ConnectionPreferenceType prefType, IPersistCallback callback);

    PersistRcsRoamingPreferenceTask createPersistRcsRoamingPreferenceTask(IJoynInfo.ConnectionPreferenceType prefType, IPersistCallback callback);

    ReportRcsDuplicationTask createReportRcsDuplicationTask(ReportRcsDuplicationTask.IRcsDuplicationCallback callback);

    /**
     * languageCodes is a list paired with one region string, so a single task receives several
     * codes for the same region.
     */
    LoadLanguageDataForEUCTask createLoadLanguageDataForEUCTask(List<String> languageCodes, String region, IPersistCallback callback);

    /**
     * EUC loading is keyed by userId, and its results go to ILoadEUCCallback, the only EUC task
     * not reporting through IPersistCallback.
     */
    LoadAllEUCRequestsTask createLoadAllEUCRequestsTask(String userId, ILoadEUCCallback callback);

    PersistEUCRequestTask createPersistEUCRequestTask(IEUCQuery query, IPersistCallback callback);

    /**
     * Update and delete address a request by its requestId string; only the persist task takes the
     * whole IEUCQuery, and update also takes the target EUCState.
     */
    UpdateEUCRequestTask createUpdateEUCRequestTask(String requestId, EUCState newState, IPersistCallback callback);

    DeleteEUCRequestTask createDeleteEUCRequestTask(String requestId, IPersistCallback IPersistCallback);
}
