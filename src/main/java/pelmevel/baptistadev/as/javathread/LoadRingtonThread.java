/*
 * Loads a fixed catalogue of thirty ringtones off the UI thread and hands them to the hosting
 * activity one at a time. The constructor shows a progress dialog and casts the activity to
 * ResultLoadListner. doInBackground builds the list with getRingtoneDetails and publishes each
 * entry, which AsyncTask relays to onProgressUpdate on the UI thread, where the listener receives
 * it. onPostExecute removes the dialog once every entry has been delivered. The task must be built
 * and executed from the UI thread, because the dialog is shown during construction.
 */
package pelmevel.baptistadev.as.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import pelmevel.baptistadev.as.R;
import pelmevel.baptistadev.as.javafile.ResultLoadListner;
import pelmevel.baptistadev.as.javafile.RingtoneDetails;

public  class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {
    /**
     * Visible from construction until onPostExecute; it stays up if the task is cancelled, because
     * AsyncTask then calls onCancelled instead of onPostExecute.
     */
    private ProgressDialog dialog;
    /**
     * The activity itself, held through the interface it is required to implement.
     */
    private ResultLoadListner resultLoadListner;


    /**
     * Display titles. Constant N is paired with raw resource ringtone_N in getRingtoneDetails, so
     * renaming or reordering one side without the other gives a tone the wrong title.
     */
    private static final String RINGTONE_TITLE_1 = "Aku Anak Raja";
    private static final String RINGTONE_TITLE_2 = "Aku Mau Cinta Yesus Selamanya";
    private static final String RINGTONE_TITLE_3 = "Anak Bebek Ikut Induknya";
    private static final String RINGTONE_TITLE_4 = "Bapa Terima Kasih";
    private static final String RINGTONE_TITLE_5 = "Bapak Abraham";
    private static final String RINGTONE_TITLE_6 = "Bertambah-tambah Dalamnya";
    private static final String RINGTONE_TITLE_7 = "Betapa Hatiku";
    private static final String RINGTONE_TITLE_8 = "BilurNya";
    private static final String RINGTONE_TITLE_9 = "Burung Pipit Yang Kecil";
    private static final String RINGTONE_TITLE_10 = "Dari Terbit Matahari";
    private static final String RINGTONE_TITLE_11 = "Dong Dong Dong";
    private static final String RINGTONE_TITLE_12 = "Happy Ya Ya Ya";
    private static final String RINGTONE_TITLE_13 = "I Love Yesus";
    private static final String RINGTONE_TITLE_14 = "Jesus Loves Me";
    private static final String RINGTONE_TITLE_15 = "Kasih Yesus Indah Indah";
    private static final String RINGTONE_TITLE_16 = "KasihNya Seperti Sungai";
    private static final String RINGTONE_TITLE_17 = "Kingkong";
    private static final String RINGTONE_TITLE_18 = "Kuberenang di Dalam KasihNya";
    private static final String RINGTONE_TITLE_19 = "Lagu Untuk Mama Papa";
    private static final String RINGTONE_TITLE_20 = "Mari Kita Bersukaria";
    private static final String RINGTONE_TITLE_21 = "Nabi Nuh";
    private static final String RINGTONE_TITLE_22 = "Selamat Pagi Bapa";
    private static final String RINGTONE_TITLE_23 = "Setinggi-tingginya Langit";
    private static final String RINGTONE_TITLE_24 = "Tuhan Yesus Baik";
    private static final String RINGTONE_TITLE_25 = "Yesus Di Dalam Rumahku";
    private static final String RINGTONE_TITLE_26 = "Yunus";
    private static final String RINGTONE_TITLE_27 = "Aku Anak Tuhan";
    private static final String RINGTONE_TITLE_28 = "Baca Kitab Suci";
    private static final String RINGTONE_TITLE_29 = "Laskar Kristus";
    private static final String RINGTONE_TITLE_30 = "Yesus Sayang Padaku";

    public LoadRingtonThread(Activity activity){
        // Throws ClassCastException during construction if the activity does not implement
        // ResultLoadListner, before any dialog appears.
        this.resultLoadListner = (ResultLoadListner)activity;
        this.dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading...");
        // The dialog appears before execute is called, so a task that is built but never executed
        // leaves it on screen.
        dialog.show();
    }



