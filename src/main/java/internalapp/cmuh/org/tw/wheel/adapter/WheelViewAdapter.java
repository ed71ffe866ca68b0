package internalapp.cmuh.org.tw.wheel.adapter;

/**
 * What a WheelView shows: a number of items, each as a line of text.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    /** The text of the item at index (0 to getItemsCount() - 1). */
    CharSequence getItemText(int index);
}
