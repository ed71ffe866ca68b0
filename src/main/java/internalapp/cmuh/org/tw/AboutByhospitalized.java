package internalapp.cmuh.org.tw;

/**
 * Shows what to mind during a hospital stay (the notes DetialActivity shows too), under the toolbar.
 */
public class AboutByhospitalized extends AboutHospitalEmergency {

    public AboutByhospitalized() {
        super("住院須知", R.string.info_note_text);
    }
}
