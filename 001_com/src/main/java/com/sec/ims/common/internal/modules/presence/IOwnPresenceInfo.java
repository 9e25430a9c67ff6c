/*
 * Declares the fields of the own presence record, matching the contact record's accessors one for
 * one. The @DatabaseTable annotation names the table own and the DAO class OwnPresenceInfoDao for
 * this record.
 */
package com.sec.ims.common.internal.modules.presence;

import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.presence.dao.OwnPresenceInfoDao;

/**
 * ORMLite Interface: The presence information for own user
 */
@DatabaseTable(daoClass = OwnPresenceInfoDao.class, tableName = "own")
public interface IOwnPresenceInfo {

    int getId();

    void setId(int id);

    String getUri();

    void setUri(String uri);

    String getAvatarUri();

    void setAvatarUri(String avatarLocalUri);

    int getTimestamp();

    void setTimestamp(int timestamp);

    String getDisplayName();

    void setDisplayName(String displayName);

    int getHyper();

    void setHyper(int hyper);

    String getMoodText();

    void setMoodText(String moodText);

    String getHomepage();

    void setHomepage(String homepage);

    String getEmail();

    void setEmail(String email);

    String getBirthday();

    void setBirthday(String birthday);

    String getPhoneNumber();

    void setPhoneNumber(String phoneNumber);

    String getCyworld();

    void setCyworld(String cyworldAddress);

    String getTwitter();

    void setTwitter(String twitterAddress);

    String getFacebook();

    void setFacebook(String facebookAddress);

    String getActivities();

    void setActivities(String activities);

    /**
     * Takes the concrete OwnPresenceInfo, so merging works only between objects of that class.
     * Which fields get merged is left to the implementation.
     */
    void update(OwnPresenceInfo data);

    String toString();
}
