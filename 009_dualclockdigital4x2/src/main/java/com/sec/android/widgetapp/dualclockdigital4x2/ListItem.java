/*
 * Plain data item for a city row: labels, home-zone marker, raw offset, id, a time value and a DST
 * flag, passable through a Parcel. writeToParcel and CREATOR must keep the same field order: _id,
 * topLabel, bottomLabel, bottomRightLabel, homeZone, mTimeInMillis, DST as an int, rawoffset. The
 * selection state is not written, so a recreated item is always unselected.
 */
package com.sec.android.widgetapp.dualclockdigital4x2;

import android.os.Parcel;
import android.os.Parcelable;

public class ListItem implements Parcelable {

    String topLabel;
    String bottomLabel;
    String bottomRightLabel;

    private boolean isChecked;

    /**
     * Compared by ListAdapter against 1 to decide whether the whole label is drawn bold.
     */
    int homeZone;
    int rawoffset;
    int _id;
    long mTimeInMillis;
    boolean isDst;

    /**
     * All constructors end in the four-argument one; homeZone, mTimeInMillis and isDst keep their
     * defaults of 0 and false.
     */
    public ListItem() {
        this(null);
    }

    public ListItem(String topLabel) {
        this(topLabel, null, 0, 0);
    }

    public ListItem(String topLabel, String bottomLabel, int rawoffset) {
        this(topLabel, bottomLabel, rawoffset, 0);
    }

    public ListItem(String topLabel, String bottomLabel, int rawoffset, int id) {
        this.topLabel = topLabel;
        this.bottomLabel = bottomLabel;
        this.rawoffset = rawoffset;
        this._id = id;
    }

    public String getTopLabel() {
        return topLabel;
    }

    public String getBottomLabel() {
        return bottomLabel;
    }

    public boolean getSelected() {
        return isChecked;
    }

    public void setSelected(boolean select) {
        this.isChecked = select;
    }

    public boolean getDST() {
        return isDst;
    }

    public int getHomeZone() {
        return homeZone;
    }

    // Parcelable interface methods
    @Override
    public int describeContents() {
        return 0;
    }

    // Write all fields except the selection state to the provided Parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(topLabel);
        dest.writeString(bottomLabel);
        dest.writeString(bottomRightLabel);
        dest.writeInt(homeZone);
        dest.writeLong(mTimeInMillis);
        // The boolean travels as an int; the reader treats only 1 as true.
        dest.writeInt(getDST() ? 1 : 0);
        dest.writeInt(rawoffset);
    }

    // Recreates a ListItem from a Parcel, reading fields in the order written by writeToParcel
    public static final Parcelable.Creator<ListItem> CREATOR = new Parcelable.Creator<ListItem>() {
        public ListItem createFromParcel(Parcel in) {
            // Starts from the no-argument constructor, then overwrites every field that was
            // written, leaving isChecked false.
            ListItem lItem = new ListItem();
            lItem._id = in.readInt();
            lItem.topLabel = in.readString();
            lItem.bottomLabel = in.readString();
            lItem.bottomRightLabel = in.readString();
            lItem.homeZone = in.readInt();
            lItem.mTimeInMillis = in.readLong();
            lItem.isDst = (in.readInt() == 1) ? true : false;
            lItem.rawoffset = in.readInt();

            return lItem;
        }

        public ListItem[] newArray(int size) {
            return new ListItem[size];
        }
    };
}
