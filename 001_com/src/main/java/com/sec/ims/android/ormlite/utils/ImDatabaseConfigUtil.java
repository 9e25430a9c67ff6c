/*
 * Command-line entry point that writes the ORMLite table configuration file ormlite_im_config.txt
 * for the messaging, session, participant, chat item and file transfer classes.
 */
package com.sec.ims.android.ormlite.utils;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.sec.ims.android.ormlite.common.ChatItem;
import com.sec.ims.common.internal.modules.im.Message;
import com.sec.ims.common.internal.modules.im.Participant;
import com.sec.ims.common.internal.modules.im.sessions.Session;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.FtSession;

import java.io.File;

public class ImDatabaseConfigUtil extends OrmLiteConfigUtil {
    
    private static final String FILE = "ormlite_im_config.txt";
    private static final String PATH = "res/raw/";
    
    public static void main(String[] args) throws Exception {
        Class<?>[] databaseClasses = new Class<?>[] {
                Message.class,
                Session.class,
                Participant.class,
                ChatItem.class,
                FtSession.class,
        };

        // This path is relative to the working directory, so it points at res/raw only when the
        // tool runs from the project root.
        File file = new File(PATH + FILE);

        // Makes an existing read-only config file writable so that writeConfigFile can overwrite
        // it.
        if (!file.canWrite()) {
            file.setWritable(true);
        }

        writeConfigFile(FILE, databaseClasses);
    }
}
