/*
 * Indexes the same spec objects two ways: by integer spec id in a SparseArray and by bearer type
 * in an EnumMap. Both indexes are filled together only through addSpec, which rejects a spec whose
 * id or type is already present. Lookups throw IllegalArgumentException instead of returning null.
 */
package com.sec.ims.android.sisostackadapter.spec.impl;

import static com.google.common.base.Preconditions.checkArgument;

import android.util.SparseArray;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpec;
import com.sec.ims.android.sisostackadapter.spec.ISisoSpecMap;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Simple map containing specs mapped by unique specId and by {@link XANNwkSvcType}
 */
@Singleton
public class SisoSpecMap implements ISisoSpecMap {
    private final SparseArray<ISisoSpec> mSpecsById = new SparseArray<>();
    private final Map<XANNwkSvcType, ISisoSpec> mSpecsByNwkSvc = new EnumMap<>(XANNwkSvcType.class);

    @Override
    public ISisoSpec get(int id) throws IllegalArgumentException {
        ISisoSpec spec = mSpecsById.get(id);
        if (spec == null) {
            throw new IllegalArgumentException("Spec does not exist for: " + id);
        }
        return spec;
    }

    @Override
    public ISisoSpec get(XANNwkSvcType nwkSvcType) throws IllegalArgumentException {
        checkArgument(nwkSvcType != null, "nwkSvcType can't be NULL!");

        ISisoSpec spec = mSpecsByNwkSvc.get(nwkSvcType);
        if (spec == null) {
            throw new IllegalArgumentException("Spec does not exist for: " + nwkSvcType.name());
        }
        return spec;
    }

    @Override
    public Collection<ISisoSpec> getAllSpecs() {
        // Returns the EnumMap's live values view, ordered by the bearer types' enum declaration
        // order.
        return mSpecsByNwkSvc.values();
    }

    @Override
    public void addSpec(ISisoSpec spec) {
        checkArgument(spec != null, "spec can't be null");

        XANNwkSvcType nwkSvcType = spec.getNetworkBearerType();
        int id = spec.getSpecId();

        // Both duplicate checks run before either put, so a rejected spec leaves both indexes
        // unchanged.
        checkArgument(!mSpecsByNwkSvc.containsKey(nwkSvcType), "nwkSvcType already mapped: " + nwkSvcType.name());
        checkArgument(mSpecsById.get(id) == null, "id already mapped: " + id);

        mSpecsById.put(id, spec);
        mSpecsByNwkSvc.put(nwkSvcType, spec);
    }

}
