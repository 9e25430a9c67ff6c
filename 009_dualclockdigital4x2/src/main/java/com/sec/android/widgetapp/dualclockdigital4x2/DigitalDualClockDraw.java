/*
 * Fills a shared RemoteViews with the pieces of a two-clock widget: an upper clock and a lower
 * clock, each with a background or city label, hour and minute digits, colon, AM/PM marker,
 * summer-time badge and date. Every method is static and keeps no state; the caller passes a
 * Calendar already set to the zone it wants shown, a language code, a 24-hour flag and view ids,
 * and each method only records changes on updateView, which take effect once the caller applies
 * the RemoteViews. The lower methods mirror the upper ones on Lower view ids, and several skip all
 * work when the second zone is hidden. Digits appear as images whose ids come from
 * getClockNumberResourceId and getDateNumberResourceId, and the matching text views are hidden
 * whenever the images are used.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no fields, so the only thing its methods share is the RemoteViews passed in; calls can
 * come in any order except where two of them write the same view id, in which case the later call
 * wins.
 */
public class DigitalDualClockDraw {

    /*
    DrawBg
        Picks the day (06:00 - 17:59) or night background of the upper clock by the hour. */
    public static void drawBg(Context context, RemoteViews updateView, Calendar rightNow) {
        // The hour comes from the Calendar in its own zone, so the background follows the upper
        // clock's zone rather than the device clock.
        int upperTimeZoneHour = rightNow.get(Calendar.HOUR_OF_DAY);
        int nImageResourceID = 0;

        // Hours 6 through 17 take the first id and hours 0 through 5 and 18 through 23 the second;
        // for example 17 gives the first and 18 the second.
        if (upperTimeZoneHour >= 6 && upperTimeZoneHour < 18) {
            nImageResourceID = 2130837527;
        } else {
            nImageResourceID = 2130837528;
        }

        // 배경이미지를 설정한다.
        updateView.setImageViewResource(R.id.dual_clock_upper_bg, nImageResourceID);
    }

    /*
    DrawHour
        Shows the hour digits of the upper clock as images, in 12- or 24-hour form. */
    public static void drawHour(Context context, RemoteViews updateView, Calendar rightNow, String strLang, boolean is24HourTime, boolean isJustInside) {
        // Despite its name this holds the 0 to 23 HOUR_OF_DAY value; the 12-hour conversion
        // happens below.
        int hour12hr = rightNow.get(Calendar.HOUR_OF_DAY);
        int clockHour12HrFormat10 = 0;
        int clockHour12HrFormat1 = 0;

        // In 24-hour mode the hour is split straight into tens and ones, so 9 gives 0 and 9 and is
        // shown as "09" with its leading zero.
        if (is24HourTime == true) {
            clockHour12HrFormat10 = hour12hr / 10;
            clockHour12HrFormat1 = hour12hr % 10;
        }
        else {
            // Midnight (0) and noon (12) both read 12 on a 12-hour clock, so they are set directly
            // instead of by the subtraction below.
            if(hour12hr == 0 || hour12hr == 12){
                clockHour12HrFormat10 = 1;
                clockHour12HrFormat1 = 2;
            }
            else{
                // Morning hours 1 to 11 need no change; 7 gives tens 0 and ones 7.
                if (hour12hr > 0 && hour12hr < 12) {
                    clockHour12HrFormat10 = hour12hr / 10;
                    clockHour12HrFormat1 = hour12hr % 10;
                } else {
                    // Afternoon hours are brought down by 12 before splitting; 15 becomes 3 (tens
                    // 0, ones 3) and 23 becomes 11 (tens 1, ones 1).
                    clockHour12HrFormat10 = (hour12hr - 12) / 10;
                    clockHour12HrFormat1 = (hour12hr - 12) % 10;
                }
            }
        }

        // Always two characters, such as "03", even when the tens image is hidden below.
        String tempClockHour = String.valueOf(clockHour12HrFormat10) + String.valueOf(clockHour12HrFormat1);

        // The text form of the hour is removed because the digits are shown as images.
        updateView.setViewVisibility(R.id.UpperClockHourText, View.GONE);

        // In 12-hour mode a zero tens digit is made INVISIBLE, not GONE, so it still takes its
        // space and the ones digit keeps its place; in 24-hour mode the zero stays visible.
        if (is24HourTime == false && clockHour12HrFormat10 == 0) {
            updateView.setViewVisibility(R.id.UpperClockHour01, View.INVISIBLE);
        } else {
            // Visibility is set again after the image, because a previous 12-hour update may have
            // left this view INVISIBLE.
            updateView.setImageViewResource(R.id.UpperClockHour01, getClockNumberResourceId(clockHour12HrFormat10));
            updateView.setViewVisibility(R.id.UpperClockHour01, View.VISIBLE);
        }
        updateView.setImageViewResource(R.id.UpperClockHour02, getClockNumberResourceId(clockHour12HrFormat1));
        // The description goes only on the ones view but carries both digits, so accessibility
        // reads the whole hour once.
        updateView.setContentDescription(R.id.UpperClockHour02, tempClockHour);
    }

