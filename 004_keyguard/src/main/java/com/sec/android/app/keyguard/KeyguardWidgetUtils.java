/*
 * Loads typefaces from font asset files inside other installed packages, by creating a context for
 * that package and reading its assets. Every failure is logged and returns null, so callers must
 * handle a null Typeface.
 */
package com.sec.android.app.keyguard;

import android.content.Context;
import android.graphics.Typeface;
import android.util.secutil.Log;

public class KeyguardWidgetUtils {
    private static String mDefaultFont = "fonts/Cooljazz.ttf";
    private static String mDefaultFontPkg = "com.monotype.android.font.cooljazz";

    /**
     * The default font and package are static fields that are overwritten when the Japan feature
     * is on, and they stay switched for the rest of the process.
     */
    public static Typeface getDefaultTypeface(Context context) {
        Context fontpkg = null;
        Typeface fontFace = null;

        if (KeyguardWidgetProperties.isJapanFeature()) {
            mDefaultFont = "fonts/Maruberi.ttf";
            mDefaultFontPkg = "com.monotype.android.font.maruberi";
        }
        try {
            // Fails with an exception when the package can't be resolved, which ends the method
            // with null.
            fontpkg = context.createPackageContext(mDefaultFontPkg, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            Log.secE("WidgetUtils", "Failed to load font package, " + e);
            return fontFace;
        }
 
        try {
            fontFace = Typeface.createFromAsset(fontpkg.getAssets(), mDefaultFont);
        } catch (Exception e) {
            Log.secE("WidgetUtils", "Failed to get Typeface, " + e);
        }
        return fontFace;
    }

    /**
     * Same two steps as getDefaultTypeface, with a caller-supplied package name and asset path.
     */
    public static Typeface getTypeface(Context context, String pkgname, String filename) {
        Context fontpkg = null;
        Typeface fontFace = null;

        Log.secD("WidgetUtils", "pkg=" + pkgname + "file=" + filename);
        try {
            fontpkg = context.createPackageContext(pkgname, Context.CONTEXT_IGNORE_SECURITY);
        } catch (Exception e) {
            Log.secE("WidgetUtils", "Failed to load font package, " + e);
            return fontFace;
        }
        try {
            fontFace = Typeface.createFromAsset(fontpkg.getAssets(), filename);
        } catch (Exception e) {
            Log.secE("WidgetUtils", "Failed to get Typeface, " + e);
        }
        return fontFace;
    }
}
