/*
 * Tests of FileUtils: unzipping into a target folder, and rejecting empty paths, broken archives
 * and entries that lead outside the target. They also copy and read a shipped asset, treat missing
 * or unnamed assets as failures, and at hdpi check the dp-to-pixel rounding along with the app's
 * version and name.
 */
package com.evvemex.teller.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void unzipExtractsInsideTargetSkipsEscapingEntryAndReportsProgress() throws Exception {
        File zip = tmp.newFile("in.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Five entries: a file, a folder entry, a file in that folder, a ../ entry that leads
            // outside the target, and a file whose folder has no entry of its own.
            String[][] entries = {{"a.txt", "alpha"}, {"sub/", ""}, {"sub/b.txt", "beta"}, {"../evil.txt", "x"}, {"bare/c.txt", "gamma"}};
            for (String[] e : entries) {
                out.putNextEntry(new ZipEntry(e[0]));
                out.write(e[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        // The target is nested two levels deep, so ../evil.txt would land in out/evil.txt, which
        // the test checks stays absent.
        File target = new File(tmp.getRoot(), "out/deep");
        List<String> progress = new ArrayList<>();

        // The progress listener gets (total, current) and is recorded as "total/current".
        assertTrue(FileUtils.unzip(zip.getPath(), target.getPath(), (total, current) -> progress.add(total + "/" + current)));

        assertEquals("alpha", read(new File(target, "a.txt")));
        assertEquals("beta", read(new File(target, "sub/b.txt")));
        assertEquals("gamma", read(new File(target, "bare/c.txt"))); // its folder has no entry
        assertFalse(new File(tmp.getRoot(), "out/evil.txt").exists());
        // Only the three extracted files are counted, against all five entries.
        assertEquals("[5/1, 5/2, 5/3]", progress.toString());
    }

    @Test
    public void unzipRefusesEmptyPathsAndBadArchive() throws Exception {
        File bad = tmp.newFile("bad.zip");
        // Three bytes that are not a zip archive.
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        String out = new File(tmp.getRoot(), "out").getPath();

        // Each bad input returns false, and a null listener is allowed on these paths.
        assertFalse(FileUtils.unzip("", out, null));
        assertFalse(FileUtils.unzip(bad.getPath(), "", null));
        assertFalse(FileUtils.unzip(bad.getPath(), out, null));
    }

    @Test
    public void copiesAndReadsShippedAsset() throws Exception {
        byte[] asset;
        try (InputStream in = context.getAssets().open("palm.json")) {
            asset = new byte[in.available()];
            // available() is taken as the whole asset size, and the single read must fill the
            // array.
            assertEquals(asset.length, in.read(asset));
        }
        File dir = new File(tmp.getRoot(), "assets");

        // The assets folder is not created beforehand, yet the copy must succeed and match the
        // asset byte for byte.
        assertTrue(FileUtils.copyAssetFile(context, "palm.json", dir.getPath()));
        assertArrayEquals(asset, Files.readAllBytes(new File(dir, "palm.json").toPath()));

        // Lines are joined without separators.
        String text = FileUtils.readAssetText(context, "palm.json");
        // Only \n is removed from the expected text, and the joined result must still parse as a
        // non-empty JSON array.
        assertEquals(new String(asset, StandardCharsets.UTF_8).replace("\n", ""), text);
        assertTrue(new JSONArray(text).length() > 0);
    }

    @Test
    public void missingOrUnnamedAssetGivesFalseOrNull() {
        File dir = new File(tmp.getRoot(), "assets");

        // A missing asset gives false and leaves no file behind. An empty name also gives false,
        // and readAssetText gives null for both.
        assertFalse(FileUtils.copyAssetFile(context, "nothing.json", dir.getPath()));
        assertFalse(new File(dir, "nothing.json").exists());
        assertFalse(FileUtils.copyAssetFile(context, "", dir.getPath()));
        assertNull(FileUtils.readAssetText(context, "nothing.json"));
        assertNull(FileUtils.readAssetText(context, ""));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpRoundsToNearestPixelAndManifestNamesApp() {
        // hdpi is 1.5 pixels per dp, so 3dp is 4.5 and rounds up to 5, while 2.9dp is 4.35 and
        // rounds to 4.
        assertEquals(5, FileUtils.dpToPx(context, 3f));
        assertEquals(4, FileUtils.dpToPx(context, 2.9f));
        assertEquals("1.0", FileUtils.getVersionName(context));
        assertEquals("Face Teller", FileUtils.getAppName(context));
    }
}
