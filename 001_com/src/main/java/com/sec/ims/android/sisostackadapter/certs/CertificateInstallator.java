/*
 * Copies every entry listed under the "certs" asset folder into a "certs" directory inside the
 * app's private files directory, replacing any copy already there. installCertificates creates the
 * target directory if it is missing, then for each asset deletes the old copy, creates an empty
 * file and streams the bytes across. The static helpers turn the boolean results of File
 * operations into IOExceptions, so the first failed delete, create or mkdir aborts all remaining
 * copies. Streams are closed per file in a finally block, and errors while closing are only
 * logged.
 */
package com.sec.ims.android.sisostackadapter.certs;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This singleton should be used for copying certification files from assets to the application
 * internal dir in order to enable to use it by the stack.
 * All files are copied to the application internal folder (existing files will be removed).
 */
@Singleton
public class CertificateInstallator implements ICertificateInstallator {

    /**
     * Tag used for logs.
     */
    private static final String LOG_TAG = CertificateInstallator.class.getSimpleName();

    /**
     * Assets and target local dir name.
     */
    private static final String CA_DIR = "certs";

    /**
     * Application context used for getting {@link AssetManager}.
     */
    private final Context mContext;

    @Inject
    public CertificateInstallator(Context context) {
	// A null context fails here with IllegalArgumentException rather than later in
	// installCertificates.
	Preconditions.checkArgument(context != null, "context can't be NULL");
	mContext = context;
    }

    @Override
    public void installCertificates() throws IOException {
	AssetManager assetManager = mContext.getAssets();

	File dirPath = new File(mContext.getFilesDir(), CA_DIR);

	// mkdirs returns false when the directory already exists, so without this check an existing
	// directory would make the mkdirs helper throw.
	if (!dirPath.exists()) {
	    mkdirs(dirPath);
	}

	// list returns names relative to CA_DIR, so each name is prefixed again below; for an entry
	// "a", both the asset path and the target path become "certs/a".
	String[] files = assetManager.list(CA_DIR);
	for (String fileName : files) {
	    String filePath = CA_DIR + File.separator + fileName;
	    File targetFile = new File(mContext.getFilesDir(), filePath);

	    if (targetFile.exists()) {
		// createNewFile returns false for an existing file, so the old copy must be removed first
		// or createFile would throw.
		deleteFile(targetFile);
	    }

	    createFile(targetFile);

	    InputStream source = null;
	    OutputStream target = null;
	    try {
		source = assetManager.open(filePath);
		target = new FileOutputStream(targetFile);
		// ByteStreams.copy leaves both streams open, which is why the finally block closes them.
		ByteStreams.copy(source, target);
	    } finally {
		if (source != null) {
		    try {
			source.close();
		    } catch (IOException e) {
			Log.d(LOG_TAG, "Error closing source stream", e);
		    }
		}

		// The target is flushed before it is closed; both errors are only logged, so a copy that
		// succeeded is not failed by its cleanup.
		if (target != null) {
		    try {
			((FileOutputStream) target).flush();
		    } catch (IOException e) {
			Log.d(LOG_TAG, "Error flushing target stream", e);
		    }
		    try {
			((FileOutputStream) target).close();
		    } catch (IOException e) {
			Log.d(LOG_TAG, "Error closing source stream", e);
		    }
		}
	    }
	}
    }

    /**
     * Removes the specified file.
     *
     * @param file
     *            the file to be removed.
     *
     * @throws IOException
     *             in case that file can not be removed.
     */
    private static void deleteFile(File file) throws IOException {
	boolean deleted = file.delete();
	if (!deleted) {
	    throw new IOException("Could not delete file: " + file);
	}
    }

    /**
     * Creates new empty file for the specified path.
     *
     * @param file
     *            path to the file to create.
     *
     * @throws IOException
     *             in case that file can not be created.
     */
    private static void createFile(File file) throws IOException {
	boolean created = file.createNewFile();
	if (!created) {
	    throw new IOException("Could not create file: " + file);
	}
    }

    /**
     * Creates new directory.
     *
     * @param file
     *            {@link File} specifying new directory location and name.
     *
     * @throws IOException
     *             in case that directory can not be created.
     */
    private static void mkdirs(File file) throws IOException {
	// A false result here means creation failed, because the caller calls this only when the
	// directory does not exist.
	boolean created = file.mkdirs();
	if (!created) {
	    throw new IOException("Could not create dirs: " + file);
	}
    }
}
