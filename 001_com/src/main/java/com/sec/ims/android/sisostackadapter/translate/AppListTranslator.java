/*
 * Builds one app list from a spec. Each attached service is turned into a name by the injected
 * translator, services whose name comes back null are skipped, and the remaining names and the
 * spec id fill the result.
 */
package com.sec.ims.android.sisostackadapter.translate;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController.XAN_CFG_Applist;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpec;
import com.sec.ims.common.external.engine.controller.CoreService;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class AppListTranslator implements ITypeTranslator<ISisoSpec, XAN_CFG_Applist> {
    private final ITypeTranslator<CoreService, String> mSisoServiceNameTranslator;

    @Inject
    public AppListTranslator(ITypeTranslator<CoreService, String> serviceNameTranslator) {
        checkArgument(serviceNameTranslator != null, "serviceNameTranslator can't be null");
        mSisoServiceNameTranslator = serviceNameTranslator;
    }

    @Override
    public XAN_CFG_Applist translate(ISisoSpec spec) throws TranslationException {
        checkArgument(spec != null, "spec can't be null");

        XAN_CFG_Applist app = new XAN_CFG_Applist();
        List<String> appNames = new ArrayList<String>();

        for (CoreService attachedService : spec.getAttachedServices()) {
            String appName = mSisoServiceNameTranslator.translate(attachedService);
            // Services without a name are left out, not stored as null, so the array holds only
            // real names.
            if (appName != null) {
                appNames.add(appName);
            }
        }

        int numAppNames = appNames.size();
        // The count is taken after filtering. Three services with one unmapped give iNumApp 2 and
        // a two-element appNames array, so the two always agree.
        app.iNumApp = numAppNames;

        app.spec_id = spec.getSpecId();

        app.appNames = new String[numAppNames];
        // toArray fills the presized array in list order.
        appNames.toArray(app.appNames);

        return app;
    }
}
