/*
 * Draws a grid of objCntX by objCntY quads whose visibility is tied to a MotionThreadRandom:
 * nothing is drawn unless that thread exists and is at runState 2. Each draw first copies
 * eventStartTime, eventEndTime and the random speed into the thread. When the thread has reached
 * runState 3, draw sets isEventEnd and releases the thread. The expected order is setMotionThread,
 * then startMotionThread, then draw on every frame; stopMotionThread can end the sequence at any
 * point.
 */
package com.samsung.android.livewallpaper.luminousdots.classes;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.samsung.android.livewallpaper.luminousdots.utils.GraphicCell;
import com.samsung.android.livewallpaper.luminousdots.utils.MotionThreadRandom;
import com.samsung.android.livewallpaper.luminousdots.utils.PatternSetting;
import com.samsung.android.livewallpaper.luminousdots.utils.SmallGLUT;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class RandomModel{

    public GraphicCell mGraphicCell;
    public PatternSetting mPatternSetting;
    /**
     * Grid size. Both values feed the draw count 6 * objCntX * objCntY and the thread's element
     * count, so 4 by 5 gives 20 cells and 120 indices.
     */
    public int objCntX;
    public int objCntY;
    private float[] mMVPMatrix = new float[16];
    private float[] mMMatrix = new float[16];
    private float[] mVMatrix = new float[16];
    private float currentRotate = 0.0f;
    /**
     * Set by callers and pushed into the thread on every draw, so changes apply within one frame.
     */
    public long eventStartTime = 0;
    public long eventEndTime = 0;
    /**
     * Becomes true once draw sees the thread finish. Nothing in this class sets it back to false.
     */
    public boolean isEventEnd = false;
    private long id = 0;

    private float x, y, z;
    public MotionThreadRandom motionThread;

    public RandomModel(ConstGraphic mConst, final int mObjCntX, final int mObjCntY){
        // Single-channel cell, so the layer index 0 that draw reads is the only layer.
        mGraphicCell = new GraphicCell(mObjCntX, mObjCntY, 1);
        mPatternSetting = new PatternSetting(mConst);
        this.objCntX = mObjCntX;
        this.objCntY = mObjCntY;
    }

    public void draw(final ShortBuffer indicsBuffer,
                     final int alphaLayerIndex,
                     final float mScale,
                     final long mCurrentTimeGap,
                     final float rOfCameraX,
                     final float rOfCameraY,
                     final float randomSpeed) {

        // Per-frame sync: the thread always sees the latest event window and speed before the
        // state check.
        if(motionThread != null){
            motionThread.eventStartTime = eventStartTime;
            motionThread.eventEndTime = eventEndTime;
            motionThread.speedTimer = randomSpeed;

            // State 3 seen here comes from the thread itself, because stopMotionThread clears the
            // field. The model then marks the event over and drops the thread, so later draws
            // render nothing.
            if(motionThread.runState == 3){
                isEventEnd = true;
                stopMotionThread();
            }
        }

        // Only a started thread (state 2) lets the grid render. A thread created by
        // setMotionThread but not yet started keeps the grid hidden.
        if(motionThread != null && motionThread.runState == 2){
            // Always draws from the first attribute buffer
            if(mGraphicCell.getAttrBuffer(0) == null)
                return;

            // A NullPointerException in the GL setup is caught and ignored, which skips this
            // frame's grid.
            try{
                if(Const.resourceDeleted){

                    FloatBuffer mVertexArray = mGraphicCell.getAttrBuffer(0);

                    // Interleaved vertex layout: position(3), texture(2), alpha(1), color(4); 48-byte stride
                    // Position
                    mVertexArray.position(0);
                    // Offsets are counted in floats: 0, 3, 5 and 6 map to bytes 0, 12, 20 and 24
                    // of each 48-byte vertex.
                    GLES20.glVertexAttribPointer(SmallGLUT.maPositionHandle,
                                                 3,
                                                 GLES20.GL_FLOAT,
                                                 false,
                                                 48,
                                                 mVertexArray);
                    GLES20.glEnableVertexAttribArray(SmallGLUT.maPositionHandle);

                    // Texture
                    mVertexArray.position(3);
                    GLES20.glVertexAttribPointer(SmallGLUT.maTextureHandle,
                                                 2,
                                                 GLES20.GL_FLOAT,
                                                 false,
                                                 48,
                                                 mVertexArray);
                    GLES20.glEnableVertexAttribArray(SmallGLUT.maTextureHandle);

                    // Alpha
                    mVertexArray.position(5);
                    GLES20.glVertexAttribPointer(SmallGLUT.maAlphaHandle,
                                                 1,
                                                 GLES20.GL_FLOAT,
                                                 false,
                                                 48,
                                                 mVertexArray);
                    GLES20.glEnableVertexAttribArray(SmallGLUT.maAlphaHandle);

                    // Color
                    mVertexArray.position(6);
                    GLES20.glVertexAttribPointer(SmallGLUT.maColorHandle,
                                                 4,
                                                 GLES20.GL_FLOAT,
                                                 false,
                                                 48,
                                                 mVertexArray);
                    GLES20.glEnableVertexAttribArray(SmallGLUT.maColorHandle);

                    // init matrix
                    Matrix.setLookAtM(mVMatrix, 0,
                                      0.0f, 0.0f, -SmallGLUT.mHeight,
                                      0.0f, 0.0f, 0.0f,
                                      rOfCameraX, rOfCameraY, 0.0f);

                    // The camera is on the negative Z axis at distance mHeight, and its up vector,
                    // taken from the camera arguments, rolls the view. This Y flip completes
                    // projection * view * model.
                    Matrix.setRotateM(mMMatrix, 0, 180, 0, 1, 0);
                    Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
                    Matrix.multiplyMM(mMVPMatrix, 0, SmallGLUT.mProjMatrix, 0, mMVPMatrix, 0);

                    // Set rotation and scale
                    Matrix.rotateM(mMVPMatrix, 0, currentRotate, x, y, z);
                    // Applied after rotateM, so each vertex is scaled in X and Y before it is
                    // rotated.
                    Matrix.scaleM(mMVPMatrix, 0, mScale, mScale, 1f);

                    // Set current matrix
                    GLES20.glUniformMatrix4fv(SmallGLUT.mMVPLoc, 1, false, mMVPMatrix, 0);

                    // Send UI Vertex data to OpenGL pipeline
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, // The mode of drawing
                                          6 * objCntX * objCntY,        // The number of elements to be rendered
                                          GLES20.GL_UNSIGNED_SHORT,
                                          indicsBuffer);       // The indices to be used
                }

            }catch(NullPointerException e){
            }
        }
    }

    public void setRotateAng(float rotateAng, float x, float y, float z){
        this.currentRotate = rotateAng;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Takes no X speed. The thread is built over the chosen layer's buffer, the cell's eventTimer,
     * the Y rate and objCntX * objCntY elements, and it waits at runState 1.
     */
    public void setMotionThread(final int alphaLayerIdx,
                                final float speedYRate){

        // Start Motion Thread
        if(motionThread != null)
            stopMotionThread();

        FloatBuffer mAttrBuffer = mGraphicCell.getAttrBuffer(alphaLayerIdx);
        long mEventTimer = mGraphicCell.eventTimer;
        int mCount = objCntX * objCntY;
        motionThread = new MotionThreadRandom(mAttrBuffer,
                                              mEventTimer,
                                              speedYRate,
                                              mCount);
        motionThread.runState = 1;
    }

    public void startMotionThread(final long mCurrentSystemTimer){
        // Start Motion Thread
        if(motionThread != null){
            // A Thread starts at most once, so only state 1 moves to 2 and starts. Every call
            // still refreshes SystemTimer.
            if(motionThread.runState == 1){
                motionThread.runState = 2;
                motionThread.start();
            }
        }
        if(motionThread != null)
            motionThread.SystemTimer = mCurrentSystemTimer;
    }

    public void stopMotionThread(){
        if(motionThread != null){
            // A live thread gets runState 3 and an interrupt. The field is nulled regardless, so
            // draw stops rendering.
            if(motionThread.isAlive()){
                motionThread.runState = 3;
                motionThread.interrupt();
            }
        }
        motionThread = null;
    }
}
