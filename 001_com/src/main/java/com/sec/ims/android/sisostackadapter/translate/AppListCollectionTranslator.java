/*
 * Translates a non-empty collection of specs into an array with one app list per spec, passing
 * each element to the injected single-spec translator.
 */
package com.sec.ims.android.sisostackadapter.translate;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController.XAN_CFG_Applist;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpec;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.util.Collection;

@Singleton
public class AppListCollectionTranslator implements ITypeTranslator<Collection<ISisoSpec>, XAN_CFG_Applist[]> {
    private final ITypeTranslator<ISisoSpec, XAN_CFG_Applist> mSpecTranslator;

    @Inject
    public AppListCollectionTranslator(ITypeTranslator<ISisoSpec, XAN_CFG_Applist> specTranslator) {
        checkArgument(specTranslator != null, "specTranslator can't be null");
        mSpecTranslator = specTranslator;
    }

    @Override
    public XAN_CFG_Applist[] translate(Collection<ISisoSpec> specs) throws TranslationException {
        // A null or empty collection throws IllegalArgumentException before anything is
        // translated.
        checkArgument(specs != null, "specs can't be null");
        checkArgument(!specs.isEmpty(), "specs can't be empty");

        XAN_CFG_Applist[] appLists = new XAN_CFG_Applist[specs.size()];

        int i = 0;
        // Array order follows the collection's iteration order. A TranslationException from any
        // spec aborts the call, and no partial array is returned.
        for (ISisoSpec spec : specs) {
            appLists[i] = mSpecTranslator.translate(spec);
            i++;
        }

        return appLists;
    }
}
