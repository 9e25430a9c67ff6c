/*
 * Wires the HTTP configuration workflow into the module lifecycle. onCreate binds the candidate
 * configuration host templates, a factory for the fetch and persister tasks, the workflow,
 * fetcher, facade and parser implementations, and a retry policy for HTTP. onStart then fetches
 * the workflow, and the authentication and pause callbacks drive it; the other lifecycle callbacks
 * do nothing. onStart has to run before onAuthenticated, onLostAuthentication or onPause, because
 * those use mWorkflow without a null check.
 */
package com.sec.ims.common.internal.modules.httpconfiguration;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.google.inject.util.Providers;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.FetchConfigurationTask;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.HttpPersisterCounterReadTask;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.HttpPersisterCounterWriteTask;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.HttpPersisterReadTask;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.HttpPersisterWriteTask;
import com.sec.ims.common.internal.modules.httpconfiguration.tasks.ITaskFactory;
import com.sec.ims.common.internal.modules.httpconfiguration.utils.parser.HttpConfigurationParser;
import com.sec.ims.common.internal.modules.httpconfiguration.utils.parser.IHttpConfigurationParser;
import com.sec.ims.common.internal.utils.IHttpClient.ProxyStrategy;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.binding.MoreProviders;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;
import com.sec.ims.common.internal.utils.retryer.IRetryPolicy;
import com.sec.ims.common.internal.utils.retryer.IRetryPolicyFactory;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;

import java.util.List;
import java.util.Map;

/**
 * Bind all things required for HTTP configuration workflow.
 *
 */
public class HttpConfigurationModule implements IBusinessModule {

    private static final String URL_TEMPLATE = "config.rcs.mnc<mnc>.mcc<mcc>.pub.3gppnetwork.org";
    private static final String LOCAL_URL_TEMPLATE = "configproxy/mnc<mnc>/mcc<mcc>";
    private static final String LEGACY_URL_TEMPLATE = "config.<mcc><mnc>.rcse";
    /**
     * Each entry pairs a host template containing <mcc> and <mnc> placeholders with the proxy
     * strategy for it, and the list keeps the order in which entries were added.
     */
    private static final List<Pair<String, ProxyStrategy>> sUrlTemplates = Lists
            .<Pair<String, ProxyStrategy>> newArrayList();
    private static final List<Pair<String, ProxyStrategy>> sDevUrlTemplates = Lists
            .<Pair<String, ProxyStrategy>> newArrayList();
    static {
        sUrlTemplates.add(Pair.create(URL_TEMPLATE, ProxyStrategy.DEFAULT));
        sUrlTemplates.add(Pair.create(LEGACY_URL_TEMPLATE, ProxyStrategy.DEFAULT));
        // The dev list puts the local template first, reached with NO_PROXY, ahead of the same two
        // templates that the normal list holds.
        sDevUrlTemplates.add(Pair.create(LOCAL_URL_TEMPLATE, ProxyStrategy.NO_PROXY));
        sDevUrlTemplates.add(Pair.create(URL_TEMPLATE, ProxyStrategy.DEFAULT));
        sDevUrlTemplates.add(Pair.create(LEGACY_URL_TEMPLATE, ProxyStrategy.DEFAULT));
    }
    private IHttpConfigurationWorkflow mWorkflow;

    @Override
    public void onCreate(IModuleBinder binder) {
        // Injected under the name url-templates; MoreProviders.runModeDependent receives the dev
        // list first and the normal list second and supplies one of them.
        binder.bind(new TypeLiteral<List<Pair<String, ProxyStrategy>>>() {
        }).annotatedWith(Names.named("url-templates"))
                .toProvider(MoreProviders.runModeDependent(
                        Providers.<List<Pair<String, ProxyStrategy>>> of(sDevUrlTemplates),
                        Providers.<List<Pair<String, ProxyStrategy>>> of(sUrlTemplates)));
        // Builds ITaskFactory so that each named ICrossThreadTask is produced as the class listed
        // beside its name.
        binder.bindFactory()
                .implement(ICrossThreadTask.class, Names.named("http_fetch_task"),
                        FetchConfigurationTask.class)
                .implement(ICrossThreadTask.class, Names.named("http_persister_read_task"),
                        HttpPersisterReadTask.class)
                .implement(ICrossThreadTask.class, Names.named("http_persister_write_task"),
                        HttpPersisterWriteTask.class)
                .implement(ICrossThreadTask.class, Names.named("http_persister_counter_read_task"),
                        HttpPersisterCounterReadTask.class)
                .implement(ICrossThreadTask.class, Names.named("http_persister_counter_write_task"),
                        HttpPersisterCounterWriteTask.class)
                .build(ITaskFactory.class);

        // Two workflow bindings: the unannotated one, which onStart resolves, gives
        // NetworkListeningWorkflowDelegator, while in this module HttpConfigurationWorkflow is
        // bound only under the name original.
        binder.bind(IHttpConfigurationWorkflow.class).annotatedWith(Names.named("original"))
                .to(HttpConfigurationWorkflow.class);
        binder.bind(IHttpConfigurationWorkflow.class).to(
                NetworkListeningWorkflowDelegator.class);
        binder.bind(IFetcher.class).to(HttpFetcher.class);
        binder.bind(IAutoConfigFacade.class).to(AutoConfigFacade.class);
        binder.bind(IHttpConfigurationParser.class).to(HttpConfigurationParser.class);
        binder.bind(IRetryPolicy.class).annotatedWith(Names.named("http-retry-policy"))
                .toProvider(new Provider<IRetryPolicy>() {
            // Set by method injection on this provider instance; get relies on that having run, or
            // it throws NullPointerException.
            private IRetryPolicyFactory mFactory;

                    @Inject
                    public void setRetryPolicyFactory(IRetryPolicyFactory factory) {
                        this.mFactory = factory;
                    }

                    @Override
                    public IRetryPolicy get() {
                        // The factory is called again on every get rather than once, always with
                        // the same fixed arguments.
                        return mFactory.createMultiplyTimePolicy(
                                2L, 2D, -1);
                    }
                });
    }

    @Override
    public void onStart(IInjector injector) {
        mWorkflow = injector.getInstance(IHttpConfigurationWorkflow.class);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity simcardId) {
        // Each authentication enables the flow for the identity just authenticated; lost
        // authentication disables it below.
        mWorkflow.enableHttpConfigurationFlow(simcardId);
    }

    @Override
    public void onConfigured() {
    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> services) {
    }

    @Override
    public void onServiceOff() {
    }

    @Override
    public void onLostConfiguration() {
    }

    @Override
    public void onLostAuthentication() {
        mWorkflow.disableHttpConfigurationFlow();
    }

    @Override
    public void onPause() {
        // Pausing resets the workflow rather than disabling it, and the same mWorkflow instance
        // from onStart is used afterwards.
        mWorkflow.resetWorkflow();
    }

    @Override
    public void onStop() {
    }
}
