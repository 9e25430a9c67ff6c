/*
 * Keeps a copy of the renderer's rotation indices, alpha, timers and random count while the
 * wallpaper is not shown. savedIn copies them out and stamps the current time. savedOut writes
 * them back and adds the time elapsed since that stamp to both the unseen-time gap and the battery
 * update timer.
 */
package com.samsung.android.livewallpaper.luminousdots.classes;

import com.samsung.android.livewallpaper.luminousdots.LuminousDotsRenderer;

public class SaveState{

    public int rotateIdxLeftUp = 1;
    public int rotateIdxRightUp = 1;
    public int rotateIdxLeftDown = 1;
    public int rotateIdxRightDown = 1;
    public int rotateIdxGlow = 1;
    public int rotateLayerIdx = 4;

    public float uAlpha = 1.0f;

    /**
     * Starts at construction time, so calling savedOut before any savedIn counts the elapsed time
     * from when this object was created.
     */
    public long noViewedTime = System.currentTimeMillis();
    public long noViewedTimeGap = 0;

    public long alphaEventTimer = 0;
    public int maxRandomCnt = 0 ;

    // save state
    public void savedIn(LuminousDotsRenderer luminousDotsRenderer){
        rotateLayerIdx = luminousDotsRenderer.rotateLayerIdx;
        rotateIdxLeftUp = luminousDotsRenderer.rotateIdxLeftUp;
        rotateIdxRightUp = luminousDotsRenderer.rotateIdxRightUp;
        rotateIdxLeftDown = luminousDotsRenderer.rotateIdxLeftDown;
        rotateIdxRightDown = luminousDotsRenderer.rotateIdxRightDown;
        rotateIdxGlow = luminousDotsRenderer.rotateIdxGlow;
        uAlpha = luminousDotsRenderer.uAlpha;
        alphaEventTimer = luminousDotsRenderer.alphaEventTimer;
        noViewedTime = System.currentTimeMillis();
        noViewedTimeGap = luminousDotsRenderer.mNoViewedTimerGap;
        maxRandomCnt = luminousDotsRenderer.mMaxRandomCnt;
    }

    // restore state, adding the time spent unseen
    public LuminousDotsRenderer savedOut(LuminousDotsRenderer luminousDotsRenderer){
        luminousDotsRenderer.rotateLayerIdx = rotateLayerIdx;
        luminousDotsRenderer.rotateIdxLeftUp = rotateIdxLeftUp;
        luminousDotsRenderer.rotateIdxRightUp = rotateIdxRightUp;
        luminousDotsRenderer.rotateIdxLeftDown = rotateIdxLeftDown;
        luminousDotsRenderer.rotateIdxRightDown = rotateIdxRightDown;
        luminousDotsRenderer.rotateIdxGlow = rotateIdxGlow;
        luminousDotsRenderer.uAlpha = uAlpha;
        luminousDotsRenderer.alphaEventTimer = alphaEventTimer;
        // Example: a state saved with a gap of 500 ms and restored 2000 ms later gives a gap of
        // 2500 ms. The next statement adds the same 2000 ms to batteryUpdateTimer.
        luminousDotsRenderer.mNoViewedTimerGap = noViewedTimeGap + (System.currentTimeMillis() - noViewedTime);

        luminousDotsRenderer.batteryUpdateTimer += (System.currentTimeMillis() - noViewedTime);
        luminousDotsRenderer.mMaxRandomCnt = maxRandomCnt;

        // Returns the same renderer it was given.
        return luminousDotsRenderer;
    }
}
