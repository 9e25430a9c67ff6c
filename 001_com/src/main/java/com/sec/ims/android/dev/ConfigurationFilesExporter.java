/*
 * Copies the app's configuration directory and its "imsi_*.db" database files to an export
 * directory when an intent arrives, but only while the RCS_DEV_LOG system property is set. The
 * destination comes from the EXPORT_DESTINATION_DIR extra, or from a default path when the extra
 * is missing or empty, and databases go to a "databases" subdirectory of it. Configurations are
 * copied first, then databases. Only when no database stream error has set mExportFailed is a
 * VerInfo.txt marker with the app and build versions written. IntentService runs onHandleIntent on
 * its worker thread, one intent at a time.
 */
package com.sec.ims.android.dev;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sec.ims.android.dev.utils.FileSystemUtils;
import com.sec.ims.android.dev.utils.SysProp;
import com.sec.ims.android.sisostackadapter.configuration.impl.ConfigurationRootGetterImpl;
import com.sec.ims.common.internal.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ConfigurationFilesExporter extends IntentService {
    public static final String EXPORT_DESTINATION_DIR_EXTRA = "EXPORT_DESTINATION_DIR";
    private static final String LOG_TAG = ConfigurationFilesExporter.class.getSimpleName();
    private static final String mDEFAULT_EXPORT_DESTINATION_DIR =
            "/storage/sdcard0/RCSe-cfg";
    private static final String mDEFAULT_EXPORT_DATABASE_DIRECTORY_SUBDIR =
            "databases";
    private static final String mMarkFileName = "VerInfo.txt";
    /**
     * Set in onHandleIntent before exportAll runs; getApkVersion reads it, so markCopyIsDone works
     * only after that assignment.
     */
    private Context mContext = null;
    /**
     * Reset at the start of each exportAll and set only by copyFiles on a stream error, so a
     * failed configuration copy or a skipped directory leaves it false.
     */
    private boolean mExportFailed = false;

    public ConfigurationFilesExporter(String name) {
        super(name);
    }

    /**
     * Android creates services through a public no-argument constructor; the name passed to super
     * only labels the worker thread.
     */
    public ConfigurationFilesExporter() {
        super("");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(LOG_TAG, "Received intent: " + intent.getAction());

        // Returns before any field is set, so nothing is written when the property is absent.
        if (!isDevMode()) {
            Log.w(LOG_TAG, "Cannot export configuration in user mode PDA!");
            return;
        } else {
            mContext = getApplicationContext();
            String destination =
                    intent.getStringExtra(EXPORT_DESTINATION_DIR_EXTRA);
            exportAll(mContext, destination);
        }
    }

    private boolean isDevMode() {
        // Any non-null value returned by SysProp.get turns the export on, whatever its content.
        String prop = SysProp.get("RCS_DEV_LOG");
        return prop != null;
    }
    
    private void exportAll(Context context, String destinationDir) {
        mExportFailed = false;
        // The returned path is the destination after defaulting, so the marker lands beside the
        // configs; with no extra it is /storage/sdcard0/RCSe-cfg.
        String configsRealExportedDir = exportConfigs(context, destinationDir);
        // Gets the raw extra, not the defaulted path, and applies the same default itself.
        exportDatabases(context, destinationDir);
        if (mExportFailed) {
            Log.e(LOG_TAG, "Export incomplete. Marker file not written.");
            return;
        }
        Log.d(LOG_TAG, "Wrinting marker file with wersion.");
        markCopyIsDone(configsRealExportedDir);
    }
    
    private String exportConfigs(Context context, String destinationDir) {
        Log.d(LOG_TAG, "Exporting configuration to: " + destinationDir);
        if (TextUtils.isEmpty(destinationDir)) {
            destinationDir = mDEFAULT_EXPORT_DESTINATION_DIR;
        }

        File fSource = new File(getSisoConfigurationDir(context));
        File fDestination = new File(destinationDir);
        
        // A missing source, or one that is a plain file, only logs, and the marker may still be
        // written afterwards.
        if (fSource.isDirectory()) {
            Log.d(LOG_TAG, "Performing copy of configuration files...");
            FileSystemUtils.copyAll(fSource, fDestination);
        } else {
            Log.w(LOG_TAG, "Configuration files directory does't exist. " +
                    "Skipping file copy operation.");
        }
        
        return destinationDir;
    }
    
    private void markCopyIsDone(String destinationDir) {
        String versionInfo = getSystemVersionInformation();
        Log.d(LOG_TAG, "Obtained version info:\n" + versionInfo);
        FileOutputStream fos = null;
        File fDstDir = new File(destinationDir);
        File tmpFile = null;
        
        try {
            // Create destination dir
            if (!fDstDir.exists()) {
                fDstDir.mkdirs();
            }
            
            // Perform write to tmp file
            tmpFile = File.createTempFile(mMarkFileName, "", fDstDir);
            fos = new FileOutputStream(tmpFile);
            fos.write(versionInfo.getBytes("utf-8"));
            
            // Renamed tmp file to destinationDir/VerInfo.txt
            File destFile = new File(fDstDir, mMarkFileName);
            // A failed rename is only logged and not thrown, and the finally block then deletes
            // the temp file, so no marker is left.
            boolean isRenameSucceeded = tmpFile.renameTo(destFile);
            if (!isRenameSucceeded) {
                Log.w(LOG_TAG,
                        String.format("Couldn't rename %s to %s",
                                tmpFile, destFile));
            }
        } catch (IOException e) {
            Log.w(LOG_TAG, "Couldn't create file marker indicating export is done! " +
                    "File path is:" + (tmpFile != null ? tmpFile.getAbsolutePath() : "null"));
            e.printStackTrace();
        } finally {
            // Remove tmp file and close its stream
            if (tmpFile != null) {
                try {
                    // After a successful rename, nothing exists at the temp path any more, so this
                    // delete has nothing to remove; it matters only when the rename or the write
                    // fails.
                    tmpFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    private String getSystemVersionInformation() {
        
        // Two lines, e.g. "Application ver: <versionName>" and "PDA ver: <ro.build.display.id>".
        return
                ("Application ver: " + getApkVersion()
                + "\n"
                + "PDA ver: " + SysProp.get("ro.build.display.id"));
    }
    
    private String getApkVersion() {
        try {
            String pkgName = mContext.getPackageName();
            PackageInfo pkgInfo =
                    mContext.getPackageManager().getPackageInfo(pkgName, 0);
            
            return pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Wraps the checked exception in a RuntimeException, which is not caught anywhere in
            // this class and so ends onHandleIntent without a marker.
            throw new RuntimeException(
                    "getApkVersion | NameNotFoundException | exception message: "
                    + e.getMessage()
                    , e);
        }
    }

    
    private void exportDatabases(Context context, String destinationDir) {
        String databasesDir = null;

        // e.g. a null extra gives "/storage/sdcard0/RCSe-cfg/databases", and "/x" gives
        // "/x/databases".
        if (TextUtils.isEmpty(destinationDir)) {
            databasesDir = mDEFAULT_EXPORT_DESTINATION_DIR + "/" +
                    mDEFAULT_EXPORT_DATABASE_DIRECTORY_SUBDIR;
        } else {
            databasesDir = destinationDir + "/" +
                    mDEFAULT_EXPORT_DATABASE_DIRECTORY_SUBDIR;
        }
        Log.d(LOG_TAG, "Exporting databases to: " + databasesDir);

        ArrayList<File> dbfSources = prepareDatabaseFilesList(context);
        File fDestination = new File(databasesDir, "");
        if (dbfSources == null || dbfSources.isEmpty()) {
            Log.w(LOG_TAG, "No databases files to copy. Skipping file copy operation.");
        } else {
            Log.d(LOG_TAG, "Performing copy of databases files...");

            copyFiles(dbfSources, fDestination);
        }
    }

    private ArrayList<File> prepareDatabaseFilesList(Context context) {
        ArrayList<File> lst = new ArrayList<File>();
        // Only names that start with "imsi_" and end with ".db" are taken; e.g. "imsi_a.db" is
        // copied, but "imsi_a.db-journal" and "other.db" are not.
        final String prefix = "imsi_";
        final String suffix = ".db";

        // databaseList gives bare names of the app's private databases, and getDatabasePath turns
        // each one into a full file path.
        String[] dbPaths = context.databaseList();
        if (dbPaths != null) {
            for (String path : dbPaths) {
                if (path != null &&
                        path.startsWith(prefix) &&
                        path.endsWith(suffix)) {
                    File dbf = context.getDatabasePath(path);
                    if (dbf != null) {
                        lst.add(dbf);
                    }
                }
            }
        }
        
        return lst;
    }

    private void copyFiles(ArrayList<File> sourceFiles, File destinationDir) {
        
        if (sourceFiles == null || sourceFiles.isEmpty()) {
            Log.w(LOG_TAG, "No source files to copy. Returning.");
            return;
        }

        if (destinationDir == null) {
            Log.w(LOG_TAG, "Destination directory is null. Returning.");
            return;
        }
        
        // Problems with the destination return after logging only; mExportFailed is left
        // untouched, so exportAll still writes the marker.
        if (!destinationDir.exists()) {
            boolean isCreated = destinationDir.mkdirs();
            if (!isCreated) {
                Log.e(LOG_TAG, "Failed to create directory " + destinationDir);
                return;
            }
        }

        if (!destinationDir.isDirectory()) {
            Log.w(LOG_TAG, "Destination is not a directory. Returning");
            return;
        }

        // Each file is copied on its own, so a failure on one sets the flag but the loop goes on
        // with the rest.
        for (File srcFile : sourceFiles) {
            File outFile = new File(destinationDir, srcFile.getName());
            FileInputStream fis = null;
            FileOutputStream fos = null;
            try {
                fis = new FileInputStream(srcFile);
                // The output keeps the source file name and is truncated if it already exists, so
                // an earlier export is overwritten.
                fos = new FileOutputStream(outFile);

                final int BUFFER = 1024;
                int bytesRead;
                byte[] buff = new byte[BUFFER];
                // read returns -1 at end of file and, with a non-empty buffer, otherwise at least
                // one byte, so this loop ends exactly at end of file.
                while ((bytesRead = fis.read(buff)) > 0) {
                    fos.write(buff, 0, bytesRead);
                }
                fos.flush();
            } catch (FileNotFoundException e) {
                mExportFailed = true;
                e.printStackTrace();
            } catch (IOException e1) {
                mExportFailed = true;
                e1.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    private String getSisoConfigurationDir(Context context) {
        ConfigurationRootGetterImpl confGetter =
                new ConfigurationRootGetterImpl(context);
        File confDirF = confGetter.getConfigurationRoot();
        return confDirF.getAbsolutePath();
    }
    
}
