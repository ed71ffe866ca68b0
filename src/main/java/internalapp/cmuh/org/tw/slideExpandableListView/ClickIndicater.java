package internalapp.cmuh.org.tw.slideExpandableListView;

/**
 * Holds which toggle column of a row (left, center or right) was clicked last. The value is one
 * static field shared by every list and adapter; the action listener reads it after the click.
 */
public class ClickIndicater {

    /** Set by AbstractSlideExpandableListAdapter on every toggle click; null before the first. */
    public static ClickPosition clickPosition;

    /** The column of a toggle; the ordinal is the column index into buttonColorArray. */
    public enum ClickPosition {
        left, center, right
    }
}
