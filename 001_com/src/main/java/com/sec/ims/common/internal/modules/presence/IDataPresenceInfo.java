/*
 * Declares the accessors and the merge method for one contact presence record, which
 * DataPresenceInfo implements for the rcs_state table. Id, state, timestamp and hyper are plain
 * ints, and all other details are strings.
 */
package com.sec.ims.common.internal.modules.presence;

public interface IDataPresenceInfo {

    public int getId();

    public void setId(int id);

    public String getUri();

    public void setUri(String uri);

    public int getState();

    public void setState(int state);

    public String getDisplayName();

    public void setDisplayName(String display_name);

    public String getAvatarUri();

    public void setAvatarUri(String avatar_uri);

    public int getTimestamp();

    public void setTimestamp(int timestamp);

    public int getHyper();

    public void setHyper(int hyper);

    public String getMoodText();

    public void setMoodText(String moodText);

    public String getHomepage();

    public void setHomepage(String homepage);

    public String getEmail();

    public void setEmail(String email);

    public String getBirthday();

    public void setBirthday(String birthday);

    public String getPhoneNumber();

    public void setPhoneNumber(String phone_number);

    public String getCyworld();

    public void setCyworld(String cyworld);

    public String getTwitter();

    public void setTwitter(String twitter);

    public String getFacebook();

    public void setFacebook(String facebook);
    public String getActivities();

    public void setActivities(String activities);


    /**
     * Takes the concrete DataPresenceInfo rather than this interface. In DataPresenceInfo it
     * merges only a non-null activities value and a non-zero hyper value from the argument.
     */
    void update(DataPresenceInfo data);

    String toString();

}
