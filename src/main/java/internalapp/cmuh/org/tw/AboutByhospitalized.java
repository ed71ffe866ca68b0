package internalapp.cmuh.org.tw;

/**
 * Shows the hospitalization notes: the admission steps and what to mind during the stay, under the toolbar.
 */
public class AboutByhospitalized extends AboutHospitalEmergency {

    public AboutByhospitalized() {
        super("住院須知", R.string.info_hospitalized_notice);
    }
}
