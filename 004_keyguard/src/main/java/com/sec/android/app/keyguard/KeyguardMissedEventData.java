/*
 * Holds one missed event's title, text and timestamp. The constructor converts both CharSequences
 * to Strings, so a null title or text throws.
 */
package com.sec.android.app.keyguard;

public class KeyguardMissedEventData {

    public String contentTitle;

    public String contentText;

    public long date;

    public KeyguardMissedEventData(CharSequence contentTitle1, CharSequence contentText1, long lDate) {
        contentTitle = contentTitle1.toString();
        contentText = contentText1.toString();
        date = lDate;
    }
}
