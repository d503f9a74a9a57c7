/*
 * Checks the text file helpers, appending and overwriting, and the bitmap writer, all against a
 * temporary folder JUnit deletes after each test.
 */
package com.welnonor.cisalarm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileWriterUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void appendsOverwritesAndReadsBack() {
        String dir = tmp.getRoot() + "/welnonor/pro/";
        String path = dir + "account.txt";
        // A file that does not exist yet reads as an empty string rather than failing.
        assertEquals("", FileWriterUtils.readTxtFile(path));

        FileWriterUtils.writeTxtToFile("one", dir, "account.txt");
        FileWriterUtils.writeTxtToFile("two", dir, "account.txt");
        // Two appending writes read back as their texts joined by one newline.
        assertEquals("one\ntwo", FileWriterUtils.readTxtFile(path));

        // The extra 0 argument makes the write replace the file instead of appending.
        FileWriterUtils.writeTxtToFile("three", dir, "account.txt", 0);
        assertEquals("three", FileWriterUtils.readTxtFile(path));
    }

    @Test
    public void writesBitmapIntoNewDirectory() {
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The signPic directory does not exist yet, so the writer must create it.
        File file = FileWriterUtils.writeBitmapToFile(bitmap, tmp.getRoot() + "/signPic", "sign_1.jpg");
        assertTrue(file.isFile());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decoding bounds only reads the image header, enough to check the stored width of 4.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        assertEquals(4, opts.outWidth);
    }
}
