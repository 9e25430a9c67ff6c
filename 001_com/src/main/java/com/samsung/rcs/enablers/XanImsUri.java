/*
 * Holds an IMS URI string with an optional display name, a group flag and a scheme type. The
 * String constructors derive the type from the scheme prefix of the URI. Instances cross process
 * boundaries as a Parcelable: writeToParcel and the private Parcel constructor must read and write
 * the same fields in the same order.
 */
package com.samsung.rcs.enablers;

import android.os.Parcel;
import android.os.Parcelable;

import com.sec.ims.common.internal.utils.Log;

public class XanImsUri implements Parcelable{

    private static final String TAG = "XanImsUri";
    public  XanImsUriType type = XanImsUriType.XAN_IMS_URI_NONE;
    public  boolean  groupUri;
    public  String   dispName;
    public  String   uri;
    
    private static final String URI_SCHEME_SIP = "sip";
    private static final String URI_SCHEME_SIPS = "sips";
    private static final String URI_SCHEME_TEL = "tel";
    
    public enum XanImsUriType {
        // Unknown uri
        XAN_IMS_URI_NONE,
        // Sip uri
        XAN_IMS_SIP_URI,
        // Sips uri
        XAN_IMS_SIPS_URI,
        // Tel uri
        XAN_IMS_TEL_URI;    
    }
    
    public XanImsUri() {
        type = XanImsUriType.XAN_IMS_URI_NONE;
        groupUri = false;
    }
    
    private XanImsUri(Parcel p) {
        // Reads fields in exactly the order writeToParcel writes them. The int is an enum ordinal,
        // so reordering XanImsUriType constants changes which type a written int maps back to.
        type = XanImsUriType.values()[p.readInt()];
        uri = p.readString();
        dispName = p.readString();
        // The flag travels as a one-element boolean array, matching writeToParcel. The array is
        // pre-sized to that single element before reading.
        boolean[] b = new boolean[1];
        p.readBooleanArray(b);
        groupUri = b[0];
    }
    
    public XanImsUri(String uri) {
        this.uri = uri;
        this.dispName = null;
        // uri must not be null, because decodeUriType calls indexOf on it.
        decodeUriType( uri );
    }

    public XanImsUri(String uri, String displayName) {
        this.uri = uri;
        decodeUriType( uri );
        this.dispName = displayName;
    }  


    private void decodeUriType(String uri) {

        Log.d(TAG, "uri: "+ uri);

        // The scheme is the text before the first colon, compared case-sensitively. "sips:x" gives
        // XAN_IMS_SIPS_URI, "SIP:x" matches nothing, and a string with no colon leaves type
        // untouched.
        int colonIndex = uri.indexOf(':');
        if(colonIndex > -1) {
            String uriType = uri.substring(0,colonIndex);
            Log.d(TAG, "uriType: "+ uriType);
            if(uriType.equals(URI_SCHEME_SIP)) {
                type = XanImsUri.XanImsUriType.XAN_IMS_SIP_URI ;
            } else if (uriType.equals(URI_SCHEME_SIPS)) {
                type = XanImsUri.XanImsUriType.XAN_IMS_SIPS_URI ;
            } else if (uriType.equals(URI_SCHEME_TEL)) {
                type = XanImsUri.XanImsUriType.XAN_IMS_TEL_URI ;
            } else {
                assert(type == XanImsUri.XanImsUriType.XAN_IMS_URI_NONE);
            }
        }
    }
    
    @Override
    public String toString() {
        return "XanImsUri [type == " + type +"; group == " + groupUri +"; dispname == " + dispName + "; uri == " + uri +"]";
    }

    public XanImsUriType getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeInt(type.ordinal());
        p.writeString(uri);
        p.writeString(dispName);
        p.writeBooleanArray(new boolean[] {this.groupUri});
    }
    
    public static final Parcelable.Creator<XanImsUri> CREATOR = new Parcelable.Creator<XanImsUri>() {
        @Override
        public XanImsUri createFromParcel(Parcel p) {
            return new XanImsUri(p);
        }
        
        @Override
        public XanImsUri[] newArray(int size) {
            return new XanImsUri[size];
        }
    };

}
