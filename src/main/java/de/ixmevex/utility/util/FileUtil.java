/*
 * File helpers for timestamped names, copying single files and directory trees, recursive deletion
 * and zip extraction. The copy overloads form a chain: path strings become File objects, a source
 * File becomes a FileInputStream, and copy(InputStream, File) buffers it, writes the destination
 * and closes both streams through the 1024-byte loop of copy(InputStream, OutputStream).
 * unzipBlocking passes every entry name through resolveZipEntry before writing and reuses that
 * same loop for the content.
 */
package de.ixmevex.utility.util;

import de.ixmevex.logger.L;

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
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

  private static final String FILE_NAME_DATE_FORMAT = "yyMMdd-HHmmss_SSS";

  public static String createTimestampFileName(String fileExtension) {
    // The pattern gives a two-digit year, month and day, a hyphen, hour, minute and second, an
    // underscore and milliseconds; Locale.US keeps the digits ASCII on any device. Two calls in
    // the same millisecond return the same name.
    String date = new SimpleDateFormat(FILE_NAME_DATE_FORMAT, Locale.US).format(new Date(System.currentTimeMillis()));
    return date + "." + fileExtension;
  }

  public static String getFileNameWithoutExtension(File file) {
    String fileName = file.getName();
    int pos = fileName.lastIndexOf(".");
    // pos > 0 rather than >= 0 keeps names that only start with a dot: ".hidden" stays ".hidden",
    // while "a.tar.gz" becomes "a.tar".
    if (pos > 0) {
      fileName = fileName.substring(0, pos);
    }

    return fileName;
  }

  public static File copyToFolder(String sourceFilePath, String destinationFolderPath) throws IOException {
    return copyToFolder(new File(sourceFilePath), new File(destinationFolderPath));
  }

  public static File copyToFolder(File sourceFile, File destinationFolder) throws IOException {
    File destFile = new File(destinationFolder, sourceFile.getName());
    copy(sourceFile, destFile);
    return destFile;
  }

  public static void copy(String sourceFilePath, String destinationFilePath) throws IOException {
    copy(new File(sourceFilePath), new File(destinationFilePath));
  }

  public static void copy(File sourceFile, File destinationFile) throws IOException {
    copy(new FileInputStream(sourceFile), destinationFile);
  }

  public static void copy(InputStream inputStream, File destinationFile) throws IOException {
    BufferedInputStream inStream = null;
    BufferedOutputStream outStream = null;

    try {
      inStream = new BufferedInputStream(inputStream);
      outStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
      copy(inStream, outStream);
    } finally {
      // Closing the buffered wrappers also closes the caller's inputStream, so the caller must not
      // use it afterwards.
      if (inStream != null)
        inStream.close();
      if (outStream != null)
        outStream.close();
    }
  }

  public static void copy(InputStream inStream, OutputStream outStream) throws IOException {
    byte[] buffer = new byte[1024];
    int numberOfBytes;
    numberOfBytes = inStream.read(buffer);
    // read returns -1 only at end of stream; each write passes just the numberOfBytes actually
    // read, not the whole buffer. Neither stream is flushed or closed here.
    while (numberOfBytes != -1) {
      outStream.write(buffer, 0, numberOfBytes);
      numberOfBytes = inStream.read(buffer);
    }
  }

  public static void copyDirectory(File sourceDir, File targetDir) throws IOException {
    // A missing source directory is skipped and nothing is created; existing target files are
    // overwritten.
    if (sourceDir.exists()) {
      targetDir.mkdirs();
      for (File child : sourceDir.listFiles()) {
        File targetChild = new File(targetDir, child.getName());
        if (child.isDirectory()) {
          copyDirectory(child, targetChild);
        } else {
          copy(child, targetChild);
        }
      }
    }
  }

  public static void delete(File file) {
    if (file != null) {
      // listFiles returns null for a plain file, hence the null check; children go first because
      // File.delete does not remove a non-empty directory. Failed deletions are ignored.
      File[] files = file.listFiles();
      if (file.isDirectory() && files != null) {
        for (File child : files) {
          delete(child);
        }
      }
      file.delete();
    }
  }

  public static void deleteFilesLastModifiedBefore(File file, Date date) {
    if (file != null) {
      if (file.isDirectory() && file.listFiles() != null) {
        for (File child : file.listFiles()) {
          deleteFilesLastModifiedBefore(child, date);
        }
      }

      Date lastModified = new Date(file.lastModified());
      // !after means a timestamp equal to date is deleted too. Children are visited first, and a
      // directory that itself qualifies is removed along with whatever it still contains.
      if (!lastModified.after(date)) {
        delete(file);
      }
    }
  }

  public static void deleteContent(File directory) {
    if (directory.isDirectory()) {
      for (File child : directory.listFiles()) {
        delete(child);
      }
    }
  }

  public static void unzipBlocking(ZipFile zipFile, File targetDirectory) throws IOException {
    ExceptionUtil.throwExceptionIfNull(zipFile, "zipFile");
    ExceptionUtil.throwExceptionIfNull(targetDirectory, "targetDirectory");

    L.v("Unziping %s to %s", zipFile.getName(), targetDirectory.getAbsolutePath());
    L.v("Target directory exists?: %b ", targetDirectory.exists());
    if (!targetDirectory.exists()) {
      targetDirectory.mkdirs();
      L.v("Creating dir %s ", targetDirectory.getAbsolutePath());
    }
    L.v("Target directory exists?: %b ", targetDirectory.exists());
    L.v("Target directory is directory?: %b ", targetDirectory.isDirectory());

    Enumeration<? extends ZipEntry> entries = zipFile.entries();
    InputStream inputStream = null;
    OutputStream outputStream = null;

    try {
      while (entries.hasMoreElements()) {
        ZipEntry zipEntry = entries.nextElement();
        L.v("Found zip-entry: %s, %d bytes", zipEntry.getName(), zipEntry.getSize());

        // Directory entries only create folders; file entries create their parent folders too,
        // since an archive need not list its directory entries.
        if (zipEntry.isDirectory()) {
          resolveZipEntry(targetDirectory, zipEntry.getName()).mkdirs();
          continue;
        }

        File targetFile = resolveZipEntry(targetDirectory, zipEntry.getName());
        inputStream = new BufferedInputStream(zipFile.getInputStream(zipEntry));
        targetFile.getParentFile().mkdirs();
        outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));

        copy(inputStream, outputStream);

        // Streams are closed per entry so each file handle is released before the next; the
        // finally block also closes zipFile, so the caller must not reuse the ZipFile.
        outputStream.close();
        inputStream.close();
      }
    } finally {
      closeStream(inputStream);
      closeStream(outputStream);
      zipFile.close();
    }

    File[] files = targetDirectory.listFiles();
    for (File file : files) {
      L.v("Target-Dir contains now: %s, %d bytes ", file.getAbsolutePath(), file.length());
    }
  }

  private static File resolveZipEntry(File targetDirectory, String entryName) throws IOException {
    File targetFile = new File(targetDirectory, entryName);
    // Canonical paths resolve ".." segments and symbolic links, so an entry "../x" under /out
    // resolves to /x and is rejected.
    String basePath = targetDirectory.getCanonicalPath();
    String targetPath = targetFile.getCanonicalPath();
    // The trailing separator stops a sibling such as /outside from passing as inside /out; a path
    // equal to the base itself is allowed.
    String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
      throw new IOException("Zip entry is outside of the target directory: " + entryName);
    }
    return targetFile;
  }

  private static void closeStream(InputStream stream) throws IOException {
    if (stream != null) {
      stream.close();
    }
  }

  private static void closeStream(OutputStream stream) throws IOException {
    if (stream != null) {
      stream.close();
    }
  }
}
