/*
 * Declares the factory that builds a VolteApcsFetchConfigurationTask. Its two parameters match the
 * task constructor's @Assisted arguments, while the business executor is supplied by injection.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.tasks;

import com.sec.ims.common.internal.modules.volte.config.auto.IApcsHttpRequest;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.IHttpClient;

public interface IAutoConfigTaskFactory {
    public VolteApcsFetchConfigurationTask createFetchConfigurationTask(IApcsHttpRequest httpRequest,
                                                                         IVolteConfigurationCallback<IHttpClient.IHttpResponse> autoConfigurationCallback);
}
