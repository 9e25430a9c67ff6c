/*
 * Turns a native EAB contact record into a DataPresenceInfo for one contact; the info is built
 * once in the constructor and read through getPresenceInfo.
 */
package com.sec.ims.common.external.engine.presence.events;

import com.samsung.rcs.enablers.EABContactInfo;
import com.samsung.rcs.enablers.RcsPresence;
import com.sec.ims.common.internal.modules.presence.DataPresenceInfo;

public class PresenceEnginePresenceInfoEvent extends PresenceEngineEvent {

    private DataPresenceInfo mDataPresenceInfo;

    public PresenceEnginePresenceInfoEvent(EABContactInfo eabContactInfo, int contactState) {
        // The builder sets only the URI, and every other field is copied in by the setters below.
        mDataPresenceInfo = new DataPresenceInfo.Builder()
                .uri(eabContactInfo.contactUri.uri)
                .build();

        // eabContactInfo, its uiPresInfo and its personInfo must all be non-null, or this line
        // throws NullPointerException.
        RcsPresence.PresPerson eabPresPerson = eabContactInfo.uiPresInfo.personInfo;

        mDataPresenceInfo.setActivities(eabPresPerson.activities);
        // The avatar is set only when both the icon and its local path exist; otherwise it is left
        // unset.
        if (eabPresPerson.icon != null && eabPresPerson.icon.pszLocalPath != null) {
            mDataPresenceInfo.setAvatarUri(eabPresPerson.icon.pszLocalPath);
        }
        mDataPresenceInfo.setBirthday(eabPresPerson.birthday);
        mDataPresenceInfo.setEmail(eabPresPerson.email);
        if (eabPresPerson.snsInfo != null) {
            mDataPresenceInfo.setFacebook(eabPresPerson.snsInfo.pFacebookUrl);
            mDataPresenceInfo.setTwitter(eabPresPerson.snsInfo.pTwitterUrl);
            mDataPresenceInfo.setCyworld(eabPresPerson.snsInfo.pCyworldUrl);
        }
        mDataPresenceInfo.setHomepage(eabPresPerson.homePageUri);
        if (eabPresPerson.mood != null && eabPresPerson.mood.note != null
                && eabPresPerson.mood.note.length > 0) {
            // Only the first mood note is used, and only when the mood holds at least one note.
            mDataPresenceInfo.setMoodText(eabPresPerson.mood.note[0].content);
        }
        mDataPresenceInfo.setPhoneNumber(eabPresPerson.phoneNumber);
        // The value of until is narrowed to int before it is stored.
        mDataPresenceInfo.setTimestamp((int) eabPresPerson.until);
        mDataPresenceInfo.setState(contactState);
    }

    public DataPresenceInfo getPresenceInfo() {
        return mDataPresenceInfo;
    }
}
