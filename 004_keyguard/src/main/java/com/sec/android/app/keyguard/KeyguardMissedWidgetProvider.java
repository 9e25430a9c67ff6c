/*
 * Keeps a lock-screen widget showing the newest missed call and newest missed message. onReceive
 * filters notification broadcasts from the phone and messaging packages and posts insert or delete
 * work for the missed-event store to mHandler. It then posts one widget refresh, and the handler
 * runs messages in posting order, so the store change lands before the refresh reads it. The
 * refresh runs onUpdate and then updateMissedEvent, which loads notification infos, reads the last
 * stored row of each kind with queryLogs, and fills two rows of a RemoteViews through setButton.
 * The notification-info and missed-event fields carry state between those steps and must be
 * refreshed in that order.
 */
package com.sec.android.app.keyguard;

import android.app.Notification;
import android.app.NotificationInfo;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.secutil.Log;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KeyguardMissedWidgetProvider extends AppWidgetProvider {
    
    private static final Uri SMS_LOGS_URI = Uri.parse("content://sms");
    private static final Uri CALL_LOGS_URI = Uri.parse("content://logs/call");
    /**
     * getCallContacts reads these columns by index, so index 0 must stay the name and index 1 the
     * number.
     */
    private static final String[] CALL_LOGS_COLUMNS = {"name", "e164_number"};
    /**
     * Same layout as CALL_LOGS_COLUMNS, but with a different number column, used when the Korea or
     * Japan feature is on.
     */
    private static final String[] CALL_LOGS_COLUMNS_KOR = {"name", "number"};
    private static final String[] SMS_LOGS_COLUMNS = { "body" };
    private static String callContact = "";
    
    /**
     * Filled by getNotificationInfo. A row's contentIntent becomes the click action of its widget
     * row, and a row is only filled while its info is non-null.
     */
    NotificationInfo mCallNotiInfo;
    NotificationInfo mMsgNotiInfo;

    /**
     * The handler's casts depend on each code's payload: MISSED_WIDGET_UPDATE and the two DELETE
     * codes carry a Context, and the two UPDATE codes carry a BundlesForDB.
     */
    final private static int MISSED_WIDGET_UPDATE = 4811;
    final private static int MISSED_CALL_UPDATE = 314;
    final private static int MISSED_MSG_UPDATE = 315;
    final private static int MISSED_CALL_DELETE = 316;
    final private static int MISSED_MSG_DELETE = 317;
    
    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * provider. It processes store writes and refreshes one at a time in the order they were
     * posted.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
                switch (msg.what) {
                case MISSED_WIDGET_UPDATE :
                    handleContentUpdate((Context)msg.obj);
                    break;
                case MISSED_CALL_UPDATE :
                    handleMissedCallUpdate((BundlesForDB)msg.obj);
                    break;
                case MISSED_MSG_UPDATE :
                    handleMissedMsgUpdate((BundlesForDB)msg.obj);
                    break;
                case MISSED_CALL_DELETE :
                    handleMissedCallDelete((Context)msg.obj);
                    break;
                case MISSED_MSG_DELETE :
                    handleMissedMsgDelete((Context)msg.obj);
                    break;
                default :
                    break;
            }
        }
    };

    /**
     * Looks up every placed instance of this provider and redraws them all through onUpdate, so
     * one message refreshes every widget.
     */
    private void handleContentUpdate(Context context) {
        final AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName component = new ComponentName(context, KeyguardMissedWidgetProvider.class);
        int [] appWidgetIds = manager.getAppWidgetIds(component);

        onUpdate(context, manager, appWidgetIds);
    }

    /**
     * The call and message handlers differ only in which table method of the per-context adapter
     * singleton they use.
     */
    private void handleMissedCallUpdate(BundlesForDB data) {
        KeyguardMissedEventDBAdapter mEventDBAdapter = KeyguardMissedEventDBAdapter.getInstance(data.getContext());
        mEventDBAdapter.insertMissedCall(data.getKeyguardMissedEventData());
    }

    private void handleMissedMsgUpdate(BundlesForDB data) {
        KeyguardMissedEventDBAdapter mEventDBAdapter = KeyguardMissedEventDBAdapter.getInstance(data.getContext());
        mEventDBAdapter.insertMissedMsg(data.getKeyguardMissedEventData());
    }

    /**
     * After a delete, queryLogs finds no call row, and setMissedEventButtons hides the first row.
     */
    private void handleMissedCallDelete(Context context) {
        KeyguardMissedEventDBAdapter mEventDBAdapter = KeyguardMissedEventDBAdapter.getInstance(context);
        mEventDBAdapter.deleteMissedCall();
    }

    private void handleMissedMsgDelete(Context context) {
        KeyguardMissedEventDBAdapter mEventDBAdapter = KeyguardMissedEventDBAdapter.getInstance(context);
        mEventDBAdapter.deleteMissedMsg();
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        final String action = intent.getAction();
        boolean wantUpdate = false;
        Log.secD("KeyguardMissedWidgetProvider", "onReceive() = " + action);
        
        AppWidgetManager.getInstance(ctx);
        // Lets the base class dispatch the standard widget actions to onUpdate, onEnabled and
        // onDisabled before the custom actions are checked.
        super.onReceive(ctx,intent);
        
        if(action.equals("com.android.server.NotificationManagerService.NotificationArrived")){
            Bundle bundle = intent.getExtras();

            BundlesForDB result;
            if(bundle != null){
                Notification notification = (Notification) bundle.getParcelable("Notification");
                String pkg = bundle.getString("pkg");
                int id = bundle.getInt("id");
                Log.secD("KeyguardMissedWidgetProvider", "onReceive MISSED_EVENT_ARRIVED : notification = " +notification + "pkg = " + pkg + " id = " + id );
                
                // A phone notification counts only with a title, a text and a positive
                // missedCount. Other notifications leave wantUpdate false, so nothing is redrawn.
                if(pkg != null && notification != null){
                    if ("com.android.phone".equals(pkg) && notification.extras.getCharSequence(Notification.EXTRA_TEXT) != null &&
                                notification.extras.getCharSequence(Notification.EXTRA_TITLE) != null && notification.number > 0) {
                        // With two or more missed calls outside the Korea and Japan features, the
                        // notification text becomes the title and the subtitle becomes the caller
                        // list from getCallContacts. With exactly one call, the notification's own
                        // title and text are stored.
                        if(notification.number > 1 
                            && !KeyguardWidgetProperties.isKoreaFeature() && !KeyguardWidgetProperties.isJapanFeature()) {
                            Log.secD("kjh", "notification.contactCharSeq="+notification.extras.get(Notification.EXTRA_PEOPLE_LIST));
                            result = new BundlesForDB(new KeyguardMissedEventData(notification.extras.getCharSequence(Notification.EXTRA_TEXT), getCallContacts(ctx), notification.when), ctx);
                        } else {
                            result = new BundlesForDB(new KeyguardMissedEventData(notification.extras.getCharSequence(Notification.EXTRA_TITLE), notification.extras.getCharSequence(Notification.EXTRA_TEXT), notification.when), ctx);
                        }
                        // Queued before the refresh posted at the end of this method, so the
                        // redraw sees the inserted row.
                        mHandler.sendMessage(mHandler.obtainMessage(MISSED_CALL_UPDATE, result));
                        wantUpdate = true;
                    } else if ("com.android.mms".equals(pkg) && id != 1052 &&
                            notification.extras.getCharSequence(Notification.EXTRA_TEXT) != null && notification.extras.getCharSequence(Notification.EXTRA_TITLE) != null && notification.number > 0) {
                        // Messaging notifications with id 1052 are ignored here and also on
                        // removal.
                        result = new BundlesForDB(new KeyguardMissedEventData(notification.extras.getCharSequence(Notification.EXTRA_TITLE), notification.extras.getCharSequence(Notification.EXTRA_TEXT), notification.when), ctx);
                        mHandler.sendMessage(mHandler.obtainMessage(MISSED_MSG_UPDATE, result));
                        wantUpdate = true;
                    }
                }
            }
        }else if (action.equals("com.android.server.NotificationManagerService.NotificationRemoved")){
            Bundle bundle = intent.getExtras();

            if(bundle != null){
                Notification notification = (Notification) bundle.getParcelable("Notification");
                String pkg = bundle.getString("pkg");
                int id = bundle.getInt("id");
                Log.secD("KeyguardMissedWidgetProvider", "onReceive MISSED_EVENT_REMOVED : notification = " +notification + "pkg = " + pkg + " id = " + id);

                // Any removed phone notification clears all stored calls, whatever its id.
                if(pkg != null && notification != null && "com.android.phone".equals(pkg)) {
                    mHandler.sendMessage(mHandler.obtainMessage(MISSED_CALL_DELETE, ctx));
                    callContact = "";
                    wantUpdate = true;
                } else if(pkg != null && notification != null && "com.android.mms".equals(pkg)
                          && id != 1052){
                    mHandler.sendMessage(mHandler.obtainMessage(MISSED_MSG_DELETE, ctx));
                    wantUpdate = true;
                }
            }
        } else if(action.equals("com.sec.android.app.keyguard.missed.FORMAT_CHANGED")){
            // A format change only redraws, with no store change.
            wantUpdate = true;
        }
        // Requeuing places the refresh behind the insert or delete posted above. An older pending
        // refresh would run before that change and show stale rows.
        if(wantUpdate){
            if(!mHandler.hasMessages(MISSED_WIDGET_UPDATE)){
                mHandler.sendMessage(mHandler.obtainMessage(MISSED_WIDGET_UPDATE, ctx));
            }else{
                mHandler.removeMessages(MISSED_WIDGET_UPDATE);
                /* Drop the pending refresh and queue a new one so the widget shows the latest missed logs */
                mHandler.sendMessage(mHandler.obtainMessage(MISSED_WIDGET_UPDATE, ctx));
            }
        }
    }

	/**
	 * The base class calls this when the first instance is placed. It starts a service by action,
	 * and onDisabled stops one when the last instance is removed.
	 */
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		Log.secD("KeyguardMissedWidgetProvider","onEnabled() is called");
		Intent SvcIntent = new Intent("keyguardmissed.action.startservice");
		context.startService(SvcIntent);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		Intent SvcIntent = new Intent("keyguardmisseed.action.stopservice");
		context.stopService(SvcIntent);
	}
    
	@Override
        public void onUpdate(Context ctxt, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
                super.onUpdate(ctxt,appWidgetManager, appWidgetIds);
                // One RemoteViews is built and pushed to every id, so all instances show identical
                // content. An empty id array still runs the queries but updates nothing.
                final RemoteViews widget = new RemoteViews(ctxt.getPackageName(),R.layout.digital_missed_appwidget);

                updateMissedEvent(ctxt,widget, appWidgetManager);


                for (int appWidgetId : appWidgetIds) {
                appWidgetManager.updateAppWidget(appWidgetId, widget);
                }
        }


     private void updateMissedEvent(Context c, RemoteViews widget, AppWidgetManager appWidgetManager) {

        // The order matters: setMissedEventButtons reads the fields that the two preceding calls
        // set.
        getNotificationInfo(c);
        getMissedLogs(c, widget);
        setMissedEventButtons(c, widget);
    }

    MissedEventInfo mMissedCallInfo;
    MissedEventInfo mMissedMsgInfo;
    void setMissedEventButtons(Context context, RemoteViews widget) {
        updateDateFormat(context,widget);

        // A row is filled and shown only when both the stored event and its notification info
        // exist, and it is hidden when there is no stored event. If the event exists but the info
        // is null, the row's visibility is left as it was.
        if (mMissedCallInfo != null && mCallNotiInfo != null) {
            setButton(0, mMissedCallInfo.contentTitle, mMissedCallInfo.contentText,
                    getDate(context, mMissedCallInfo.date), mCallNotiInfo.contentIntent, widget);
            widget.setViewVisibility(R.id.first_view, View.VISIBLE);
        }else if(mMissedCallInfo == null)
            widget.setViewVisibility(R.id.first_view, View.GONE);
        
        if (mMissedMsgInfo != null && mMsgNotiInfo != null) {
            setButton(1, mMissedMsgInfo.contentTitle, mMissedMsgInfo.contentText,
                    getDate(context, mMissedMsgInfo.date), mMsgNotiInfo.contentIntent,
                    widget);
            widget.setViewVisibility(R.id.second_view, View.VISIBLE);
        }else if (mMissedMsgInfo == null)
            widget.setViewVisibility(R.id.second_view, View.GONE);
    }

    /**
     * If the service is unavailable, the previous infos are kept. Otherwise each is fetched by
     * package and a fixed notification id, and either may come back null.
     */
    void getNotificationInfo(Context context){
        NotificationManager mNM = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        if (mNM == null){
            Log.secD("KeyguardMissedWidgetProvider", "mNM is null");
        }else{
            mCallNotiInfo = NotificationInfo.get("com.android.phone",1); 
            mMsgNotiInfo = NotificationInfo.get("com.android.mms",123);
        }
    }

    void getMissedLogs(Context context, RemoteViews widget) {
        // Types 0 and 1 here match the row indices that setButton uses.
        mMissedCallInfo = queryLogs(context,0);
        mMissedMsgInfo = queryLogs(context,1);
    }

    /**
     * Returns the newest stored event of the given type, or null when the database can't be
     * opened, the type is neither 0 nor 1, no cursor comes back, or the table is empty.
     */
    MissedEventInfo queryLogs(Context context,int type){
        
        Cursor cr = null;
        String title = "",text = "";
        long date = 0;
        MissedEventInfo missedInfo = null;

        KeyguardMissedEventDBAdapter mEventDBAdapter = KeyguardMissedEventDBAdapter.getInstance(context);
        try{ 
            mEventDBAdapter.open();
        }catch(SQLiteException e){
            return missedInfo;
        }
        
        if(type == 0)
            cr = mEventDBAdapter.getMissedCallCursor();
        else if(type == 1)
            cr = mEventDBAdapter.getMissedMsgCursor();
        if (cr != null) {

            // The last cursor row is the one shown, so the adapter's cursor ordering decides which
            // event appears.
            if (cr.moveToLast()) {
                title = cr.getString(cr.getColumnIndex("contentTitle"));
                text = cr.getString(cr.getColumnIndex("contentText"));
                date = cr.getLong(cr.getColumnIndex("time"));
                
                Log.secD("KeyguardMissedWidgetProvider", "MissedEventInfo: " + title + ", " + text);

                missedInfo = new MissedEventInfo(title,text,date);
            }
            cr.close();
            mEventDBAdapter.close();
        }
        
        return missedInfo;
    }

    /**
     * type selects the row: 0 is the first row with the missed-call icon, 1 is the second row with
     * the message icon. Each array maps type to that row's view id, so any other type throws
     * ArrayIndexOutOfBoundsException. Tapping the row fires pi.
     */
    void setButton(int type, String upper, String bottom, String timeString, PendingIntent pi,
            RemoteViews widget) {
        int [] imageViewId = {R.id.first_image_view, R.id.second_image_view}; 
        widget.setImageViewResource(imageViewId[type],new int[] 
                { R.drawable.missed_call, R.drawable.missed_mms }
                [type]);

        int [] upperTextId = {R.id.upper_text_of_first, R.id.upper_text_of_second};
       	widget.setTextViewText(upperTextId[type], upper);

        int [] bottomTextId =  { R.id.botton_text_of_first, R.id.botton_text_of_second};
        widget.setTextViewText(bottomTextId[type], bottom);

        int [] layoutId = {R.id.first_view, R.id.second_view};
        widget.setOnClickPendingIntent(layoutId[type], pi);

        int [] dateId = {R.id.date_of_first, R.id.date_of_second};
        widget.setTextViewText(dateId[type], timeString);
    }

    /**
     * Year-first and month-first orders both get the month-before-day pattern, day-first gets the
     * day-before-month pattern, and any other order gets an empty pattern. Both the 12-hour and
     * 24-hour setters on missed_date receive the same value through RemoteViews.
     */
    private void updateDateFormat(Context context,RemoteViews views) {
        String strDateFormat = "";
        String strCurrentDateFormat = getCurrentDateFormat(context);

        if ("yyyy-MM-dd".equals(strCurrentDateFormat) || "MM-dd-yyyy".equals(strCurrentDateFormat)) {
            strDateFormat = context.getString(R.string.abbrev_wday_abbrev_full_month_day_no_year);
        } else if ("dd-MM-yyyy".equals(strCurrentDateFormat)) {
            strDateFormat = context.getString(R.string.abbrev_wday_day_abbrev_full_month_no_year);
        }
        views.setCharSequence(R.id.missed_date, "setFormat12Hour", strDateFormat);
        views.setCharSequence(R.id.missed_date, "setFormat24Hour", strDateFormat);
    }

    /**
     * Rebuilds the system date-field order as a fixed pattern. For example, the order M, d, y
     * appends "MM", "-", "dd", "-", "yyyy" and yields "MM-dd-yyyy".
     */
    public static String getCurrentDateFormat(Context context) {
        StringBuilder retDateFormat = new StringBuilder();
        String strYear = "yyyy";
        String strMonth = "MM";
        String strDay = "dd";
        String strDiv = "-";
        // Get the order of the system date fields
        String dateSetting = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.System.DATE_FORMAT);
        char[] dateFormat = !android.text.TextUtils.isEmpty(dateSetting) ? DateFormat.getDateFormatOrder(dateSetting) : DateFormat.getDateFormatOrder(context);

        for (int i = 0; i < dateFormat.length; i++) {
            if (dateFormat[i] == 'y') {
                retDateFormat.append(strYear);
            }
            if (dateFormat[i] == 'M') {
                retDateFormat.append(strMonth);
            }
            if (dateFormat[i] == 'd') {
                retDateFormat.append(strDay);
            }

            // The separator goes only between fields, so three fields give two dashes and an empty
            // order gives "".
            if (i != dateFormat.length - 1) {
                retDateFormat.append(strDiv);
            }
        }
        return retDateFormat.toString();
    }

    /**
     * Formats only the time of day of a millisecond timestamp. The pattern resource is picked from
     * the system 12-hour or 24-hour setting, and SimpleDateFormat uses the default locale and time
     * zone.
     */
    public static String getDate(Context context, long date) {
        final String sFormatTime;

        if (DateFormat.is24HourFormat(context)) {
            sFormatTime = context.getString(R.string.twenty_four_hour_time_format);
        } else {
            sFormatTime = context.getString(R.string.twelve_hour_time_format);
        }
	
        SimpleDateFormat sDate_Formatter = new SimpleDateFormat(sFormatTime);
        Date tmp_date = new Date(date);

        return sDate_Formatter.format(tmp_date);

    }

    /**
     * Builds a comma-separated caller list from rows matching new=1 and type=3, which the query
     * sorts by ascending date. The walk starts at the last row, so the newest caller comes first.
     * For example, rows from oldest to newest with name "A", then only number "555", then neither
     * give "<private>, 555, A", where <private> is the private_num string.
     */
    private String getCallContacts(Context context) {
        Cursor c = null;
        String callers = "";

        if (KeyguardWidgetProperties.isKoreaFeature() || KeyguardWidgetProperties.isJapanFeature()) {
            c = context.getContentResolver().query(CALL_LOGS_URI, CALL_LOGS_COLUMNS_KOR, "new=1 and type=3", null, "date");
        } else {
            c = context.getContentResolver().query(CALL_LOGS_URI, CALL_LOGS_COLUMNS, "new=1 and type=3", null, "date");
        }

        if (c != null) {
            try { 
                if (c.getCount() > 0) {
                    c.moveToLast();
                    String privateNumber = context.getString(R.string.private_num);
                    // Each row shows its name, else its number, else the private-number text.
                    if(c.getString(0) != null) {
                        callers = callers + c.getString(0);
                    } else if(c.getString(1) != null) {
                        callers = callers + c.getString(1);
                    } else {
                        callers = callers + privateNumber;
                    }
                    
                    while (c.moveToPrevious()) {
                        if (c.getString(0) != null ) {
                            callers = callers + ", " + c.getString(0);
                        } else if(c.getString(1) != null) {
                            callers = callers + ", " + c.getString(1);
                        } else {
                            callers = callers + ", " + privateNumber;
                        }
                    }
                }
                // On any exception the cursor is closed and whatever list was built so far is
                // returned. A null cursor or no rows gives "".
                c.close();
            } catch(Exception e) { c.close();}
        }

        return callers;
    }

}
