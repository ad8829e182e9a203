package com.obrevio.melleria.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.obrevio.melleria.R;
import com.obrevio.melleria.activity.CircleEventTest.Cal;
import com.obrevio.melleria.dao.NoteRecord;
import com.obrevio.melleria.dao.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** J30 a memo with attachments: picked and taken photos are saved with it and open from the memo. */
@RunWith(RobolectricTestRunner.class)
public class MemoAttachmentsTest {

    @Before
    public void setUp() throws Exception {
        Cal.reset();
        shadowOf(Cal.app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // a device with its shared storage mounted, as the camera path needs
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    static void writeJpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps a photo slot and one row of the choose/take dialog; returns what the row started. */
    static ShadowActivity.IntentForResult pickRow(NewMemo memo, int slot, int row) {
        memo.findViewById(slot).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(row).performClick();
        Cal.idle();
        return shadowOf(memo).getNextStartedActivityForResult();
    }

    @Test
    public void aPickedFileAndATakenPhotoAreSavedWithTheMemoAndOpenFromIt() throws Exception {
        UserSettings me = Cal.family();
        NewMemo memo = Cal.show(NewMemo.class, new Intent(Cal.app(), NewMemo.class));
        memo.noteEditText.setText("Beach day");

        ShadowActivity.IntentForResult picker = pickRow(memo, R.id.addphoto_rl, R.id.longclickdelete_rl);
        assertEquals(LocalFileDetailActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(11, picker.requestCode);
        File picked = new File(memo.getFilesDir(), "beach.jpg");
        writeJpeg(picked);
        Intent chosen = new Intent();
        chosen.putExtra("path", new ArrayList<>(java.util.Arrays.asList(picked.getAbsolutePath())));
        chosen.putExtra("url", new ArrayList<>(java.util.Arrays.asList(picked.getAbsolutePath())));
        chosen.putExtra("ori", new ArrayList<>(java.util.Arrays.asList(0)));
        shadowOf(memo).receiveResult(picker.intent, Activity.RESULT_OK, chosen);

        ShadowActivity.IntentForResult camera = pickRow(memo, R.id.imagerl2, R.id.longclickedit_rl);
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        writeJpeg(new File(memo.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER", memo.photoFileName));
        shadowOf(memo).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(2, memo.photoList.size());
        Cal.clickToolbar(memo.toolbar, R.id.save_rl);

        NoteRecord saved = Cal.store().getNotes(me.getCircleID()).get(0);
        String[] ids = saved.getNoteimageids().split(",");
        assertEquals(2, ids.length);
        for (String id : ids) {
            assertTrue(new File(memo.getExternalFilesDir("") + "/MelleRia/IMAGESFOLDER", id + "_s").exists());
        }
        try (android.database.Cursor rows = Cal.store().db.rawQuery(
                "select url from noteimages where uuid = ? and syncstatus = 1", new String[]{ids[0]})) {
            assertTrue(rows.moveToFirst());
            assertEquals(picked.getAbsolutePath(), rows.getString(0));
        }

        Intent open = new Intent(Cal.app(), NoteDetials.class);
        open.putExtra("id", saved.getnLocalPK());
        NoteDetials details = Cal.show(NoteDetials.class, open);
        assertEquals(View.VISIBLE, details.findViewById(R.id.image2).getVisibility());
        while (shadowOf(Cal.app()).getNextStartedActivity() != null) {
            // the picker and the camera started above
        }
        details.findViewById(R.id.image2).performClick();
        Intent preview = Cal.nextStarted();
        assertEquals(NoteImagePreiview.class.getName(), preview.getComponent().getClassName());
        NoteImagePreiview screen = Cal.show(NoteImagePreiview.class, preview);
        assertEquals(2, screen.imageAdapter.getCount());
        assertEquals(1, screen.viewPager.getCurrentItem());
    }

    @Test
    public void thePhotoPickerLoadsWithTheMediaAccessTheMemoAskedFor() {
        Cal.family();
        NewMemo memo = Cal.show(NewMemo.class, new Intent(Cal.app(), NewMemo.class));
        ShadowActivity.IntentForResult picker = pickRow(memo, R.id.addphoto_rl, R.id.longclickdelete_rl);
        LocalFileDetailActivity files = Cal.show(LocalFileDetailActivity.class, picker.intent);
        Cal.waitFor("photo folders", () -> files.gridAdapter != null);
        assertEquals(memo.getString(R.string.task_all), files.titleText.getText().toString());
    }
}
