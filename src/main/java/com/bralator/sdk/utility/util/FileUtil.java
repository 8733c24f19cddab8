/*
 * File helpers built on one buffered stream-copy loop: the path and File overloads of copy and
 * copyToFolder all reach copy(InputStream, File), which opens the destination and passes both
 * streams to copy(InputStream, OutputStream). copyDirectory and unzipBlocking reuse that loop for
 * each file. The delete helpers recurse depth-first so directories are emptied before they are
 * removed. unzipBlocking resolves every entry through resolveZipEntry, which rejects names landing
 * outside the target directory.
 */
package com.bralator.sdk.utility.util;

import android.annotation.SuppressLint;

import com.bralator.sdk.utility.logger.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    /**
     * The pattern gives a two-digit year, month and day, a dash, hours, minutes and seconds, an
     * underscore and milliseconds, so two names collide only within the same millisecond.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat FILE_NAME_DATE_FORMAT = new SimpleDateFormat("yyMMdd-HHmmss_SSS");

    public static String createTimestampFileName(String pSuffix) {
        // The suffix goes after an added dot, so pass it without one: "log" gives
        // "<timestamp>.log".
        final String fileName = FILE_NAME_DATE_FORMAT.format(new Date(System.currentTimeMillis()));
        return fileName + "." + pSuffix;
    }

    public static String getFileNameWithoutExtension(File pFile) {
        String fileName = pFile.getName();
        final int pos = fileName.lastIndexOf(".");
        // Using pos > 0 rather than >= 0 keeps names that start with a dot intact: ".profile"
        // stays ".profile", "a.tar.gz" becomes "a.tar", and a name without a dot is returned
        // unchanged.
        if (pos > 0) {
            fileName = fileName.substring(0, pos);
        }
        return fileName;
    }

    public static File copyToFolder(String pSourceFilePath, String pDestinationFolderPath) throws IOException {
        return copyToFolder(new File(pSourceFilePath), new File(pDestinationFolderPath));
    }

    /**
     * Copies a file to a destination folder with the same file name.
     * 
     * @param pSourceFile
     *        The source file
     * @param pDestinationFolder
     *        The destination folder
     * @return a reference to the new destination file
     * @throws IOException
     */
    public static File copyToFolder(File pSourceFile, File pDestinationFolder) throws IOException {
        // The destination keeps the source's name; an existing file of that name is overwritten
        // because FileOutputStream truncates it.
        File destFile = new File(pDestinationFolder, pSourceFile.getName());
        copy(pSourceFile, destFile);
        return destFile;
    }

    public static void copy(String pSourceFilePath, String pDestinationFilePath) throws IOException {
        copy(new File(pSourceFilePath), new File(pDestinationFilePath));
    }

    public static void copy(File pSourceFile, File pDestinationFile) throws IOException {
        copy(new FileInputStream(pSourceFile), pDestinationFile);
    }

    public static void copy(InputStream pInputStream, File pDestinationFile) throws IOException {

        BufferedInputStream inStream = null;
        BufferedOutputStream outStream = null;

        try {
            inStream = new BufferedInputStream(pInputStream);
            outStream = new BufferedOutputStream(new FileOutputStream(pDestinationFile));

            FileUtil.copy(inStream, outStream);
        } finally {
            // Closing inStream also closes the caller's wrapped stream, so pInputStream cannot be
            // reused after this call.
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }
    }

    public static final void copy(InputStream inStream, OutputStream outStream) throws IOException {

        byte[] buffer = new byte[1024];
        int numberOfBytes;

        // read returns -1 only at end of stream; writing numberOfBytes rather than buffer.length
        // handles short reads, e.g. 2500 bytes arrive as 1024, 1024 and 452. Neither stream is
        // closed here; the caller owns both.
        while ((numberOfBytes = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, numberOfBytes);
        }
    }

    public static final void copyDirectory(File pSourceDir, File pTargetDir) throws IOException {

        // A missing source is a silent no-op; mkdirs also creates any missing parents of the
        // target.
        if (pSourceDir.exists()) {

            pTargetDir.mkdirs();

            for (File child : pSourceDir.listFiles()) {
                File targetChild = new File(pTargetDir, child.getName());
                if (child.isDirectory()) {
                    copyDirectory(child, targetChild);
                }
                else {
                    FileUtil.copy(child, targetChild);
                }
            }
        }
    }

    /** Deletes the given file, or the given directory together with all its content. */

    public static void delete(File pFile) {

        if (pFile == null) {
            return;
        }

        File[] files = pFile.listFiles();

        // Children go first because File.delete fails on a non-empty directory; its boolean result
        // is ignored, so a failed deletion is not reported.
        if (pFile.isDirectory() && files != null) {
            for (File child : files) {
                delete(child);
            }
        }

        pFile.delete();
    }

    public static void deleteFilesLastModifiedBefore(File pFile, Date pReferenceDate) {

        if (pFile == null) {
            return;
        }

        if (pFile.isDirectory() && pFile.listFiles() != null) {
            for (File innerFile : pFile.listFiles()) {
                deleteFilesLastModifiedBefore(innerFile, pReferenceDate);
            }
        }

        Date lastModifiedDate = new Date(pFile.lastModified());

        // Using !after means a file modified exactly at pReferenceDate is deleted as well; a
        // qualifying directory goes through delete and loses everything still inside it.
        if (!lastModifiedDate.after(pReferenceDate)) {
            delete(pFile);
        }
    }

    /**
     * Deletes all files and subdirectories in a directory. The directory itself is kept.
     *
     * @param pDir
     */
    public static void deleteContent(File pDir) {

        if (pDir.isDirectory()) {
            for (File child : pDir.listFiles()) {
                delete(child);
            }
        }
    }

    public static void unzipBlocking(ZipFile pZipFile, File pTargetDirectory) throws IOException {

        ExceptionUtil.throwExceptionIfNull(pZipFile, "pZipFile");
        ExceptionUtil.throwExceptionIfNull(pTargetDirectory, "pTargetDirectory");

        InputStream inputStream = null;
        OutputStream outputStream = null;

        L.v("Unziping %s to %s", pZipFile.getName(), pTargetDirectory.getAbsolutePath());
        L.v("Target directory exists?: %b ", pTargetDirectory.exists());
        if (!pTargetDirectory.exists()) {
            pTargetDirectory.mkdirs();
            L.v("Creating dir %s ", pTargetDirectory.getAbsolutePath());
        }
        L.v("Target directory exists?: %b ", pTargetDirectory.exists());
        L.v("Target directory is directory?: %b ", pTargetDirectory.isDirectory());

        Enumeration<? extends ZipEntry> entries = pZipFile.entries();

        try {
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                L.v("Found zip-entry: %s, %d bytes", entry.getName(), entry.getSize());

                if (entry.isDirectory()) {
                    File fileEntry = resolveZipEntry(pTargetDirectory, entry.getName());
                    fileEntry.mkdirs();

                } else {
                    File targetFile = resolveZipEntry(pTargetDirectory, entry.getName());

                    inputStream = new BufferedInputStream(pZipFile.getInputStream(entry));

                    // Parent directories are created per file because an archive may list a file
                    // without a separate entry for its directory.
                    targetFile.getParentFile().mkdirs();

                    outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

                    copy(inputStream, outputStream);
                    // Closing per entry means only the current entry's streams can still be open
                    // when the finally block runs after an exception.
                    outputStream.close();
                    inputStream.close();
                }
            }
        } finally {
            closeStream(inputStream);
            closeStream(outputStream);
            // The ZipFile is closed even on success, so it cannot be read again after this method
            // returns.
            pZipFile.close();
        }

        for (File file : pTargetDirectory.listFiles()) {
            L.v("Target-Dir contains now: %s, %d bytes ", file.getAbsolutePath(), file.length());
        }
    }

    private static File resolveZipEntry(File pTargetDirectory, String pEntryName) throws IOException {
        // Canonical paths resolve ".." before comparing: with target /data/out, the entry "../x"
        // resolves to /data/x and throws IOException.
        File targetFile = new File(pTargetDirectory, pEntryName);
        String targetDirPath = pTargetDirectory.getCanonicalPath();
        String targetFilePath = targetFile.getCanonicalPath();
        // Appending the separator keeps a sibling such as /data/outer from passing as inside
        // /data/out; the equality test admits an entry resolving to the target itself.
        String targetDirPrefix = targetDirPath.endsWith(File.separator) ? targetDirPath : targetDirPath + File.separator;
        if (!targetFilePath.equals(targetDirPath) && !targetFilePath.startsWith(targetDirPrefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + pEntryName);
        }
        return targetFile;
    }

    /**
     * Null-safe close for the finally block, where a stream may never have been assigned.
     */
    private static void closeStream(InputStream pInputStream) throws IOException {
        if (pInputStream != null) {
            pInputStream.close();
        }
    }

    private static void closeStream(OutputStream pOutputStream) throws IOException {
        if (pOutputStream != null) {
            pOutputStream.close();
        }
    }
}
