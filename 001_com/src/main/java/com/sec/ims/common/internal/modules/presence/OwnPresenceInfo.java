/*
 * Maps one row of the "own" table through OrmLite annotations and carries the user's own presence
 * profile to the publish and permanent-state calls in PresenceControl and XdmControl. Instances
 * come either from OrmLite, which uses the no-argument constructor and then fills the fields by
 * reflection, or from the nested Builder, which copies every field except the id. The column-name
 * constants double as labels in toString, so the text dump uses the same names as the table.
 * update merges only two fields from another instance and leaves the rest unchanged.
 */
package com.sec.ims.common.internal.modules.presence;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sec.ims.android.ormlite.presence.dao.OwnPresenceInfoDao;

/**
 * Defines user presence information stored in the "own" database table.
 */
@DatabaseTable(tableName = "own", daoClass = OwnPresenceInfoDao.class)
public class OwnPresenceInfo implements IOwnPresenceInfo {

    /**  Field names. */
    public static final String _ID = "_id";

    /**
     * Serves both as the name of the unique key column and as its label in toString.
     */
    public static final String URI = "uri";

    public static final String AVATAR_LOCAL_URI = "avatar_uri";

    public static final String TIMESTAMP = "timestamp";

    public static final String DISPLAY_NAME = "display_name";

    public static final String MOOD_TEXT = "mood_text";

    public static final String HOMEPAGE = "homepage";

    public static final String EMAIL = "email";

    public static final String BIRTHDAY = "birthday";

    public static final String PHONE_NUMBER = "phone_number";

    public static final String CYWORLD = "cyworld";

    public static final String TWITTER = "twitter";

    public static final String FACEBOOK = "facebook";

    public static final String HYPER = "hyper";

    public static final String ACTIVITIES = "activities";

    /**
     * The database generates this value on insert, so an object made through Builder carries 0
     * until OrmLite creates its row and stores the generated key back into the object.
     */
    @DatabaseField(columnName = _ID, generatedId = true)
    private int id;

    /**
     * Identifies the row: the column rejects null and duplicates, so inserting a second object
     * with the same uri fails at the database instead of adding another row.
     */
    @DatabaseField(canBeNull = false, unique = true, columnName = URI)
    private String uri;

    @DatabaseField(columnName = AVATAR_LOCAL_URI)
    private String avatar_uri;

    /**
     * Holds any 32-bit value the caller sets; an object built without a timestamp keeps 0.
     */
    @DatabaseField(columnName = TIMESTAMP)
    private int timestamp;

    @DatabaseField(columnName = DISPLAY_NAME)
    private String display_name;

    /**
     * Defaults to 0, and update treats 0 as "not set", so a 0 in the incoming object never
     * overwrites a stored value.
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
     * Together with hyper, this is the only field that update merges from another instance.
     */
    @DatabaseField(columnName = ACTIVITIES)
    private String activities;

    /**
     * Create OwnPresenceInfo instance from empty fields
     * for OrmLite
     */
    public OwnPresenceInfo() {
    }

    /**
     * Returns 0 for an object that has not yet been stored in or loaded from the table.
     */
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
    public String getDisplayName() {
        return display_name;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.display_name = displayName;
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
    public void setMoodText(String mood_text) {
        this.mood_text = mood_text;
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

    /**
     * Overwrites the key that OrmLite generated or loaded, so later id-based database operations
     * on this object address the row with the new value.
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Merges a partial update: activities is copied only when non-null and hyper only when
     * non-zero. For example, incoming activities "x" with hyper 0 sets activities to "x" and keeps
     * the current hyper. No other field, including uri and id, is ever taken from data, and a null
     * data throws on the first field read.
     */
    @Override
    public void update(OwnPresenceInfo data) {

        if (data.activities != null) {
            this.activities = data.activities;
        }

        // Because 0 doubles as "absent", this merge can never reset hyper back to 0.
        if (data.hyper != 0) {
            this.hyper = data.hyper;
        }

    }

    /**
     * Builds a newline-separated key=value dump in column order, starting with the id; null
     * strings print as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("id=" + id);
        // URI + '=' is a String plus a char, so this concatenates to "uri=" rather than adding
        // numbers.
        sb.append('\n').append(URI + '=' + uri);
        sb.append('\n').append(AVATAR_LOCAL_URI + '=' + avatar_uri);
        sb.append('\n').append(TIMESTAMP + '=' + timestamp);
        sb.append('\n').append(DISPLAY_NAME + '=' + display_name);
        sb.append('\n').append(HYPER + '=' + hyper);
        sb.append('\n').append(MOOD_TEXT + '=' + mood_text);
        sb.append('\n').append(HOMEPAGE + '=' + homepage);
        sb.append('\n').append(EMAIL + '=' + email);
        sb.append('\n').append(BIRTHDAY + '=' + birthday);
        sb.append('\n').append(PHONE_NUMBER + '=' + phone_number);
        sb.append('\n').append(CYWORLD + '=' + cyworld);
        sb.append('\n').append(TWITTER + '=' + twitter);
        sb.append('\n').append(FACEBOOK + '=' + facebook);
        sb.append('\n').append(ACTIVITIES + '=' + activities);
        return sb.toString();
    }

    /** Builder class for presence data */
    public static class Builder {
        /**
         * Package-private so the OwnPresenceInfo(Builder) constructor can read them directly;
         * fields never set stay null or 0.
         */
        String uri;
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

        /**
         * Each setter stores its value and returns this, so calls chain, for example new
         * Builder().uri(u).hyper(1).build().
         */
        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder avatar_uri(String avatar_uri) {
            this.avatar_uri = avatar_uri;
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
         * Every call creates a new OwnPresenceInfo from the current values, so the builder can be
         * reused and later setter calls do not change objects already built.
         */
        public OwnPresenceInfo build() {
            return new OwnPresenceInfo(this);
        }
    }

    /**
     * Copies every builder field and leaves id at 0 so the database assigns it on first insert.
     * uri is not checked here, so a null uri only fails when the row is written.
     */
    public OwnPresenceInfo(Builder builder) {
        this.uri = builder.uri;
        this.avatar_uri = builder.avatar_uri;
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
