/*
 * Decides whether a given class is one of a fixed set of engine interface types, by checking
 * membership in a set filled once in the constructor; as a Guice singleton, one instance and one
 * set serve every injection point.
 */
package com.sec.ims.android.sisostackadapter.validate;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.enhanced.contacts.IEnContactsEngine;
import com.sec.ims.common.external.engine.euc.IEUCEngine;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.external.engine.im.IImEngine;
import com.sec.ims.common.external.engine.ish.IIshEngine;
import com.sec.ims.common.external.engine.options.IOptionsEngine;
import com.sec.ims.common.external.engine.presence.IPresenceEngine;
import com.sec.ims.common.external.engine.presence.IXdmEngine;
import com.sec.ims.common.external.engine.rcs.IRcsRegistrationSettings;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfigurationEngine;
import com.sec.ims.common.external.engine.sms.ISMSEngine;
import com.sec.ims.common.external.engine.ssconfig.ISSConfigEngine;
import com.sec.ims.common.external.engine.volte.IVolteEngine;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationEngine;
import com.sec.ims.common.external.engine.voltecore.IVolteCoreEngine;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.internal.utils.IValidator;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class EngineServiceClassValidator implements IValidator<Class<?>> {

    /**
     * Matching is by Class identity through HashSet, so an implementation or subinterface of a
     * listed interface is not accepted, only the listed interface object itself.
     */
    private final Set<Class<?>> mServiceClasses = new HashSet<>();

    /**
     * Adding an engine interface here is the only way to make it pass isValid; the set is never
     * changed after construction.
     */
    public EngineServiceClassValidator() {
        mServiceClasses.add(IFtEngine.class);
        mServiceClasses.add(IImEngine.class);
        mServiceClasses.add(IIshEngine.class);
        mServiceClasses.add(IEUCEngine.class);
        mServiceClasses.add(IOptionsEngine.class);
        mServiceClasses.add(IPresenceEngine.class);
        mServiceClasses.add(IXdmEngine.class);
        mServiceClasses.add(IVshEngine.class);
        mServiceClasses.add(IRcsConfigurationEngine.class);
        mServiceClasses.add(IVolteConfigurationEngine.class);
        mServiceClasses.add(IVolteEngine.class);
        mServiceClasses.add(ISMSEngine.class);
        mServiceClasses.add(IEnContactsEngine.class);
        mServiceClasses.add(ISSConfigEngine.class);
        mServiceClasses.add(IRcsRegistrationSettings.class);
        mServiceClasses.add(IVolteCoreEngine.class);
    }

    @Override
    public boolean isValid(Class<?> value) {
        // A null argument yields false, since HashSet.contains accepts null and no null was ever
        // added.
        return mServiceClasses.contains(value);
    }

}
