/*
 * Starts the live wallpaper in Robolectric as the device does. First its settings screen, named by the
 * wallpaper's meta-data: choose list entries (-DselectColor=1, -DunitPattern=2, by position), press
 * D-pad keys on rows (-Dkeys=3:RIGHT,2:RIGHT), press Up (-Dup=true); it prints the rows and what it
 * stores and writes the screen as 003_luminousdots/target/settings.png. Then the wallpaper service's
 * engine on a -Dwidth x -Dheight surface with a battery at -Dbattery percent, drawing frames for
 * -Dseconds of real time (an event every 5 s at speed 0), hidden for -Dhide ms on the way if given;
 * it prints the renderer's state.
 * mvn -q -pl stubs,003_luminousdots test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -DselectColor=1 -Dkeys=2:RIGHT
 */
package com.samsung.android.livewallpaper.luminousdots;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.ListView;
import com.samsung.android.livewallpaper.luminousdots.classes.Const;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import stubs.host.Screen;

/**
 * Native graphics makes views draw real pixels, which the PNG written at the end of settings()
 * contains.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * The application context shared by both steps; its package manager finds the wallpaper, and
     * its preferences are read back after the settings run.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // Resolves the wallpaper as the system does: it finds services in this package that handle
        // the wallpaper action, with meta-data so that WallpaperInfo can read the settings
        // activity and description. get(0) throws if the manifest declares none.
        WallpaperInfo wallpaper = new WallpaperInfo(app, app.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0));
        System.out.println("wallpaper: " + wallpaper.getServiceName() + ", settings: " + wallpaper.getSettingsActivity()
                + ", description: " + wallpaper.loadDescription(app.getPackageManager()));
        // The settings screen runs first, so the engine is created after whatever that screen
        // stored.
        settings(wallpaper.getSettingsActivity());
        engine(wallpaper.getServiceName());
    }

    /**
     * Order: list choices, then D-pad presses, then printed rows, stored values and the PNG, then
     * the optional Up. The printout therefore reflects every earlier change.
     */
    private void settings(String activityName) throws Exception {
        Intent intent = new Intent().setClassName(app, activityName);
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false); // driven by D-pad, as in the test
        // setup() takes the activity through create, start, resume and visible, so the list has
        // laid-out children for getChildAt.
        LuminousDotsSettings activity = Robolectric.buildActivity(LuminousDotsSettings.class, intent).setup().get();
        ListView list = activity.getListView();
        for (String key : new String[]{"selectColor", "unitPattern"}) {
            if (System.getProperty(key) == null) continue;
            // The preference's order is used as its list row, so the row clicked is the one at
            // that position among the list's children.
            int row = activity.getPreferenceScreen().findPreference(key).getOrder();
            // Clicking the row opens the list preference's dialog, which is then picked up as the
            // latest dialog shown.
            list.performItemClick(list.getChildAt(row), row, row);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The value is a zero-based position in the dialog's list: -DselectColor=1 picks the
            // second entry. A non-number throws NumberFormatException.
            int item = Integer.parseInt(System.getProperty(key));
            System.out.println("choose " + key + ": " + dialog.getListView().getItemAtPosition(item));
            dialog.getListView().performItemClick(null, item, item);
            dialog.dismiss(); // ListPreference posts this to the dialog window's handler, which Robolectric leaves null
            // Runs the work posted by the click and dismiss before the next preference is opened.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // keys is a comma-separated list of row:direction pairs, pressed in order. The default ""
        // splits into one empty string, which is skipped.
        for (String press : System.getProperty("keys", "").split(",")) {
            if (press.isEmpty()) continue;
            // A press without a colon leaves rowKey with one element, and reading rowKey[1]
            // throws.
            String[] rowKey = press.split(":");
            System.out.println("D-pad " + rowKey[1] + " on row " + rowKey[0]);
            // The direction is matched to a key code by name, so RIGHT becomes KEYCODE_DPAD_RIGHT.
            LuminousDotsSettingsTest.key(activity, Integer.parseInt(rowKey[0]), KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + rowKey[1]));
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("settings screen: " + activity.getTitle());
        for (int row = 0; row < activity.getPreferenceScreen().getPreferenceCount(); row++) {
            Preference preference = activity.getPreferenceScreen().getPreference(row);
            System.out.println("  row " + row + " " + preference.getKey() + ": " + preference.getTitle() + " = " + preference.getSummary());
        }
        // Copying into a TreeMap prints the stored keys in sorted order, so runs can be compared
        // line by line.
        System.out.println("stored in luminousdots: " + new java.util.TreeMap<>(prefs().getAll()));
        // The file path is relative to the working directory, and the decor view is drawn at 720 x
        // 1280 whatever its own size.
        System.out.println("png: " + Screen.writePng(activity.getWindow().getDecorView(), 720, 1280, new File("target/settings.png")));
        // Boolean.getBoolean is true only for a value of "true" in any case; an absent or other
        // value skips the Up press.
        if (Boolean.getBoolean("up")) {
            shadowOf(activity).clickMenuItem(android.R.id.home);
            // The result code is printed by name only when it is RESULT_OK, and as a number
            // otherwise.
            System.out.println("Up: finishing " + activity.isFinishing() + ", result " + (shadowOf(activity).getResultCode() == android.app.Activity.RESULT_OK ? "RESULT_OK" : shadowOf(activity).getResultCode()));
        }
    }

    private void engine(String serviceName) throws Exception {
        // The service class is the one named in the wallpaper meta-data; create() runs its
        // onCreate before an engine is requested.
        WallpaperService service = Robolectric.buildService(Class.forName(serviceName).asSubclass(WallpaperService.class)).create().get();
        LuminousDotsService.LuminousDotsEngine engine = (LuminousDotsService.LuminousDotsEngine) service.onCreateEngine();
        LuminousDotsRenderer renderer = engine.renderer;
        int width = Integer.getInteger("width", 1080);
        int height = Integer.getInteger("height", 1920);
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Calls follow the system's order: engine created, battery state delivered, surface
        // created and sized, then made visible, so the surface size is set before any frame.
        engine.onCreate(holder);
        // The level is sent out of a scale of 100, so -Dbattery reads directly as a percentage.
        // The idle delivers the broadcast before Const is printed.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("battery", 100)).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("battery: level " + Const.batteryLevel + " %, alpha " + Const.uBatteryAlpha);
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, width, height);
        System.out.println("surface " + width + " x " + height + ": diagonal " + Const.diagonalXY
                + ", projection x scale " + LuminousDotsRenderer.mProjMatrix[0] + ", program " + LuminousDotsServiceTest.glField(renderer, "mProgramObject")
                + ", textures dot " + LuminousDotsServiceTest.glField(renderer, "mObjTexId0") + ".." + LuminousDotsServiceTest.glField(renderer, "mObjTexId2")
                + ", glow " + LuminousDotsServiceTest.glField(renderer, "mGlowTexId0") + ".." + LuminousDotsServiceTest.glField(renderer, "mGlowTexId2"));
        engine.onVisibilityChanged(true);
        // Fractional seconds are allowed: -Dseconds=2.5 gives 2500 ms, run as 1250 ms before the
        // optional hide and 1250 after. Odd totals lose nothing, e.g. 2501 gives 1250 + 1251.
        long millis = (long) (Double.parseDouble(System.getProperty("seconds", "6")) * 1000);
        int frames = run(millis / 2);
        if (System.getProperty("hide") != null) {
            engine.onVisibilityChanged(false);
            System.out.println("hidden for " + System.getProperty("hide") + " ms");
            // The sleep is wall-clock time, so the hidden gap is real time that passes while the
            // looper is not advanced. A non-numeric hide makes Long.getLong return null, and
            // unboxing it throws.
            Thread.sleep(Long.getLong("hide"));
            engine.onVisibilityChanged(true);
            System.out.println("shown again: unseen time " + renderer.mNoViewedTimerGap + " ms");
        }
        frames += run(millis - millis / 2);
        System.out.println("frames drawn: " + frames);
        java.nio.FloatBuffer cells = renderer.mModel.mGraphicCell.getAttrBuffer(0);
        int lit = 0;
        // Over 1024 cells, counts those whose float at offset cell * 48 + 6 in attribute buffer 0
        // exceeds 0.02.
        for (int cell = 0; cell < 1024; cell++) if (cells.get(cell * 48 + 6) > 0.02f) lit++;
        System.out.println("lit cells: " + lit + " of 1024, motion thread running " + (renderer.mModel.motionThread.runState == 2));
        System.out.println("rotation: last corner " + renderer.rotateLayerIdx + ", corners " + renderer.rotateIdxLeftUp + " "
                + renderer.rotateIdxRightUp + " " + renderer.rotateIdxLeftDown + " " + renderer.rotateIdxRightDown
                + ", glow " + renderer.rotateIdxGlow);
        System.out.println("fade-in alpha " + renderer.uAlpha + ", random waves started " + renderer.mMaxRandomCnt
                + ", speed " + Const.mSpeed);
        // Teardown runs in the reverse order of setup: the surface first, then the engine.
        engine.onSurfaceDestroyed(holder);
        engine.onDestroy();
    }

    /** Draws frames for `millis` of real time, the looper's clock kept in step. */
    private int run(long millis) throws InterruptedException {
        int frames = 0;
        // Each pass sleeps one frame interval, then advances the looper clock by the same amount,
        // so posted frame work runs on schedule. The count is loop passes, and the last pass can
        // overrun the end by up to one interval.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; frames++) {
            Thread.sleep(LuminousDotsService.LuminousDotsEngine.FRAME_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LuminousDotsService.LuminousDotsEngine.FRAME_MS));
        }
        return frames;
    }

    private SharedPreferences prefs() {
        // The private "luminousdots" preferences file, whose entries are printed after the
        // settings run.
        return app.getSharedPreferences("luminousdots", Context.MODE_PRIVATE);
    }
}