    @Override
    protected Void doInBackground(String... params) {

        List<RingtoneDetails> ringtones = getRingtoneDetails();

        // Publishing one entry per call means items reach the listener individually and in list
        // order, ringtone_1 first and ringtone_30 last.
        for (int i =0; i<ringtones.size(); ++i){
            publishProgress(ringtones.get(i));
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(RingtoneDetails... values) {

        // values holds exactly the one published entry, so the listener is called thirty times
        // with one-element arrays rather than once with the whole list.
        resultLoadListner.onResultLoad(values);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {
        // The check is needed because the dialog may already have been dismissed, for example by
        // the user pressing back.
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        super.onPostExecute(result);
    }

    /**
     * Builds a new list on each call. Every entry pairs a raw resource id with the title constant
     * of the same number, giving thirty entries in numeric order.
     */
    public List<RingtoneDetails> getRingtoneDetails(){
        List<RingtoneDetails> listRingtoneDetails = new ArrayList<RingtoneDetails>();

        // List index 0 holds resource ringtone_1 with title 1; in general, index i holds
        // ringtone_(i+1).
        RingtoneDetails details = new RingtoneDetails();
        details.setRingtoneid(R.raw.ringtone_1);
        details.setTitle(RINGTONE_TITLE_1);
        listRingtoneDetails.add(details);

        RingtoneDetails details2 = new RingtoneDetails();
        details2.setRingtoneid(R.raw.ringtone_2);
        details2.setTitle(RINGTONE_TITLE_2);
        listRingtoneDetails.add(details2);

        RingtoneDetails details3 = new RingtoneDetails();
        details3.setRingtoneid(R.raw.ringtone_3);
        details3.setTitle(RINGTONE_TITLE_3);
        listRingtoneDetails.add(details3);

        RingtoneDetails details4 = new RingtoneDetails();
        details4.setRingtoneid(R.raw.ringtone_4);
        details4.setTitle(RINGTONE_TITLE_4);
        listRingtoneDetails.add(details4);

        RingtoneDetails details5 = new RingtoneDetails();
        details5.setRingtoneid(R.raw.ringtone_5);
        details5.setTitle(RINGTONE_TITLE_5);
        listRingtoneDetails.add(details5);

        RingtoneDetails details6 = new RingtoneDetails();
        details6.setRingtoneid(R.raw.ringtone_6);
        details6.setTitle(RINGTONE_TITLE_6);
        listRingtoneDetails.add(details6);

        // Index 6, the seventh item delivered to the listener.
        RingtoneDetails details7 = new RingtoneDetails();
        details7.setRingtoneid(R.raw.ringtone_7);
        details7.setTitle(RINGTONE_TITLE_7);
        listRingtoneDetails.add(details7);

        RingtoneDetails details8 = new RingtoneDetails();
        details8.setRingtoneid(R.raw.ringtone_8);
        details8.setTitle(RINGTONE_TITLE_8);
        listRingtoneDetails.add(details8);

        RingtoneDetails details9 = new RingtoneDetails();
        details9.setRingtoneid(R.raw.ringtone_9);
        details9.setTitle(RINGTONE_TITLE_9);
        listRingtoneDetails.add(details9);

        RingtoneDetails details10 = new RingtoneDetails();
        details10.setRingtoneid(R.raw.ringtone_10);
        details10.setTitle(RINGTONE_TITLE_10);
        listRingtoneDetails.add(details10);

        RingtoneDetails details11 = new RingtoneDetails();
        details11.setRingtoneid(R.raw.ringtone_11);
        details11.setTitle(RINGTONE_TITLE_11);
        listRingtoneDetails.add(details11);

        RingtoneDetails details12 = new RingtoneDetails();
        details12.setRingtoneid(R.raw.ringtone_12);
        details12.setTitle(RINGTONE_TITLE_12);
        listRingtoneDetails.add(details12);

        RingtoneDetails details13 = new RingtoneDetails();
        details13.setRingtoneid(R.raw.ringtone_13);
        details13.setTitle(RINGTONE_TITLE_13);
        listRingtoneDetails.add(details13);

        RingtoneDetails details14 = new RingtoneDetails();
        details14.setRingtoneid(R.raw.ringtone_14);
        details14.setTitle(RINGTONE_TITLE_14);
        listRingtoneDetails.add(details14);

        RingtoneDetails details15 = new RingtoneDetails();
        details15.setRingtoneid(R.raw.ringtone_15);
        details15.setTitle(RINGTONE_TITLE_15);
        listRingtoneDetails.add(details15);

        RingtoneDetails details16 = new RingtoneDetails();
        details16.setRingtoneid(R.raw.ringtone_16);
        details16.setTitle(RINGTONE_TITLE_16);
        listRingtoneDetails.add(details16);

        RingtoneDetails details17 = new RingtoneDetails();
        details17.setRingtoneid(R.raw.ringtone_17);
        details17.setTitle(RINGTONE_TITLE_17);
        listRingtoneDetails.add(details17);

        RingtoneDetails details18 = new RingtoneDetails();
        details18.setRingtoneid(R.raw.ringtone_18);
        details18.setTitle(RINGTONE_TITLE_18);
        listRingtoneDetails.add(details18);

        // Titles and resources stay in lockstep here. A missing raw file shows up as a compile
        // error on its R.raw id, since those ids are generated from the resources.
        RingtoneDetails details19 = new RingtoneDetails();
        details19.setRingtoneid(R.raw.ringtone_19);
        details19.setTitle(RINGTONE_TITLE_19);
        listRingtoneDetails.add(details19);

        RingtoneDetails details20 = new RingtoneDetails();
        details20.setRingtoneid(R.raw.ringtone_20);
        details20.setTitle(RINGTONE_TITLE_20);
        listRingtoneDetails.add(details20);

        RingtoneDetails details21 = new RingtoneDetails();
        details21.setRingtoneid(R.raw.ringtone_21);
        details21.setTitle(RINGTONE_TITLE_21);
        listRingtoneDetails.add(details21);

        RingtoneDetails details22 = new RingtoneDetails();
        details22.setRingtoneid(R.raw.ringtone_22);
        details22.setTitle(RINGTONE_TITLE_22);
        listRingtoneDetails.add(details22);

        RingtoneDetails details23 = new RingtoneDetails();
        details23.setRingtoneid(R.raw.ringtone_23);
        details23.setTitle(RINGTONE_TITLE_23);
        listRingtoneDetails.add(details23);

        RingtoneDetails details24 = new RingtoneDetails();
        details24.setRingtoneid(R.raw.ringtone_24);
        details24.setTitle(RINGTONE_TITLE_24);
        listRingtoneDetails.add(details24);

        RingtoneDetails details25 = new RingtoneDetails();
        details25.setRingtoneid(R.raw.ringtone_25);
        details25.setTitle(RINGTONE_TITLE_25);
        listRingtoneDetails.add(details25);

        RingtoneDetails details26 = new RingtoneDetails();
        details26.setRingtoneid(R.raw.ringtone_26);
        details26.setTitle(RINGTONE_TITLE_26);
        listRingtoneDetails.add(details26);

        RingtoneDetails details27 = new RingtoneDetails();
        details27.setRingtoneid(R.raw.ringtone_27);
        details27.setTitle(RINGTONE_TITLE_27);
        listRingtoneDetails.add(details27);

        RingtoneDetails details28 = new RingtoneDetails();
        details28.setRingtoneid(R.raw.ringtone_28);
        details28.setTitle(RINGTONE_TITLE_28);
        listRingtoneDetails.add(details28);

        RingtoneDetails details29 = new RingtoneDetails();
        details29.setRingtoneid(R.raw.ringtone_29);
        details29.setTitle(RINGTONE_TITLE_29);
        listRingtoneDetails.add(details29);

        // Last entry, index 29. Adding a tone takes a new constant, a new raw resource and a new
        // block here, and the listener then receives one more call.
        RingtoneDetails details30 = new RingtoneDetails();
        details30.setRingtoneid(R.raw.ringtone_30);
        details30.setTitle(RINGTONE_TITLE_30);
        listRingtoneDetails.add(details30);

        // doInBackground publishes this list in exactly this order.
        return listRingtoneDetails;
    }
}
