/*
 * Extends LevelDuplexReady and adds only verbose logging. The constructor hands every injected
 * collaborator straight to the superclass. Each level callback logs its own name, then runs the
 * inherited handler. Because the class is a Guice singleton, one instance serves the whole
 * injector, so whatever state the superclass keeps is shared by every consumer of this type.
 */
package com.sec.ims.common.internal.modules.vsh.misc3;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ICsh;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.vsh.IVshEngine;
import com.sec.ims.common.internal.modules.vsh.interfaces.IDescriptorFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IFileFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISignalFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITaskFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.ITicketFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVideoDisplayFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshController;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshTaskQueue;
import com.sec.ims.common.internal.modules.vsh.interfaces2.ISessionBunch;
import com.sec.ims.common.internal.modules.vsh.misc.EngineResolutionExtractor;
import com.sec.ims.common.internal.modules.vsh.misc.ErrorReasonTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.PhoneOrientationBusinessTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.RotationDirectionEngineTranslator;
import com.sec.ims.common.internal.modules.vsh.misc.VideoOrientationEngineTranslator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Singleton scope means Guice builds this once per injector, so the constructor, and the
 * superclass setup it triggers, runs only once.
 */
@Singleton
public class LevelSimplexReady extends LevelDuplexReady {
    private static final String LOG_TAG = LevelSimplexReady.class.getSimpleName();

    /**
     * Guice supplies every argument. The engine arrives as a Provider, so an IVshEngine instance
     * is obtained through its get() method when needed rather than resolved here. This class
     * stores none of the arguments; the superclass owns them all.
     */
    @Inject
    public LevelSimplexReady(EngineResolutionExtractor resolutionExtractor,
                             ErrorReasonTranslator errorReasonEngineTranslator,
                             ICsh tokenTreasury,
                             IDescriptorFactory descriptorFactory,
                             IEventBus eventBus,
                             IFileFactory fileFactory,
                             IMessageFactory messageFactory,
                             ISessionBench sessionBench,
                             ISessionBunch sessionBunch,
                             ISignalFactory signalFactory,
                             ITaskFactory taskFactory,
                             ITicketFactory ticketFactory,
                             IVideoDisplayFactory videoDisplayFactory,
                             IVshController platformController,
                             IVshTaskQueue taskQueue,
                             PhoneOrientationBusinessTranslator businessOrientationTranslator,
                             Provider<IVshEngine> engineProvider,
                             IRcsCore.IImsUris imsUris,
                             RotationDirectionEngineTranslator engineRotationTranslator,
                             VideoOrientationEngineTranslator engineOrientationTranslator) {
        // Values are passed through unchanged and in the superclass constructor's declared order.
        // There is no null check at this level, so any such checking belongs to the superclass.
        super(resolutionExtractor,
                errorReasonEngineTranslator,
                tokenTreasury,
                descriptorFactory,
                eventBus,
                fileFactory,
                messageFactory,
                sessionBench,
                sessionBunch,
                signalFactory,
                taskFactory,
                ticketFactory,
                videoDisplayFactory,
                platformController,
                taskQueue,
                businessOrientationTranslator,
                engineProvider,
                imsUris,
                engineRotationTranslator,
                engineOrientationTranslator);

    }

    @Override
    public void onLevelDuplex() {
        // Logging before the super call puts the transition in the trace even if the inherited
        // handler then throws.
        Log.v(LOG_TAG, "onLevelDuplex");
        super.onLevelDuplex();
    }

    @Override
    public void onLevelSimplex() {
        // Same pattern as the duplex callback: log first, then the inherited simplex handling,
        // whose exceptions propagate unchanged.
        Log.v(LOG_TAG, "onLevelSimplex");
        super.onLevelSimplex();
    }

    @Override
    public void onLevelZero() {
        // No extra logic is added, so the superclass's zero-level behaviour and its internal call
        // order stay exactly as inherited.
        Log.v(LOG_TAG, "onLevelZero");
        super.onLevelZero();
    }

}
