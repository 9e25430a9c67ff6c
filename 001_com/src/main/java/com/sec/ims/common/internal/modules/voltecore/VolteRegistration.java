/*
 * Public registration API that reports the register-icon location through an operator-specific
 * getter. The lifecycle controller installs the getter on authentication and clears it on lost
 * authentication.
 */
package com.sec.ims.common.internal.modules.voltecore;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.voltecore.IVolteRegistration;
import com.sec.ims.common.internal.modules.registericon.IRegisterIconGetter;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

@Singleton
public class VolteRegistration implements IVolteRegistration {
    private static final String TAG = VolteRegistration.class.getSimpleName();

    private final IEventBus mEventBus;
    private final IBusinessExecutor mBusinessExecutor;
    private final ITaskFactory mTaskFactory;
    /**
     * Null before authentication and after authentication is lost, and replaced by
     * setRegIconGetter.
     */
    private IRegisterIconGetter mRegIconGetter;

    @Inject
    public VolteRegistration(final IEventBus eventBus, final IBusinessExecutor businessExecutor,
            final ITaskFactory taskFactory) {
        mEventBus = Preconditions.checkNotNull(eventBus);
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
    }

    @Override
    public String getRegisterIconLocation(boolean regstatus, boolean enable, boolean isAVPTonly){
        // Returns the literal "FAILURE" while no getter is installed; otherwise passes all three
        // flags through unchanged.
        return mRegIconGetter != null ? mRegIconGetter.getRegisterIconLocation(regstatus, enable, isAVPTonly) : "FAILURE";
    }

    @Override
    public void setRegIconGetter(IRegisterIconGetter regicongetter) {
        mRegIconGetter = regicongetter;
    }

}
