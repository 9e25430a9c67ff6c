/*
 * Maps a clock theme name to the layout, the view ids inside that layout, and the drawable ids for
 * the dial, hands and centre pin, so the widget provider can fill its RemoteViews without knowing
 * any theme. The constructor fixes every id once and the getters only read them back, so one
 * instance describes one theme. A null theme and "modern" produce identical values.
 */
package com.sec.android.widgetapp.analogclockunique;

public class AnalogClockUniqueResManager
{

    /**
     * Layout given to RemoteViews; the view ids below must exist inside it.
     */
    private int mLayoutId;
    private int mBgViewId;
    private int mHourImageViewId;
    private int mMinImageViewId;
    private int mSecImageViewId;
    private int mPinImageViewId;

    /**
     * Drawables shown in the matching views; the provider rotates the hour and minute images
     * before display.
     */
    private int mBgResourceId;
    private int mHourResourceId;
    private int mMinResourceId;
    private int mSecResourceId;
    private int mPinResourceId;

    public AnalogClockUniqueResManager(String theme)
    {
        // Null falls back to the modern set; any other string matches neither branch, leaving
        // every id at the int default 0.
        if(theme==null){
            mLayoutId = R.layout.modern;

            mBgViewId = R.id.modern_bg;
            mHourImageViewId = R.id.modern_image_hour;
            mMinImageViewId = R.id.modern_image_min;
            mSecImageViewId = R.id.modern_image_sec;
            mPinImageViewId = R.id.modern_center_image;

            mBgResourceId = R.drawable.modern_bg;
            mHourResourceId = R.drawable.modern_hour;
            mMinResourceId = R.drawable.modern_min;
            mSecResourceId = R.drawable.modern_sec;
            mPinResourceId = R.drawable.modern_pin;
        }else if(theme.equals("modern")){
            mLayoutId = R.layout.modern;

            mBgViewId = R.id.modern_bg;
            mHourImageViewId = R.id.modern_image_hour;
            mMinImageViewId = R.id.modern_image_min;
            mSecImageViewId = R.id.modern_image_sec;
            mPinImageViewId = R.id.modern_center_image;

            mBgResourceId = R.drawable.modern_bg;
            mHourResourceId = R.drawable.modern_hour;
            mMinResourceId = R.drawable.modern_min;
            mSecResourceId = R.drawable.modern_sec;
            mPinResourceId = R.drawable.modern_pin;
        }
    }

    public int getLayoutId()
    {
        return mLayoutId;
    }

    public int getBgViewId()
    {
        return mBgViewId;
    }

    public int getHourImageViewId()
    {
        return mHourImageViewId;
    }

    public int getMinImageViewId()
    {
        return mMinImageViewId;
    }

    public int getPinImageViewId()
    {
        return mPinImageViewId;
    }

    public int getViewResourceId()
    {
        return mBgResourceId;
    }

    public int getHourResourceId()
    {
        return mHourResourceId;
    }

    public int getMinResourceId()
    {
        return mMinResourceId;
    }

    public int getPinResourceId()
    {
        return mPinResourceId;
    }
}
