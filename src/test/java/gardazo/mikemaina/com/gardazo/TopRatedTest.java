/*
 * Robolectric tests of sharing jokes through a local HTTP server started for each test, seen by
 * two users in turn. User A's actions in a category pager queue jokes and category counts, and A's
 * next app start uploads them. After newUser wipes the databases and preferences, user B's start
 * downloads them. The tests check the stored TIME_TRAVEL rows, the N+ New badge, the top-rated
 * list, its search and pager, and B's home category order. freshInstall resets serverUrl to an
 * unreachable address, so useServer must follow every freshInstall.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import gardazo.mikemaina.com.gardazo.NetWork.TopRatedActivity;
import gardazo.mikemaina.com.gardazo.NetWork.TopRatedPager;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SmsSyncManager;
import gardazo.mikemaina.com.gardazo.NetWork.pull.CipherFactory;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import server.JokeServer;

import static gardazo.mikemaina.com.gardazo.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Sync with the server stand-in, the "N+ New" badge and the top-rated list and pager, tried as two users. */
@RunWith(RobolectricTestRunner.class)
public class TopRatedTest {

    /**
     * Started in setUp and stopped in tearDown. useServer points the app at the port it is bound
     * to.
     */
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
        server = JokeServer.start(0);
        // Must come after freshInstall, which otherwise leaves the app pointed at an unreachable
        // address.
        useServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void syncUploadsCipherTextMarksItSentAndTheOtherUserStoresItAsReceived() throws Exception {
        List<String> shared = userAShares();
        // After A's sync, no pending jokes or categories remain, and the three jokes are stored as
        // A's own and as sent.
        assertNull(ControllerDbHelper.getPendingSmses(context()));
        assertNull(ControllerDbHelper.getPendingCategories(context()));
        Map<String, String> stored = storedJokes("is_fro_me=1 and sent_to_server=1");
        assertEquals(3, stored.size());
        List<String> plain = new ArrayList<>();
        for (String cipherText : stored.values()) {
            // Each stored text differs from every plain joke and decrypts through the app's
            // cipher. Sorting both lists makes the comparison ignore order.
            assertEquals(-1, shared.indexOf(cipherText));
            plain.add(CipherFactory.createCipher(context()).decrypt(cipherText));
        }
        assertEquals(sorted(shared), sorted(plain));

        // On B's fresh install, the first start downloads the same ids and stored texts as rows
        // not from B and unread.
        newUser();
        TestSupport.startMain();
        assertEquals(stored, storedJokes("is_fro_me=0 and is_read=0"));
    }

    @Test
    public void userBSeesTheBadgeAndTheSharedJokesAndSearchFiltersThem() throws Exception {
        List<String> shared = userAShares();
        newUser();
        MainActivity main = TestSupport.startMain();
        // Three unread received jokes give the badge 3+ New.
        assertEquals("3+ New", badge(main));

        main.topRatedLayout.performClick();
        TopRatedActivity list = TestSupport.startNext(main, TopRatedActivity.class);
        TestSupport.idle();
        assertEquals("3 JOKES", list.getSupportActionBar().getSubtitle());
        // Rows show each joke cut by shown, compared without regard to order.
        assertEquals(sorted(shown(shared)), sorted(rowTexts(list)));

        SearchView search = searchView(list);
        // A word found only in the second joke filters to that single row, whose text is expected
        // in lower case.
        search.setQuery(wordOnlyIn(shared.get(1), shared), false);
        assertEquals(Arrays.asList(shown(shared.get(1)).toLowerCase()), rowTexts(list));
        // An empty query brings back all three rows.
        search.setQuery("", false);
        assertEquals(3, rowTexts(list).size());
    }

