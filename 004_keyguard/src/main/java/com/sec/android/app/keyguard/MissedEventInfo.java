/*
 * Holds the title, text and timestamp of the newest stored missed event, as queryLogs reads it.
 */
package com.sec.android.app.keyguard;

public class MissedEventInfo {
    String contentTitle;
    String contentText;
    long date;
    
    public MissedEventInfo(String contentTitle,String contentText,long date){
    this.contentTitle = contentTitle;
    this.contentText = contentText;
    this.date = date;}
}
