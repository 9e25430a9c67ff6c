/*
 * Factory interface for the VoLTE configuration tasks in this package plus the empty-configuration
 * deploy task. Each method takes only the per-call values, matching the @Assisted parameters of
 * each task's constructor. The engine and preference info those tasks also need come from
 * injection. Every created task is an ICrossThreadTask, and any callbacks given here are where its
 * results arrive.
 */
package com.sec.ims.common.internal.modules.volte.config.tasks;

import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationReplacedCallback;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.internal.modules.volte.config.manual.tasks.EmptyVolteConfigDeployTask;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.util.Set;

/**
 * createDeployConfigurationTask accepts a null configRoot only when isVoLTEEnabled is false;
 * otherwise the task constructor throws NullPointerException. createTaskToReadFilesIntoBuffer and
 * createOmaDmParamDeployTask take no callback, so their outcome is not reported back to the
 * caller.
 */
public interface IVolteTaskFactory {

    /**
     * Create a task that makes the engine read its configuration files into a buffer.
     *
     * */
    LoadFileToBufferTask createTaskToReadFilesIntoBuffer();

    /**
     * Deploy OMADM params to engine
     *@see OmaDMParamDeploymTask
     */
    OmaDMParamDeploymTask createOmaDmParamDeployTask(IOmaDmEventSource omaDmEventSource);

    /**
     * Deploy config to engine
     *@see VolteDeployConfigurationTask
     */
    VolteDeployConfigurationTask createDeployConfigurationTask(IVolteConfiguration configRoot,
            SubscriberIdentity subscriberIdentity,
            Set<INetworkState.NetInterfaceType> preferredPDNInfo,
            IVolteConfigurationCallback<IVolteConfiguration> autoConfigurationCallback,
            IVolteConfigurationReplacedCallback volteConfigurationReplacedCallback, boolean isVoLTEEnabled);

   /**
    * Create a task to deploy an empty VoLTE configuration
    * @see EmptyVolteConfigDeployTask
    */
   EmptyVolteConfigDeployTask createEmptyDeployConfigurationTask(
        IVolteConfigurationCallback<Void> autoConfigurationCallback,
        IVolteConfigurationReplacedCallback emptyConfigurationReplacedCallback,
        SubscriberIdentity subscriberIdentity,
        Set<INetworkState.NetInterfaceType> preferredPDNInfo);

    /**
     * Create {@link FetchDedicatedPDNListTask} instance.
     * 
     * @param callback callback to send back the result.
     * @return instance of {@link FetchDedicatedPDNListTask}.
     */
    FetchDedicatedPDNListTask createDedicatedPDNListFetchTask(FetchDedicatedPDNListTask.IPDNFetchCallback callback);

    /**
     * Create {@link FetchServiceListTask} instance.
     * 
     * @param callback callback to send back the result.
     * @return instance of {@link FetchServiceListTask}.
     */
    FetchServiceListTask createServiceListFetchTask(FetchServiceListTask.IServiceFetchCallback callback);
}
