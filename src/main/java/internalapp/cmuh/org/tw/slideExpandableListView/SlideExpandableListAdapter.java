package internalapp.cmuh.org.tw.slideExpandableListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;

import internalapp.cmuh.org.tw.R;

/**
 * The row adapter of the slide-expandable menu: each row of expandable_list_item has the toggles
 * expandable_toggle_button2 (left), expandable_toggle_button (center) and
 * expandable_toggle_button3 (right) over one expandable view. Rows of page 0 get their labels here.
 */
public class SlideExpandableListAdapter extends AbstractSlideExpandableListAdapter {

    /** Something that knows which ViewPager page it shows. */
    public interface IViewPagerObject {
        int getViewPagerIndex();
    }

    /** The toggle labels of page 0, as [row][column]. */
    private static final int[][] PAGE0_LABELS = {
            {R.string.menu_toggle_news, R.string.menu_toggle_employee, R.string.menu_toggle_salary},
            {R.string.menu_toggle_elearning, R.string.menu_toggle_inemergency, R.string.menu_toggle_safeenvironment},
            {R.string.menu_toggle_infection, R.string.menu_toggle_intergrated, R.string.menu_toggle_patientsafety}};

    /** The toggles' own backgrounds (as in expandable_list_item), per column. */
    private static final int[] COLUMN_BACKGROUNDS = {R.drawable.lightBlue, R.drawable.cyanBlue, R.drawable.orange};

    public SlideExpandableListAdapter(ListAdapter wrapped) {
        super(wrapped);
        for (int page = 0; page < buttonColorArray.length; page++) {
            for (int row = 0; row < buttonColorArray[page].length; row++) {
                for (int column = 0; column < buttonColorArray[page][row].length; column++) {
                    buttonColorArray[page][row][column] = COLUMN_BACKGROUNDS[column];
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (CurrentPosition == 0 && position < PAGE0_LABELS.length) {
            ((Button) getExpandToggleLeftButton(view, position)).setText(PAGE0_LABELS[position][0]);
            ((Button) getExpandToggleButton(view, position)).setText(PAGE0_LABELS[position][1]);
            ((Button) getExpandToggleRightButton(view, position)).setText(PAGE0_LABELS[position][2]);
        }
        return view;
    }

    @Override
    public View getExpandToggleLeftButton(View parent, int position) {
        return parent.findViewById(R.id.expandable_toggle_button2);
    }

    @Override
    public View getExpandToggleButton(View parent, int position) {
        return parent.findViewById(R.id.expandable_toggle_button);
    }

    @Override
    public View getExpandToggleRightButton(View parent, int position) {
        return parent.findViewById(R.id.expandable_toggle_button3);
    }

    @Override
    public View getExpandableView(View parent) {
        return parent.findViewById(R.id.expandable);
    }
}
