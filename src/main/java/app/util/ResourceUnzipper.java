/*
 * Decrypts a repeating-key XOR asset into a temporary zip under ResourceCache.localDir, then
 * extracts it there on a background thread. unzipEncryptedAsset drives the whole path. It turns
 * the key into UTF-8 bytes and has decryptAssetToFile write the temp zip. unzipArchive then
 * extracts every entry, and only after that is the temp zip deleted and the "unzipType" flag
 * stored through ResourceVersionManager. A failing step is only printed or logged and ends the
 * thread without setting the flag. The other helpers copy a stream into a file through a temp file
 * renamed into place, or delete a folder tree.
 */
package app.util;

import android.content.Context;

import app.game.ResourceCache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceUnzipper {
    private static final String TAG = ResourceUnzipper.class.getSimpleName();

    /**
     * Streams the asset in chunks and writes every byte XORed with the key byte at (offset + i) %
     * key.length, so the output is exactly as long as the asset. Example: with a 3-byte key, file
     * byte 7 uses key[1] whatever chunk it arrives in. Errors are only printed and can leave a
     * partial or missing file; the caller detects only a missing one.
     */
    private static void decryptAssetToFile(Context context, String assetName, String outputPath, byte[] key) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(assetName);
            File outputFile = new File(outputPath);
            File parentDir = outputFile.getParentFile();
            // The folder is made before opening the stream, because FileOutputStream cannot create
            // missing directories.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            outputStream = new FileOutputStream(outputPath);

            // The buffer is a whole multiple of the key length. The key index follows the offset in
            // the file, so a short read does not restart it at 0.
            int bufferSize = 1024 * key.length;
            byte[] buffer = new byte[bufferSize];
            byte[] decryptedBuffer = new byte[bufferSize];
            int bytesRead;
            // Counts bytes written across all reads and is a long, so the key index stays aligned
            // for assets larger than one buffer.
            long offset = 0;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                // XOR each byte with the repeating key
                for (int i = 0; i < bytesRead; i++) {
                    decryptedBuffer[i] = (byte) (buffer[i] ^ key[(int) ((offset + i) % key.length)]);
                }
                outputStream.write(decryptedBuffer, 0, bytesRead);
                offset += bytesRead;
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here on success and on failure; a stream never opened is
            // still null and is skipped.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * Null is ignored and a failing close is only printed, so cleanup in a finally block never
     * throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once. Every call starts its own thread, and the caller learns of success only
     * through the "unzipType" preference set at the end.
     */
    public static void unzipEncryptedAsset(Context context, String assetName, String key) {
        Thread t = new Thread() {
            @Override
            public void run() {
                String localPath = ResourceCache.localDir;
                // localDir is used as a plain prefix with no separator added, so it has to end
                // with one for the zip to land inside that folder.
                String tempZipPath = localPath + "unzipfile.zip";

                GameLog.info(TAG, "开始解密");
                byte[] keyBytes;
                try {
                    // Key characters outside ASCII become several bytes, so the XOR key can be
                    // longer than the string; "é", for example, adds two bytes.
                    keyBytes = key.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }

                decryptAssetToFile(context, assetName, tempZipPath, keyBytes);
                GameLog.info(TAG, "完成解密,开始解压");
                long startTime = System.currentTimeMillis();

                File tempZipFile = new File(tempZipPath);

                // decryptAssetToFile reports nothing, so the file's existence is the only success
                // test here; a partly written file passes and fails later in extraction.
                if (!tempZipFile.exists()) {
                    GameLog.info(TAG, "解密后的zip文件不存在，解密失败");
                    return;
                }
                // On failure the temp zip is kept and the flag stays unset.
                if (!unzipArchive(tempZipFile, localPath)) {
                    return;
                }
                GameLog.info(TAG, "完成解压,解压耗时(毫秒):" + (System.currentTimeMillis() - startTime));
                // The flag is saved only after the temp zip existed and extraction succeeded. If
                // the thread never gets here, "unzipType" stays empty and checkVersionAndUnzip
                // starts extraction again.
                tempZipFile.delete();
                ResourceVersionManager.saveGamePref(context, "unzipType", "1");
            }
        };
        t.start();
    }

    /**
     * Extracts every entry under localPath, creating folders as needed. An exception is only
     * printed, ends extraction at the current entry and gives false.
     */
    private static boolean unzipArchive(File zipFile, String localPath) {
        FileInputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            File outputFile = new File(localPath);
            if (!outputFile.exists()) {
                outputFile.mkdirs();
            }
            inputStream = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(inputStream);

            ZipEntry zipEntry = zipInputStream.getNextEntry();
            ByteArrayOutputStream outputStream = null;

            // One 1 MiB buffer is reused for every entry.
            byte[] buffer = new byte[1024 * 1024];

            while (zipEntry != null) {
                String entryName = zipEntry.getName();
                if (!zipEntry.isDirectory()) {
                    // Entry names are joined to localPath as they are, so names with subfolders
                    // rely on the parent creation just below.
                    File entryFile = new File(localPath + File.separator + entryName);
                    File parentDir = entryFile.getParentFile();
                    if (!parentDir.exists()) {
                        parentDir.mkdirs();
                    }

                    entryFile.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(entryFile);
                    // Each entry is gathered whole in memory before being written, so memory use
                    // grows with the largest entry.
                    outputStream = new ByteArrayOutputStream();
                    int count;
                    // read returns -1 at the end of the current entry, not of the archive, so this
                    // loop copies one entry per pass.
                    while ((count = zipInputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, count);
                    }
                    fileOutputStream.write(outputStream.toByteArray());
                    fileOutputStream.close();
                } else {
                    File file = new File(localPath + File.separator + zipEntry.getName());
                    // mkdir makes only the last folder and its result is ignored; file entries
                    // create their own parents above.
                    file.mkdir();
                }
                zipEntry = zipInputStream.getNextEntry();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(zipInputStream);
        }
        return true;
    }

    public static boolean copyFile(File src, File dst) {
        try {
            // A missing source gives false without creating the target.
            return copyStreamAtomically(new FileInputStream(src), dst);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void deleteRecursively(File file) {
        // A plain file, a missing path or null is left alone; only directories are removed.
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }

        File[] fileList = file.listFiles();
        if (fileList == null) {
            return;
        }
        for (int i = 0; i < fileList.length; ++i) {
            File f = fileList[i];
            if (f.isFile()) {
                f.delete();
            } else if (f.isDirectory()) {
                deleteRecursively(f);
            }
        }
        // Failed deletes are ignored; if any child remains, this delete also fails silently.
        file.delete();
    }

    /**
     * Writes into a temp file in the target's own folder and renames it onto the target, so a
     * failed copy leaves no half-written target. The input stream is not closed here.
     */
    public static boolean copyStreamAtomically(InputStream inputStream, File file) {
        GameLog.info(TAG," 临时文件方式拷贝");
        File dirFile = file.getParentFile();
        if (dirFile != null && !dirFile.exists()) {
            dirFile.mkdirs();
        }

        File tempFile = null;
        boolean isSuccess = false;

        try {
            // With no parent folder, createTempFile uses the system's default temp directory.
            tempFile = File.createTempFile("temp", ".tmp", dirFile);
            try (OutputStream out = new FileOutputStream(tempFile)) {
                int count;
                byte[] buffer = new byte[500 * 1024];
                while ((count = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }

                // The result is the rename's result, so a complete copy whose rename fails still
                // gives false.
                isSuccess = tempFile.renameTo(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            // The temp file is removed when no target file exists after the attempt.
            if (tempFile != null && tempFile.exists()) {
                if (!file.exists()) {
                    tempFile.delete();
                }
            }
        }
        return isSuccess;
    }

}
