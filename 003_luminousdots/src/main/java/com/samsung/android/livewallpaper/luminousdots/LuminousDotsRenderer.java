package com.samsung.android.livewallpaper.luminousdots;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.samsung.android.livewallpaper.luminousdots.classes.Const;
import com.samsung.android.livewallpaper.luminousdots.classes.ConstGraphic;
import com.samsung.android.livewallpaper.luminousdots.classes.Glow;
import com.samsung.android.livewallpaper.luminousdots.classes.Model;
import com.samsung.android.livewallpaper.luminousdots.classes.RandomModel;
import com.samsung.android.livewallpaper.luminousdots.classes.RandomPatternAttr;
import com.samsung.android.livewallpaper.luminousdots.utils.RandomPatternThread;
import com.samsung.android.livewallpaper.luminousdots.utils.SmallGLUT;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the wallpaper with OpenGL ES 2.0: a 32 x 32 grid of dots (Model) in which up to four units
 * of the chosen shape light up, one in each corner of the grid's middle, a glow in the centre, and
 * random waves (RandomModel) over the whole grid. At each event the next corner turns: its colours
 * move on and it flips, the glow turns a quarter, and a new wave starts. The animation clock stops
 * while the wallpaper is unseen (mNoViewedTimerGap).
 */
public class LuminousDotsRenderer extends SmallGLUT implements GLSurfaceView.Renderer{

    static final int GRID = 32;
    static final long EVENT_GAP = 5000;     // ms between two events at speed 1
    static final long RANDOM_FADE = 2500;   // ms a random wave's last cells take to fade out
    static final long BATTERY_FADE = 1000;  // ms the battery alpha takes to reach a new level
    static final float FADE_IN_STEP = 0.02f;
    static final int RANDOM_SLOTS = 2;

    // {startX, startY} in the grid of the 8 x 8 unit at LeftUp, RightUp, LeftDown, RightDown
    private static final int[][] CORNERS = {{8, 8}, {16, 8}, {8, 16}, {16, 16}};

    private static final String VERTEX_SHADER =
            "uniform mat4 u_mvpMatrix;\n"
            + "attribute vec4 a_position;\n"
            + "attribute vec2 a_texCoord;\n"
            + "attribute float a_alpha;\n"
            + "attribute vec4 a_color;\n"
            + "varying vec2 v_texCoord;\n"
            + "varying vec4 v_color;\n"
            + "void main() {\n"
            + "  gl_Position = u_mvpMatrix * a_position;\n"
            + "  v_texCoord = a_texCoord;\n"
            // the animated alpha never passes the dot's base level
            + "  v_color = vec4(a_color.rgb, min(a_color.a, a_alpha));\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D s_texture;\n"
            + "uniform vec4 u_color;\n"
            + "uniform float u_alpha;\n"
            + "uniform float u_batteryAlpha;\n"
            + "uniform int u_isGradiant;\n"
            + "uniform float u_gradiantGapDown;\n"
            + "uniform float u_gradiantGapUp;\n"
            + "uniform float u_gradiantDownStart;\n"
            + "uniform float u_gradiantUpStart;\n"
            + "varying vec2 v_texCoord;\n"
            + "varying vec4 v_color;\n"
            + "void main() {\n"
            + "  float a = v_color.a * u_alpha * u_batteryAlpha;\n"
            // dots fade out towards the bottom and top edges of the screen
            + "  if (u_isGradiant == 1) {\n"
            + "    a *= clamp((gl_FragCoord.y - u_gradiantDownStart) / u_gradiantGapDown, 0.0, 1.0)\n"
            + "       * clamp((u_gradiantUpStart - gl_FragCoord.y) / u_gradiantGapUp, 0.0, 1.0);\n"
            + "  }\n"
            + "  gl_FragColor = texture2D(s_texture, v_texCoord) * u_color * vec4(v_color.rgb, a);\n"
            + "}\n";

    // State that SaveState keeps while the wallpaper is unseen
    public int rotateLayerIdx = 4;      // the corner that turned last, 1 to 4
    public int rotateIdxLeftUp = 1, rotateIdxRightUp = 1, rotateIdxLeftDown = 1, rotateIdxRightDown = 1;
    public int rotateIdxGlow = 1;       // quarter turns of the glow
    public float uAlpha = 0f;           // fades the picture in after it is built
    public long alphaEventTimer;        // animation time of the last event
    public long batteryUpdateTimer;     // time the battery alpha started to move to its new level
    public int mMaxRandomCnt;           // random waves started so far