    @Test
    public void aTappedJokeOpensInThePagerAndIsMarkedReadSoTheBadgeDrops() throws Exception {
        List<String> shared = userAShares();
        newUser();
        ActivityController<MainActivity> mainController = launchMain();
        MainActivity main = mainController.get();
        main.topRatedLayout.performClick();
        TopRatedActivity list = TestSupport.startNext(main, TopRatedActivity.class);
        TestSupport.idle();
        // Row order need not match A's order. The third row's shown text is mapped back through
        // shown to find the full joke.
        String last = shared.get(shown(shared).indexOf(rowTexts(list).get(2)));
        // Found by search, the row still opens its place in the full list.
        searchView(list).setQuery(wordOnlyIn(last, shared), false);
        rows(list).getChildAt(0).performClick();
        ActivityController<TopRatedPager> pagerController = next(list, TopRatedPager.class);
        TopRatedPager topPager = pagerController.get();
        // 3/3 confirms the pager opens at the row's place in the full list, not at the search
        // result's index 0.
        assertEquals("3/3", topPager.getSupportActionBar().getSubtitle());
        View page = currentPage(topPager);
        assertEquals(last, ((TextView) page.findViewById(R.id.textview)).getText().toString());

        // Resuming MainActivity refreshes the badge. With one joke read, it drops to 2+ New.
        mainController.pause().resume();
        assertEquals("2+ New", badge(main));

        // A rating on a shared joke is stored when the pager pauses.
        ((ViewGroup) page.findViewById(R.id.smile_rating)).getChildAt(4).performClick();
        // The fifth face, index 4, gives a rating of 5. The query expects exactly one is_fro_me=1
        // row, holding that 5.
        pagerController.pause();
        assertEquals(Arrays.asList("5"), new ArrayList<>(storedJokes("is_fro_me=1", "rating").values()));
    }

    @Test
    public void serverCategoryTotalsChangeTheOtherUsersHomeOrderAndDrawer() throws Exception {
        userAShares();
        newUser();
        // B's first start stores the server's category totals. Only the second start, below,
        // orders the home grid by them.
        TestSupport.startMain();
        // B opens the app again after the first sync stored the totals.
        MainActivity main = TestSupport.startMain();
        List<String> expected = Arrays.asList("Blonde", "Police", "Marriage", "Doctors", "Animal", "School",
                "Little Johnny", "Lawyer");
        assertEquals(expected, main.categoryManager.getCategoryNames().subList(0, 8));
        // The top six of that order are the top categories. The drawer's first item keeps its id
        // little_johnny but now reads Blonde, so drawer titles follow the order.
        assertEquals(expected.subList(0, 6), main.categoryManager.getTopCategoryNames());
        assertEquals("Blonde", main.navigationView.getMenu().findItem(R.id.little_johnny).getTitle().toString());
    }

    @Test
    public void withTheServerDownTheSyncEndsQuietlyAndMarksNothing() throws Exception {
        // With the server stopped before A's sync, the three jokes and two categories stay pending
        // and no row is marked sent.
        server.stop(0);
        userAShares();
        assertEquals(3, ControllerDbHelper.getPendingSmses(context()).getAsJsonArray("smeses").size());
        assertEquals(2, ControllerDbHelper.getPendingCategories(context()).getAsJsonArray("smses").size());
        assertEquals(3, storedJokes("sent_to_server=0").size());
    }

    /**
     * User A taps Lawyer once and Little Johnny twice on the home grid; in Little Johnny's pager rates and
     * favourites the first joke, shares the second, copies the third and leaves; then opens the app again,
     * which syncs. Returns the three jokes.
     */
    List<String> userAShares() throws Exception {
        MainActivity main = TestSupport.startMain();
        // The first two tile clicks' intents are consumed without building them, so only the third
        // click starts the list. The three taps leave two categories pending.
        row(main.recyclerView, "Lawyer").performClick();
        shadowOf(main).getNextStartedActivity();
        row(main.recyclerView, "Little Johnny").performClick();
        shadowOf(main).getNextStartedActivity();
        row(main.recyclerView, "Little Johnny").performClick();
        Activity2b category = TestSupport.startNext(main, Activity2b.class);
        rows(category).getChildAt(0).performClick();
        ActivityController<pager> controller = next(category, pager.class);
        final pager jokes = controller.get();
        // The pager has an adapter only once its jokes are loaded, so this waits for it before
        // touching the page.
        TestSupport.waitFor(() -> jokes.viewPager.getAdapter() != null);
        TestSupport.idle();

        ((ViewGroup) currentPage(jokes).findViewById(R.id.smile_rating)).getChildAt(3).performClick();
        jokes.findViewById(R.id.fava).performClick();
        jokes.findViewById(R.id.right).performClick();
        jokes.findViewById(R.id.share).performClick();
        jokes.findViewById(R.id.right).performClick();
        jokes.findViewById(R.id.copy).performClick();
        // The pager is paused before the new start, which runs the sync.
        controller.pause();
        TestSupport.startMain();
        List<String> texts = new ArrayList<>();
        // The pager began at row 0 and moved right twice, so its first three jokes are the ones
        // acted on.
        for (SmsItem item : jokes.jokes.subList(0, 3)) {
            texts.add(item.getContent());
        }
        return texts;
    }

