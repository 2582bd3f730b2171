/*
 * Static helpers for display metrics, package info, asset reading and copying, ZIP extraction and
 * toasts. Failures are mostly reported through printStackTrace and a null or false return rather
 * than thrown; readAssetText and copyAssetFile rethrow an Error only after closing their streams.
 * readAssetText relies on readStream, which leaves the stream open for the caller to close. unzip
 * relies on isInsideDir to keep every written file under the target directory, and both unzip and
 * copyAssetFile log their elapsed time through Logger.
 */
package com.evvemex.teller.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
    /**
     * unzip calls this after each entry that passes the directory and containment checks. total
     * comes from zipFile.size(), which counts every entry, including directories and skipped ones,
     * so current may end below total.
     */
    public interface ProgressListener {
        void onProgress(int total, int current);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: density 2.75 and
        // 10 dp give 27.5 + 0.5 = 28.0, so 28 px.
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Returns null when the package lookup or the label load throws.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same lookup as getAppName and returns null on failure.
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readAssetText(Context context, String fileName) {
        InputStream assetInput = null;
        // A null or empty name returns null before any asset is opened.
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        try {
            // The stream is closed here on success and in both catch blocks below, because
            // readStream does not close it.
            assetInput = context.getAssets().open(fileName);
            String readStream = readStream(assetInput);
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return readStream;
        } catch (Exception e) {
            e.printStackTrace();
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return null;
        } catch (Error error) {
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw error;
        }
    }

    /**
     * Reads the whole stream as UTF-8, line by line. Line breaks are dropped, so "a\nb" becomes
     * "ab". On a read failure the text read so far is returned, and the stream is left open.
     */
    public static String readStream(InputStream is) {
        BufferedReader reader;
        StringBuilder buffer = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    public static boolean unzip(String zipPath, String targetPath, ProgressListener listener) {
        // Returns true once the archive opens and the loop ends, even if some entries were
        // skipped. Returns false for empty arguments, an archive that cannot be opened, an
        // exception while creating the directory, or a failed path check.
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(zipPath);
            File targetDir = new File(targetPath);
            if (!targetDir.exists() || !targetDir.isDirectory()) {
                try {
                    // A false result from mkdirs is not checked; only a thrown exception aborts.
                    targetDir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            long start = System.currentTimeMillis();
            int total = zipFile.size();
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // One 4 KB buffer is reused for every entry.
            byte[] buffer = new byte[4096];
            int count = 0;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File outFile = new File(targetDir, entry.getName());
                // Entries whose canonical path falls outside targetDir, such as "../x", are
                // skipped and do not count toward progress. An IOException from the path check
                // ends the whole unzip with false.
                if (!isInsideDir(targetDir, outFile)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }
                // Parent directories are created first, because a file entry may come before its
                // directory entry or have none.
                if (!outFile.exists() || !outFile.isFile()) {
                    try {
                        outFile.getParentFile().mkdirs();
                        outFile.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                BufferedInputStream input = null;
                OutputStream output = null;
                try {
                    output = new BufferedOutputStream(new FileOutputStream(outFile));
                    input = new BufferedInputStream(zipFile.getInputStream(entry));
                    int read;
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                } catch (Exception e) {
                    // an entry that fails to extract is skipped
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // count advances only when a listener is set, and a file whose copy failed still
                // counts.
                if (listener != null) {
                    count++;
                    listener.onProgress(total, count);
                }
            }
            Logger.logTagged("CommonUtil Unzip Time", "unzip time:" + (System.currentTimeMillis() - start));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve "..". The prefix ends with a separator so a sibling
     * such as /data/out2/a does not pass for /data/out; the directory itself also matches.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }

    /**
     * Copies the named asset to targetPath/fileName and returns true, or returns false on empty
     * arguments or any exception, deleting the partial file in that case.
     */
    public static boolean copyAssetFile(Context context, String fileName, String targetPath) {
        FileOutputStream fos = null;
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(targetPath)) {
            return false;
        }
        File targetFile = null;
        InputStream assetInput = null;
        try {
            long start = System.currentTimeMillis();
            assetInput = context.getAssets().open(fileName);
            File path = new File(targetPath);
            // mkdir creates only the last directory level, so the parent of targetPath must
            // already exist.
            if (!path.exists()) {
                path.mkdir();
            }
            targetFile = new File(path, fileName);
            fos = new FileOutputStream(targetFile);
            while (true) {
                // Each chunk is sized by available(), at most 4096 bytes, and the loop ends the
                // first time available() reports 0.
                int length = assetInput.available();
                if (length > 0) {
                    byte[] buffer = new byte[Math.min(length, 4096)];
                    assetInput.read(buffer);
                    fos.write(buffer);
                } else {
                    Logger.logTagged("move file from asset", "time=" + (System.currentTimeMillis() - start));
                    if (assetInput != null) {
                        try {
                            assetInput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (targetFile != null) {
                targetFile.delete();
            }
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            return false;
        } catch (Error error) {
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            throw error;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
