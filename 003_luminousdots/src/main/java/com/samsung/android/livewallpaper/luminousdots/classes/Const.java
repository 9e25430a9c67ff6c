/*
 * Process-wide mutable values shared through static fields. Glow, Model and RandomModel issue draw
 * calls only while resourceDeleted is true.
 */
package com.samsung.android.livewallpaper.luminousdots.classes;

public class Const{

    // Constant vars
    public static boolean resourceDeleted = true;
    public static boolean isSurfaceClear = true;

    public static boolean usedPreview = false;

    // Battery Alpha state
    public static float uBatteryAlpha;
    public static int batteryLevel;

    // Speed
    public static float mSpeed = 1.0f;
    public static float mSpeedTimer = 0.0f;

    // time rotate
    public static int timeRotateIdx = 0;

    // Diagonal XY
    public static float diagonalXY;

}