    /** Another user on the same machine: a fresh install without the app's databases and preferences. */
    void newUser() throws Exception {
        // Deletes every database, then clears each preferences file under shared_prefs, taking its
        // name from the file name without .xml.
        for (String name : context().databaseList()) {
            context().deleteDatabase(name);
        }
        for (String file : new File(context().getApplicationInfo().dataDir, "shared_prefs").list()) {
            context().getSharedPreferences(file.replace(".xml", ""), 0).edit().clear().commit();
        }
        // freshInstall also resets the statics, so B's start opens its own database.
        TestSupport.freshInstall();
        useServer();
    }

    void useServer() {
        SmsSyncManager.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    ActivityController<MainActivity> launchMain() throws Exception {
        // Does the same as TestSupport.startMain but returns the controller, so the test can pause
        // and resume MainActivity.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        TestSupport.waitFor(() -> controller.get().recyclerView.getAdapter() != null);
        return controller;
    }

    <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Does the same as TestSupport.startNext but returns the controller, so a test can pause
        // the started screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        TestSupport.idle();
        return controller;
    }

    static String badge(MainActivity main) throws Exception {
        // The badge text is read by reflection from the text field of the image view's drawable.
        Field text = main.imageView.getDrawable().getClass().getDeclaredField("text");
        text.setAccessible(true);
        return (String) text.get(main.imageView.getDrawable());
    }

    static RecyclerView rows(Activity activity) {
        // Lays out the whole window first, so getChildCount sees the bound rows.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        layOut(list);
        return list;
    }

    static List<String> rowTexts(Activity activity) {
        RecyclerView list = rows(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's text comes from its R.id.textview view, in child order, which is the
            // display order.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.textview)).getText().toString());
        }
        return texts;
    }

    static View row(RecyclerView list, String name) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Home tiles carry their name in R.id.textvie. Only tiles laid out within the 480 by
            // 2400 window are searched.
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.textvie);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static void layOut(View view) {
        TestSupport.idle();
        View root = view.getRootView();
        // Exact 480 by 2400 specs give the root a fixed size, so every list and pager inside gets
        // real bounds and laid-out children.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
    }

    /** The page a pager screen shows. */
    static View currentPage(AppCompatActivity activity) {
        ViewPager pages = (ViewPager) activity.findViewById(R.id.viewPager);
        layOut(pages);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset. With
            // 480 px pages and scrollX 960, that is the child at left 960, the third page.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return pages.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    static SearchView searchView(AppCompatActivity activity) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TestSupport.idle();
        // The search view is the action view of the toolbar's Sear item. The idle above runs
        // posted work before the menu is read.
        return (SearchView) toolbar.getMenu().findItem(R.id.Sear).getActionView();
    }

    /** A word of the joke that no other joke has. */
    static String wordOnlyIn(String joke, List<String> jokes) {
        // Splits the lowercased joke on runs of non-letters. Matching uses contains, so bill also
        // counts a joke with billing, and the joke itself always adds one.
        for (String word : joke.toLowerCase().split("[^a-z]+")) {
            int found = 0;
            for (String other : jokes) {
                found += other.toLowerCase().contains(word) ? 1 : 0;
            }
            // A word longer than three letters found in exactly one joke can only be in this joke,
            // so the first such word is returned.
            if (word.length() > 3 && found == 1) {
                return word;
            }
        }
        throw new AssertionError("no word only in " + joke);
    }

    /** A joke as a list row shows it. */
    static String shown(String joke) {
        // Jokes over 100 characters keep their first 100 plus three dots, so a 150-character joke
        // shows as 103 characters.
        return joke.length() > 100 ? joke.substring(0, 100) + "..." : joke;
    }

    static List<String> shown(List<String> jokes) {
        List<String> rows = new ArrayList<>();
        for (String joke : jokes) {
            rows.add(shown(joke));
        }
        return rows;
    }

    static List<String> sorted(List<String> list) {
        // Sorts a copy, leaving the caller's list in its original order.
        List<String> copy = new ArrayList<>(list);
        java.util.Collections.sort(copy);
        return copy;
    }

    /** sms_id to the stored column (sms unless named) of the TIME_TRAVEL rows that match. */
    static Map<String, String> storedJokes(String where, String... column) {
        // The column and where clause are put into the SQL text. Each sms_id maps to that column's
        // value, and a later duplicate id replaces an earlier one.
        Cursor cursor = new ControllerDbHelper(context()).getReadableDatabase().rawQuery("select sms_id, "
                + (column.length > 0 ? column[0] : "sms") + " from TIME_TRAVEL where " + where, null);
        Map<String, String> rows = new HashMap<>();
        while (cursor.moveToNext()) {
            rows.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        return rows;
    }
}
