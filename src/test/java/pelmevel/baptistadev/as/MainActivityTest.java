/*
 * Starts MainActivity under Robolectric, waits until the loading dialog closes, then clicks tracks
 * and dialog rows and checks the outcome through Robolectric shadows: copied files, MediaStore
 * inserts, system settings, toasts, started intents and contact updates. Each action test first
 * calls tapTrack, which copies a file and opens a SettingDialog, then chooseRow, which checks a
 * row's label before clicking it. The tests read the file path from the static
 * SettingDialog.filePath, so it always names the file of the latest tap. The shadow content
 * resolver records every insert and update, and the tests count those records.
 */
package pelmevel.baptistadev.as;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelmevel.baptistadev.as.javafile.RingtoneDetails;
import pelmevel.baptistadev.as.javafile.SettingDialog;
import pelmevel.baptistadev.as.javathread.LoadRingtonThread;

/** Starts the app as Android would and runs each action of the track list. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ProgressDialog loading;
    private ListView tracks;
    private ShadowContentResolver resolver;

    @Before
    public void launch() throws InterruptedException {
        // setup() runs onCreate through onResume, which starts the track loader.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the latest dialog is the loader's ProgressDialog; its isShowing state
        // drives the wait loop below.
        loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        tracks = activity.findViewById(R.id.main_grid_view);
        resolver = shadowOf(activity.getContentResolver());
        // LoadRingtonThread works on a background thread; its results arrive through the main looper.
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            // At most 500 rounds of 10 ms, about 5 seconds; if loading still shows after that, the
            // assertions in the test fail.
            Thread.sleep(10);
            // Idling the main looper runs the loader's posted results and the dialog dismissal.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void launchListsAllTracksInOrderAndDismissesLoading() {
        assertEquals("Loading...", shadowOf(loading).getMessage());
        assertFalse(loading.isShowing());
        // A fresh loader's list gives the expected order, so only the first and last titles are
        // fixed in this test.
        List<RingtoneDetails> expected = new LoadRingtonThread(activity).getRingtoneDetails();
        assertEquals(30, tracks.getCount());
        for (int i = 0; i < 30; i++) {
            assertEquals(expected.get(i).getTitle(), tracks.getItemAtPosition(i));
        }
        assertEquals("Aku Anak Raja", tracks.getItemAtPosition(0));
        assertEquals("Yesus Sayang Padaku", tracks.getItemAtPosition(29));
    }

    @Test
    public void rowsZeroToTwoSetRingtoneAlarmAndNotification() throws Exception {
        String[] labels = {"Ringtone", "Alarm", "Notification"};
        String[] settings = {Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
                Settings.System.NOTIFICATION_SOUND};
        String[] expected = new String[3];
        for (int row = 0; row < 3; row++) {
            // The same track is tapped in all three rounds; comparing bytes with R.raw.ringtone_3
            // shows that position 2 maps to that resource.
            File file = tapTrack(2);
            assertEquals("Anak Bebek Ikut Induknya.mp3", file.getName());
            try (InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_3)) {
                assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(file.toPath()));
            }
            chooseRow(row, labels[row]);

            List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
            // Each round adds exactly one insert: 1 after row 0, 3 after row 2.
            assertEquals(row + 1, inserts.size());
            ShadowContentResolver.InsertStatement insert = inserts.get(row);
            assertEquals(file.getAbsolutePath(),
                    insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
            // Each row points its own setting at the row just inserted and leaves the others.
            expected[row] = ContentUris.withAppendedId(insert.getUri(), row + 1).toString();
            // Settings not set yet stay null in expected; after row 0, RINGTONE ends in "/1" and
            // the other two are null.
            for (int k = 0; k < 3; k++) {
                assertEquals(expected[k], Settings.System.getString(activity.getContentResolver(), settings[k]));
            }
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void missingFileIsRefused() {
        // The file is never created, so the dialog gets a path that does not exist.
        new SettingDialog(activity, new File(activity.getFilesDir(), "gone.mp3").getPath()).showDialog();
        chooseRow(0, "Ringtone");
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
        // A refused file inserts nothing and leaves the ringtone unset.
        assertTrue(resolver.getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void failedInsertKeepsTheToneAndSaysNotSet() {
        tapTrack(0);
        chooseRow(0, "Ringtone");
        // The ringtone stored by the first, successful set; it must survive the failed one.
        String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
        // A media provider that stores nothing, as when the insert of a path fails.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        tapTrack(1);
        chooseRow(0, "Ringtone");
        assertEquals("Not set", ShadowToast.getTextOfLatestToast());
        assertEquals(ringtone, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void rowThreeGivesTheTrackToThePickedContact() {
        File file = tapTrack(0);
        chooseRow(3, "Contact Ringtone");
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

        // Any contact URI works; the id 7 only has to come back unchanged in the update.
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(contact));
        List<ShadowContentResolver.UpdateStatement> updates = resolver.getUpdateStatements();
        assertEquals(1, updates.size());
        assertEquals(contact, updates.get(0).getUri());
        assertEquals(Uri.fromFile(file).toString(),
                updates.get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));

        // A cancelled pick with null data must add no update, so the count stays at one.
        shadow.receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, resolver.getUpdateStatements().size());
    }

    @Test
    public void rowFourSharesTheTrack() {
        // Position 29 is the last row, so this also covers the end of the list.
        File file = tapTrack(29);
        chooseRow(4, "Share");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The shared stream is the URI of the file the tap copied.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private File tapTrack(int position) {
        // A null view is enough, since onItemClick uses only the position.
        tracks.performItemClick(null, position, position);
        // filePath is static, so this is the file of the dialog the tap just opened.
        File file = new File(SettingDialog.filePath);
        assertTrue(file.exists());
        return file;
    }

    private void chooseRow(int row, String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's option list uses the same view id as the track list.
        ListView options = dialog.findViewById(R.id.main_grid_view);
        assertEquals(label, options.getItemAtPosition(row));
        options.performItemClick(null, row, row);
        // Choosing a row must close the dialog.
        assertFalse(dialog.isShowing());
    }
}
