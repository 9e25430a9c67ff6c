/*
 * Draws one textured quad (six indices) from an attribute layer of a single-channel GraphicCell. A
 * camera whose up vector comes from the caller places the quad, and a stored rotation plus the
 * per-call scale transform it. A MotionThreadDefault is built over the same layer's buffer and the
 * cell's eventTimer. setMotionThread creates it at runState 1, startMotionThread launches it once
 * (runState 2) and refreshes its SystemTimer, and stopMotionThread sets runState 3, interrupts it
 * and drops it.
 */
package com.samsung.android.livewallpaper.luminousdots.classes;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.samsung.android.livewallpaper.luminousdots.utils.GraphicCell;
import com.samsung.android.livewallpaper.luminousdots.utils.MotionThreadDefault;
import com.samsung.android.livewallpaper.luminousdots.utils.SmallGLUT;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class Glow{

    /**
     * Grid side length. The motion thread receives objCnt * objCnt entries, so 8 gives 64.
     */
    private int objCnt;
    public GraphicCell mGraphicCell;
    private float[] mMVPMatrix = new float[16];
    private float[] mMMatrix = new float[16];
    private float[] mVMatrix = new float[16];
    private float currentRotate = 0.0f;

    /**
     * Rotation axis, set together with currentRotate by setRotateAng and applied on every draw.
     */
    private float x, y, z;
    public MotionThreadDefault motionThread;

    public Glow(ConstGraphic mConst, final int mObjCnt){
        // Square grid of mObjCnt by mObjCnt with one channel. Both draw and the motion thread read
        // its attribute buffers.
        mGraphicCell = new GraphicCell(mObjCnt, mObjCnt, 1);
        objCnt = mObjCnt;
    }

    public void draw(final ShortBuffer indicsBuffer,
                     final int alphaLayerIndex,
                     final float mScale,
                     final long mCurrentTimeGap,
                     final float rOfCameraX,
                     final float rOfCameraY,
                     final int textureId) {

        // Bind texture
        GLES20.glUniform1i(SmallGLUT.mObjTexLoc, textureId);

        // A NullPointerException raised anywhere in the setup or the draw is caught and ignored,
        // so that frame simply omits the glow.
        try{
            if(Const.resourceDeleted){

                FloatBuffer mVertexArray = mGraphicCell.getAttrBuffer(alphaLayerIndex);

                // Interleaved vertex layout: position(3), texture(2), alpha(1), color(4); 48-byte stride
                // Position
                mVertexArray.position(0);
                // FloatBuffer positions count floats, so the offsets 0, 3, 5 and 6 start the
                // attributes at bytes 0, 12, 20 and 24 of each 48-byte vertex.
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

                // The view built just above puts the camera on the negative Z axis at distance
                // SmallGLUT.mHeight, looking at the origin. Its up vector is (rOfCameraX,
                // rOfCameraY), so those values roll the scene. The model matrix here turns the
                // scene 180 degrees about Y.
                Matrix.setRotateM(mMMatrix, 0, 180, 0, 1, 0);
                Matrix.multiplyMM(mMVPMatrix, 0, mVMatrix, 0, mMMatrix, 0);
                // The result is projection * view * model, so the later rotateM and scaleM calls
                // multiply on the right and act in object space.
                Matrix.multiplyMM(mMVPMatrix, 0, SmallGLUT.mProjMatrix, 0, mMVPMatrix, 0);

                // Set rotation and scale
                Matrix.rotateM(mMVPMatrix, 0, currentRotate, x, y, z);
                // Scales only X and Y. Because it comes after rotateM, each vertex is scaled first
                // and rotated second.
                Matrix.scaleM(mMVPMatrix, 0, mScale, mScale, 1f);

                // Set current matrix
                GLES20.glUniformMatrix4fv(SmallGLUT.mMVPLoc, 1, false, mMVPMatrix, 0);

                // Send UI Vertex data to OpenGL pipeline
                GLES20.glDrawElements(GLES20.GL_TRIANGLES, // The mode of drawing
                                      6,                   // The number of elements to be rendered
                                      GLES20.GL_UNSIGNED_SHORT,
                                      indicsBuffer);       // The indices to be used
            }

        }catch(NullPointerException e){
        }
    }

    /**
     * Only stores the values; they take effect on the next draw.
     */
    public void setRotateAng(float rotateAng, float x, float y, float z){
        currentRotate = rotateAng;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Stops any previous thread first. It then builds a new one over the chosen layer's buffer and
     * the cell's eventTimer and leaves it unstarted at runState 1.
     */
    public void setMotionThread(final int alphaLayerIdx,
                                final float speedXRate,
                                final float speedYRate){

        // Start Motion Thread
        if(motionThread != null)
            stopMotionThread();

        motionThread =  new MotionThreadDefault(mGraphicCell.getAttrBuffer(alphaLayerIdx),
                mGraphicCell.eventTimer, speedXRate, speedYRate,
                objCnt * objCnt);
        motionThread.runState = 1;
    }

    public void startMotionThread(final long mCurrentSystemTimer){
        // Start Motion Thread
        if(motionThread != null){
            // A Thread can be started only once, so only a thread still at state 1 is started and
            // moved to 2. Later calls just refresh SystemTimer.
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
            // Setting runState 3 and interrupting asks a live thread to end. The reference is
            // cleared either way, so startMotionThread does nothing until setMotionThread runs
            // again.
            if(motionThread.isAlive()){
                motionThread.runState = 3;
                motionThread.interrupt();
            }
        }
        motionThread = null;
    }
}