    /**
     * Sets the same colon image on every call; the result does not depend on the time.
     */
    public static void drawColon(Context context, RemoteViews updateView, boolean isJustInside) {
        updateView.setImageViewResource(R.id.UpperClockColon, R.drawable.dualclock_time_dot);

    }

    public static void drawMinute(Context context, RemoteViews updateView, Calendar rightNow, String strLang, boolean isJustInside) {
        // Minutes 0 to 59 split into tens and ones; 7 gives 0 and 7, and unlike the 12-hour hour
        // the leading zero is always drawn.
        int clockMinute = rightNow.get(Calendar.MINUTE);
        int clockMinute10 = clockMinute / 10;
        int clockMinute1 = clockMinute % 10;

        String tempClockMinute = String.valueOf(clockMinute10) + String.valueOf(clockMinute1);

        // The text form of the minutes is hidden because the digits are drawn as images.
        updateView.setViewVisibility(R.id.UpperClockMinuteText, View.GONE);

        updateView.setImageViewResource(R.id.UpperClockMinute01, getClockNumberResourceId(clockMinute10));
        updateView.setImageViewResource(R.id.UpperClockMinute02, getClockNumberResourceId(clockMinute1));
        // As with the hour, both digits are read out through the ones view's description, for
        // example "07".
        updateView.setContentDescription(R.id.UpperClockMinute02, tempClockMinute);
    }

    /*
    DrawAmPm
        Shows the AM/PM indicator of the upper clock (image for "en", text otherwise)
        and the weekday text; hides the indicator in 24-hour mode. */

