/*
 * Holds metadata keys that mark an application's RCS client and settings modules; the reader
 * checks the client key in manifest metadata.
 */
package com.sec.ims.android.metadata;

public class JoynMetadataConstants {

    /* Tag used in the client application to identify RCS client module */
    public static final String CLIENT_RCS_TAG = "gsma.joyn.client";

    /* Tag used in the settings application to identify RCS setting module */
    public static final String SETTINGS_RCS_TAG = "gsma.joyn.settings.activity";

}
