package com.bralator.sdk.utility.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.bralator.sdk.utility.logger.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SystemUtil {

    /**
     * Extends IOException, so callers catching IOException also catch this.
     */
    public static class ExternalStorageNotAvailableException extends IOException {

        private static final long serialVersionUID = -143512884409914087L;

        public ExternalStorageNotAvailableException() {
            super();
        }

        public ExternalStorageNotAvailableException(String pDetailMessage) {
            super(pDetailMessage);
        }

        public ExternalStorageNotAvailableException(String pMessage, Throwable pCause) {
            super(pMessage, pCause);
        }

        public ExternalStorageNotAvailableException(Throwable pCause) {
            super(pCause);
        }
    }

    /**
     * Copies a single file s to a single file d. In case this is a directory,
     * this method will copy the directory by creating a corresponding directory
     * d. If the directory will exists the method overwrites the files. It will
     * also iterate sub directories.
     * 
     * @param src Source file or directory
     * @param dest Destination file or directory
     */
    public static void copyFiles(final File src, final File dest) throws IOException {
        if (!src.exists())
            throw new IOException("copyFiles: Can not find source: " + src.getAbsolutePath() + ".");

        if (!src.canRead())
            throw new IOException("copyFiles: No right to source: " + src.getAbsolutePath() + ".");

        // File branch: dest is overwritten if present. Its parent directory must already exist,
        // and a dest that is a directory makes FileOutputStream fail, which is wrapped below.
        if (!src.isDirectory()) {
            FileInputStream fin = null;
            FileOutputStream fout = null;

            final byte[] buffer = new byte[4096];
            int bytesRead;

            try {
                fin = new FileInputStream(src);
                fout = new FileOutputStream(dest);
                while (true) {
                    if ((bytesRead = fin.read(buffer)) < 0)
                        break;
                    fout.write(buffer, 0, bytesRead);
                }
            }
            catch (final IOException e) {
                IOException wrapper = new IOException("copyFiles: Unable to copy file: " + src.getAbsolutePath() + "to" + dest.getAbsolutePath() + ".");
                wrapper.initCause(e);
                // Takes the cause's stack trace so the wrapper points at the failing read or
                // write.
                wrapper.setStackTrace(e.getStackTrace());
                throw wrapper;
            }
            finally {
                // Both streams are closed on success and on failure. A failure while closing
                // propagates unwrapped.
                if (fin != null) {
                    fin.close();
                }
                if (fout != null) {
                    fout.close();
                }
            }
            // Ends the file case so it does not fall into the directory handling.
            return;
        }

        // An existing directory is reused. Files with the same name are overwritten, and other
        // files in it are left in place.
        if (!dest.exists()) {
            // Create the directory.
            if (!dest.mkdirs())
                throw new IOException("copyFiles: Could not create direcotry: " + dest.getAbsolutePath() + ".");
        }

        // Only names are returned. Each is joined onto both parents so the tree is mirrored level
        // by level.
        String list[] = src.list();

        // Copy all files from current directory.
        for (int i = 0; i < list.length; i++) {
            File dest1 = new File(dest, list[i]);
            File src1 = new File(src, list[i]);

            // Iterate the directory.
            copyFiles(src1, dest1);
        }
    }

    /**
     * Deletes a file or directory including file tree if necessary.<br>
     * 
     * @param pFileOrDirectory the file or directory to delete.
     * @return true if file or directory could be deleted successfully, false otherwise.
     */
    public static boolean deleteFileOrDirectory(File pFileOrDirectory) {
        /* assume false, means delete of file failed or file doesn't exist */
        boolean successfullyDeleted = false;

        /* check if file exists */
        if (!pFileOrDirectory.exists()) {
            // A missing file returns false, the same as a failed delete.
            L.w("Coudn't find directory or file to delete: '%s'", pFileOrDirectory.getAbsolutePath());
        }
        else {
            // Stop at missing write permission.
            if (!pFileOrDirectory.canWrite()) {

                L.e("Coudn't delete file or directory because it wasn't writable: '%s'", pFileOrDirectory.getAbsolutePath());
            }
            else {
                /* check if it's a directory */
                if (pFileOrDirectory.isDirectory()) {

                    /* if a directory, iterate through file list... */
                    for (File child : pFileOrDirectory.listFiles()) {

                        /* ...and call the method again until last file */
                        deleteFileOrDirectory(child);

                    }
                }

                /* last file found or 'common' file, just delete it... */
                successfullyDeleted = pFileOrDirectory.delete();

                /* log to see if everything does what it is supposed to... */
                if (successfullyDeleted) {

                    L.v("Deleted file: %s", pFileOrDirectory.getAbsolutePath());
                }
                else {

                    L.w("Failed deleting file: %s", pFileOrDirectory.getAbsolutePath());
                }
            }
        }

        return successfullyDeleted;
    }

    /**
     * Looks up this app's own package, so NameNotFoundException is not expected and is rethrown
     * unchecked.
     */
    public static File getAppDataDirectory(final Context pContext) {

        final PackageManager manager = pContext.getPackageManager();
        final String name = pContext.getPackageName();

        try {
            final PackageInfo info = manager.getPackageInfo(name, 0);
            return new File(info.applicationInfo.dataDir);
        }
        catch (final PackageManager.NameNotFoundException nnfe) {
            /* should never happen */
            throw new RuntimeException(nnfe);
        }
    }

    /**
     * Provides a path to the application's pictures folder on external storage. If pSubDirectory parameter is given the finalPath will be represented by
     * "${PictureDirPath}/${pSubDirectory}", else it will just stop after the picture directory path.
     * 
     * @param pCtx Application context to get files directory.
     * @param pSubDirectroy Subdirectory to create under the application's pictures folder.
     * @return a path to the application's pictures folder on external storage and creates the directory and all required subdirectories as neccessary.
     * @throws ExternalStorageNotAvailableException is thrown if the external storage is not available (not mounted etc).
     * @see {@link Environment}
     */
    public static File getExternalPictureDirectory(final Context pCtx, String pSubDirectroy) throws ExternalStorageNotAvailableException {

        /*
         * Extract base directory path for all temporary pictures:
         */
        File picturePath = pCtx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // getExternalFilesDir returns null when external storage is not available.
        if (picturePath == null) {
            throw new ExternalStorageNotAvailableException();
        }

        /* Create subdirectory folder if needed */
        if (pSubDirectroy != null) {
            // The subdirectory may contain separators. mkdirs below creates every missing level.
            picturePath = new File(picturePath.getPath(), pSubDirectroy);
        }

        /*
         * Create directory if needed
         */
        if (!picturePath.exists() || !picturePath.isDirectory()) {
            /*
             * If path does not yet exist: Create directory and all parent folders
             */
            picturePath.mkdirs();
        }

        /*
         * Return with result
         */
        return picturePath;
    }

    /**
     * Returns true if external storage is mounted and false otherwise.
     * 
     * @return true if external storage is mounted and false otherwise.
     */
    public static boolean isExternalStorageMounted() {
        final String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        return status.equals(Environment.MEDIA_MOUNTED);
    }
}
