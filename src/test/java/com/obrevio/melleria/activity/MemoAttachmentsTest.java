/*
 * Exercises the memo editor's photo slots. A tap on a slot opens a choose/take dialog, and the
 * activity that row starts for a result is answered by the test, with a JPEG the test wrote
 * itself. After saving, the test checks the stored image ids, the thumbnail files and the
 * noteimages row. It then relaunches the main screen, waits for the start-up sync and opens the
 * saved memo's photos in the preview. The package-visible helpers newMemo, pick and writeJpeg
 * build on MemosTest.family, notes and open.
 */
package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.obrevio.melleria.R;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.testing.Family;
import com.obrevio.melleria.testing.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** J30 a memo with attachments: a picked and a taken photo are saved with it and open from the memo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class MemoAttachmentsTest {

    @Before
    public void setUp() {
        Family.reset();
        // The image permission is granted before any screen starts, so the editor and the picker
        // find it already held.
        shadowOf(Ui.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // a device with its shared storage mounted, as the camera path needs
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * A solid 400x300 bitmap; its only job is to encode to a valid JPEG.
     */
    static Bitmap jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        return bitmap;
    }

    static void writeJpeg(File file) throws Exception {
        // Creates the parent folder first, because FileOutputStream fails when the directory is
        // missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            jpeg().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The memo editor opened by the Notes module's add button. */
    static NewMemo newMemo() {
        // family() signs in Bob and then Ann, so the editor opened here writes as Ann in a circle
        // of its own.
        MemosTest.family();
        Activity main = Family.launchToMain();
        Ui.tap(MemosTest.notes(main).addButton);
        return (NewMemo) Ui.follow(5);
    }

    /** Touches a photo slot, then one row of the choose/take dialog; returns what the row started. */
    static ShadowActivity.IntentForResult pick(NewMemo memo, int slot, String row) {
        // The latest dialog is the one this slot tap opened. Its row is found by visible text, so
        // callers pass the localized string resource.
        Ui.tap(memo.findViewById(slot));
        Ui.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), row);
        // Only starts made for a result are returned here; their intent is what the test later
        // answers through receiveResult.
        return shadowOf(memo).getNextStartedActivityForResult();
    }

    @Test
    public void aPickedFileAndATakenPhotoAreSavedWithTheMemoAndOpenFromIt() throws Exception {
        NewMemo memo = newMemo();
        // The signed-in user is read back through the userID preference; its circle id is needed
        // to find the saved memo.
        UserSettings me = Family.store().getUser(Family.prefs().getString("userID", ""));
        Ui.type(memo.noteEditText, "Beach day");

        // first the camera, on a fresh install: it writes the photo through the uri it was handed
        ShadowActivity.IntentForResult camera = pick(memo, R.id.addphoto_rl, memo.getString(R.string.takephoto));
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The camera intent carries its target uri in the output extra. The test plays the camera
        // by writing a JPEG through that uri, then delivers RESULT_OK with an empty intent, since
        // the photo is already in place.
        try (OutputStream out = memo.getContentResolver().openOutputStream(camera.intent.getParcelableExtra("output"))) {
            jpeg().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(memo).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, memo.photoList.size());

        ShadowActivity.IntentForResult picker = pick(memo, R.id.imagerl2, memo.getString(R.string.choosephoto));
        assertEquals(LocalFileDetailActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The memo must ask the picker with request code 11; receiveResult matches the reply to
        // this start by its intent.
        assertEquals(11, picker.requestCode);
        File picked = new File(memo.getFilesDir(), "beach.jpg");
        writeJpeg(picked);
        Intent chosen = new Intent();
        // The reply holds parallel lists of paths, urls and orientations with one entry per chosen
        // photo. Here it carries a single photo with orientation 0.
        chosen.putExtra("path", new ArrayList<>(Arrays.asList(picked.getAbsolutePath())));
        chosen.putExtra("url", new ArrayList<>(Arrays.asList(picked.getAbsolutePath())));
        chosen.putExtra("ori", new ArrayList<>(Arrays.asList(0)));
        shadowOf(memo).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        assertEquals(2, memo.photoList.size());
        Family.tapMenuItem(memo.toolbar, memo.getString(R.string.save));

        // get(0) relies on the fresh circle from family() holding only this memo.
        NoteRecord saved = Family.store().getNotes(me.getCircleID()).get(0);
        String[] ids = saved.getNoteimageids().split(",");
        assertEquals(2, ids.length);
        for (String id : ids) {
            // Each saved image id must have a file named with an _s suffix under
            // MelleRia/IMAGESFOLDER in the app's external files dir.
            assertTrue(new File(memo.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER", id + "_s").exists());
        }
        try (android.database.Cursor rows = Family.store().db.rawQuery(
                "select url from noteimages where uuid = ? and syncstatus = 1", new String[]{ids[1]})) {
            assertTrue(rows.moveToFirst());
            assertEquals(picked.getAbsolutePath(), rows.getString(0));
        }

        // Drains the queue of started activities, so the nextStarted and follow calls after the
        // relaunch see only new starts.
        while (shadowOf(Ui.app()).getNextStartedActivity() != null) {
            // the picker and the camera started above
        }
        Activity main = Family.launchToMain();
        // the start's sync uploads the memo and its photos and then reloads the list; the touch comes after
        Ui.waitFor("the start's sync to end", () -> MyApplication.getdataok
                && Family.store().getNotes(me.getCircleID()).get(0).getSyncstatus() == 0, 60);
        NoteDetials details = MemosTest.open(main, "Beach day");
        Ui.tap(details.findViewById(R.id.image2));
        NoteImagePreiview preview = (NoteImagePreiview) Ui.follow(5);
        assertEquals(2, preview.imageAdapter.getCount());
        // Tapping image2 must open the preview at index 1, the second of the two photos.
        assertEquals(1, preview.viewPager.getCurrentItem());
        Ui.assertSeen(preview.viewPager);
    }

    @Test
    public void thePhotoPickerLoadsWithTheMediaAccessTheMemoAskedFor() {
        NewMemo memo = newMemo();
        ShadowActivity.IntentForResult picker = pick(memo, R.id.addphoto_rl, memo.getString(R.string.choosephoto));
        // The picker is started from the captured intent, as the memo would start it, so it runs
        // with the permission granted in setUp.
        LocalFileDetailActivity files = (LocalFileDetailActivity) Ui.open(picker.intent);
        // gridAdapter is set once the photo folders are loaded; the title is checked only after
        // that.
        Ui.waitFor("photo folders", () -> files.gridAdapter != null, 20);
        assertEquals("All", files.titleText.getText().toString());
        Ui.assertSeen(files.findViewById(R.id.recyleview));
    }
}
