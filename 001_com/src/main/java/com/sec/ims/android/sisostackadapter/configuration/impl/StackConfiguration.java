/*
 * Accepts VoLTE and RCS configurations, validates them on the caller's thread, and applies each
 * one through a task added to mTaskQueue. Each task's annotated steps alternate between business
 * and resource threads: fetch the configuration root, merge the RCS and VoLTE settings into one
 * parameter map, and write it to disk only when it differs from the last applied map. The final
 * step publishes the configuration, posts an update event and calls the success callback. Both
 * configurations and the last map are shared state that every task reads and replaces. Files
 * placed in the configuration root can also be read, sent to the stack and deleted.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.IStackRestartFacade;
import com.sec.ims.android.sisostackadapter.configuration.IConfigurationRootGetter;
import com.sec.ims.android.sisostackadapter.configuration.IConfigurationWriter;
import com.sec.ims.android.sisostackadapter.configuration.ISisoConfigurationMerger;
import com.sec.ims.android.sisostackadapter.configuration.ISlickConfigurationUpdate;
import com.sec.ims.android.sisostackadapter.configuration.IStackConfiguration;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfigurationEngine;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfigurationReplacedCallback;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationEngine;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfigurationReplacedCallback;
import com.sec.ims.common.external.platform.IOmaDmEventSource;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.ITaskQueue;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * A single instance holds the current VoLTE and RCS configurations. The fields are never null:
 * they start as disabled placeholders, and later assignments use either new wrappers or
 * configurations that the task constructors have checked for null.
 */
@Singleton
/**
 *  StackConfiguration updates different types of configuration such as VoLTE, RCS etc. .
 *  It will then notify the configuration update with the help of event framework.
 */
