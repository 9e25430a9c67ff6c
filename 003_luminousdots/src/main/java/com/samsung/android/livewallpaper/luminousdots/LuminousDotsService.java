/*
 * Runs a live wallpaper whose engines each own an EGL display, config and OpenGL ES 2 context,
 * built in onCreate, and a window surface on their holder, built in onSurfaceCreated, so onCreate
 * has to come first. Frames come from the engine itself as a Runnable that reposts itself on the
 * main looper while the engine is visible. Visibility changes hand the renderer to saveState and
 * start or stop that loop. Preference changes reload the renderer's settings, and battery
 * broadcasts write the static Const battery values.
 */
package com.samsung.android.livewallpaper.luminousdots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.samsung.android.livewallpaper.luminousdots.classes.Const;
import com.samsung.android.livewallpaper.luminousdots.classes.SaveState;

/**
 * The live wallpaper. Each engine draws into an OpenGL ES 2.0 surface on its holder with a
 * LuminousDotsRenderer, one frame every FRAME_MS on the main thread while it is visible.
 */
public class LuminousDotsService extends WallpaperService{

    @Override
    public Engine onCreateEngine(){
        return new LuminousDotsEngine();
    }

    class LuminousDotsEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener, Runnable{

        /**
         * 33 ms between frames gives about 30 frames a second; the tests also use it to advance
         * the looper by whole frames.
         */
        static final long FRAME_MS = 33;

        final LuminousDotsRenderer renderer = new LuminousDotsRenderer(LuminousDotsService.this);
        private final SaveState saveState = new SaveState();
        /**
         * Posting to the main looper runs every frame on the main thread, so each frame has to
         * make its own context current before it draws.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private SharedPreferences prefs;
        private EGLDisplay display;
        private EGLConfig config;
        private EGLContext context;
        private EGLSurface surface;
        private boolean visible;

        // The dots dim with the battery: full at 100 %, 0.4 when empty.
        private final BroadcastReceiver batteryReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent){
                // A missing scale counts as 100, so the level is read as a percentage; a missing
                // level equals the scale and reads as 100 %. Example: level 50, scale 200 gives 50
                // * 100 / 200 = 25, and the alpha becomes 0.4 + 0.6 * 25 / 100 = 0.55; the integer
                // division drops any fraction of a percent.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                Const.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, scale) * 100 / scale;
                Const.uBatteryAlpha = 0.4f + 0.6f * Const.batteryLevel / 100f;
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder){
            super.onCreate(surfaceHolder);
            // The tests write this same private file, so their edits reach the listener registered
            // below.
            prefs = getSharedPreferences("luminousdots", MODE_PRIVATE);
            prefs.registerOnSharedPreferenceChangeListener(this);
            // Loads the settings already stored; later edits arrive through
            // onSharedPreferenceChanged.
            renderer.loadSettings(prefs);
            registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // Writes the EGL major version into version[0] and the minor into version[1].
            EGL14.eglInitialize(display, version, 0, version, 1);
            EGLConfig[] configs = new EGLConfig[1];
            // Asks for at most one config that renders ES 2 with 8 bits each of red, green and
            // blue, and keeps only the first match.
            EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_NONE},
                    0, configs, 0, 1, new int[1], 0);
            config = configs[0];
            // The client version 2 attribute matches the ES 2 config; EGL_NO_CONTEXT means this
            // context shares objects with no other context.
            context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder){
            super.onSurfaceCreated(holder);
            // The same surface serves as both draw and read surface in every eglMakeCurrent below.
            surface = EGL14.eglCreateWindowSurface(display, config, holder, new int[]{EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);
            // The GL and config arguments are passed as null; the renderer draws with the context
            // made current on the line above.
            renderer.onSurfaceCreated(null, null);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height){
            super.onSurfaceChanged(holder, format, width, height);
            // Makes the context current again because another engine on the same thread may have
            // made its own current since.
            EGL14.eglMakeCurrent(display, surface, surface, context);
            renderer.onSurfaceChanged(null, width, height);
            // Removes any pending frame before posting, so a resize never leaves two frame chains
            // running.
            handler.removeCallbacks(this);
            if(visible) handler.post(this);
        }

        @Override
        public void onVisibilityChanged(boolean visible){
            // run reads this flag to decide whether to post the next frame.
            this.visible = visible;
            // Dropping the pending frame first keeps only one chain alive when the engine is shown
            // twice in a row.
            handler.removeCallbacks(this);
            if(visible){
                // savedOut runs before the first frame is posted, so that frame already sees the
                // restored renderer.
                saveState.savedOut(renderer);
                handler.post(this);
            } else {
                // savedIn runs while the renderer is still running, before onPause.
                saveState.savedIn(renderer);
                renderer.onPause();
            }
        }

        /** One frame; the engine's and the preview's surfaces share the main thread, so each makes its own current. */
        @Override
        public void run(){
            // surface is null after onSurfaceDestroyed; the loop then skips drawing but keeps
            // posting while visible.
            if(surface != null){
                EGL14.eglMakeCurrent(display, surface, surface, context);
                renderer.onDrawFrame(null);
                EGL14.eglSwapBuffers(display, surface);
            }
            // The chain ends once visible is false; onVisibilityChanged(false) also removes the
            // pending post.
            if(visible) handler.postDelayed(this, FRAME_MS);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder){
            // Frames are stopped and surface is nulled around eglDestroySurface, so run never
            // draws into a destroyed surface.
            handler.removeCallbacks(this);
            renderer.onPause();
            EGL14.eglDestroySurface(display, surface);
            surface = null;
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy(){
            // Stops frames and the renderer before destroying the context, and destroys the
            // context before terminating the display that owns it.
            handler.removeCallbacks(this);
            renderer.onPause();
            unregisterReceiver(batteryReceiver);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
            super.onDestroy();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
            // Every key change reloads all the settings, whichever key changed.
            renderer.loadSettings(sharedPreferences);
        }
    }
}
