/*
 * Declares the factory that builds each video-share task as a Runnable. The Bundle-based builders
 * leave the share id and other values in intent extras, which the task reads when it runs. The
 * stream builders take the share id, an ISync handle and the surface geometry directly. The named
 * assisted keys on the open-stream builder tell its three int arguments and the long id apart.
 */
package com.sec.ims.android.translation.csh.vsh.interfaces;

import android.os.Bundle;
import android.view.Surface;

import com.google.inject.assistedinject.Assisted;
import com.sec.ims.android.translation.csh.vsh.tasks.VshAcceptTask;
import com.sec.ims.android.translation.csh.vsh.tasks.VshCancelTask;
import com.sec.ims.android.translation.csh.vsh.tasks.VshCloseStreamTask;
import com.sec.ims.android.translation.csh.vsh.tasks.VshNewTask;
import com.sec.ims.android.translation.csh.vsh.tasks.VshOpenStreamTask;
import com.sec.ims.android.translation.csh.vsh.tasks.VshToggleCameraTask;
import com.sec.ims.android.translation.csh.vsh.tasks.VshUpdateStreamOrientationTask;
import com.sec.ims.common.internal.utils.ISync;

public interface IVshCommandFactory {
    VshNewTask buildNewCommand(Bundle extras);

    VshAcceptTask buildAcceptCommand(Bundle extras);

    VshCancelTask buildCancelCommand(Bundle extras);

    /**
     * Overload for callers that already hold a share id; the task built this way skips reading
     * extras.
     */
    VshCancelTask buildCancelCommand(long id);

    VshOpenStreamTask buildOpenVshCommand(@Assisted ISync sync, @Assisted("videoShareId") long id, @Assisted Surface surface,
                                          @Assisted("width") int width, @Assisted("height") int height,
                                          @Assisted("orientation") int orientation);

    /**
     * The task unlocks the sync handle passed here, and the one passed to the open-stream builder,
     * on each of its return paths.
     */
    VshCloseStreamTask buildCloseVshCommand(@Assisted ISync sync, @Assisted long id);

    VshUpdateStreamOrientationTask buildUpdateVshOrientationCommand(Bundle extras);

    VshToggleCameraTask buildToggleCammeraCommand(Bundle extras);
}
