/*
 * Shows one detail screen chosen by two string extras from the starting Intent. "category" picks
 * the layout, and "who" picks the image, title and text shown in the picture and description
 * layouts. onCreate first maps the category string onto a CateView value, then sets the layout and
 * toolbar title for it. Last, it wires the back and call buttons that each used layout has to
 * supply: back goes through backPress, and call opens a CalltelephoneDialog.
 */
package internalapp.cmuh.org.tw;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import internalapp.cmuh.org.tw.AlertDialog.CalltelephoneDialog;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;

public class DetialActivity extends GlobaleActivity {
    private final String TAG = DetialActivity.class.getSimpleName();

    /**
     * Set only by the name matching at the top of onCreate, then read by the switch that picks the
     * layout.
     */
    private CateView category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent, so each comparison below checks for null before calling
        // contentEquals.
        String _who = getIntent().getStringExtra("who");
        String categorys = getIntent().getStringExtra("category");
        // Declared without values because each switch branch looks up only the views its own
        // layout contains.
        ImageView avatarImg;
        ImageView descriptionImg;
        TextView titleView;
        TextView leftSectionDescription,bottomSectionDescription;
        // Matching is exact and case-sensitive against the enum constant names. Only seven of the
        // twelve CateView names are recognized here, so an extra such as EMERGENCY_TIME matches no
        // branch.
        if (categorys != null && categorys.contentEquals(CateView.JPEGVIEW.name())) {
            category = CateView.JPEGVIEW;
        } else if (categorys != null && categorys.contentEquals(CateView.DESCRIPTIONVIEW.name())) {
            category = CateView.DESCRIPTIONVIEW;
        } else if (categorys != null && categorys.contentEquals(CateView.OUTPATIENT_TIME.name())) {
            category = CateView.OUTPATIENT_TIME;
        } else if (categorys != null && categorys.contentEquals(CateView.OUTPATIENT_SERVICE.name())) {
            category = CateView.OUTPATIENT_SERVICE;
        } else if (categorys != null && categorys.contentEquals(CateView.OUTPATIENT_NOTE.name())) {
            category = CateView.OUTPATIENT_NOTE;
        } else if (categorys != null && categorys.contentEquals(CateView.HOSPITALIZATION_FLOW.name())) {
            category = CateView.HOSPITALIZATION_FLOW;
        } else if (categorys != null && categorys.contentEquals(CateView.HOSPITALIZATION_NOTE.name())) {
            category = CateView.HOSPITALIZATION_NOTE;
        }
        // Switching on an enum needs a non-null category, so the extra must be one of the seven
        // names matched above.
        switch (category) {
            case JPEGVIEW:
                setContentView(R.layout.detial_jpgview_layout);
                avatarImg = (ImageView)findViewById(R.id.AvatarImg);
                titleView = (TextView)findViewById(R.id.DetialToolbarTitle);
                // "1" selects the chairman drawable and its title, and "2" the dean drawable and
                // its title; any other value, or none, leaves whatever the layout itself shows.
                if (_who != null && _who.contentEquals("1")) {
                    avatarImg.setImageDrawable(getResources().getDrawable(R.drawable.chairman));
                    titleView.setText("王大明董事長");
                } else if (_who != null && _who.contentEquals("2")){
                    avatarImg.setImageDrawable(getResources().getDrawable(R.drawable.dean));
                    titleView.setText("林小華院長");
                }
                break;
            case DESCRIPTIONVIEW:
                setContentView(R.layout.detial_description_layout);
                descriptionImg = (ImageView)findViewById(R.id.DescriptionImg);
                titleView = (TextView)findViewById(R.id.DetialToolbarTitle);
                leftSectionDescription = (TextView)findViewById(R.id.leftBlockText);
                bottomSectionDescription = (TextView)findViewById(R.id.bottomBlockText);
                // Uses the same who codes as the picture view, but here they also set the
                // background image and the two string resources for the side and bottom text
                // blocks.
                if (_who != null && _who.contentEquals("1")) {
                    descriptionImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.page01));
                    titleView.setText("董事長的話");
                    leftSectionDescription.setText(R.string.chairmanleftSectionDescription);
                    bottomSectionDescription.setText(R.string.chairmanbottomSectionDescription);
                } else if (_who != null && _who.contentEquals("2")){
                    descriptionImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.page02));
                    titleView.setText("院長的話");
                    leftSectionDescription.setText(R.string.deanleftSectionDescription);
                    bottomSectionDescription.setText(R.string.deanbottomSectionDescription);
                }
                break;
            // The table cases differ only in layout and toolbar title; their content comes
            // entirely from the inflated layout.
            case OUTPATIENT_TIME:
                /*門診看診時間*/
                setContentView(R.layout.table_day_layout);
                titleView = (TextView)findViewById(R.id.DetialToolbarTitle);
                titleView.setText("門診看診時間");
                break;
            case OUTPATIENT_SERVICE:
                /*門診掛號服務*/
                setContentView(R.layout.table_service_layout);
                titleView = (TextView)findViewById(R.id.DetialToolbarTitle);
                titleView.setText("門診掛號服務");
                break;
            case OUTPATIENT_NOTE:
                /*門診注意事項*/
                setContentView(R.layout.table_outpatient_note_layout);
                titleView = (TextView)findViewById(R.id.DetialToolbarTitle);
                titleView.setText("門診注意事項");
                break;
            case HOSPITALIZATION_FLOW:
                setContentView(R.layout.table_pic_layout);
                titleView = (TextView)findViewById(R.id.DetialToolbarTitle);
                titleView.setText("住院流程");
                break;
            case HOSPITALIZATION_NOTE:
                setContentView(R.layout.table_hospitalization_note_layout);
                titleView = (TextView)findViewById(R.id.DetialToolbarTitle);
                titleView.setText("住院注意事項");
                break;
            default:
                break;
        }
        // These lookups run after setContentView, so each layout set above has to provide
        // backDetialBtn and DetialphoneCallBtn for them to be found.
        Button backDescriptionbtn = (Button)findViewById(R.id.backDetialBtn);
        backDescriptionbtn.setOnClickListener(DetialBackClickEvent);
        Button callTelphoneBtn = (Button)findViewById(R.id.DetialphoneCallBtn);
        callTelphoneBtn.setOnClickListener(DetialPhoneCallClickEvent);
    }

    /**
     * These overrides only call through to GlobaleActivity and change nothing.
     */
    @Override
    protected void onError() {
        super.onError();
    }

    @Override
    protected boolean backPress() {
        return super.backPress();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so these listeners
     * already exist when the buttons are wired.
     */
    private View.OnClickListener DetialBackClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            backPress();
        }
    };
    private View.OnClickListener DetialPhoneCallClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new dialog is built on each tap, with this activity as its owner and its title
            // taken from a string resource.
            CalltelephoneDialog Calldialog = new CalltelephoneDialog(DetialActivity.this);
            Calldialog.setTitle(R.string.telephoneCallTitle);
            Calldialog.show();
        }
    };
}
