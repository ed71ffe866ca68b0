package internalapp.cmuh.org.tw.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JAdapterTest {

    @Test
    public void refusesAnUnsupportedTypeAndKeepsTheEarlierData() throws Exception {
        JAdapter adapter = new JAdapter(RuntimeEnvironment.getApplication(), new GenView());
        adapter.setData(new java.util.ArrayList<>(Arrays.asList("a", "b")));

        assertThrows(UnsupportedListException.class, () -> adapter.setData(new HashSet<>(Arrays.asList("c"))));
        assertEquals(2, adapter.getCount());
    }
}
