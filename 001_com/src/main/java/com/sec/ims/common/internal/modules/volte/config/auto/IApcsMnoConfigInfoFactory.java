/*
 * Supplies the per-operator pieces of the fetch: a handler chosen by an optional operator name, a
 * config source, a merger, and parser tasks. BaseVolteApcsInfoHandler runs those parser tasks on
 * its executor.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.IConfigSourceInfo;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;

import java.io.InputStream;

import javax.annotation.Nullable;

public interface IApcsMnoConfigInfoFactory {

    IApcsInfoHandler getApcsInfoHandler(@Nullable final String mno);

    IConfigSourceInfo getApcsConfigSource();

    IVolteApcsConfigMerger getApcsMerger();

    VolteApcsConfigParserTask createApcsParserTask(final InputStream is, final IVolteConfigurationCallback<IMoNode> callBack);
}
