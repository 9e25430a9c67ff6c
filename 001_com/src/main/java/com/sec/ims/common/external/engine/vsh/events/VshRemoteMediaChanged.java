/*
 * Describes new remote media attributes of an existing session: orientation, rotation direction
 * and resolution. All four constructor arguments must be non-null.
 */
package com.sec.ims.common.external.engine.vsh.events;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.external.engine.vsh.VshOrientation;
import com.sec.ims.common.external.engine.vsh.VshResolution;
import com.sec.ims.common.external.engine.vsh.VshRotationDirection;

public class VshRemoteMediaChanged extends VshEngineSessionEvent {

    final public VshOrientation orientation;
    final public VshRotationDirection rotationDirection;
    final public VshResolution resolution;

    /** Store description of new remote media attributes for existing video call. */
    public VshRemoteMediaChanged(final IVshSession aSession,
            final VshOrientation aOrientation,
            final VshRotationDirection aRotDir,
            final VshResolution aResolution) throws IllegalArgumentException {
        super(aSession);
        // These checks run in parameter order after the session check, so the first null argument
        // decides which message the IllegalArgumentException carries.
        Preconditions.checkArgument(aOrientation != null, "orientation can't be null");
        Preconditions.checkArgument(aRotDir != null, "rotationDirection can't be null");
        Preconditions.checkArgument(aResolution != null, "resolution can't be null");
        orientation = aOrientation;
        rotationDirection = aRotDir;
        resolution = aResolution;
    }
}
