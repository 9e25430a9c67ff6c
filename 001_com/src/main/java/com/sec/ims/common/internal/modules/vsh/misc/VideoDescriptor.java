/*
 * Holds a mutable description of one video view: its orientation, size, rotation, an optional
 * drawing Surface and whether that surface is currently SET or RESET. Guice assisted injection
 * builds it either from all of these values or from only a view type with defaults. The setters
 * enforce non-null enums and non-negative sizes with Guava preconditions.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import android.view.Surface;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.external.business.vsh.VshRotationDirection;
import com.sec.ims.common.external.engine.vsh.VshViewType;
import com.sec.ims.common.internal.utils.Log;

import javax.annotation.Nullable;

public class VideoDescriptor implements IVsh.IVideoDescriptor {

    private static final String LOG_TAG = VideoDescriptor.class.getSimpleName();

    private VshOrientation mOrientation;
    private int mHeight;
    private int mWidth;
    private VshRotationDirection mRotationDirection;
    private SurfaceDestination mSurfaceDestination;
    private Surface mCanvasHandle;
    private VshViewType mViewType;

    /**
     * SET once a non-null surface has been given to setCanvasHandle; RESET at construction and
     * after a null surface.
     */
    public enum SurfaceDestination {
        SET,
        RESET
    }

    @AssistedInject
    public VideoDescriptor(@Assisted final VshOrientation orientation,
                           @Assisted("width") final int width,
                           @Assisted("height") final int height,
                           @Assisted final VshRotationDirection rotationDirection,
                           @Assisted @Nullable final Surface canvasHandle,
                           @Assisted @Nullable final VshViewType viewType)
        throws NullPointerException,
               IllegalArgumentException {

        // A null orientation or rotation throws NullPointerException, and a negative size throws
        // IllegalArgumentException through the same setters that later updates use.
        this.mOrientation = Preconditions.checkNotNull(orientation);
        setWidth(width);
        setHeight(height);
        this.mRotationDirection = Preconditions.checkNotNull(rotationDirection);
        // Starts as RESET even when a surface is passed in here; only setCanvasHandle moves it to
        // SET.
        this.mSurfaceDestination = SurfaceDestination.RESET;
        this.mCanvasHandle = canvasHandle; // 'null' can be a valid value for this
        this.mViewType = viewType;
    }

    /**
     * Defaults to a 0x0 portrait view with no rotation and no surface; the view type is required
     * here, though the full constructor accepts null for it.
     */
    @AssistedInject
    public VideoDescriptor(@Assisted final VshViewType viewType) {
        this.mOrientation = VshOrientation.PORTRAIT; // PORTRAIT
        this.mHeight = 0;
        this.mWidth = 0;
        this.mRotationDirection = VshRotationDirection.NONE; // NONE
        this.mSurfaceDestination = SurfaceDestination.RESET;
        this.mViewType = Preconditions.checkNotNull(viewType);
    }

    @Override
    public VshOrientation getOrientation() {
        return this.mOrientation;
    }

    @Override
    public void setOrientation(final VshOrientation orientation) throws NullPointerException {
        this.mOrientation = Preconditions.checkNotNull(orientation);
    }

    @Override
    public int getWidth() {
        return this.mWidth;
    }

    @Override
    public void setWidth(final int width) throws IllegalArgumentException {
        // Zero is allowed, matching the 0x0 size of the view-type-only constructor.
        Preconditions.checkArgument(width >= 0);
        this.mWidth = width;
    }

    @Override
    public int getHeight() {
        return this.mHeight;
    }

    @Override
    public void setHeight(final int height) throws IllegalArgumentException {
        Preconditions.checkArgument(height >= 0);
        this.mHeight = height;
    }

    @Override
    public VshRotationDirection getRotationDirection() {
        return this.mRotationDirection;
    }

    @Override
    public void setRotationDirection(final VshRotationDirection rotationDirection) throws NullPointerException {
        this.mRotationDirection = Preconditions.checkNotNull(rotationDirection);
    }

    @Override
    public Surface getCanvasHandle() {
        return this.mCanvasHandle;
    }

    public SurfaceDestination getCanvasDestination() {
        return this.mSurfaceDestination;
    }

    public void setCanvasDestination(final SurfaceDestination value) {
        this.mSurfaceDestination = Preconditions.checkNotNull(value);
    }

    public VshViewType getViewType() {
        return mViewType;
    }

    @Override
    public void setCanvasHandle(final Surface canvasHandle) {
        // A null surface only switches the destination to RESET; the previous surface stays stored
        // and getCanvasHandle still returns it, so callers check getCanvasDestination first.
        if (null == canvasHandle) {
            this.mSurfaceDestination = SurfaceDestination.RESET;
            Log.df(LOG_TAG, "reset:%s", this.mCanvasHandle);
        } else {
            this.mCanvasHandle = canvasHandle;
            this.mSurfaceDestination = SurfaceDestination.SET;
            Log.df(LOG_TAG, "set:%s", this.mCanvasHandle);
        }
    }
}
