/*
 * Registers the autoconfiguration components with the module's injector and then drives them
 * through the module lifecycle. onCreate binds each interface to its implementation, passes
 * IConfigurationManager to expose, and binds the validator parts, two lazily loaded rule tables
 * read from one ini asset, and ten named string validators. onStart fetches four collaborators
 * into fields that every later callback uses, so it must run first. Authentication starts the
 * update workflow and enables deployment on the engine, and lost authentication undoes both; pause
 * and resume toggle the 401 handler's registration.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.sec.ims.common.external.business.configurationmanager.IConfigurationManager;
import com.sec.ims.common.external.lifecycle.IBusinessModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.platform.IAssets;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.internal.modules.autoconfiguration2.api.AutoConfigBusinessApiImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.broadcaster.ConfigurationBroadcasterImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.broadcaster.IConfigurationBroadcaster;
import com.sec.ims.common.internal.modules.autoconfiguration2.engine.deployer.IOnEngineDeployer;
import com.sec.ims.common.internal.modules.autoconfiguration2.engine.deployer.OnEngineDeployerImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.engine.disabler.IRcsDisabledEngineDeployer;
import com.sec.ims.common.internal.modules.autoconfiguration2.engine.disabler.RcsDisabledEngineDeployerImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder.IMoTreeBuilder;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.builder.MoTreeBuilderImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.merger.IMoTreeMerger;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.merger.MoTreeMergerImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.queue.ConfigUpdateQueueImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.queue.IConfigUpdateQueue;
import com.sec.ims.common.internal.modules.autoconfiguration2.utils.IIniFileParser;
import com.sec.ims.common.internal.modules.autoconfiguration2.utils.IniFileParserImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.utils.ParsingException;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.ConfigValidatorImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.IConfigValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.parts.IValidatorPart;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.parts.MoTreeValidatorPart;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.parts.RcsRulesValidatorPart;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.parts.ValueTypeValidatorPart;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.BoolStringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.HttpUriStringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.ImsUriStringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.IntStringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.LongStringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.SipUriStringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.StringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.UriStringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.UrlStringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validator.singlevaluevalidators.UrnStringValidator;
import com.sec.ims.common.internal.modules.autoconfiguration2.validconfighandler.IValidConfigHandler;
import com.sec.ims.common.internal.modules.autoconfiguration2.validconfighandler.ValidConfigHandlerImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.workflow.ConfigUpdateWorkflowImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.workflow.DoubleSip401HandlerImpl;
import com.sec.ims.common.internal.modules.autoconfiguration2.workflow.IConfigUpdateWorkflow;
import com.sec.ims.common.internal.modules.autoconfiguration2.workflow.IDoubleSip401Handler;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.binding.MoreProviders;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AutoconfigurationModule2 implements IBusinessModule {

    public void onCreate(IModuleBinder moduleBinder) {
        moduleBinder.bind(IMoTreeBuilder.class).to(MoTreeBuilderImpl.class);
        moduleBinder.bind(IMoTreeMerger.class).to(MoTreeMergerImpl.class);
        moduleBinder.bind(IConfigurationBroadcaster.class).to(ConfigurationBroadcasterImpl.class);
        moduleBinder.bind(IOnEngineDeployer.class).to(OnEngineDeployerImpl.class);
        moduleBinder.bind(IValidConfigHandler.class).to(ValidConfigHandlerImpl.class);
        moduleBinder.bind(IConfigUpdateQueue.class).to(ConfigUpdateQueueImpl.class);
        moduleBinder.bind(IConfigUpdateWorkflow.class).to(ConfigUpdateWorkflowImpl.class);
        // IConfigurationManager is the only type here passed to expose rather than bind, with
        // AutoConfigBusinessApiImpl behind it.
        moduleBinder.expose(IConfigurationManager.class).to(AutoConfigBusinessApiImpl.class);
        moduleBinder.bind(IRcsDisabledEngineDeployer.class).to(RcsDisabledEngineDeployerImpl.class);
        moduleBinder.bind(IDoubleSip401Handler.class).to(DoubleSip401HandlerImpl.class);
        moduleBinder.bind(IIniFileParser.class).to(IniFileParserImpl.class);

        moduleBinder.bind(IConfigValidator.class).to(ConfigValidatorImpl.class);

        // The three validator parts are handed to MoreProviders.iterableProvider as one Iterable,
        // listed in the order MoTree, ValueType, RcsRules; adding a part means adding its class to
        // this argument list.
        moduleBinder.bind(new TypeLiteral<Iterable<IValidatorPart>>() {
        }).toProvider(MoreProviders.iterableProvider(IValidatorPart.class,
                                   MoTreeValidatorPart.class,
                                   ValueTypeValidatorPart.class,
                                   RcsRulesValidatorPart.class
        ));

        /**
         * This binding stores the mo nodes listed in the "leaves" category
         * of the validator rules ini file.
         */
        moduleBinder.bind(new TypeLiteral<Lazy<Set<String>>>() {
        }).annotatedWith(Names.named("mo_part_rules")).toProvider(new Provider<Lazy<Set<String>>>() {
            // These fields are filled by the @Inject initialize method, not a constructor, so they
            // stay null until the injector performs member injection on this provider instance;
            // get() and the loader it creates depend on that having happened.
            private IIniFileParser mParser;
            private IAssets mAssets;

            @Inject
            public void initialize(IIniFileParser parser, IAssets assets) {
                mParser = parser;
                mAssets = assets;
            }

            @Override
            public Lazy<Set<String>> get() {
                // Every call to get() builds a new Lazy with its own loader, so each injection of
                // this binding parses the ini asset separately rather than sharing one result.
                return Lazy.createLoader(new Lazy.ILoader<Set<String>>() {

                    @Override
                    public Set<String> load() {
                        try {
                            // The same asset name is read by the ValueTypeValidatorRules provider
                            // below; both must find the leaves category in it.
                            InputStream validatorRulesIni = mAssets.getAsset("config_validator_rules.ini");
                            try {
                                Set<IIniFileParser.ICategory> set = mParser.parse(validatorRulesIni);
                                for (IIniFileParser.ICategory category : set) {
                                    // The first category named leaves in the parser's set wins.
                                    // Only the parameter keys are kept: a line such as a=int in
                                    // that category contributes "a" and its type is dropped.
                                    if ("leaves".equals(category.getName())) {
                                        return category.getParams().keySet();
                                    }
                                }
                                // Reached only when no category is named leaves; the finally block
                                // still closes the stream before this exception leaves load().
                                throw new RuntimeException("Leaves category not found in ini file");

                            } finally {
                                // Closing in finally covers every exit: the normal return, the
                                // missing-category exception and a ParsingException from parse.
                                validatorRulesIni.close();
                            }
                        } catch (ParsingException e) {
                            // Parse failures are rethrown unchecked, so they reach whoever calls
                            // load() on this Lazy, not the code that set up the binding.
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            // Any IOException caught here gets this same message, whether it came
                            // from opening, reading or closing the asset; the cause keeps the real
                            // reason.
                            throw new RuntimeException("input stream already closed", e);
                        }
                    }
                });
            }
        });

        /**
         * This map binding stores rules:
         * key - mo node
         * value - type of that mo-node
         */
        moduleBinder.bind(new TypeLiteral<Lazy<Map<String, String>>>() {
        }).annotatedWith(Names.named("ValueTypeValidatorRules")).toProvider(new Provider<Lazy<Map<String, String>>>() {
            private IIniFileParser mParser;
            private IAssets mAssets;

            @Inject
            public void initialize(IIniFileParser parser, IAssets assets) {
                mParser = parser;
                mAssets = assets;
            }

            @Override
            public Lazy<Map<String, String>> get() {
                // Same lookup as the mo_part_rules loader, but the whole params map of the leaves
                // category is returned. For a=int the entry is a -> int, and the key set matches
                // what mo_part_rules yields.
                return Lazy.createLoader(new Lazy.ILoader<Map<String, String>>() {
                    @Override
                    public Map<String, String> load() {
                        try {
                            InputStream validatorRulesIni = mAssets.getAsset("config_validator_rules.ini");
                            try {
                                Set<IIniFileParser.ICategory> set = mParser.parse(validatorRulesIni);
                                for (IIniFileParser.ICategory category : set) {
                                    if ("leaves".equals(category.getName())) {
                                        return category.getParams();
                                    }
                                }
                                throw new RuntimeException("Leaves category not found in ini file");
                            } finally {
                                validatorRulesIni.close();
                            }
                        } catch (ParsingException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException("input stream already closed", e);
                        }
                    }
                });
            }
        });

        // All ten validators share the type IValidator<String> and differ only by name, so an
        // injection point must use one of these exact names, such as integer-string-validator, or
        // nothing matches.
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("integer-string-validator")).to(IntStringValidator.class);
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("long-string-validator")).to(LongStringValidator.class);
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("boolean-string-validator")).to(BoolStringValidator.class);
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("string-validator")).to(StringValidator.class);
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("uri-string-validator")).to(UriStringValidator.class);
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("url-string-validator")).to(UrlStringValidator.class);
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("urn-string-validator")).to(UrnStringValidator.class);
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("http-string-validator")).to(HttpUriStringValidator.class);
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("ims-string-validator")).to(ImsUriStringValidator.class);
        moduleBinder.bind(new TypeLiteral<IValidator<String>>() {
        }).annotatedWith(Names.named("sip-string-validator")).to(SipUriStringValidator.class);
    }

    /**
     * These fields are null until onStart runs; onStop sets three of them back to null.
     */
    private IConfigUpdateWorkflow mConfigUpdateWorkflow;
    private IValidConfigHandler mValidConfigHandler;
    private IRcsDisabledEngineDeployer mRcsDisabledHack;
    private IDoubleSip401Handler mDoubleSip401Handler;

    @Override
    public void onStart(IInjector injector) {
        // All collaborators are fetched here rather than in onCreate, because onCreate only
        // declares bindings and onStart is the first callback handed an injector.
        mConfigUpdateWorkflow = injector.getInstance(IConfigUpdateWorkflow.class);
        mValidConfigHandler = injector.getInstance(IValidConfigHandler.class);
        mRcsDisabledHack = injector.getInstance(IRcsDisabledEngineDeployer.class);
        mDoubleSip401Handler = injector.getInstance(IDoubleSip401Handler.class);
    }

    @Override
    public void onResume() {
        // Paired with unregister in onPause, so the handler is registered only while the module is
        // resumed.
        mDoubleSip401Handler.register();
    }

    /**
     * Remembers the last authenticated identity so a change of subscriber can be detected; it
     * starts null, so the first authentication never triggers clearing.
     */
    private SubscriberIdentity mPreviousIdentity = null;

    @Override
    public void onAuthenticated(IInjector injector, SubscriberIdentity identity) {
        // Example: authenticate with A, lose authentication, then authenticate with B. A does not
        // equal B, so the pending updates and undeployed configuration from A are dropped before
        // restarting. Authenticating with A again skips this block. The comparison uses
        // SubscriberIdentity.equals.
        if (mPreviousIdentity != null && !mPreviousIdentity.equals(identity)) {
            // Clearing happens before start() below, so the restarted workflow does not begin with
            // updates queued under the previous identity.
            mConfigUpdateWorkflow.clearUpdateQueue();
            mValidConfigHandler.removeUndeployedConfiguration();
        }
        // Stored even when identity is null; a null stored value makes the next call skip the
        // change check.
        mPreviousIdentity = identity;

        // The workflow starts before deployment is enabled; onLostAuthentication reverses both
        // steps in the opposite order.
        mConfigUpdateWorkflow.start();
        mValidConfigHandler.enableDeploymentOnEngine();
    }

    @Override
    public void onConfigured() {

    }

    @Override
    public void onServiceOn(Map<Class<?>, INetworkState.NetInterfaceType> serviceDomainBelongMap) {

    }

    @Override
    public void onServiceOff() {
        // The callback ignores both success and error, so this callback gets no report of how the
        // deployment ended.
        mRcsDisabledHack.deploy(createEmptyDeployCallback());
    }

    @Override
    public void onLostConfiguration() {
    }

    @Override
    public void onLostAuthentication() {
        // Deployment is disabled before the workflow stops, the mirror of the order used in
        // onAuthenticated.
        mValidConfigHandler.disableDeploymentOnEngine();
        mConfigUpdateWorkflow.stop();
    }

    @Override
    public void onPause() {
        mDoubleSip401Handler.unregister();
    }

    @Override
    public void onStop() {
        // After this, callbacks that use these fields throw NullPointerException until onStart
        // runs again; mDoubleSip401Handler is kept, so onPause and onResume still work.
        mValidConfigHandler = null;
        mConfigUpdateWorkflow = null;
        mRcsDisabledHack = null;
    }

    /**
     * Returns a new callback whose methods do nothing, used where the deployment result is not
     * needed.
     */
    private IRcsDisabledEngineDeployer.IDeployCallback createEmptyDeployCallback() {
        return new IRcsDisabledEngineDeployer.IDeployCallback() {
            @Override
            public void onDeploySuccess() {
            }

            @Override
            public void onDeployError() {
            }
        };
    }

}
