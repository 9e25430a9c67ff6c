/*
 * Maps one contact's presence record to the ORMLite table rcs_state, and the public string
 * constants name its columns for query code. ORMLite loads rows through the no-argument
 * constructor, while code builds records through the nested Builder, which copies every field
 * except the id. The database generates the id, and the uri column is declared unique and
 * required, so each contact URI has at most one row. update merges a newer record into this one,
 * but only for the activities and hyper fields.
 */
package com.sec.ims.common.internal.modules.presence;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.presence.dao.DataPresenceInfoDao;

/**
 * The contact presence information
 */
@DatabaseTable(daoClass = DataPresenceInfoDao.class, tableName = "rcs_state")
public class DataPresenceInfo implements IDataPresenceInfo {
    /**
     * The field annotations below reuse these column names, so changing a value changes the stored
     * schema, not just a Java name.
     */
    public static final String _ID = "_id";
    public static final String URI = "uri";
    public static final String AVATAR_LOCAL_URI = "avatar_uri";
    public static final String STATE = "state";
    public static final String TIMESTAMP = "timestamp";
    public static final String DISPLAY_NAME = "display_name";
    public static final String HYPER = "hyper";
    public static final String MOOD_TEXT = "mood_text";
    public static final String HOMEPAGE = "homepage";
    public static final String EMAIL = "email";
    public static final String BIRTHDAY = "birthday";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String CYWORLD = "cyworld";
    public static final String TWITTER = "twitter";
    public static final String FACEBOOK = "facebook";
    public static final String ACTIVITIES = "activities";

    /**
     * The database assigns this id. Objects made by the Builder keep 0 here until ORMLite creates
     * their row, because ORMLite fills generatedId fields on create.
     */
    @DatabaseField(generatedId = true, columnName = _ID)
    private int id;

    /**
     * Declared unique and not-null, so a table created from these annotations holds one row per
     * uri and refuses a null uri.
     */
    @DatabaseField(unique = true, canBeNull = false, columnName = URI)
    private String uri;

    @DatabaseField(columnName = AVATAR_LOCAL_URI)
    private String avatar_uri;

    /**
     * Plain int; this class does not check it against Constants.PresenceUserState or any range.
     */
    @DatabaseField(columnName = STATE)
    private int state;

    /**
     * Stored as a 32-bit int, and no conversion or unit handling happens in this class.
     */
    @DatabaseField(columnName = TIMESTAMP)
    private int timestamp;

    @DatabaseField(columnName = DISPLAY_NAME)
    private String display_name;

    /**
     * update treats 0 as "not set", so it never lets a 0 overwrite an existing non-zero value.
     */
    @DatabaseField(columnName = HYPER)
    private int hyper;

    @DatabaseField(columnName = MOOD_TEXT)
    private String mood_text;

    @DatabaseField(columnName = HOMEPAGE)
    private String homepage;

    @DatabaseField(columnName = EMAIL)
    private String email;

    @DatabaseField(columnName = BIRTHDAY)
    private String birthday;

    @DatabaseField(columnName = PHONE_NUMBER)
    private String phone_number;

    @DatabaseField(columnName = CYWORLD)
    private String cyworld;

    @DatabaseField(columnName = TWITTER)
    private String twitter;

    @DatabaseField(columnName = FACEBOOK)
    private String facebook;

    /**
     * One of only the two fields that update merges; a null value in the source keeps the current
     * value.
     */
    @DatabaseField(columnName = ACTIVITIES)
    private String activities;

