/*
 * Draws a grid of mObjCnt by mObjCnt quads (6 * mObjCnt * mObjCnt indices, two triangles per cell)
 * from one attribute layer of a multi-channel GraphicCell. The grid is placed by a stored
 * translation, the per-call scale and a stored rotation. A MotionThreadDefault is built over the
 * same layer's buffer. setMotionThread must come before startMotionThread, which launches the
 * thread once and refreshes its SystemTimer. stopMotionThread interrupts the thread and drops the
 * reference.
 */
package com.samsung.android.livewallpaper.luminousdots.classes;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.samsung.android.livewallpaper.luminousdots.utils.GraphicCell;
import com.samsung.android.livewallpaper.luminousdots.utils.MotionThreadDefault;
import com.samsung.android.livewallpaper.luminousdots.utils.PatternSetting;
import com.samsung.android.livewallpaper.luminousdots.utils.SmallGLUT;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Model{

    public GraphicCell mGraphicCell;
    /**
     * Created from the same ConstGraphic and exposed to callers; nothing in this class reads it.
     */
    public PatternSetting mPatternSetting;
    private float[] mMVPMatrix = new float[16];
    private float[] mMMatrix = new float[16];
    private float[] mVMatrix = new float[16];
    private float currentRotate = 0.0f;
    /**
     * Grid side. With 32, the draw call renders 6 * 32 * 32 = 6144 indices.
     */
    private int mObjCnt;
    private float rotateX;
    private float rotateY;
    private float rotateZ;
    /**
     * Offset set by setTransration and applied outermost in the model part of the matrix chain on
     * each draw.
     */
    private float transX;
    private float transY;
    private float transZ;
    public MotionThreadDefault motionThread;

    public Model(ConstGraphic mConst,
                 final int mObjCnt,
                 final int mChannelCnt){
        // mChannelCnt sets how many layers the cell holds. Both draw and setMotionThread pick one
        // layer by index.
        mGraphicCell = new GraphicCell(mObjCnt, mObjCnt, mChannelCnt);
        mPatternSetting = new PatternSetting(mConst);
        this.mObjCnt = mObjCnt;
    }

    public void draw(final ShortBuffer indicsBuffer,
                     final int alphaLayerIndex,
                     final float mScale,
                     final long mCurrentTimeGap,
                     final float rOfCameraX,
                     final float rOfCameraY) {

        // A NullPointerException during setup or drawing is swallowed, so that frame just skips
        // this grid.
        try{
            // Draw calls are issued only while this shared flag is true.
            if(Const.resourceDeleted){

                FloatBuffer mVertexArray = mGraphicCell.getAttrBuffer(alphaLayerIndex);

                // Interleaved vertex layout: position(3), texture(2), alpha(1), color(4); 48-byte stride
                // Position
                mVertexArray.position(0);
                // Buffer positions are in floats: offsets 0, 3, 5 and 6 are bytes 0, 12, 20 and 24
                // within each 48-byte vertex.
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

                // The camera sits at -mHeight on Z looking at the origin, with its up vector taken
                // from the camera arguments. This 180-degree turn about Y is then combined as
                // projection * view * model.
                Matrix.setRotateM(mMMatrix, 0, 180, 0, 1, 0);
                Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
                Matrix.multiplyMM(mMVPMatrix, 0, SmallGLUT.mProjMatrix, 0, mMVPMatrix, 0);

                // Translate, scale and rotate
                Matrix.translateM(mMVPMatrix, 0, transX, transY, transZ);
                // Each call multiplies on the right. A vertex is therefore rotated first, then
                // scaled in X and Y, then translated: P * V * M * T * S * R * v.
                Matrix.scaleM(mMVPMatrix, 0, mScale, mScale, 1f);
                Matrix.rotateM(mMVPMatrix, 0, currentRotate, rotateX, rotateY, rotateZ);

                // Set current matrix
                GLES20.glUniformMatrix4fv(SmallGLUT.mMVPLoc, 1, false, mMVPMatrix, 0);

                // Send UI Vertex data to OpenGL pipeline
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, // The mode of drawing
                                      6 * mObjCnt * mObjCnt,        // The number of elements to be rendered
                                      GLES20.GL_UNSIGNED_SHORT,
                                      indicsBuffer);       // The indices to be used
            }

        }catch(NullPointerException e){
        }
    }

    public void setRotateAng(float rotateAng, float rotateX, float rotateY, float rotateZ){
        this.currentRotate = rotateAng;
        this.rotateX = rotateX;
        this.rotateY = rotateY;
        this.rotateZ = rotateZ;
    }

    /**
     * Only stores the offset, which the next draw uses.
     */
    public void setTransration(float transX, float transY, float transZ) {
        this.transX = transX;
        this.transY = transY;
        this.transZ = transZ;
    }

    public void setMotionThread(final int alphaLayerIdx,
                                final float speedXRate,
                                final float speedYRate){

        // Stopping first keeps at most one motion thread reachable from this field.
        if(motionThread != null)
            stopMotionThread();

        // The count passed here is the constant 1024, which is the value for a 32 by 32 grid.
        motionThread =  new MotionThreadDefault(mGraphicCell.getAttrBuffer(alphaLayerIdx),
                mGraphicCell.eventTimer, speedXRate, speedYRate,
                1024);
        motionThread.runState = 1;
    }

    public void startMotionThread(final long mCurrentSystemTimer){
        if(motionThread != null){
            // Only a thread still at state 1 is started, since a Thread may start once. Repeated
            // calls only update SystemTimer.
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
            // A live thread is told to end through runState 3 and an interrupt. The field is
            // cleared in every case.
            if(motionThread.isAlive()){
                motionThread.runState = 3;
                motionThread.interrupt();
            }
        }
        motionThread = null;
    }
}