public class StackConfiguration implements IStackConfiguration, IRcsConfigurationEngine,
        IVolteConfigurationEngine {

    private static final String LOG_TAG = StackConfiguration.class.getSimpleName();

    private final IEventBus mEventBus;
    private final ITaskQueue mTaskQueue;
    private final IStackRestartFacade mRestartFacade;
    private final IConfigurationRootGetter mConfigurationRootGetter;
    private final IConfigurationWriter mConfigurationWriter;
    private final IValidator<IRcsConfiguration> mRcsConfigurationValidator;
    private final IValidator<IVolteConfiguration> mVolteConfigurationValidator;
    private final ISisoConfigurationMerger mSisoConfigurationMerger;
    private final ISlickConfigurationUpdate mSlickConfigEnabler;

    /**
     * Replaced by the final business-thread step of a completed task, or wrapped as disabled when
     * an update arrives while the queue is not processing.
     */
    private IRcsConfiguration mRcsConfiguration;
    private IVolteConfiguration mVolteConfiguration;
    /**
     * Parameter map that the files on disk hold after the last completed task. It is null until a
     * task writes, and after an empty VoLTE update; a Map never equals null, so the next merge then
     * always writes.
     */
    private Map<String, String> mParamMapping;

    /**
     * Every collaborator is required, and a null argument fails at once with an
     * IllegalArgumentException from Preconditions.
     */
    @Inject
    public StackConfiguration(final IEventBus eventBus, final ITaskQueue taskQueue,
            final IConfigurationWriter configurationWriter,
            final IConfigurationRootGetter configurationRootGetter,
            final ISisoConfigurationMerger sisoConfigurationMerger, final IValidator<IRcsConfiguration>
            rcsConfigurationValidator, final IValidator<IVolteConfiguration> volteConfigurationValidator,
            final ISlickConfigurationUpdate slickConfigEnabler, final IStackRestartFacade restartFacade) {
        Preconditions.checkArgument(eventBus != null, "eventBus can't be NULL");
        Preconditions.checkArgument(taskQueue != null, "taskQueue can't be NULL");
        Preconditions.checkArgument(restartFacade != null, "restartFacade can't be NULL");
        Preconditions.checkArgument(configurationRootGetter != null,
                "configurationRootGetter can't be NULL");
        Preconditions.checkArgument(configurationWriter != null, "configurationWriter can't be NULL");
        Preconditions.checkArgument(rcsConfigurationValidator != null,
                "rcsConfigurationValidator can't be NULL");
        Preconditions.checkArgument(volteConfigurationValidator != null,
                "volteConfigurationValidator can't be NULL");
        Preconditions.checkArgument(sisoConfigurationMerger != null,
                "sisoConfigurationMerger can't be NULL");
        Preconditions.checkArgument(slickConfigEnabler != null, "slickConfigEnabler can't be NULL");

        mEventBus = eventBus;
        mTaskQueue = taskQueue;
        mRestartFacade = restartFacade;
        mConfigurationRootGetter = configurationRootGetter;
        mConfigurationWriter = configurationWriter;
        mRcsConfigurationValidator = rcsConfigurationValidator;
        mVolteConfigurationValidator = volteConfigurationValidator;
        mSisoConfigurationMerger = sisoConfigurationMerger;
        mSlickConfigEnabler = slickConfigEnabler;
        // Starting disabled gives the first merge a non-null counterpart for the other stack.
        mRcsConfiguration = new RcsDisabledConfiguration();
        mVolteConfiguration = new VolteDisabledConfiguration();
    }

    /**
     * Pausing and resuming only toggle the queue. After each update method enqueues its task, it
     * checks mTaskQueue.isProcessing() to decide whether to request a stack restart.
     */
    @Override
    public void pauseConfigurationUpdates() {
        mTaskQueue.stopProcessing();
    }

    @Override
    public void resumeConfigurationUpdates() {
        mTaskQueue.startProcessing();
    }

    /**
     * The event carries no payload, so listeners must read getVolteConfiguration or
     * getRcsConfiguration. It is posted only after a task has replaced the fields.
     */
    private void notifyConfigurationUpdate() {
        mEventBus.post(new IConfigurationUpdateEvent() {
        });
    }

    /**
     * Only checks for null and delegates; nothing is queued and no update event is posted.
     */
    @Override
    public void updateOmaDmParams(IOmaDmEventSource omaDmParams) throws IllegalArgumentException {

        Preconditions.checkArgument(omaDmParams != null, "omaDmParams can't be NULL");
        Log.d(LOG_TAG, "in stack configuration updateOmaDmParams ");

        mSlickConfigEnabler.updateOmaDmParams(omaDmParams);
    }


    /**
     * Validation and the MNO check throw synchronously on the caller's thread. The merge, the
     * write and the publishing happen later in the queued task, which reports its outcome through
     * callback.
     */
    @Override
    public void updateConfiguration(final IVolteConfiguration configuration,
            final IVolteConfigurationReplacedCallback callback) throws IllegalArgumentException {

        Preconditions.checkArgument(callback != null, "callback can't be NULL");
        Preconditions.checkArgument(configuration != null, "VolteConfiguration can't be NULL");

        if (!mVolteConfigurationValidator.isValid(configuration)) {
            throw new IllegalArgumentException("passed configuration is invalid");
        }

        // When the incoming VoLTE configuration and the current RCS configuration are both
        // enabled, they must share one MCC/MNC pair. For example, VoLTE (310, 260) against RCS
        // (310, 410) throws before anything is queued.
        if (configuration.isVolteEnabled() && mRcsConfiguration != null && mRcsConfiguration.isRcsEnabled()) {
            checkConsistentMno(configuration.getMcc(), configuration.getMnc(),
                    mRcsConfiguration.getMcc(), mRcsConfiguration.getMnc());
        }

        IVolteConfiguration volteConfig = configuration;

        // A disabling request is not applied as given. It is replaced by a
        // VolteDisabledConfigurationWrapper built from the current VoLTE configuration.
        if(!volteConfig.isVolteEnabled() && mVolteConfiguration!=null){
            volteConfig=new VolteDisabledConfigurationWrapper(mVolteConfiguration);
        }

        // Empty configurations take a task that merges but writes no files, and so clears the
        // stored map. Both task kinds end by storing the configuration, posting the event and
        // calling onSuccess.
        if(!volteConfig.isEmptyConfiguration()) {
            VolteConfigurationUpdateTask updateTask = new VolteConfigurationUpdateTask(volteConfig, callback);
            mTaskQueue.add(updateTask);
        } else {
            EmptyVolteConfigurationUpdateTask updateTask = new EmptyVolteConfigurationUpdateTask(volteConfig, callback);
            mTaskQueue.add(updateTask);
        }

        // When the queue is not processing, the stored configuration is wrapped as disabled at
        // once and a restart is requested. The task just added is not removed, and its final step
        // replaces the wrapper when it runs.
        if (!mTaskQueue.isProcessing()) {
            mVolteConfiguration = new VolteDisabledConfigurationWrapper(mVolteConfiguration);
            mRestartFacade.requestRestart();
        }
    }

    /**
     * Works like the VoLTE update with the roles swapped, except that every RCS update goes
     * through the writing task and there is no empty-configuration path.
     */
    @Override
    public void updateConfiguration(final IRcsConfiguration configuration,
                                    final IRcsConfigurationReplacedCallback callback) throws IllegalArgumentException {

        Preconditions.checkArgument(configuration != null, "configuration can't be NULL");
        Preconditions.checkArgument(callback != null, "callback can't be NULL");

        if (!mRcsConfigurationValidator.isValid(configuration)) {
            throw new IllegalArgumentException("passed configuration is invalid");
        }

        // The MNO check mirrors the VoLTE case: an enabled RCS configuration must match the
        // MCC/MNC of the current enabled VoLTE configuration.
        if (configuration.isRcsEnabled() && mVolteConfiguration != null && mVolteConfiguration.isVolteEnabled()) {
            checkConsistentMno(configuration.getMcc(), configuration.getMnc(),
                    mVolteConfiguration.getMcc(), mVolteConfiguration.getMnc());
        }

        IRcsConfiguration config = configuration;
        // A disabling request is replaced by a wrapper built from the current RCS configuration.
        if(!config.isRcsEnabled() && mRcsConfiguration!=null){
            config = new RcsDisabledConfigurationWrapper(mRcsConfiguration);
        }

        RcsConfigurationUpdateTask updateTask = new RcsConfigurationUpdateTask(config, callback);
        mTaskQueue.add(updateTask);

        // Same pause handling as the VoLTE path: wrap the stored RCS configuration as disabled and
        // request a restart.
        if (!mTaskQueue.isProcessing()) {
            mRcsConfiguration = new RcsDisabledConfigurationWrapper(mRcsConfiguration);
            mRestartFacade.requestRestart();
        }
    }

    /**
     * Uses exact String equality, so an MNC of "01" and one of "1" count as different operators
     * and cause the RuntimeException.
     */
    private static void checkConsistentMno(final String volteMcc, final String volteMnc,
            final String rcsMcc, final String rcsMnc) {
        if (volteMcc.equals(rcsMcc) && volteMnc.equals(rcsMnc)) {
            return;
        }

        throw new RuntimeException(
                String.format(
                        "Inconsistent MNOs! (%s, %s) != (%s, %s). Siso stack supports only one MNO at a time",
                        volteMcc, volteMnc, rcsMcc, rcsMnc));
    }

    /**
     * The class is inner (not static), so its steps read and replace the outer fields. Steps are
     * annotated with an order and a thread type, and step 2 takes the File that step 1 returns.
     */
    class RcsConfigurationUpdateTask implements ICrossThreadTask {

        private final IRcsConfiguration mConfiguration;
        private final IRcsConfigurationReplacedCallback mConfigReplacedCallback;
        /**
         * Set by the resource-thread merge and read by the later business-thread step.
         */
        private Map<String, String> mMapping;

        RcsConfigurationUpdateTask(final IRcsConfiguration rcsConfiguration,
                    final IRcsConfigurationReplacedCallback configReplacedCallback) {

            Preconditions.checkArgument(rcsConfiguration != null, "rcsConfiguration can't be NULL");
            Preconditions.checkArgument(configReplacedCallback != null, "configReplacedCallback can't be NULL");
            mConfiguration = rcsConfiguration;
            mConfigReplacedCallback = configReplacedCallback;
        }

        /**
         * A failure in the resource step reports this task's configuration through onFailure. The
         * outer fields are only assigned in updateConfiguration.
         */
        @Override
        public void onErrorInResourceThread(Exception e) {
            Log.w(LOG_TAG, "RcsConfigurationUpdateTask", e);
            mConfigReplacedCallback.onFailure(mConfiguration);
        }

        @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
        public File retrieveConfigurationRoot() {
            return mConfigurationRootGetter.getConfigurationRoot();
        }

        @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
        public void mergeConfiguration(final File configRoot) throws IOException {
            // Merges the incoming RCS settings with the VoLTE configuration that is current at
            // this moment, which may be a placeholder or a disabled wrapper.
            mMapping = mSisoConfigurationMerger.merge(mConfiguration, mVolteConfiguration);

            // Re-sending settings that merge to the same map skips the disk write, while step 3
            // still posts the event and calls onSuccess.
            if (!mMapping.equals(mParamMapping)) {
                // Files are written under the RCS MCC/MNC. When both stacks are enabled, the MNO
                // check keeps these equal to VoLTE's.
                mConfigurationWriter.write(configRoot, mConfiguration.getMcc(), mConfiguration.getMnc(), mMapping);
            }
        }

        @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
        public void updateConfiguration() {
            // Both fields are replaced before the event is posted, so the getters already return
            // the new configuration when notifyConfigurationUpdate runs.
            mRcsConfiguration = mConfiguration;
            mParamMapping = mMapping;
            notifyConfigurationUpdate();
            mConfigReplacedCallback.onSuccess(mConfiguration);
        }
    }

    /**
     * Has the same three steps as the RCS task and passes the merge arguments in the same (RCS,
     * VoLTE) order. The files are written under the VoLTE MCC/MNC.
     */
    class VolteConfigurationUpdateTask implements ICrossThreadTask {

        private final IVolteConfiguration mConfiguration;
        private final IVolteConfigurationReplacedCallback mConfigReplacedCallback;
        private Map<String, String> mMapping;

        VolteConfigurationUpdateTask(final IVolteConfiguration volteConfiguration,
                final IVolteConfigurationReplacedCallback configReplacedCallback) {

            Preconditions.checkArgument(volteConfiguration != null,
                    "volteConfiguration can't be NULL");
            Preconditions.checkArgument(configReplacedCallback != null,
                    "configReplacedCallback can't be NULL");
            mConfiguration = volteConfiguration;
            mConfigReplacedCallback = configReplacedCallback;
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            Log.w(LOG_TAG, "VolteConfigurationUpdateTask", e);
            mConfigReplacedCallback.onFailure(mConfiguration);
        }

        @InvokeIn(order = 1, thread = ThreadType.BUSINESS)
        public File retrieveConfigurationRoot() {
            return mConfigurationRootGetter.getConfigurationRoot();
        }

        @InvokeIn(order = 2, thread = ThreadType.RESOURCE)
        public void mergeConfiguration(final File configRoot) throws IOException {
            mMapping = mSisoConfigurationMerger.merge(mRcsConfiguration, mConfiguration);
            if (!mMapping.equals(mParamMapping)) {
                mConfigurationWriter.write(configRoot, mConfiguration.getMcc(),
                        mConfiguration.getMnc(), mMapping);
            }
        }

        @InvokeIn(order = 3, thread = ThreadType.BUSINESS)
        public void updateConfiguration() {
            mVolteConfiguration = mConfiguration;
            mParamMapping = mMapping;
            notifyConfigurationUpdate();
            mConfigReplacedCallback.onSuccess(mConfiguration);
        }
    }

    /**
     * Used for empty VoLTE configurations. It merges on the resource thread but never writes
     * files, and its error hook does nothing.
     */
    private class EmptyVolteConfigurationUpdateTask implements ICrossThreadTask {

        private final IVolteConfiguration mConfiguration;
        private final IVolteConfigurationReplacedCallback mConfigReplacedCallback;
        private Map<String, String> mMapping;

        EmptyVolteConfigurationUpdateTask(final IVolteConfiguration volteConfiguration,
                final IVolteConfigurationReplacedCallback configReplacedCallback) {

            Preconditions.checkArgument(configReplacedCallback != null,
                    "configReplacedCallback can't be NULL");
            Preconditions.checkArgument(volteConfiguration!= null,
                    "VolteConfiguration can't be NULL");

            mConfigReplacedCallback = configReplacedCallback;
            mConfiguration = volteConfiguration;
        }

        @Override
        public void onErrorInResourceThread(Exception e) {
            // nothing to do
        }

        @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
        public void mergeConfiguration() {
            mMapping = mSisoConfigurationMerger.merge(mRcsConfiguration,  mConfiguration);
        }

        @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
        public void updateConfiguration() {
            // Nothing was written, so mParamMapping is cleared. A following non-empty update then
            // always writes its merged map.
            mParamMapping = null;
            mVolteConfiguration = mConfiguration;
            notifyConfigurationUpdate();
            mConfigReplacedCallback.onSuccess(mConfiguration);
        }
    }

    /**
     * Reads each regular file directly in the configuration root, hands it to the stack and then
     * deletes it; subdirectories are neither read nor descended. listFiles returns null when the
     * root is not a readable directory, and then nothing happens. A file is still deleted after an
     * IOException while reading, because readIntoBuffer catches it.
     */
    @Override
    public void readFilestoBuffer() {
        Log.d(LOG_TAG,"inside..readFiles");
        String baseDirTemp = mConfigurationRootGetter.getConfigurationRoot().getAbsolutePath();
        Log.d(LOG_TAG, "jdoe,baseDirTemp...." + baseDirTemp);
        final File folder = new File(baseDirTemp);
        final File[] listOfFiles = folder.listFiles();
        if (listOfFiles != null && listOfFiles.length > 0) {
            Log.d(LOG_TAG, "total no of files" + listOfFiles.length);
            for (File file : listOfFiles) {
                if (file.isFile()) {
                    String filePath = file.getAbsolutePath();
                    String fileName = file.getName();
                    Log.d(LOG_TAG, "fileName in the folder=" + fileName);
                    readIntoBuffer(filePath, fileName);
                    boolean isDeleted = file.delete();
                    if (!isDeleted) {
                        Log.d(LOG_TAG, "Unable to delete file" + fileName);
                    } else {
                        Log.d(LOG_TAG, "delete file" + fileName + "timeStamp:" + System.currentTimeMillis());
                    }
                }
            }
        }
    }
    /**
     * Lines are joined without their terminators, so a file with lines "a" and "b" reaches the
     * stack as "ab" with length 2. The reader uses the platform default charset. Read errors are
     * printed and swallowed and nothing is sent for that file; only a failure while closing is
     * rethrown, as a RuntimeException.
     */
    private void readIntoBuffer(final String filePath,final String filename){

            Log.d(LOG_TAG,"jdoe,In readIntoBuffer...for file: " +filePath);
            StringBuffer sb= new StringBuffer();
            FileInputStream is = null;
            InputStreamReader isr = null;
            BufferedReader bf = null;
            try{
                is = new FileInputStream(filePath);
                isr = new InputStreamReader(is);
                bf = new BufferedReader(isr);

                String str = bf.readLine();
                while (str!=null){
                    sb.append(str);
                    str = bf.readLine();
                };
                mSlickConfigEnabler.sendBufferToStack(filename,sb.length(),sb);
            }catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch(IOException e){
                e.printStackTrace();
            } finally {
                if ( bf != null) {
                    try { // close files.
                        Log.d(LOG_TAG,"..closingFile and is,isr");
                        bf.close();
                        is.close();
                        isr.close();
                    } catch (IOException e) {
                        throw new RuntimeException("Exception closing file: " + filename + " this should not happen!", e);
                    }
                }
            }

    }


    /**
     * Returns the live field, which may be a disabled placeholder or wrapper rather than the
     * object last passed to updateConfiguration.
     */
    @Override
    public IVolteConfiguration getVolteConfiguration() {
        return mVolteConfiguration;
    }


    /**
     * Same as the VoLTE getter: it may return RcsDisabledConfiguration or a wrapper around the
     * previous configuration.
     */
    @Override
    public IRcsConfiguration getRcsConfiguration() {
       return mRcsConfiguration;
    }
}
