/*
 * Shows the bundled tracks in a list that fills as LoadRingtonThread hands them to onResultLoad. A
 * tap copies the chosen track's raw resource to a file named after its title in the app's external
 * ringtone folder, then opens a SettingDialog on that file's path. When the dialog's contact
 * picker returns, onActivityResult writes that file's URI into the picked contact's custom
 * ringtone.
 */
package pelmevel.baptistadev.as;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import pelmevel.baptistadev.as.javafile.ResultLoadListner;
import pelmevel.baptistadev.as.javafile.RingtoneDetails;
import pelmevel.baptistadev.as.javafile.SettingDialog;
import pelmevel.baptistadev.as.javathread.LoadRingtonThread;

/**
 * Lists the bundled tracks as LoadRingtonThread publishes them; a tapped track is copied to a file
 * and offered in a SettingDialog.
 */
public class MainActivity extends Activity implements ResultLoadListner, AdapterView.OnItemClickListener {
    /**
     * Kept in the same order as the adapter's titles, so row i of the list is always
     * ringtones.get(i) in onItemClick.
     */
    private List<RingtoneDetails> ringtones = new ArrayList<RingtoneDetails>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview);

        ListView listView = findViewById(R.id.main_grid_view);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Started only after the adapter is set, because onResultLoad adds straight into it.
        new LoadRingtonThread(this).execute();
    }

    @Override
    public void onResultLoad(RingtoneDetails... values) {
        for (RingtoneDetails details : values){
            ringtones.add(details);
            adapter.add(details.getTitle());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int i, long l) {
        RingtoneDetails details = ringtones.get(i);
        // For the title "Aku Anak Raja" this is "Aku Anak Raja.mp3"; tapping the same track again
        // overwrites that file.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), details.getTitle() + ".mp3");

        try (InputStream in = getResources().openRawResource(details.getRingtoneid());
             OutputStream out = new FileOutputStream(file)){
            byte[] buffer = new byte[8192];
            // Copies in chunks of at most 8192 bytes until read returns -1 at the end of the
            // resource.
            for (int n; (n = in.read(buffer)) > 0; ){
                out.write(buffer, 0, n);
            }
        } catch (IOException e){
            Log.e("copy_ringtone", file.getAbsolutePath(), e);
            // A failed copy opens no dialog.
            return;
        }
        // Runs only after try-with-resources has closed both streams, so the file is complete.
        new SettingDialog(this, file.getAbsolutePath()).showDialog();
    }

    /**
     * Applies the track of the last SettingDialog to the contact picked in its contactRingtone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled picks leave every contact untouched.
        if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK){
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
                    Uri.fromFile(new File(SettingDialog.filePath)).toString());
            // data.getData() is the picked contact's URI, so only that row is updated.
            getContentResolver().update(data.getData(), values, null, null);
        }
    }
}
