package com.sec.ims.android.sisostackadapter.configuration;

import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;

import java.util.Map;

/**
 * Component used for creating SISO stack configuration. The component merges the provided
 * configuration entities into a map.
 *
 */
public interface ISisoConfigurationMerger {

    /**
     * Merges the provided configuration entities.
     *
     * @param rcsConfig
     *            {@link IRcsConfiguration} instance to be merged in.
     * @param volteConfig
     *            {@link IVolteConfiguration} instance to be merged in.
     * @return merged map of labels mapped to values from both {@link IVolteConfiguration} and
     *         {@link IRcsConfiguration}.
     */
    Map<String, String> merge(IRcsConfiguration rcsConfig, IVolteConfiguration volteConfig);
}
