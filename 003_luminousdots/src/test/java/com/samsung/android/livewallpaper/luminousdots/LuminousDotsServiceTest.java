/*
 * Drives the real engine as a wallpaper host would, in the order onCreate, onSurfaceCreated,
 * onSurfaceChanged, then visible, and runs frames by idling the main looper in steps of FRAME_MS.
 * The assertions read renderer state directly: public fields, static fields on
 * LuminousDotsRenderer and Const, and, through reflection, GL names declared in SmallGLUT.
 * Settings edits go through the same preferences file the engine listens to, so the engine reloads
 * and the next frame shows them.
 */
package com.samsung.android.livewallpaper.luminousdots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import com.samsung.android.livewallpaper.luminousdots.classes.Const;
import java.nio.FloatBuffer;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LuminousDotsServiceTest {
    /**
     * Plays the wallpaper host: finds the service through the manifest, creates it and its engine and
     * calls the engine as the framework does for a visible wallpaper of width x height.
     */
    static LuminousDotsService.LuminousDotsEngine start(int width, int height) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the service through the manifest also checks that it is declared for the
        // wallpaper interface; get(0) fails when nothing matches.
        ResolveInfo info = app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0);
        WallpaperService service = Robolectric.buildService(
                Class.forName(info.serviceInfo.name).asSubclass(WallpaperService.class)).create().get();
        LuminousDotsService.LuminousDotsEngine engine = (LuminousDotsService.LuminousDotsEngine) service.onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // onCreate builds the EGL display and context that onSurfaceCreated needs, so these calls
        // keep the engine's order.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
        engine.onVisibilityChanged(true);
        // Lets the frame loop posted by onVisibilityChanged run a few times before the test looks.
        frames(3);
        return engine;
    }

    static void frames(int count) {
        // Each frame reposts itself FRAME_MS later, so idling count * 33 ms runs about count
        // frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LuminousDotsService.LuminousDotsEngine.FRAME_MS * count));
    }

    /** Cells that are lit, as the colour of each cell's first vertex (slots 6 to 8). */
    static String lit(LuminousDotsRenderer renderer) {
        FloatBuffer cells = renderer.mModel.mGraphicCell.getAttrBuffer(0);
        StringBuilder out = new StringBuilder();
        for (int cell = 0; cell < 32 * 32; cell++) {
            // The 0.02 threshold treats nearly black cells as unlit; the resulting string changes
            // whenever the set of lit cells or their colours change.
            if (cells.get(cell * 48 + 6) > 0.02f) out.append(cell).append(Arrays.toString(new float[]{
                    cells.get(cell * 48 + 6), cells.get(cell * 48 + 7), cells.get(cell * 48 + 8)}));
        }
        return out.toString();
    }

    /** The GL names that the renderer keeps in SmallGLUT's protected fields. */
    static int glField(LuminousDotsRenderer renderer, String name) {
        try {
            java.lang.reflect.Field field = com.samsung.android.livewallpaper.luminousdots.utils.SmallGLUT.class.getDeclaredField(name);
            field.setAccessible(true);
            // Reading fields declared in SmallGLUT from the renderer only works because the
            // renderer is a SmallGLUT.
            return field.getInt(renderer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(String key, Object value) {
        android.content.SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("luminousdots", Context.MODE_PRIVATE).edit();
        // commit writes at once and fires the engine's listener; the frame after it draws with the
        // reloaded settings.
        if (value instanceof Integer) editor.putInt(key, (Integer) value); else editor.putString(key, (String) value);
        editor.commit();
        frames(1);
    }

    @Test
    public void engineStartsRendererBuildsDotsFromSettingsAndFramesAdvanceThem() throws Exception {
        LuminousDotsRenderer renderer = start(1080, 1920).renderer;
        assertEquals(1080, LuminousDotsRenderer.mWidth);
        // The diagonal is sqrt(1080² + 1920²) = sqrt(4852800) ≈ 2202.9.
        assertEquals(2202.9f, Const.diagonalXY, 0.1f);
        assertNotEquals(0f, LuminousDotsRenderer.mProjMatrix[0], 0f);
        assertTrue(glField(renderer, "mProgramObject") > 0);
        // All seven texture names must be non-zero and different from each other.
        assertEquals(7, Arrays.stream(new String[]{"mObjTexId0", "mObjTexId0_1", "mObjTexId1", "mObjTexId2", "mGlowTexId0",
                "mGlowTexId1", "mGlowTexId2"}).mapToInt(name -> glField(renderer, name)).filter(id -> id > 0).distinct().count());
        assertEquals(2, renderer.mModel.motionThread.runState);
        assertTrue(renderer.mGlow.motionThread.isAlive());
        float fadingIn = renderer.uAlpha;
        assertTrue(fadingIn > 0f && fadingIn < 1f);
        frames(1);
        // While fading in, one frame raises uAlpha by exactly FADE_IN_STEP.
        assertEquals(fadingIn + LuminousDotsRenderer.FADE_IN_STEP, renderer.uAlpha, 0.001f);

        // an event: the first corner turns, the glow turns a quarter, a random wave starts
        renderer.alphaEventTimer -= LuminousDotsRenderer.EVENT_GAP;
        frames(1);
        assertEquals(1, renderer.rotateLayerIdx);
        assertEquals(2, renderer.rotateIdxLeftUp);
        assertEquals(2, renderer.rotateIdxGlow);
        assertEquals(1, renderer.mMaxRandomCnt);
        // Joining the random thread lets its model exist before the next frame runs it.
        renderer.mRandomThread.join();
        frames(1);
        assertEquals(2, renderer.mRandomModels.get(0).motionThread.runState);

        // More units light more cells, and a new pattern or colour changes which cells are lit or
        // their colours.
        String one = lit(renderer);
        set("unitCnt", 3);
        String four = lit(renderer);
        assertTrue(four.length() > one.length());
        set("unitPattern", "1");
        String rings = lit(renderer);
        assertNotEquals(four, rings);
        set("selectColor", "1");
        assertNotEquals(rings, lit(renderer));
        // Stops the renderer's threads; the engine itself is not destroyed here.
        renderer.onPause();
    }

    @Test
    public void hiddenThenShownRestoresStateWithUnseenTimeAndBatteryChangesAlpha() throws Exception {
        LuminousDotsService.LuminousDotsEngine engine = start(720, 1280);
        LuminousDotsRenderer renderer = engine.renderer;
        engine.onVisibilityChanged(false);
        assertEquals(null, renderer.mModel.motionThread);
        long gapBefore = renderer.mNoViewedTimerGap;
        long batteryBefore = renderer.batteryUpdateTimer;
        float alphaBefore = renderer.uAlpha;
        // These values are changed while hidden so the test can show that showing the engine again
        // restores them: rotateIdxGlow back to 1 and uAlpha to its value before hiding.
        renderer.rotateIdxGlow = 4;
        renderer.uAlpha = 0.5f;
        // The 50 ms spent hidden have to be added to both the unseen-time gap and the battery
        // timer.
        Thread.sleep(50);
        engine.onVisibilityChanged(true);
        assertEquals(1, renderer.rotateIdxGlow);
        assertEquals(alphaBefore, renderer.uAlpha, 0f);
        assertTrue(renderer.mNoViewedTimerGap >= gapBefore + 50);
        assertTrue(renderer.batteryUpdateTimer >= batteryBefore + 50);
        frames(1);
        assertEquals(2, renderer.mModel.motionThread.runState);

        // Level 50 of scale 200 is 25 %, so the alpha is 0.4 + 0.6 * 0.25 = 0.55.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200));
        frames(1);
        assertEquals(25, Const.batteryLevel);
        assertEquals(0.55f, Const.uBatteryAlpha, 0.001f);
        // Unregisters the battery receiver and releases EGL, so later tests start without this
        // engine.
        engine.onDestroy();
    }
}