    public static void drawAmPm(Context context, RemoteViews updateView, Calendar rightNow, String strLang, int DST, int drawFlag, boolean is24HourTime, boolean isJustInside) {
        // The text markers always point at the middle-placed views; drawFlag is an extra view id
        // supplied by the caller.
        int textViewResourceId = 0;
        int textViewEnResourceId = 0;
        textViewResourceId = R.id.UpperAmPm_mid;
        textViewEnResourceId = R.id.UpperAmPm_en_mid;

        // Rebuilds a date from the Calendar's year, month and day fields, so the weekday shown is
        // that of the Calendar's zone rather than the device's for the same instant.
        Date today = new Date(rightNow.get(Calendar.YEAR) - 1900, rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));
        // Short weekday name, written at the end to date_text_Upper in both 12-hour and 24-hour
        // modes.
        CharSequence day_upper = DateFormat.format("E", today);
        CharSequence dd = DateFormat.format("dd", today);
        CharSequence mm = DateFormat.format("MM", today);
        String strdate_format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);

        Resources res = context.getResources();

        if (is24HourTime == false) {
            boolean bFlag_AM;
            // Hours 0 to 11 count as AM and 12 to 23 as PM, so noon (12) shows PM and midnight (0)
            // shows AM.
            if (rightNow.get(Calendar.HOUR_OF_DAY) >= 0 && rightNow.get(Calendar.HOUR_OF_DAY) < 12)
                bFlag_AM = true;
            else bFlag_AM = false;

            // Only the exact code "en" takes the image path; any other value, null included, takes
            // the text path, since "en".equals accepts null.
            if ("en".equals(strLang)) {

                // In the image path the caller's drawFlag view is hidden; in the text path it is
                // shown and gets the same AM/PM string as the middle text view.
                updateView.setViewVisibility(drawFlag, View.GONE);
                // A positive DST chooses the image view laid out beside the summer-time badge;
                // only the chosen image view is made visible here.
                if (DST > 0) {
                    updateView.setViewVisibility(R.id.UpperAmPmWithDstImg, View.VISIBLE);
                } else {
                    updateView.setViewVisibility(R.id.UpperAmPmImg, View.VISIBLE);
                }
                updateView.setViewVisibility(textViewEnResourceId, View.VISIBLE);
                updateView.setViewVisibility(textViewResourceId, View.GONE);

                if (bFlag_AM) {
                    // setInt with "setText" calls the TextView's setText(int) by name, which
                    // resolves the string resource when the view is applied.
                    updateView.setInt(textViewEnResourceId, "setText", R.string.am);
                    if (DST > 0) {
                        updateView.setImageViewResource(R.id.UpperAmPmWithDstImg, R.drawable.dualclock_am);
                    } else {
                        updateView.setImageViewResource(R.id.UpperAmPmImg, R.drawable.dualclock_am);
                    }
                } else {
                    updateView.setInt(textViewEnResourceId, "setText", R.string.pm);
                    if (DST > 0) {
                        updateView.setImageViewResource(R.id.UpperAmPmWithDstImg, R.drawable.dualclock_pm);
                    } else {
                        updateView.setImageViewResource(R.id.UpperAmPmImg, R.drawable.dualclock_pm);
                    }
                }
            } else {
                // Outside "en" both image views and the en text view are hidden and the marker is
                // shown as text in both drawFlag and the middle text view.
                updateView.setViewVisibility(drawFlag, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperAmPmWithDstImg, View.GONE);
                updateView.setViewVisibility(R.id.UpperAmPmImg, View.GONE);
                updateView.setViewVisibility(textViewEnResourceId, View.GONE);
                updateView.setViewVisibility(textViewResourceId, View.VISIBLE);

                if (bFlag_AM) {
                    updateView.setInt(drawFlag, "setText", R.string.am);
                    updateView.setInt(textViewResourceId, "setText", R.string.am);
                } else {
                    updateView.setInt(drawFlag, "setText", R.string.pm);
                    updateView.setInt(textViewResourceId, "setText", R.string.pm);
                }
            }
        } else {
            // 24-hour mode hides only the two middle text views, using INVISIBLE so they keep
            // their layout space; the images and drawFlag are not touched here.
            updateView.setViewVisibility(R.id.UpperAmPm_mid, View.INVISIBLE);
            updateView.setViewVisibility(R.id.UpperAmPm_en_mid, View.INVISIBLE);
        }

        updateView.setTextViewText(R.id.date_text_Upper, day_upper);

    }

    /**
     * Writes the city name as given into whatever view id the caller passes, so one method serves
     * any label.
     */
    public static void drawCityText(Context context, RemoteViews updateView, int cityTextResourceId, String strTimeZoneCity) {
        updateView.setTextViewText(cityTextResourceId, strTimeZoneCity);
    }

    public static void drawDst(Context context, RemoteViews updateView, int dstImageViewResourceId, int DST) {
        // An id of 0 means there is no badge view to update.
        if(dstImageViewResourceId != 0){
            // The badge is shown and given its image only when DST is positive; with DST at 0 or
            // below this method changes nothing.
            if (DST > 0) {
                updateView.setViewVisibility(dstImageViewResourceId, View.VISIBLE);
                updateView.setInt(dstImageViewResourceId, "setBackgroundResource", R.drawable.dualclock_ic_summer_s);
            }
        }
    }

    /**
     * Draws the upper date twice: first as a short numeric month/day or day/month form, then as a
     * long-form text in the _new views chosen by the device language.
     */
    public static void DrawDate(Context context, RemoteViews updateView, String strLang, Calendar rightNow) {
        boolean boolDateFormatMMDD = false;
        // Built from the Calendar fields for the same reason as in drawAmPm, so the date is that
        // of the Calendar's zone.
        Date today = new Date(rightNow.get(Calendar.YEAR) - 1900, rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));

        CharSequence day = DateFormat.format("E", today);
        CharSequence dd = DateFormat.format("dd", today);
        CharSequence mm = DateFormat.format("MM", today);

        String dd2 = dd.toString();
        String mm2 = mm.toString();

        // Returns the user's preferred order of day, month and year as DateFormat.DATE, MONTH and
        // YEAR characters.
        char[] orders = DateFormat.getDateFormatOrder(context);

        // Month comes before day for y-M-d and M-d-y orders
        if (orders[0] == DateFormat.YEAR) {
            // In a year-first order the month leads only when it comes second, so y-M-d sets the
            // flag and y-d-M does not.
            if (orders[1] == DateFormat.MONTH)
                boolDateFormatMMDD = true;

        } else if (orders[0] == DateFormat.MONTH) {
            // Any other leading field, such as the day in d-M-y, leaves the flag false and selects
            // day-first output.
            boolDateFormatMMDD = true;
        }

        // Date.getMonth is 0-based, so 1 is added; December gives 11 + 1 = 12, split into 1 and 2.
        int nMM10 = (today.getMonth() + 1) / 10;
        int nMM1 = (today.getMonth() + 1) % 10;
        String monthDigits = String.valueOf(nMM10) + String.valueOf(nMM1);

        // getDate is the day of the month from 1 to 31; the 5th splits into 0 and 5 and is shown
        // as "05".
        int nDD10 = today.getDate() / 10;
        int nDD1 = today.getDate() % 10;
        String dayDigits = String.valueOf(nDD10) + String.valueOf(nDD1);

        // Both orderings are prepared; for 7 March these are "03/07" and "07/03", and only one of
        // them is used below.
        String Date_dateMM = monthDigits + "/" + dayDigits;
        String Date_date = dayDigits + "/" + monthDigits;


        if (boolDateFormatMMDD == true) {
            // "en" shows the digits as images with a divider between them; other languages hide
            // the images and show one text view instead.
            if ("en".equals(strLang)) {
                updateView.setViewVisibility(R.id.UpperDateText, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateDay01, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateDay02, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateSlash, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateMonth01, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateMonth02, View.VISIBLE);

                // In month-first order the month digits go into the views whose ids name the month
                // and the day digits into those naming the day.
                updateView.setImageViewResource(R.id.UpperDateMonth01, getDateNumberResourceId(nMM10));
                updateView.setImageViewResource(R.id.UpperDateMonth02, getDateNumberResourceId(nMM1));
                updateView.setImageViewResource(R.id.UpperDateSlash, R.drawable.dualclock_date_divider);
                updateView.setImageViewResource(R.id.UpperDateDay01, getDateNumberResourceId(nDD10));
                updateView.setImageViewResource(R.id.UpperDateDay02, getDateNumberResourceId(nDD1));
            } else {
                updateView.setViewVisibility(R.id.UpperDateText, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateMonth01, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateMonth02, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateSlash, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateDay01, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateDay02, View.GONE);
                // Non-"en" month-first text, for example "03/07" on 7 March.
                updateView.setTextViewText(R.id.UpperDateText, Date_dateMM);
            }
        } else {
            if ("en".equals(strLang)) {
                updateView.setViewVisibility(R.id.UpperDateText, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateMonth01, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateMonth02, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateSlash, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateDay01, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateDay02, View.VISIBLE);

                // In day-first order the same views are reused with their contents reversed: the
                // day digits go into the Month-named views and the month digits into the Day-named
                // views.
                updateView.setImageViewResource(R.id.UpperDateMonth01, getDateNumberResourceId(nDD10));
                updateView.setImageViewResource(R.id.UpperDateMonth02, getDateNumberResourceId(nDD1));
                updateView.setImageViewResource(R.id.UpperDateSlash, R.drawable.dualclock_date_divider);
                updateView.setImageViewResource(R.id.UpperDateDay01, getDateNumberResourceId(nMM10));
                updateView.setImageViewResource(R.id.UpperDateDay02, getDateNumberResourceId(nMM1));
            } else {
                updateView.setViewVisibility(R.id.UpperDateText, View.VISIBLE);
                updateView.setViewVisibility(R.id.UpperDateMonth01, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateMonth02, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateSlash, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateDay01, View.GONE);
                updateView.setViewVisibility(R.id.UpperDateDay02, View.GONE);
                // Non-"en" day-first text, for example "07/03" on 7 March.
                updateView.setTextViewText(R.id.UpperDateText, Date_date);
            }
        }

        // The long-form date depends on the system date-format setting and the device language,
        // not on strLang or the order found above.
        String strdate_format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        // An unset date format falls through to the default layout
        if (strdate_format == null) strdate_format = "";

        // Only the language part of the default locale is compared, so any Korean or Japanese
        // region takes this branch.
        if (Locale.getDefault().getLanguage().equals(Locale.KOREA.getLanguage()) || Locale.getDefault().getLanguage().equals(Locale.JAPAN.getLanguage())) {
            String weekday = null;
            if (Locale.getDefault().getLanguage().equals(Locale.JAPAN.getLanguage())) {
                // Japanese puts the full weekday name in parentheses; Korean uses it plainly with
                // a leading space.
                weekday = DateFormat.format(" (EEEE)", today).toString();
            } else {
                weekday = DateFormat.format(" EEEE", today).toString();
            }
            String monthName = DateFormat.format(" MMMM", today).toString();
            // The digital_date string is placed right after the day number in every order below.
            String dateSuffix = context.getResources().getString(R.string.digital_date);
            String dayNumber = DateFormat.format(" d", today).toString();

            // Only dd-MM-yyyy puts the day first; MM-dd-yyyy, yyyy-MM-dd and any other or unset
            // value give month, day, digital_date string, then weekday.
            if(strdate_format.equals("MM-dd-yyyy")){
                updateView.setTextViewText(R.id.UpperDateText_new, monthName + dayNumber + dateSuffix + weekday);
            }else if(strdate_format.equals("dd-MM-yyyy")){
                updateView.setTextViewText(R.id.UpperDateText_new, dayNumber + dateSuffix + monthName + weekday);
            }else if(strdate_format.equals("yyyy-MM-dd")){
                updateView.setTextViewText(R.id.UpperDateText_new, monthName + dayNumber + dateSuffix + weekday);
            }else{
                updateView.setTextViewText(R.id.UpperDateText_new, monthName + dayNumber + dateSuffix + weekday);
            }
            // Only one of the two long-form views is visible at a time; this branch shows the
            // ko/ja view and hides the en view.
            updateView.setViewVisibility(R.id.UpperDateText_new, View.VISIBLE);
            updateView.setViewVisibility(R.id.UpperDateText_en_new, View.GONE);
        } else if (Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage())) {
            String monthName = DateFormat.format("MMM", today).toString();
            // The sun string is appended right after the day number and sits in the day part of
            // every order below.
            String dayPart = DateFormat.format(" d", today).toString() + context.getResources().getString(R.string.sun);
            String weekday = DateFormat.format(", EEE", today).toString();

            if(strdate_format.equals("MM-dd-yyyy")){
                updateView.setTextViewText(R.id.UpperDateText_new, monthName + " " + dayPart + " " + weekday);
            }else if(strdate_format.equals("dd-MM-yyyy")){
                // Only dd-MM-yyyy puts the day part before the month; the other set formats and an
                // unset one keep the month first.
                updateView.setTextViewText(R.id.UpperDateText_new, dayPart + " " + monthName + " " + weekday);
            }else if(strdate_format.equals("yyyy-MM-dd")){
                // For yyyy-MM-dd no space is added before the weekday part, which starts with its
                // own comma.
                updateView.setTextViewText(R.id.UpperDateText_new, monthName + " " + dayPart + weekday);
            }else{
                updateView.setTextViewText(R.id.UpperDateText_new, monthName + " " + dayPart + " " + weekday);
            }
            updateView.setViewVisibility(R.id.UpperDateText_new, View.VISIBLE);
            updateView.setViewVisibility(R.id.UpperDateText_en_new, View.GONE);
        } else {
            // mdyText and ymdText use the same pattern, so MM-dd-yyyy and yyyy-MM-dd look the same;
            // dd-MM-yyyy and any other or unset format use the day-first dmyText.
            String mdyText = DateFormat.format("E, MMM d", today).toString();
            String dmyText = DateFormat.format("E, d MMM", today).toString();
            String ymdText = DateFormat.format("E, MMM d", today).toString();

            if(strdate_format.equals("MM-dd-yyyy")){
                updateView.setTextViewText(R.id.UpperDateText_en_new, mdyText);
            }else if(strdate_format.equals("dd-MM-yyyy")){
                updateView.setTextViewText(R.id.UpperDateText_en_new, dmyText);
            }else if(strdate_format.equals("yyyy-MM-dd")){
                updateView.setTextViewText(R.id.UpperDateText_en_new, ymdText);
            }else{
                updateView.setTextViewText(R.id.UpperDateText_en_new, dmyText);
            }
            // Shows the en long-form view and hides the ko/ja/zh view, the opposite of the two
            // branches above.
            updateView.setViewVisibility(R.id.UpperDateText_en_new, View.VISIBLE);
            updateView.setViewVisibility(R.id.UpperDateText_new, View.GONE);
        }

        context.getResources();
    }

    /*
    DrawHour_lower
        Shows the hour digits of the lower clock as images, only when the second zone is visible. */
    public static void drawHour_lower(Context context, RemoteViews updateView, Calendar rightNow, String strLang, boolean is24HourTime, boolean secondZoneVisible) {
        // When the second zone is hidden nothing is written and the lower hour views keep whatever
        // they last showed.
        if (secondZoneVisible) {
            int hour12hr = rightNow.get(Calendar.HOUR_OF_DAY);
            int clockHour12HrFormat10 = 0;
            int clockHour12HrFormat1 = 0;

            // Same hour conversion as the upper clock: 24-hour splits 0 to 23 directly, 12-hour
            // maps 0 and 12 to 12 and subtracts 12 from 13 to 23, so 21 becomes 9 with tens 0.
            if (is24HourTime == true) {
                clockHour12HrFormat10 = hour12hr / 10;
                clockHour12HrFormat1 = hour12hr % 10;
            }
            else {
                if(hour12hr == 0 || hour12hr == 12){
                    clockHour12HrFormat10 = 1;
                    clockHour12HrFormat1 = 2;
                }
                else{
                    if (hour12hr > 0 && hour12hr < 12) {
                        clockHour12HrFormat10 = hour12hr / 10;
                        clockHour12HrFormat1 = hour12hr % 10;
                    } else {
                        clockHour12HrFormat10 = (hour12hr - 12) / 10;
                        clockHour12HrFormat1 = (hour12hr - 12) % 10;
                    }
                }
            }

            String tempLowerClockHour = String.valueOf(clockHour12HrFormat10) + String.valueOf(clockHour12HrFormat1);

            updateView.setViewVisibility(R.id.LowerClockHourText, View.GONE);

            // A zero tens digit in 12-hour mode is made INVISIBLE so the ones digit keeps its
            // place, and visibility is restored on the other path.
            if (is24HourTime == false && clockHour12HrFormat10 == 0) {
                updateView.setViewVisibility(R.id.LowerClockHour01, View.INVISIBLE);
            } else {
                updateView.setImageViewResource(R.id.LowerClockHour01, getClockNumberResourceId(clockHour12HrFormat10));
                updateView.setViewVisibility(R.id.LowerClockHour01, View.VISIBLE);
            }
            updateView.setImageViewResource(R.id.LowerClockHour02, getClockNumberResourceId(clockHour12HrFormat1));
            // The two-digit hour, such as "09", is read through the ones view's description.
            updateView.setContentDescription(R.id.LowerClockHour02, tempLowerClockHour);
        }
    }

    public static void drawColon_lower(Context context, RemoteViews updateView, boolean secondZoneVisible) {
        // The colon image is set only while the second zone is visible.
        if (secondZoneVisible) {

            updateView.setImageViewResource(R.id.LowerClockColon, R.drawable.dualclock_time_dot);

        }
    }

    public static void drawMinute_lower(Context context, RemoteViews updateView, Calendar rightNow, String strLang, boolean secondZoneVisible) {
        // The minute is read before the visibility check but only used when the second zone is
        // visible.
        int clockMinute = rightNow.get(Calendar.MINUTE);
        if (secondZoneVisible) {
            // Split like the upper minutes, so 45 gives 4 and 5, with the leading zero always
            // shown.
            int clockMinute10 = clockMinute / 10;
            int clockMinute1 = clockMinute % 10;

            String tempLowerClockMinute = String.valueOf(clockMinute10) + String.valueOf(clockMinute1);

            updateView.setViewVisibility(R.id.LowerClockMinuteText, View.GONE);

            updateView.setImageViewResource(R.id.LowerClockMinute01, getClockNumberResourceId(clockMinute10));
            updateView.setImageViewResource(R.id.LowerClockMinute02, getClockNumberResourceId(clockMinute1));
            // Both digits are read out through the ones view's description, as on the upper clock.
            updateView.setContentDescription(R.id.LowerClockMinute02, tempLowerClockMinute);
        }
    }

    /*
    DrawAmPm_lower
        Shows the AM/PM indicator of the lower clock (image for "en", text otherwise);
        hides it in 24-hour mode. */

    public static void drawAmPm_lower(Context context, RemoteViews updateView, Calendar rightNow, String strLang, int DST, int drawFlag, boolean is24HourTime, boolean secondZoneVisible) {
        // Unlike the other lower methods there is no visibility check, so this runs even when the
        // second zone is hidden, and it writes no weekday text.
        int textViewResourceId = 0;
        int textViewEnResourceId = 0;
        textViewResourceId = R.id.LowerAmPm_mid;
        textViewEnResourceId = R.id.LowerAmPm_en_mid;

        // Built from the Calendar fields like the upper version.
        Date today = new Date(rightNow.get(Calendar.YEAR) - 1900, rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));
        CharSequence day = DateFormat.format("E", today);
        CharSequence dd = DateFormat.format("dd", today);
        CharSequence mm = DateFormat.format("MM", today);
        String strdate_format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);

        Resources res = context.getResources();

        if (is24HourTime == false) {
            boolean bFlag_AM;
            // Same AM/PM split as above: hours 0 to 11 give AM, 12 to 23 give PM.
            if (rightNow.get(Calendar.HOUR_OF_DAY) >= 0 && rightNow.get(Calendar.HOUR_OF_DAY) < 12)
                bFlag_AM = true;
            else bFlag_AM = false;

            // "en" uses the AM/PM images, picking the one placed beside the badge when DST is
            // positive; other languages use text in drawFlag and the middle text view.
            if ("en".equals(strLang)) {
                updateView.setViewVisibility(drawFlag, View.GONE);
                if (DST > 0) {
                    updateView.setViewVisibility(R.id.LowerAmPmWithDstImg, View.VISIBLE);
                } else {
                    updateView.setViewVisibility(R.id.LowerAmPmImg, View.VISIBLE);
                }
                updateView.setViewVisibility(textViewEnResourceId, View.VISIBLE);
                updateView.setViewVisibility(textViewResourceId, View.GONE);

                if (bFlag_AM) {
                    updateView.setInt(textViewEnResourceId, "setText", R.string.am);
                    if (DST > 0) {
                        updateView.setImageViewResource(R.id.LowerAmPmWithDstImg, R.drawable.dualclock_am);
                    } else {
                        updateView.setImageViewResource(R.id.LowerAmPmImg, R.drawable.dualclock_am);
                    }
                } else {
                    updateView.setInt(textViewEnResourceId, "setText", R.string.pm);
                    if (DST > 0) {
                        updateView.setImageViewResource(R.id.LowerAmPmWithDstImg, R.drawable.dualclock_pm);
                    } else {
                        updateView.setImageViewResource(R.id.LowerAmPmImg, R.drawable.dualclock_pm);
                    }
                }
            } else {
                // Outside "en" both lower image views and the en text view are hidden, leaving
                // only the text markers.
                updateView.setViewVisibility(drawFlag, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerAmPmWithDstImg, View.GONE);
                updateView.setViewVisibility(R.id.LowerAmPmImg, View.GONE);
                updateView.setViewVisibility(textViewEnResourceId, View.GONE);
                updateView.setViewVisibility(textViewResourceId, View.VISIBLE);

                if (bFlag_AM) {
                    updateView.setInt(drawFlag, "setText", R.string.am);
                    updateView.setInt(textViewResourceId, "setText", R.string.am);
                } else {
                    updateView.setInt(drawFlag, "setText", R.string.pm);
                    updateView.setInt(textViewResourceId, "setText", R.string.pm);
                }
            }
        } else {
            // In 24-hour mode only the two lower middle text views are made INVISIBLE, keeping
            // their space.
            updateView.setViewVisibility(R.id.LowerAmPm_mid, View.INVISIBLE);
            updateView.setViewVisibility(R.id.LowerAmPm_en_mid, View.INVISIBLE);
        }
    }

    /**
     * Writes the city name as given into the view id the caller passes.
     */
    public static void drawCityText_lower(Context context, RemoteViews updateView, int cityTextResourceId, String strTimeZoneCity) {
        updateView.setTextViewText(cityTextResourceId, strTimeZoneCity);
    }

    public static void drawDst_lower(Context context, RemoteViews updateView, int dstImageViewResourceId, int DST) {
        // An id of 0 skips the update; otherwise the badge is given its image and shown only when
        // DST is positive, and left unchanged otherwise.
        if(dstImageViewResourceId != 0){
            if (DST > 0) {
                updateView.setInt(dstImageViewResourceId, "setBackgroundResource", R.drawable.dualclock_ic_summer_s);
                updateView.setViewVisibility(dstImageViewResourceId, View.VISIBLE);
            }
        }
    }

    /**
     * Mirrors DrawDate on the Lower view ids, with no check on whether the second zone is visible.
     */
    public static void DrawDate_lower(Context context, RemoteViews updateView, String strLang, Calendar rightNow) {
        boolean boolDateFormatMMDD = false;
        Date today = new Date(rightNow.get(Calendar.YEAR) - 1900, rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH));

        CharSequence day = DateFormat.format("E", today);
        CharSequence dd = DateFormat.format("dd", today);
        CharSequence mm = DateFormat.format("MM", today);

        String dd2 = dd.toString();
        String mm2 = mm.toString();

        char[] orders = DateFormat.getDateFormatOrder(context);

        // Month comes before day for y-M-d and M-d-y orders
        if (orders[0] == DateFormat.YEAR) {
            // A year-first order counts as month-first only when the month comes second.
            if (orders[1] == DateFormat.MONTH)
                boolDateFormatMMDD = true;

        } else if (orders[0] == DateFormat.MONTH) {
            // Any order that starts with the day leaves the flag false.
            boolDateFormatMMDD = true;
        }

        // Month is 0-based in Date, so 1 is added; January gives 0 + 1 = 1, split into 0 and 1.
        int nMM10 = (today.getMonth() + 1) / 10;
        int nMM1 = (today.getMonth() + 1) % 10;
        String monthDigits = String.valueOf(nMM10) + String.valueOf(nMM1);

        // Day of the month 1 to 31; the 31st splits into 3 and 1.
        int nDD10 = today.getDate() / 10;
        int nDD1 = today.getDate() % 10;
        String dayDigits = String.valueOf(nDD10) + String.valueOf(nDD1);

        // For 31 January the two forms are "01/31" and "31/01".
        String Date_dateMM = monthDigits + "/" + dayDigits;
        String Date_date = dayDigits + "/" + monthDigits;


        if (boolDateFormatMMDD == true) {
            if ("en".equals(strLang)) {
                updateView.setViewVisibility(R.id.LowerDateText, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateDay01, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateDay02, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateSlash, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateMonth01, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateMonth02, View.VISIBLE);

                // Month-first: month digits into the Month-named views and day digits into the
                // Day-named views.
                updateView.setImageViewResource(R.id.LowerDateMonth01, getDateNumberResourceId(nMM10));
                updateView.setImageViewResource(R.id.LowerDateMonth02, getDateNumberResourceId(nMM1));
                updateView.setImageViewResource(R.id.LowerDateSlash, R.drawable.dualclock_date_divider);
                updateView.setImageViewResource(R.id.LowerDateDay01, getDateNumberResourceId(nDD10));
                updateView.setImageViewResource(R.id.LowerDateDay02, getDateNumberResourceId(nDD1));
            } else {
                updateView.setViewVisibility(R.id.LowerDateText, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateMonth01, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateMonth02, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateSlash, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateDay01, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateDay02, View.GONE);
                updateView.setTextViewText(R.id.LowerDateText, Date_dateMM);
            }
        } else {
            if ("en".equals(strLang)) {
                updateView.setViewVisibility(R.id.LowerDateText, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateMonth01, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateMonth02, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateSlash, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateDay01, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateDay02, View.VISIBLE);

                // Day-first: the day digits go into the Month-named views and the month digits
                // into the Day-named views, the reverse of the branch above.
                updateView.setImageViewResource(R.id.LowerDateMonth01, getDateNumberResourceId(nDD10));
                updateView.setImageViewResource(R.id.LowerDateMonth02, getDateNumberResourceId(nDD1));
                updateView.setImageViewResource(R.id.LowerDateSlash, R.drawable.dualclock_date_divider);
                updateView.setImageViewResource(R.id.LowerDateDay01, getDateNumberResourceId(nMM10));
                updateView.setImageViewResource(R.id.LowerDateDay02, getDateNumberResourceId(nMM1));
            } else {
                updateView.setViewVisibility(R.id.LowerDateText, View.VISIBLE);
                updateView.setViewVisibility(R.id.LowerDateMonth01, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateMonth02, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateSlash, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateDay01, View.GONE);
                updateView.setViewVisibility(R.id.LowerDateDay02, View.GONE);
                updateView.setTextViewText(R.id.LowerDateText, Date_date);
            }
        }

        // The setting may be unset, and the null check that follows turns that into the default
        // ordering.
        String strdate_format = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        // An unset date format falls through to the default layout
        if (strdate_format == null) strdate_format = "";

        // Korean and Japanese are matched by language only, just as in the upper date.
        if (Locale.getDefault().getLanguage().equals(Locale.KOREA.getLanguage()) || Locale.getDefault().getLanguage().equals(Locale.JAPAN.getLanguage())) {
            String weekday = null;
            if (Locale.getDefault().getLanguage().equals(Locale.JAPAN.getLanguage())) {
                weekday = DateFormat.format(" (EEEE)", today).toString();
            } else {
                weekday = DateFormat.format(" EEEE", today).toString();
            }
            String monthName = DateFormat.format(" MMMM", today).toString();
            String dateSuffix = context.getResources().getString(R.string.digital_date);
            String dayNumber = DateFormat.format(" d", today).toString();

            // Only dd-MM-yyyy puts the day first; every other value gives month, day, digital_date
            // string, weekday.
            if(strdate_format.equals("MM-dd-yyyy")){
                updateView.setTextViewText(R.id.LowerDateText_new, monthName + dayNumber + dateSuffix + weekday);
            }else if(strdate_format.equals("dd-MM-yyyy")){
                updateView.setTextViewText(R.id.LowerDateText_new, dayNumber + dateSuffix + monthName + weekday);
            }else if(strdate_format.equals("yyyy-MM-dd")){
                updateView.setTextViewText(R.id.LowerDateText_new, monthName + dayNumber + dateSuffix + weekday);
            }else{
                updateView.setTextViewText(R.id.LowerDateText_new, monthName + dayNumber + dateSuffix + weekday);
            }
            updateView.setViewVisibility(R.id.LowerDateText_new, View.VISIBLE);
            updateView.setViewVisibility(R.id.LowerDateText_en_new, View.GONE);
        } else if (Locale.getDefault().getLanguage().equals(Locale.CHINA.getLanguage())) {
            // Chinese layout built like the upper date, with the sun string after the day number.
            String monthName = DateFormat.format("MMM", today).toString();
            String dayPart = DateFormat.format(" d", today).toString() + context.getResources().getString(R.string.sun);
            String weekday = DateFormat.format(", EEE", today).toString();

            if(strdate_format.equals("MM-dd-yyyy")){
                updateView.setTextViewText(R.id.LowerDateText_new, monthName + " " + dayPart + " " + weekday);
            }else if(strdate_format.equals("dd-MM-yyyy")){
                updateView.setTextViewText(R.id.LowerDateText_new, dayPart + " " + monthName + " " + weekday);
            }else if(strdate_format.equals("yyyy-MM-dd")){
                updateView.setTextViewText(R.id.LowerDateText_new, monthName + " " + dayPart + weekday);
            }else{
                updateView.setTextViewText(R.id.LowerDateText_new, monthName + " " + dayPart + " " + weekday);
            }
            updateView.setViewVisibility(R.id.LowerDateText_new, View.VISIBLE);
            updateView.setViewVisibility(R.id.LowerDateText_en_new, View.GONE);
        } else {
            String mdyText = DateFormat.format("E, MMM d", today).toString();
            String dmyText = DateFormat.format("E, d MMM", today).toString();
            String ymdText = DateFormat.format("E, MMM d", today).toString();

            // MM-dd-yyyy and yyyy-MM-dd give the same month-first text; dd-MM-yyyy and any other
            // or unset value give day-first.
            if(strdate_format.equals("MM-dd-yyyy")){
                updateView.setTextViewText(R.id.LowerDateText_en_new, mdyText);
            }else if(strdate_format.equals("dd-MM-yyyy")){
                updateView.setTextViewText(R.id.LowerDateText_en_new, dmyText);
            }else if(strdate_format.equals("yyyy-MM-dd")){
                updateView.setTextViewText(R.id.LowerDateText_en_new, ymdText);
            }else{
                updateView.setTextViewText(R.id.LowerDateText_en_new, dmyText);
            }
            // Only the en long-form view stays visible here; the other long-form view is hidden.
            updateView.setViewVisibility(R.id.LowerDateText_en_new, View.VISIBLE);
            updateView.setViewVisibility(R.id.LowerDateText_new, View.GONE);
        }

        context.getResources();
    }

    // Clock digit drawables 0-9 have consecutive resource ids
    public static int getClockNumberResourceId(int num) {
        // Callers pass only single digits made with / 10 and % 10, so num stays within 0 to 9; for
        // example an hour tens digit is at most 2.
        return 2130837550 + num;
    }

    // Date digit drawables 0-9 have consecutive resource ids
    public static int getDateNumberResourceId(int num) {
        // Callers pass only single digits from / 10 and % 10: month tens digits are at most 1 and
        // day tens digits at most 3.
        return 2130837533 + num;
    }

}
