/*
 * Holds a set of remote identity URIs (party, asserted, From and referred-by) and travels over
 * Parcel with each field written and read in the same fixed order. getUris ranks them into a
 * lookup order and getDisplayName picks a name. The public fields may be null, and both methods
 * skip null fields.
 */
package com.samsung.rcs.enablers;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Queue;

public class ClientIdentitySet implements Parcelable {

  public XanImsUri RemotePartyUri;
  public XanImsUri [] RemoteAssertedUris;

  public XanImsUri FromUri;
  public XanImsUri ReferredByUri;


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RemotePartyUri: ").append(RemotePartyUri).append(", ");
        sb.append("FromUri: ").append(FromUri).append(", ");
        sb.append("ReferredByUri: ").append(ReferredByUri).append(", ");
        sb.append("RemoteAssertedUris: ");
        if (RemoteAssertedUris != null) {
            boolean comma = false;
            for(XanImsUri ri: RemoteAssertedUris) {
                if(comma) {
                    sb.append(", ");
                }
                sb.append(ri);
                comma = true;
            }
        } else {
            sb.append("null");
        }
        return sb.toString();
    }

    /**
     * Telephone URIs are pushed to the front and the rest to the back, so tel entries come out in
     * reverse order. Example: asserted [sip:a, tel:1, tel:2] plus a From URI gives tel:2, tel:1,
     * sip:a, From. Duplicates are kept, and a null array element throws NullPointerException.
     */
    public Queue<XanImsUri> getUris() {
      Deque<XanImsUri> list = new ArrayDeque<XanImsUri>(4);

      // Insert all asserted identities (if any), by giving telephone number first
      if (RemoteAssertedUris != null) {
          for (XanImsUri uri: RemoteAssertedUris) {
              if (uri.type == XanImsUri.XanImsUriType.XAN_IMS_TEL_URI) {
                  list.addFirst(uri);
              } else {  // everything else is used after possible telephone -> unclear about duplicates
                  list.addLast(uri);
              }
          }
      }
      // next two headers
      if (RemotePartyUri != null) {
          list.addLast(RemotePartyUri);
      }
      if (FromUri != null) {
          list.addLast(FromUri);
      }
      // last fallback
      if (ReferredByUri != null) {
          list.addLast(ReferredByUri);
      }

      return list;
    }

    public String getDisplayName() {
      String display_name = null;
      if (FromUri != null) {
        display_name = FromUri.dispName;
      }
      if (RemoteAssertedUris != null) {
      // The first non-empty name wins, starting with the From header
        for (XanImsUri identity: RemoteAssertedUris) {
          // The check runs before each assignment, so From's name wins if non-empty, then the
          // first non-empty asserted name. If every name is empty, the last asserted name is
          // returned even when it is empty or null. Example: From null and asserted names "",
          // "Bob" returns "Bob".
          if (!TextUtils.isEmpty(display_name)) {
            return display_name;
          }
          display_name = identity.dispName;
        }
      }
      return display_name;
    }

  /**
   * Reads must follow writeToParcel's order exactly; a null loader makes readParcelable use the
   * default class loader.
   */
  public  ClientIdentitySet(Parcel in) {
    RemotePartyUri = in.readParcelable(null);
    Parcelable[] asserted = in.readParcelableArray(null);
    RemoteAssertedUris = asserted == null ? null
        : Arrays.copyOf(asserted, asserted.length, XanImsUri[].class);
    FromUri = in.readParcelable(null);
    ReferredByUri = in.readParcelable(null);
  }
  public  ClientIdentitySet() {
  }
  public static final Creator<ClientIdentitySet> CREATOR = new Creator<ClientIdentitySet>() {
    @Override
    public ClientIdentitySet createFromParcel(Parcel in) {
      return new ClientIdentitySet(in);
    }
    @Override
    public ClientIdentitySet[] newArray(int size) {
      return new ClientIdentitySet[size];
    }
  };
  @Override
  public int describeContents() {
    return 0;
  }
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(RemotePartyUri, flags);
    dest.writeParcelableArray(RemoteAssertedUris, flags);
    dest.writeParcelable(FromUri, flags);
    dest.writeParcelable(ReferredByUri, flags);
  }

}