    Model mModel;
    Glow mGlow;
    final Map<Integer, RandomModel> mRandomModels = new HashMap<Integer, RandomModel>();
    RandomPatternThread mRandomThread;

    private final Context mContext;
    private final ConstGraphic mConst = new ConstGraphic();
    private ShortBuffer mIndices;
    private float mScale = 1f;
    private int mUnitCnt, mUnitPattern, mTheme;
    private boolean mRebuild = true;
    private float mBatteryFrom, mBatteryTo, mBatteryAlpha;

    public LuminousDotsRenderer(Context context){
        mContext = context;
    }

    /** Takes the settings of the "luminousdots" preferences; the next frame builds the models anew. */
    public void loadSettings(SharedPreferences prefs){
        mScale = (prefs.getInt("scaleRate", 16) + 16) / 32f;
        Const.mSpeed = 1f + prefs.getInt("speedRate", 0) / 10f;
        mUnitCnt = prefs.getInt("unitCnt", 0);
        mUnitPattern = Integer.parseInt(prefs.getString("unitPattern", "0"));
        mTheme = Integer.parseInt(prefs.getString("selectColor", "0"));
        mRebuild = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config){
        mProgramObject = GLES20.glCreateProgram();
        GLES20.glAttachShader(mProgramObject, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(mProgramObject, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(mProgramObject);

        maPositionHandle = GLES20.glGetAttribLocation(mProgramObject, "a_position");
        maTextureHandle = GLES20.glGetAttribLocation(mProgramObject, "a_texCoord");
        maAlphaHandle = GLES20.glGetAttribLocation(mProgramObject, "a_alpha");
        maColorHandle = GLES20.glGetAttribLocation(mProgramObject, "a_color");
        mMVPLoc = GLES20.glGetUniformLocation(mProgramObject, "u_mvpMatrix");
        mColorLoc = GLES20.glGetUniformLocation(mProgramObject, "u_color");
        mAlphaLoc = GLES20.glGetUniformLocation(mProgramObject, "u_alpha");
        mBatteryAlphaLoc = GLES20.glGetUniformLocation(mProgramObject, "u_batteryAlpha");
        mObjTexLoc = GLES20.glGetUniformLocation(mProgramObject, "s_texture");
        mIsGradiantLoc = GLES20.glGetUniformLocation(mProgramObject, "u_isGradiant");
        mGradiantGapDownLoc = GLES20.glGetUniformLocation(mProgramObject, "u_gradiantGapDown");
        mGradiantGapUpLoc = GLES20.glGetUniformLocation(mProgramObject, "u_gradiantGapUp");
        mGradiantDownStartLoc = GLES20.glGetUniformLocation(mProgramObject, "u_gradiantDownStart");
        mGradiantUpStartLoc = GLES20.glGetUniformLocation(mProgramObject, "u_gradiantUpStart");

        mObjTexId0 = loadTexture(R.drawable.dot_0);
        mObjTexId0_1 = loadTexture(R.drawable.dot_0_1);
        mObjTexId1 = loadTexture(R.drawable.dot_1);
        mObjTexId2 = loadTexture(R.drawable.dot_2);
        mGlowTexId0 = loadTexture(R.drawable.glow_0);
        mGlowTexId1 = loadTexture(R.drawable.glow_1);
        mGlowTexId2 = loadTexture(R.drawable.glow_2);
        mColorState = -1;

        // Six indices a cell: two triangles over its top-left, top-right, bottom-left and bottom-right vertices
        mIndices = ByteBuffer.allocateDirect(GRID * GRID * 6 * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        for(int cell = 0; cell < GRID * GRID; cell++){
            int v = cell * 4;
            mIndices.put(new short[]{(short) v, (short) (v + 1), (short) (v + 2), (short) (v + 1), (short) (v + 3), (short) (v + 2)});
        }
        mIndices.position(0);

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height){
        GLES20.glViewport(0, 0, width, height);
        mWidth = width;
        mHeight = height;
        // Seen from mHeight away, one unit on the z = 0 plane is one pixel.
        float ratio = (float) width / height;
        Matrix.frustumM(mProjMatrix, 0, -0.5f * ratio, 0.5f * ratio, -0.5f, 0.5f, 1f, height * 2f);
        // The grid spans the diagonal, so a turned grid still covers the screen.
        Const.diagonalXY = (float) Math.sqrt((double) width * width + (double) height * height);

        GLES20.glUseProgram(mProgramObject);
        GLES20.glUniform1i(mIsGradiantLoc, 1);
        GLES20.glUniform1f(mGradiantDownStartLoc, 0f);
        GLES20.glUniform1f(mGradiantGapDownLoc, height / 8f);
        GLES20.glUniform1f(mGradiantUpStartLoc, height);
        GLES20.glUniform1f(mGradiantGapUpLoc, height / 8f);
        mRebuild = true;
    }

    @Override
    public void onDrawFrame(GL10 gl){
        long now = System.currentTimeMillis() - mNoViewedTimerGap;
        if(mRebuild) build(now);
        long gap = (long) (EVENT_GAP / Const.mSpeed);
        if(now - alphaEventTimer >= gap) event(now);
        uAlpha = Math.min(1f, uAlpha + FADE_IN_STEP);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(mProgramObject);
        if(mColorState != mTheme) bindTextures();
        GLES20.glUniform1f(mAlphaLoc, uAlpha);
        GLES20.glUniform1f(mBatteryAlphaLoc, batteryAlpha());

        // Texture units: 0 the theme's dot, 1 its glow, 2 the dot of the random waves
        GLES20.glUniform4f(mColorLoc, 1f, 1f, 1f, 1f);
        GLES20.glUniform1i(mObjTexLoc, 0);
        if(mModel.motionThread == null) mModel.setMotionThread(0, Const.mSpeed, Const.mSpeedTimer);
        mModel.startMotionThread(now);
        mModel.draw(mIndices, 0, mScale, 0, 0f, 1f);

        GLES20.glUniform1i(mObjTexLoc, 2);
        synchronized(mRandomModels){
            for(Iterator<RandomModel> it = mRandomModels.values().iterator(); it.hasNext(); ){
                RandomModel random = it.next();
                random.startMotionThread(now);
                random.draw(mIndices, 0, mScale, 0, 0f, 1f, RANDOM_FADE / Const.mSpeed);
                if(random.isEventEnd) it.remove();
            }
        }

        float[] glowColor = mConst.objColor[mTheme][9];
        GLES20.glUniform4f(mColorLoc, glowColor[0], glowColor[1], glowColor[2], glowColor[3]);
        if(mGlow.motionThread == null) mGlow.setMotionThread(0, Const.mSpeed, Const.mSpeedTimer);
        mGlow.startMotionThread(now);
        mGlow.setRotateAng(90f * (rotateIdxGlow - 1 + (now - alphaEventTimer) / (float) gap), 0f, 0f, 1f);
        mGlow.draw(mIndices, 0, mScale, 0, 0f, 1f, 1);
    }

    /** Hidden or gone: the motion threads stop and the random waves end; the next frame starts new threads. */
    public void onPause(){
        if(mModel != null) mModel.stopMotionThread();
        if(mGlow != null) mGlow.stopMotionThread();
        synchronized(mRandomModels){
            for(RandomModel random : mRandomModels.values()) random.stopMotionThread();
            mRandomModels.clear();
        }
    }

    private void build(long now){
        onPause();
        float size = Const.diagonalXY / GRID;
        mModel = new Model(mConst, GRID, 1);
        for(int x = 0, idx = 0; x < GRID; x++){
            for(int y = 0; y < GRID; y++, idx += 4 * 12){
                mModel.mGraphicCell.oneDotSetting(idx, 0, mModel.mGraphicCell.getInitObjAttr(size * (x - GRID / 2), size * (GRID / 2 - y), 0f, 1f), (int) size, (int) size, false);
            }
        }
        for(int corner = 1; corner <= mUnitCnt + 1; corner++) paintUnit(corner);
        mModel.mGraphicCell.commitPattern(0, now);

        // The glow: one white quad of 8 x 8 cells in the middle, pulsing from 1 s to 4 s of each cycle
        mGlow = new Glow(mConst, 1);
        float[] glow = mGlow.mGraphicCell.getInitObjAttr(-4 * size, 4 * size, 0f, 1f);
        glow[4] = glow[5] = glow[6] = glow[7] = 1f;
        glow[8] = 1000;
        glow[9] = 4000;
        mGlow.mGraphicCell.oneDotSetting(0, 0, glow, (int) (8 * size), (int) (8 * size), false);
        mGlow.mGraphicCell.commitPattern(0, now);

        uAlpha = 0f;
        alphaEventTimer = now;
        mRebuild = false;
    }

    /** Lights the unit of corner 1 to 4 with colours and direction from that corner's turn. */
    private void paintUnit(int corner){
        int turn = rotateIdx(corner, false);
        int startTime = 500 + 500 * corner;
        int[][] unit = {{CORNERS[corner - 1][0], CORNERS[corner - 1][1], (2 * corner + turn) % 9, 1, mUnitPattern, startTime, startTime + 3000, 0}};
        mModel.mPatternSetting.createPattern(mTheme, mModel.mGraphicCell.getAttrBuffer(0), unit, mConst.objColor, GRID, false, turn > 2, 10);
    }

    private void event(long now){
        alphaEventTimer = now;
        // after the last lit corner comes the first
        rotateLayerIdx = rotateLayerIdx > mUnitCnt ? 1 : rotateLayerIdx + 1;
        rotateIdx(rotateLayerIdx, true);
        rotateIdxGlow = rotateIdxGlow % 4 + 1;
        paintUnit(rotateLayerIdx);
        if(mRandomThread == null || !mRandomThread.isRunning){
            int slot = mMaxRandomCnt % RANDOM_SLOTS;
            // colour 10 is past the theme's colours, so each cell gets one at random
            RandomPatternAttr attr = new RandomPatternAttr(slot, mRandomModels, mConst, GRID, 1,
                    mMaxRandomCnt % ConstGraphic.RANDOM_SHAPE_COUNT, 10, mMaxRandomCnt % 4, 5, Const.mSpeed);
            attr.colorTheme = mTheme;
            attr.startTime = 100;
            attr.nextTime = 181;
            mRandomThread = new RandomPatternThread(attr);
            mRandomThread.SystemTimer = now;
            mRandomThread.start();
            mMaxRandomCnt++;
        }
    }

    /** The turn, 1 to 4, of corner 1 to 4 (LeftUp, RightUp, LeftDown, RightDown), first advanced by one if asked. */
    private int rotateIdx(int corner, boolean advance){
        switch(corner){
            case 1:
                return advance ? (rotateIdxLeftUp = rotateIdxLeftUp % 4 + 1) : rotateIdxLeftUp;
            case 2:
                return advance ? (rotateIdxRightUp = rotateIdxRightUp % 4 + 1) : rotateIdxRightUp;
            case 3:
                return advance ? (rotateIdxLeftDown = rotateIdxLeftDown % 4 + 1) : rotateIdxLeftDown;
            default:
                return advance ? (rotateIdxRightDown = rotateIdxRightDown % 4 + 1) : rotateIdxRightDown;
        }
    }

    /** Moves from the last battery alpha to Const.uBatteryAlpha over BATTERY_FADE ms after it changes. */
    private float batteryAlpha(){
        long now = System.currentTimeMillis();
        if(Const.uBatteryAlpha != mBatteryTo){
            mBatteryFrom = mBatteryAlpha;
            mBatteryTo = Const.uBatteryAlpha;
            batteryUpdateTimer = now;
        }
        mBatteryAlpha = mBatteryFrom + (mBatteryTo - mBatteryFrom) * Math.min(1f, (now - batteryUpdateTimer) / (float) BATTERY_FADE);
        return mBatteryAlpha;
    }

    private void bindTextures(){
        int[] dots = {mObjTexId0, mObjTexId1, mObjTexId2};
        int[] glows = {mGlowTexId0, mGlowTexId1, mGlowTexId2};
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, dots[mTheme]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glows[mTheme]);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mObjTexId0_1);
        mColorState = mTheme;
    }

    private int loadShader(int type, String source){
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if(compiled[0] == 0){
            Log.e("LuminousDots", "shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private int loadTexture(int resId){
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return id[0];
    }
}
