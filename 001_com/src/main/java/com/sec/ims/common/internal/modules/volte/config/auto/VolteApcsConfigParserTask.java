/*
 * Wraps one parse of an auto-configuration stream as a cross-thread task. The InvokeIn annotations
 * order the steps: parse runs first on the resource thread, then onSuccess runs on the business
 * thread with a tree root and passes it to the callback. Errors on the resource thread are passed
 * to the callback's onFailure instead.
 */
package com.sec.ims.common.internal.modules.volte.config.auto;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.IVolteConfigParser;
import com.sec.ims.common.internal.modules.volte.config.utils.IVolteConfigurationCallback;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.InputStream;

/**
 * Task for parser of the XML configuration file obtained by auto-configuration.
 * 
 * It is used to parse auto-configuration file in separate thread.
 */
public class VolteApcsConfigParserTask implements ICrossThreadTask
{
    // Parser of the XML configuration file.
    private final IVolteConfigParser mVolteApcsConfigParser;

    // Stream associated with input xml file.
    private final InputStream mStream;

    // Call back after operation.
    private final IVolteConfigurationCallback<IMoNode> mCallBack;

    /**
     * @param stream Input stream of xml file object
     * @param callBack Parsing operation callback.
     * @param volteApcsConfigParser parser of the configuration file.
     */
    @Inject
    public VolteApcsConfigParserTask(@Assisted InputStream stream,
            @Assisted IVolteConfigurationCallback<IMoNode> callBack, IVolteConfigParser volteApcsConfigParser)
    {
        // All three dependencies are required, so a null argument makes construction fail with
        // NullPointerException.
        mVolteApcsConfigParser = Preconditions.checkNotNull(volteApcsConfigParser);
        mCallBack = Preconditions.checkNotNull(callBack);
        mStream = Preconditions.checkNotNull(stream);
    }

    @Override
    public void onErrorInResourceThread(Exception e)
    {
        // Parse failures, including the wrapped SAX, IO and configuration exceptions, reach the
        // caller only through this callback.
        mCallBack.onFailure(e);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public IMoNode parse() throws IVolteConfigParser.AutoConfigurationParsingException
    {
        // The parser closes mStream when it finishes, so each task instance can parse only once.
        return mVolteApcsConfigParser.parse(mStream);
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onSuccess(IMoNode treeRoot)
    {
        // The callback receives the root node named "ROOT" with the parsed configuration as its
        // children.
        mCallBack.onSuccess(treeRoot);
    }
}
