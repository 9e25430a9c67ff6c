/*
 * Carries a lookup string, a URI string and an integer quality. All three are set once in the
 * constructor and read back through getters; there are no setters.
 */
package com.sec.ims.common.internal.modules.presence.event;

public class SyncAvatarToContactEvent {

    String m_Lookup;
    String m_Uri;
    int m_Quality;

    public SyncAvatarToContactEvent(String lookup, String uri, int quality) {
        m_Lookup = lookup;
        m_Uri = uri;
        m_Quality = quality;
    }

    public String getLookup() {
        return m_Lookup;
    }

    public String getUri() {
        return m_Uri;
    }

    public int getQuality() {
        return m_Quality;
    }

}
