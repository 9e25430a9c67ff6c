package com.sec.ims.android.translation.contacts;

/** RCS state of URIs and phone numbers, and their blocking. */
interface IRcsUriService {
    boolean isRcsEnabledUri(String uri);
    boolean isRcsEnabledPhoneNumber(String phoneNumber);
    boolean isRcsOnlineUri(String uri);
    boolean isRcsOnlinePhoneNumber(String phoneNumber);
    boolean isBlockedUri(String uri);
    boolean isBlockedPhoneNumber(String phoneNumber);
    List<String> getRcsEnabledUris();
    List<String> getRcsOnlineUris();
    List<String> getBlockedUris();
    boolean blockUri(String uri);
    boolean blockPhoneNumber(String phoneNumber);
    boolean unblockUri(String uri);
    boolean unblockPhoneNumber(String phoneNumber);
}
