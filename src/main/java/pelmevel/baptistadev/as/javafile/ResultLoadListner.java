package pelmevel.baptistadev.as.javafile;

/**
 * Receives the tracks that LoadRingtonThread publishes, on the UI thread.
 */
public interface ResultLoadListner {
    /**
     * Varargs, so one call may carry any number of tracks, none included.
     */
    void onResultLoad(RingtoneDetails... values);
}
