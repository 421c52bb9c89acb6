/*
 * Checks MainActivity's first screen after one category has been hidden. The category list, its
 * adapter, the drawer's top entries and the action bar title must all agree with the stored click
 * order.
 */
package gardazo.mikemaina.com.gardazo;

import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.util.HiddenSmsStore;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    @Test
    public void homeShowsVisibleCategoriesInStoredOrderAndDrawerTopNames() throws Exception {
        // Hide one category before the first start.
        new HiddenSmsStore().addHiddenId("104", TestSupport.context());
        // Hidden before startMain so that the very first build already leaves Police out.
        MainActivity activity = TestSupport.startMain();

        RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
        List<String> names = activity.categoryManager.getCategoryNames();
        // category_analysis.json click counts, most clicked first; Police (104) hidden.
        List<String> expected = Arrays.asList("Little Johnny", "Lawyer", "Blonde", "Marriage", "Doctors", "Animal", "School",
                "African Jokes", "Yoo Bro Jokes", "Its none of my business", "Donald Trump Jokes", "Night Nurse Jokes");
        assertEquals(expected, names);
        // The adapter shows exactly the visible names, with no row for the hidden category.
        assertEquals(expected.size(), adapter.getItemCount());

        Menu menu = activity.navigationView.getMenu();
        List<String> top = new ArrayList<>();
        // The ids are fixed menu items, police among them, but their titles follow the visible
        // order. So the six titles equal the first six names even though Police is hidden.
        for (int id : new int[]{R.id.little_johnny, R.id.Lawyer, R.id.blonde, R.id.police, R.id.marriage, R.id.doctor}) {
            top.add(menu.findItem(id).getTitle().toString());
        }
        assertEquals(expected.subList(0, 6), top);
        assertEquals("BOOK OF JOKES", activity.getSupportActionBar().getTitle());
    }
}
