/*
 * Shows a list dialog of actions for one audio file and carries out the one the user taps.
 * showDialog fills a ListView from the setting_dialog string array and registers this object as
 * its click listener. onItemClick maps the tapped position to useToneAs, contactRingtone or
 * shareRingtone, then closes the dialog. useToneAs registers the file in MediaStore and makes the
 * new entry a system default sound, while the contact and share actions hand off to other
 * activities through intents. The path is kept in a static field, so every instance acts on the
 * path given to the most recently built one.
 */
package pelmevel.baptistadev.as.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import pelmevel.baptistadev.as.R;

public class SettingDialog implements AdapterView.OnItemClickListener{
    private Dialog dialog;
    private Activity act;
    /**
     * Static although it is set per instance, so constructing a second dialog replaces the path
     * the first one will act on.
     */
    public  static  String filePath;
    private String[] optionArray;
    /**
     * Request code for the contact picker; the picked contact comes back to the activity's
     * onActivityResult with this code, not to this class.
     */
    public  static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

    public SettingDialog(Activity activity, String filePath){
        this.act = activity;
        this.filePath = filePath;
        dialog = new Dialog(activity);
        dialog.setTitle("Save As a");
    }

    public void showDialog(){

        // The content is set here rather than in the constructor, so each call inflates a fresh
        // list.
        dialog.setContentView(R.layout.layout_listview);

        ListView listView = dialog.findViewById(R.id.main_grid_view);
        optionArray = act.getResources().getStringArray(R.array.setting_dialog);

        ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(act, android.R.layout.simple_list_item_1, optionArray);


        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setBackgroundColor(Color.WHITE);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int i, long l) {
        // Positions follow the order of the setting_dialog array: 0 ringtone, 1 alarm, 2
        // notification, 3 contact picker, 4 share. Any other position does nothing.
        switch (i){
            case 0:
                useToneAs(true, false, false);
                break;
            case 1:
                useToneAs(false, false, true);
                break;
            case 2:
                useToneAs(false, true, false);
                break;
            case 3:
                contactRingtone();
                break;
            case 4:
                shareRingtone();
                break;
            default:break;
        }
        // Runs for every position, so the dialog closes even when the chosen action fails or
        // starts another activity.
        dialog.dismiss();
    }

    public void shareRingtone(){
        // A file-scheme URI pointing straight at the path, so the receiving app must be able to
        // read that path itself.
        Uri uri = Uri.fromFile(new File(filePath));



        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        act.startActivity(Intent.createChooser(intent, "Share Via"));
    }
    public void contactRingtone(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // Only starts the picker; what happens with the chosen contact is left to the activity's
        // result handling.
        act.startActivityForResult(intent,CONTACT_CHOOSER_ACTIVITY_CODE);
    }
    /**
     * Only the first true flag is applied, checked in the order ringtone, notification, alarm. For
     * example, (false, true, true) sets just the notification sound.
     */
    public void useToneAs(boolean isRingtone,boolean isNotification, boolean isAlarm){
        File file = new File(filePath);

        if (file.exists()){
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            // The elapsed-time suffix gives each insertion a different artist value, such as
            // tone123456, even for the same file.
            values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
            // All three kinds are flagged on the row whatever the arguments, so the flags passed
            // in only choose which default is changed.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Picks the internal or external audio table according to where the path lives.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Uri newUri = act.getContentResolver().insert(uri, values);
            try {
                // A failed insert is sent to the catch block, so the user sees "Not set" instead
                // of the null URI being passed on.
                if (newUri == null) throw new IllegalStateException("No MediaStore row for " + file);
                // set specific ringtone
                if (isRingtone){
                    //set ring.
                    RingtoneManager.setActualDefaultRingtoneUri(
                            act,
                            RingtoneManager.TYPE_RINGTONE, newUri);
                    Log.i("ring_path", file.getAbsolutePath());
                }else if (isNotification){
                    RingtoneManager.setActualDefaultRingtoneUri(
                            act,
                            RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Log.i("notification_path", file.getAbsolutePath());
                }else if(isAlarm){
                    RingtoneManager.setActualDefaultRingtoneUri(
                            act,
                            RingtoneManager.TYPE_ALARM, newUri);
                    Log.i("alarm_path", file.getAbsolutePath());
                }
                Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();

            } catch (Throwable t) {
                t.printStackTrace();
                Toast.makeText(act, "Not set", Toast.LENGTH_SHORT).show();
            }
        }else {
            // A missing file skips MediaStore entirely; the path is logged to help trace why.
            Log.i("file path", file.getAbsolutePath());
            Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT).show();
        }


    }

}
