/*
 * Takes a fixed snapshot of a video descriptor for the engine side: it turns the business
 * orientation into the engine orientation type and copies the size and surface once.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import android.view.Surface;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.engine.vsh.IVideoDisplay;
import com.sec.ims.common.external.engine.vsh.VshOrientation;

public class VideoDisplay implements IVideoDisplay {

    private final VshOrientation mOrientation;
    private final int mWidth;
    private final int mHeight;
    private final Surface mWindowHandle;

    @Inject
    public VideoDisplay(@Assisted IVsh.IVideoDescriptor videoDescriptor, VideoOrientationBusinessTranslator orientationTranslator) {
        // Throws NullPointerException if the translator gives no orientation or the descriptor
        // holds no surface, so build this only after a surface was set; later changes to the
        // descriptor are not seen here.
        this.mOrientation = Preconditions.checkNotNull(orientationTranslator.translate(videoDescriptor.getOrientation()));
        this.mWidth = videoDescriptor.getWidth();
        this.mHeight = videoDescriptor.getHeight();
        this.mWindowHandle = Preconditions.checkNotNull(videoDescriptor.getCanvasHandle());
    }
    @Override
    public VshOrientation getOrientation() {
        return this.mOrientation;
    }

    @Override
    public int getWidth() {
        return this.mWidth;
    }

    @Override
    public int getHeight() {
        return this.mHeight;
    }

    @Override
    public Surface getWindowHandle() {
        return this.mWindowHandle;
    }

}
