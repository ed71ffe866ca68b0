/*
 * List adapter that accepts many container types. setData records which type it holds in dataType,
 * and the count and item queries switch on that code. Row views are not built here: getView passes
 * the raw data object to an IGenView, which repeats its own type checks, so the generator must
 * handle the same shape. A LinkedHashMap of lists is shown as sections, one row per key followed
 * by rows for its items, and getItem and GenView walk it the same way.
 */
package internalapp.cmuh.org.tw.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class JAdapter extends BaseAdapter {

    private final String TAG = JAdapter.class.getSimpleName();

    /**
     * Codes stored in dataType by setData; each selects a branch in getCountWithoutHeader,
     * getCount and getItem.
     */
    private static final int TYPE_ARRAYLIST = 0;
    private static final int TYPE_LINKEDHASHMAP = 1;
    private static final int TYPE_CURSOR = 2;
    private static final int TYPE_OBJECT_ARRAY = 3;
    private static final int TYPE_SPARSE_ARRAY = 4;
    private static final int TYPE_SPARSE_BOOLEAN_ARRAY = 5;
    private static final int TYPE_SPARSE_INT_ARRAY = 6;
    private static final int TYPE_VECTOR = 7;
    private static final int TYPE_LINKEDLIST = 8;
    private static final int TYPE_INTEGER_KEY_HASHMAP = 9;
    private static final int TYPE_LIST = 10;

    Context context;
    /**
     * Stays -1 until setData succeeds; no case matches it, so counts are 0 and getItem returns
     * null.
     */
    int dataType = -1;
    /**
     * The container itself, held by reference; later changes to it show up in counts and items.
     */
    Object data;
    IGenView generator;

    /**
     * The generator is fixed at construction; data has to be supplied through setData before the
     * adapter has anything to show.
     */
    public JAdapter(Context context, IGenView generator) {
        super();
        this.context = context;
        this.generator = generator;
    }

    public Object getData() {
        return data;
    }

    /**
     * The order of the checks matters: LinkedHashMap is tested before HashMap because it is a
     * subclass, and ArrayList, Vector and LinkedList come before the general List case, so any
     * other List becomes TYPE_LIST. Null matches no test and throws UnsupportedListException, as
     * does any other type. On a throw, the previous data and dataType are kept, because neither
     * field is assigned on that path.
     */
    public void setData(Object data) throws UnsupportedListException {
        if(data instanceof ArrayList<?>) {
            dataType = TYPE_ARRAYLIST;
        } else if(data instanceof LinkedHashMap) {
            dataType = TYPE_LINKEDHASHMAP;
        } else if(data instanceof Cursor) {
            dataType = TYPE_CURSOR;
        }else if(data instanceof Object[]) {
            dataType = TYPE_OBJECT_ARRAY;
        } else if(data instanceof SparseArray) {
            dataType = TYPE_SPARSE_ARRAY;
        } else if(data instanceof SparseBooleanArray) {
            dataType = TYPE_SPARSE_BOOLEAN_ARRAY;
        } else if(data instanceof SparseIntArray) {
            dataType = TYPE_SPARSE_INT_ARRAY;
        } else if(data instanceof Vector) {
            dataType = TYPE_VECTOR;
        } else if(data instanceof LinkedList) {
            dataType = TYPE_LINKEDLIST;
        } else if(data instanceof HashMap) {
            dataType = TYPE_INTEGER_KEY_HASHMAP;
        } else if(data instanceof List) {
            dataType = TYPE_LIST;
        }  else {
            throw new UnsupportedListException();
        }
        this.data = data;
    }

    /**
     * Same as getCount except for a LinkedHashMap, where only list items are counted and key rows
     * are left out: {A:[a1,a2], B:[b1]} gives 3 here and 5 from getCount.
     */
    public int getCountWithoutHeader() {
        int size = 0;
        switch(dataType) {
            case TYPE_ARRAYLIST:
                @SuppressWarnings("unchecked")
                ArrayList<Object> datas_arraylist = (ArrayList<Object>) data;
                size = datas_arraylist.size();
                break;
            case TYPE_LINKEDHASHMAP:
                @SuppressWarnings("unchecked")
                LinkedHashMap<Object, List<Object>> datas_linkedhashmap = (LinkedHashMap<Object, List<Object>>) data;

                for(Map.Entry<Object, List<Object>> e : datas_linkedhashmap.entrySet()) {
                    // A key whose value is not a List, including null, adds nothing to either
                    // count.
                    if(e.getValue() instanceof List<?>) {
                        int subsize = e.getValue().size();
                        size = size + subsize;
                    }
                }
                break;
            case TYPE_CURSOR:
                    Cursor datas_cursor = (Cursor) data;
                    size = datas_cursor.getCount();
                    break;
                case TYPE_OBJECT_ARRAY:
                Object[] datas_object_array = (Object[]) data;
                size = datas_object_array.length;
                break;
            case TYPE_SPARSE_ARRAY:
                SparseArray<?> datas_sparse_array = (SparseArray<?>) data;
                size = datas_sparse_array.size();
                break;
            case TYPE_SPARSE_BOOLEAN_ARRAY:
                SparseBooleanArray datas_sparsebooleanarray = (SparseBooleanArray) data;
                size = datas_sparsebooleanarray.size();
                break;
            case TYPE_SPARSE_INT_ARRAY:
                SparseIntArray datas_sparseintarray = (SparseIntArray) data;
                size = datas_sparseintarray.size();
                break;
            case TYPE_VECTOR:
                Vector<?> datas_vector = (Vector<?>) data;
                size = datas_vector.size();
                break;
            case TYPE_LINKEDLIST:
                LinkedList<?> datas_linkedlist= (LinkedList<?>) data;
                size = datas_linkedlist.size();
                break;
            case TYPE_INTEGER_KEY_HASHMAP:
                HashMap<?, ?> datas_hashmap= (HashMap<?, ?>) data;
                size = datas_hashmap.size();
                break;
            case TYPE_LIST:
                List<?> datas_list = (List<?>) data;
                size = datas_list.size();
                break;
        }
        return size;
    }

    @Override
    public int getCount() {
        int size = 0;

        // Tells the ListView how many rows to ask for, so it must agree with how getItem and the
        // generator map positions.
        switch(dataType) {
            case TYPE_ARRAYLIST:
                @SuppressWarnings("unchecked")
                ArrayList<Object> datas_arraylist = (ArrayList<Object>) data;
                size = datas_arraylist.size();
                break;
            case TYPE_LINKEDHASHMAP:
                @SuppressWarnings("unchecked")
                LinkedHashMap<Object, List<Object>> datas_linkedhashmap = (LinkedHashMap<Object, List<Object>>) data;

                // One row for each key, then its list items, as getItem lays them out.
                for(Map.Entry<Object, List<Object>> e : datas_linkedhashmap.entrySet()) {
                    if(e.getValue() instanceof List<?>) {
                        int subsize = e.getValue().size();
                        size = size + subsize + 1;
                    }
                }
                break;
            case  TYPE_CURSOR :
                Cursor datas_cursor = (Cursor) data;
                size = datas_cursor.getCount();
                break;
            case TYPE_OBJECT_ARRAY:
                Object[] datas_object_array = (Object[]) data;
                size = datas_object_array.length;
                break;
            case TYPE_SPARSE_ARRAY:
                SparseArray<?> datas_sparse_array = (SparseArray<?>) data;
                size = datas_sparse_array.size();
                break;
            case TYPE_SPARSE_BOOLEAN_ARRAY:
                SparseBooleanArray datas_sparsebooleanarray = (SparseBooleanArray) data;
                size = datas_sparsebooleanarray.size();
                break;
            case TYPE_SPARSE_INT_ARRAY:
                SparseIntArray datas_sparseintarray = (SparseIntArray) data;
                size = datas_sparseintarray.size();
                break;
            case TYPE_VECTOR:
                Vector<?> datas_vector = (Vector<?>) data;
                size = datas_vector.size();
                break;
            case TYPE_LINKEDLIST:
                LinkedList<?> datas_linkedlist= (LinkedList<?>) data;
                size = datas_linkedlist.size();
                break;
            case TYPE_INTEGER_KEY_HASHMAP:
                HashMap<?, ?> datas_hashmap= (HashMap<?, ?>) data;
                size = datas_hashmap.size();
                break;
            case TYPE_LIST:
                List<?> datas_list = (List<?>) data;
                size = datas_list.size();
                break;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        switch(dataType) {
            case TYPE_ARRAYLIST:
                @SuppressWarnings("unchecked")
                ArrayList<Object> datas_arraylist = (ArrayList<Object>) data;
                // Out-of-range positions throw from the container's get or index, as they do for
                // the other indexed types.
                return datas_arraylist.get(position);
            case TYPE_LINKEDHASHMAP:
                @SuppressWarnings("unchecked")
                LinkedHashMap<Object, List<Object>> data_linkedhashmap = (LinkedHashMap<Object, List<Object>>) data;
                // count drops by each section's size plus one until it falls inside a section,
                // where 0 selects the key and 1 to n the item at count - 1: with {A:[a1,a2],
                // B:[b1]}, position 2 returns a2, and position 4 becomes 1 after A and returns b1.
                int count = position;
                for(Map.Entry<Object, List<Object>> e : data_linkedhashmap.entrySet()) {
                    if(e.getValue() instanceof List<?>) {
                        if(count == 0) {
                            return e.getKey();
                        } else if(count <= e.getValue().size()) {
                            return e.getValue().get(count - 1);
                        } else {
                            count = count - e.getValue().size() - 1;
                        }
                    }
                }
                // A position beyond the last section leaves the switch and returns null.
                break;
            case TYPE_CURSOR:
                Cursor datas_cursor = (Cursor) data;
                // The cursor itself, moved to the row, as GenView passes it to genBody.
                datas_cursor.moveToPosition(position);
                return datas_cursor;
            case TYPE_OBJECT_ARRAY:
                Object[] datas_object_array = (Object[]) data;
                return datas_object_array[position];
            case TYPE_SPARSE_ARRAY:
                SparseArray<?> datas_sparse_array = (SparseArray<?>) data;
                // The sparse containers look values up by key, so position is used here as a key,
                // not an index; a missing key gives null, false or 0 for the three types.
                return datas_sparse_array.get(position);
            case TYPE_SPARSE_BOOLEAN_ARRAY:
                SparseBooleanArray datas_sparsebooleanarray = (SparseBooleanArray) data;
                return datas_sparsebooleanarray.get(position);
            case TYPE_SPARSE_INT_ARRAY:
                SparseIntArray datas_sparseintarray = (SparseIntArray) data;
                return datas_sparseintarray.get(position);
            case TYPE_VECTOR:
                Vector<?> datas_vector = (Vector<?>) data;
                return datas_vector.get(position);
            case TYPE_LINKEDLIST:
                LinkedList<?> datas_linkedlist= (LinkedList<?>) data;
                return datas_linkedlist.get(position);
            case TYPE_INTEGER_KEY_HASHMAP:
                HashMap<?, ?> datas_hashmap= (HashMap<?, ?>) data;
                // The position is boxed to an Integer and used as the map key.
                return datas_hashmap.get(position);
            case TYPE_LIST:
                List<?> datas_list = (List<?>) data;
                return datas_list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only the position and the raw data go to the generator; getItem is not used, so the
        // generator locates the row's element itself.
        return generator.setup(context, position, convertView, parent, data);
    }

}