    /**
     * ORMLite uses this no-argument constructor when it reads rows; all fields start as null or 0.
     */
    public DataPresenceInfo() {
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getDisplayName() {
        return display_name;
    }

    @Override
    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    @Override
    public String getAvatarUri() {
        return avatar_uri;
    }

    @Override
    public void setAvatarUri(String avatar_uri) {
        this.avatar_uri = avatar_uri;
    }

    @Override
    public int getTimestamp() {
        return timestamp;
    }

    @Override
    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int getHyper() {
        return hyper;
    }

    @Override
    public void setHyper(int hyper) {
        this.hyper = hyper;
    }

    @Override
    public String getMoodText() {
        return mood_text;
    }

    @Override
    public void setMoodText(String moodText) {
        this.mood_text = moodText;
    }

    @Override
    public String getHomepage() {
        return homepage;
    }

    @Override
    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getBirthday() {
        return birthday;
    }

    @Override
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String getPhoneNumber() {
        return phone_number;
    }

    @Override
    public void setPhoneNumber(String phone_number) {
        this.phone_number = phone_number;
    }

    @Override
    public String getCyworld() {
        return cyworld;
    }

    @Override
    public void setCyworld(String cyworld) {
        this.cyworld = cyworld;
    }

    @Override
    public String getTwitter() {
        return twitter;
    }

    @Override
    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    @Override
    public String getFacebook() {
        return facebook;
    }

    @Override
    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }
    @Override
    public String getActivities() {
        return activities;
    }
    @Override
    public void setActivities(String activities) {
        this.activities = activities;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Merges selected fields from data into this object: activities is copied only when non-null
     * and hyper only when non-zero. Every other field, including uri and state, is left as it is.
     * Example: this has hyper 2 and activities "a", and data has hyper 0 and activities "b". The
     * result is hyper 2 and activities "b". The method reads data's fields directly, so a null
     * data throws NullPointerException.
     */
    @Override
    public void update(DataPresenceInfo data) {
        if (data.activities != null) {
            this.activities = data.activities;
        }
        if (data.hyper != 0) {
            this.hyper = data.hyper;
        }
    }

    /**
     * Produces one name=value pair per line in column order, and null fields print as "null". The
     * output contains every stored field, including email, phone number and birthday.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("id=").append(id);
        builder.append('\n').append("uri=").append(uri);
        builder.append('\n').append("avatar_uri=").append(avatar_uri);
        builder.append('\n').append("state=").append(state);
        builder.append('\n').append("timestamp=").append(timestamp);
        builder.append('\n').append("display_name=").append(display_name);
        builder.append('\n').append("hyper=").append(hyper);
        builder.append('\n').append("mood_text=").append(mood_text);
        builder.append('\n').append("homepage=").append(homepage);
        builder.append('\n').append("email=").append(email);
        builder.append('\n').append("birthday=").append(birthday);
        builder.append('\n').append("phone_number=").append(phone_number);
        builder.append('\n').append("cyworld=").append(cyworld);
        builder.append('\n').append("twitter=").append(twitter);
        builder.append('\n').append("facebook=").append(facebook);
        builder.append('\n').append("activities=").append(activities);

        return builder.toString();
    }

    /**
     * Collects field values for building a record in code. Every setter returns the same builder,
     * so calls can be chained, and any field never set stays null or 0. There is no id setter, so
     * built objects start with id 0.
     */
    public static class Builder {

        String uri;
        int state;
        String avatar_uri;
        int timestamp;
        String display_name;
        int hyper;
        String mood_text;
        String homepage;
        String email;
        String birthday;
        String phone_number;
        String cyworld;
        String twitter;
        String facebook;
        String activities;

        public Builder() {
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder avatar_uri(String avatar_uri) {
            this.avatar_uri = avatar_uri;
            return this;
        }

        public Builder state(int state) {
            this.state = state;
            return this;
        }

        public Builder timestamp(int timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder display_name(String display_name) {
            this.display_name = display_name;
            return this;
        }

        public Builder hyper(int hyper) {
            this.hyper = hyper;
            return this;
        }

        public Builder mood_text(String mood_text) {
            this.mood_text = mood_text;
            return this;
        }

        public Builder homepage(String homepage) {
            this.homepage = homepage;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder birthday(String birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder phone_number(String phone_number) {
            this.phone_number = phone_number;
            return this;
        }

        public Builder cyworld(String cyworld) {
            this.cyworld = cyworld;
            return this;
        }

        public Builder twitter(String twitter) {
            this.twitter = twitter;
            return this;
        }

        public Builder facebook(String facebook) {
            this.facebook = facebook;
            return this;
        }
        public Builder activities(String activities) {
            this.activities = activities;
            return this;
        }

        /**
         * Each call creates a new DataPresenceInfo from the builder's current values, so one
         * builder can produce several records. Later setter calls do not change records already
         * built.
         */
        public DataPresenceInfo build() {
            return new DataPresenceInfo(this);
        }
    }

    /**
     * Copies every builder field except id, one by one. A field added to the class must also be
     * added here and to the Builder, or built objects silently leave it empty.
     */
    public DataPresenceInfo(Builder builder) {
        this.uri = builder.uri;
        this.avatar_uri = builder.avatar_uri;
        this.state = builder.state;
        this.timestamp = builder.timestamp;
        this.display_name = builder.display_name;
        this.hyper = builder.hyper;
        this.mood_text = builder.mood_text;
        this.homepage = builder.homepage;
        this.email = builder.email;
        this.birthday = builder.birthday;
        this.phone_number = builder.phone_number;
        this.cyworld = builder.cyworld;
        this.twitter = builder.twitter;
        this.facebook = builder.facebook;
        this.activities = builder.activities;
    }
}
