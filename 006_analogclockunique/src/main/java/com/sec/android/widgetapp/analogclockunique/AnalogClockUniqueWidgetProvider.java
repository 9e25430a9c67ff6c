/*
 * Draws an analog clock widget by putting the dial, centre pin and rotated hour and minute hand
 * bitmaps into one RemoteViews and pushing it to every placed instance. Enabling, updates and
 * broadcasts start a service while instances exist, and disabling stops it. updateClock is the
 * public entry that redraws all instances. Static state is shared across calls: updateViews
 * rebuilds mClockResManager from mTheme, and the draw helpers read it afterwards.
 */
package com.sec.android.widgetapp.analogclockunique;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.SystemProperties;
import android.util.secutil.Log;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

public class AnalogClockUniqueWidgetProvider extends AppWidgetProvider implements Thread.UncaughtExceptionHandler
{

    private static String mTheme = "modern";
    private static int mSecond;
    static int DELAY_SEC_TIME_WITH_INDICATOR = 1;
    static int OVER_TIME = 1800;
    private static AnalogClockUniqueResManager mClockResManager;
    private static boolean mbWidgetRunning = false;
    private static boolean mIsTablet = false;

    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);

        initializeTime();

        mbWidgetRunning = true;

        // Starts the service when the first instance is enabled; onDisabled stops it when the last
        // one goes.
        context.startService(new Intent("analogclockunique.action.startservice"));
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);

        mbWidgetRunning = false;

        context.stopService(new Intent("analogclockunique.action.stopservice"));
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any broadcast starts the service again while at least one instance exists, and
        // HOME_RESUME also redraws at once; base-class dispatch to onUpdate and the other
        // callbacks runs only after both.
        if (intent != null)
        {
            AppWidgetManager wm = AppWidgetManager.getInstance(context);

            ComponentName widget = new ComponentName(context, AnalogClockUniqueWidgetProvider.class);
            int theWidgetIds [] = wm.getAppWidgetIds(widget);
            if(theWidgetIds != null && theWidgetIds.length != 0){
                context.startService(new Intent("analogclockunique.action.startservice"));
            }

            if ((intent.getAction().equals("com.sec.android.intent.action.HOME_RESUME"))&& theWidgetIds != null&& theWidgetIds.length != 0){
                updateClock(context, AppWidgetManager.getInstance(context));
            }
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager,appWidgetIds);
        AppWidgetManager aw = AppWidgetManager.getInstance(context);

        ComponentName widget = new ComponentName(context, AnalogClockUniqueWidgetProvider.class);
        int theWidgetIds [] = aw.getAppWidgetIds(widget);
        // No service is started when no instances remain; the redraw below still runs but reaches
        // no widget.
        if(theWidgetIds != null && theWidgetIds.length != 0){
            context.startService(new Intent("analogclockunique.action.startservice"));
        }
        updateClock(context, AppWidgetManager.getInstance(context));
    }
    
    /**
     * Stores the upcoming second, wrapping 60 to 0: at second 12 it becomes 13, at second 59 it
     * becomes 0.
     */
    private void initializeTime() {
    	mSecond = Calendar.getInstance().get(Calendar.SECOND) + 1;
    	if (60 == mSecond) {
    		mSecond = 0;
    	}
    }
    
    public static boolean getWidgetRunning()
    {
        return mbWidgetRunning;
    }

    private static void updateWidget(AppWidgetManager appWidgetManager, int[] appWidgetIds, RemoteViews remoteViews){
        // An empty id array simply loops zero times.
        if(appWidgetManager == null || appWidgetIds == null)
            return;

        for ( int i = 0; i < appWidgetIds.length; i++ )
        {
            // The same RemoteViews is sent to every id, so all instances show the same frame.
            appWidgetManager.updateAppWidget(appWidgetIds [i], remoteViews);

        }
    }

    public static void updateClock(Context context, AppWidgetManager appWidgetManager)
    {
        // Ids are looked up by package and class name, so callers need only a Context and a
        // manager, not a provider instance.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), AnalogClockUniqueWidgetProvider.class.getName()));

        updateViews(context, appWidgetManager, appWidgetIds);
    }

    private static void updateViews(Context context,
            AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {

        Resources mRes = context.getResources();
        String countryCode = SystemProperties.get("ro.csc.country_code");
        // Must be assigned before drawBg, drawHour and drawMinute, which read this static field.
        mClockResManager = new AnalogClockUniqueResManager(mTheme);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),mClockResManager.getLayoutId());
        // Draw the time one second ahead
        Date time = new Date(System.currentTimeMillis() + 1000L);

        drawBg(context, remoteViews);
        drawHour(mRes, time, remoteViews);
        drawMinute(mRes, time, remoteViews);


        mIsTablet = context.getResources().getBoolean(R.bool.is_tablet);

        // On China builds, tapping the clock opens the date settings
        if("CHINA".equals(countryCode)){
            Intent lunarsettingIntent = new Intent();
            lunarsettingIntent.setAction("android.settings.DATE_SETTINGS");
            remoteViews.setOnClickPendingIntent(R.id.modern_root_layout,PendingIntent.getActivity(context,0,lunarsettingIntent,0));
        }
        
        updateWidget(appWidgetManager, appWidgetIds, remoteViews);
    }


    private static void drawBg(Context context, RemoteViews remoteViews)
    {
        // Dial and pin are fixed drawables set by id, unlike the hands, which are sent as rotated
        // bitmaps.
        remoteViews.setImageViewResource(mClockResManager.getBgViewId(), mClockResManager.getViewResourceId());
        remoteViews.setImageViewResource(mClockResManager.getPinImageViewId(), mClockResManager.getPinResourceId());
    }


    private static void drawHour(Resources mRes, Date time, RemoteViews remoteViews)
    {

        Matrix mx = new Matrix();
        // 30 degrees per hour plus half a degree per minute; getHours is 0-23, so 15:30 gives
        // 450+15=465, the same on-screen angle as 105 for 3:30.
        mx.postRotate(time.getHours() * 30 + time.getMinutes() / 2.0f);

        int cur_hour = time.getHours();
        int cur_min = time.getMinutes();

        Bitmap orginalbitmap = BitmapFactory.decodeResource(mRes,mClockResManager.getHourResourceId());
        // With a rotation matrix the new bitmap is sized to the rotated bounds; filter true
        // smooths the edges.
        Bitmap changedbitmap = Bitmap.createBitmap(orginalbitmap,0, 0, orginalbitmap.getWidth(),orginalbitmap.getHeight(), mx, true);

        remoteViews.setImageViewBitmap(mClockResManager.getHourImageViewId(), changedbitmap);
        // Spoken text is the hour and minute separated by a space, e.g. "15 30".
        remoteViews.setContentDescription(mClockResManager.getHourImageViewId(),String.valueOf(cur_hour) + " " + String.valueOf(cur_min));
        mx.reset();
    }

    private static void drawMinute(Resources mRes, Date time, RemoteViews remoteViews)
    {

        Matrix mx = new Matrix();
        // 6 degrees per minute, so 30 minutes gives 180; seconds are ignored, so the hand changes
        // only when the minute does.
        mx.postRotate((float)(time.getMinutes() * 6));

        Bitmap orginalbitmap = BitmapFactory.decodeResource(mRes,mClockResManager.getMinResourceId());
        Bitmap changedbitmap = Bitmap.createBitmap(orginalbitmap,0, 0, orginalbitmap.getWidth(),orginalbitmap.getHeight(), mx, true);

        remoteViews.setImageViewBitmap(mClockResManager.getMinImageViewId(),changedbitmap);
        mx.reset();

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // Logs a fixed message; neither the thread nor the Throwable is used.
        Log.secE("AnalogClockAppWidget","AnalogClock Modern uncaughtException");
    }
}
