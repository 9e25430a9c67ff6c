/*
 * Copies the flat contents of one directory into a freshly recreated destination, and deletes
 * files or directory trees depth-first. copyAll logs the paths and passes control to makeCopy,
 * which first empties the destination through deleteRecursive and then streams each source entry
 * through a byte buffer. closeStreams releases each pair of streams whatever the outcome. Both
 * public entry points report failure as false and log the details instead of throwing checked
 * exceptions.
 */
package com.sec.ims.android.dev.utils;

import com.sec.ims.common.internal.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Various utility functions related to file system.
 */

public class FileSystemUtils {

    private final static String TAG = FileSystemUtils.class.getSimpleName();

    /**
     * Copies all files from the given source to destination folder.
     *
     * @param source      - the source folder
     * @param destination - the destination folder
     * @return false if copying a file failed, true otherwise
     */
    public static boolean copyAll(File source, File destination) {
        // Both paths are dereferenced here, so a null argument throws NullPointerException before
        // anything is deleted or copied.
        Log.v(TAG, "copyAll(File, File) - source: " + source.getAbsolutePath() + ", destination: " + destination.getAbsolutePath());
        return makeCopy(source, destination);
    }

    /**
     * Copies all files from the given source to destination folder. An existing destination
     * folder is deleted first. The source folder remains intact.
     *
     * @param source      the source folder
     * @param destination the destination folder
     * @return false if copying a file failed, true otherwise
     */
    private static boolean makeCopy(File source, File destination) {
        // Any previous destination, whether a file or a whole tree, is removed so the result holds
        // only the source's files; the deleteRecursive result is not checked.
        if (destination.exists()) {
            Log.w(TAG, "destination folder exists, deleting ...");
            deleteRecursive(destination);
        }

        // A failed mkdirs is only logged and the loop still runs; opening the first output stream
        // below would then fail and return false.
        if (!destination.mkdirs()) {
            Log.e(TAG, "Directory cannot be created: " + destination.getAbsolutePath());
        }

        // get a list of files in the source folder and copy them
        File[] sourceFiles = source.listFiles();
        // listFiles gives null when source is not a readable directory, and then nothing is copied
        // and the result is still true.
        if (sourceFiles != null) {
            // Entries are copied one level deep. A subdirectory entry cannot be opened as a
            // FileInputStream, so it ends the copy with false. Files copied before any failure
            // stay in the destination.
            for (File sourceFile : sourceFiles) {
                FileInputStream sourceInputStream;
                FileOutputStream destinationOutputStream;

                // A fresh 1024-byte buffer is allocated for every file.
                byte[] buf = new byte[1024];
                int len;

                try {
                    sourceInputStream = new FileInputStream(sourceFile);
                } catch (FileNotFoundException e) {
                    Log.e(TAG, "source file not found: " + sourceFile.getAbsolutePath());
                    return false;
                }

                // create a new output stream with the correct filename in the destination folder
                File destinationFile = new File(destination, sourceFile.getName());
                try {
                    destinationOutputStream = new FileOutputStream(destinationFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Only the input stream has been opened at this point, so it is closed alone.
                    closeStreams(sourceInputStream, null);
                    return false;
                }
                try {
                    // copy the file from A to B
                    Log.v(TAG, "copying " + sourceFile.getAbsolutePath() + " -> " + destinationFile.getAbsolutePath());

                    // read returns -1 at end of stream and never 0 for a non-empty buffer, so the
                    // loop ends only when the whole file has been written.
                    while ((len = sourceInputStream.read(buf)) > 0) {
                        destinationOutputStream.write(buf, 0, len);
                    }
                } catch (FileNotFoundException e) {
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    // Runs on success and on both early returns, so each file's streams are closed
                    // before the next file is opened.
                    closeStreams(sourceInputStream, destinationOutputStream);
                }
            }
        }
        return true;
    }

    /**
     * Closes given input and output streams; the output stream is flushed first.
     *
     * @param in  the input stream to close, may be null
     * @param out the output stream to close, may be null
     */
    private static void closeStreams(FileInputStream in, FileOutputStream out) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The flush comes before the close, and the close sits in a finally block so a failed
        // flush still releases the stream.
        if (out != null) {
            try {
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Delete the file or directory specified by fileOrDirectory.
     * <p/>
     * If a directory is specified, all sub directories and files are deleted recursively.
     * After the first failure no further entries of a directory are deleted.
     * </p>
     *
     * @param fileOrDirectory specify the File.
     * @return true in case of success
     */

    public static boolean deleteRecursive(File fileOrDirectory) {
        // ret tracks the children only; it starts true, so a plain file or an empty directory
        // succeeds or fails on its own delete alone.
        boolean ret = true;
        if (fileOrDirectory.isDirectory()) {
            File[] filesList = fileOrDirectory.listFiles();
            if (filesList != null) {
                for (File filesIter : filesList) {
                    // Once ret is false, the && short-circuits and later siblings are skipped, not
                    // deleted. Example: with children a, b and c where a fails, b and c are never
                    // visited and ret stays false.
                    if (ret && deleteRecursive(filesIter))
                        ret = true;
                    else
                        ret = false;
                }
            }
        }

        Log.v(TAG, "Deleting: " + fileOrDirectory.getAbsolutePath());
        // This delete is tried even after a child failed; File.delete returns false for a
        // directory that is not empty, which logs a second error.
        boolean bRet = fileOrDirectory.delete();

        if (!bRet) {
            Log.e(TAG, "deleting failed!");
        }

        // True only when this entry and every visited child were deleted.
        if (!bRet || !ret) {
            return false;
        } else {
            return true;
        }
    }

}
