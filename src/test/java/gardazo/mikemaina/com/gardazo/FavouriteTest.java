/*
 * Robolectric tests that drive the favourites screen through the app's own entry points. Before
 * each test, setUp calls TestSupport.freshInstall. Favourites are seeded either straight through
 * FavouriteStore or through the category list, the pager and the notification's FAVOURITE action.
 * Favourite is then opened from MainActivity's toolbar star, and its rows are read through
 * rowView, which forces a layout so view holders exist. Long-press actions are picked by finding
 * the action's text in the latest popup window and clicking the nearest clickable view, so the
 * tests depend on the visible labels "favourite", "share", "copy" and "Chat".
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rey.material.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.NOTIFICATION.AlarmService;
import gardazo.mikemaina.com.gardazo.NOTIFICATION.NotificationHelper;
import gardazo.mikemaina.com.gardazo.NOTIFICATION.favor;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.util.FavouriteStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    /**
     * Covers the three ways a favourite is added and checks that the list shows them in the order
     * they were stored.
     */
    @Test
    public void favouritesFromListPagerAndNotificationAreListedWithCount() throws Exception {
        MainActivity main = TestSupport.startMain();
        // Category list: first home row (Little Johnny), long press its first joke, "favourite".
        rowView(main.recyclerView, 0).performClick();
        final Activity2b list = TestSupport.startNext(main, Activity2b.class);
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycleview);
        // The first joke of the list, later shown as "Sweets", becomes the first favourite.
        chooseAction(rowView(rows, 0), "favourite");
        // Pager: open the second joke, press its star.
        rowView(rows, 1).performClick();
        final pager page = TestSupport.startNext(list, pager.class);
        // The star is pressed only once the pager has its adapter.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.viewPager.getAdapter() != null;
            }
        });
        page.findViewById(R.id.fava).performClick();
        // Notification: the alarm posts a joke of the chosen category, its FAVOURITE action stores it.
        prefs(AppUtils.prefsName).edit().putString(AppUtils.categoryKey, "Lawyer").commit();
        Robolectric.buildService(AlarmService.class).create().startCommand(0, 1);
        Intent favourIntent = favouriteAction();
        // The notified joke's text is kept so it can be matched against the third row.
        String notified = favourIntent.getStringExtra("SMS");
        Robolectric.buildService(favor.class, favourIntent).create().startCommand(0, 1);

        main.onOptionsItemSelected(menuItem(main, R.id.fav));
        Favourite favourite = TestSupport.startNext(main, Favourite.class);
        RecyclerView favs = favourite.recyclerView;
        // One favourite from the list, one from the pager and one from the notification;
        // FavouriteStore returns them in row-id order, which is insertion order.
        assertEquals(3, favs.getAdapter().getItemCount());
        assertEquals("3 FAVOURITED", favourite.getSupportActionBar().getSubtitle());
        assertRow(rowView(favs, 0), "Sweets", "Little Johnny");
        assertRow(rowView(favs, 1), "Piano Gloves", "Little Johnny");
        assertEquals(notified, text(rowView(favs, 2), R.id.textview));
        assertEquals("Lawyer", text(rowView(favs, 2), R.id.category));
    }

    @Test
    public void longTextFoldsAndItsButtonUnfoldsIt() throws Exception {
        StringBuilder body = new StringBuilder();
        // The body grows in 23-character steps until it reaches at least 450 characters, well past
        // the 300 shown while folded.
        while (body.length() < 450) {
            body.append("A very long joke line. ");
        }
        new FavouriteStore().addFavourite("10101", "Little Johnny", body.toString(), TestSupport.context(), "0", "Long");
        View row = rowView(openFavourites().recyclerView, 0);
        View more = row.findViewById(R.id.imagebutton);
        assertEquals(View.VISIBLE, more.getVisibility());
        // Folded text is the first 300 characters followed by "...".
        assertEquals(body.substring(0, 300) + "...", text(row, R.id.textview));
        more.performClick();
        assertEquals(body.toString(), text(row, R.id.textview));
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void searchFiltersFromThreeCharactersAndBlankRestores() throws Exception {
        addFavourites();
        Favourite favourite = openFavourites();
        SearchView search = searchView(favourite);
        RecyclerView favs = favourite.recyclerView;
        // "pi" is under three characters, so both rows stay.
        search.setQuery("pi", false);
        assertEquals(2, favs.getAdapter().getItemCount());
        search.setQuery("pia", false);
        assertEquals(1, favs.getAdapter().getItemCount());
        assertRow(rowView(favs, 0), "Piano Gloves", "Little Johnny");
        // Going back to two characters leaves the filtered single row, because short non-blank
        // queries change nothing.
        search.setQuery("pi", false);
        assertEquals(1, favs.getAdapter().getItemCount());
        // A query of spaces only counts as blank and restores both rows.
        search.setQuery("  ", false);
        assertEquals(2, favs.getAdapter().getItemCount());
        // a joke unfavourited from the results stays gone when the search is cleared
        search.setQuery("pia", false);
        chooseAction(rowView(favs, 0), "favourite");
        // After a removal the subtitle changes from "N FAVOURITED" to "N JOKE", and the singular
        // word is used for any count.
        assertEquals("1 JOKE", favourite.getSupportActionBar().getSubtitle());
        search.setQuery("  ", false);
        assertEquals(1, favs.getAdapter().getItemCount());
    }

    /**
     * Both notification favourites are stored under FavouriteStore.noId, and remove deletes every
     * row holding its value, so removing by id would take both; this test checks that only the
     * pressed one goes.
     */
    @Test
    public void longPressFavouriteRemovesItAndANoIdFavouriteByTitle() throws Exception {
        addFavourites();
        // The notification path for a category above 129 stores no id.
        for (String title : new String[]{"Court Joke", "Judge Joke"}) {
            new NotificationHelper(TestSupport.context()).showNotification("Objection!", "Court", 10201, "0",
                    "court.xml", "court", 130, title);
            Robolectric.buildService(favor.class, favouriteAction()).create().startCommand(0, 1);
        }
        Favourite favourite = openFavourites();
        RecyclerView favs = favourite.recyclerView;
        // Two seeded favourites plus two from notifications make 4.
        assertEquals(4, favs.getAdapter().getItemCount());

        // Row 2 is "Court Joke"; its removal by title leaves "Judge Joke", which has the same id.
        chooseAction(rowView(favs, 2), "favourite");
        assertEquals(3, favs.getAdapter().getItemCount());
        assertEquals("3 JOKE", favourite.getSupportActionBar().getSubtitle());
        // Row 0 is "Sweets", removed by its id 10101.
        chooseAction(rowView(favs, 0), "favourite");
        List<String> titles = new ArrayList<>();
        for (SmsItem item : new FavouriteStore().loadFavourites(TestSupport.context())) {
            titles.add(item.getTitle());
        }
        assertEquals(Arrays.asList("Piano Gloves", "Judge Joke"), titles);
        assertRow(rowView(favs, 0), "Piano Gloves", "Little Johnny");
        assertRow(rowView(favs, 1), "Judge Joke", "Court");
    }

    @Test
    public void longPressShareShowsTheSharePopupAndSendsTheJoke() throws Exception {
        // A fake ACTION_SEND target is registered so the share popup has a "Chat" entry to press.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.chat";
        target.activityInfo.name = "com.example.chat.Send";
        target.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        target.activityInfo.applicationInfo.packageName = "com.example.chat";
        target.nonLocalizedLabel = "Chat";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(TestSupport.context().getPackageManager()).addResolveInfoForIntent(send, target);
        addFavourites();
        Favourite favourite = openFavourites();
        chooseAction(rowView(favourite.recyclerView, 1), "share");
        // The test waits until the share popup lists "Chat".
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return findText(popupContent(), "Chat") != null;
            }
        });
        click(findText(popupContent(), "Chat"));
        // Pressing "Chat" starts an ACTION_SEND activity whose text is the joke followed by
        // R.string.append.
        Intent shared = shadowOf(favourite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("Mum asked Little Johnny why he played the piano in gloves."));
        assertTrue(text.endsWith(favourite.getString(R.string.append)));
    }

    @Test
    public void longPressCopyPutsTitleTextAndAppendOnTheClipboard() throws Exception {
        addFavourites();
        Favourite favourite = openFavourites();
        chooseAction(rowView(favourite.recyclerView, 0), "copy");
        ClipboardManager clipboard = (ClipboardManager) favourite.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected clip is the title, a blank line, the joke, a line break and
        // R.string.append, joined with the platform's line separator.
        String nl = System.getProperty("line.separator");
        assertEquals("Sweets" + nl + nl + "Teacher: Johnny, if you have five sweets and your brother asks for two, how many"
                        + " do you have? Johnny: Five, Miss. He asked, I didn't say yes." + nl + favourite.getString(R.string.append),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void noFavouritesTellsTheUserAndCountsZero() throws Exception {
        Favourite favourite = openFavourites();
        assertEquals(0, favourite.recyclerView.getAdapter().getItemCount());
        assertEquals("0 FAVOURITED", favourite.getSupportActionBar().getSubtitle());
        assertEquals("YOU HAVE NOT FAVOURITED ANY JOKE YET", ((TextView) ShadowToast.getLatestToast().getView()).getText());
    }

    @Test
    public void helpOpensTheHelpDialog() throws Exception {
        Favourite favourite = openFavourites();
        favourite.onOptionsItemSelected(menuItem(favourite, R.id.help));
        // The queued work runs so the help dialog is showing before it is read.
        TestSupport.idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), favourite.getString(R.string.help_text)));
    }

    @Test
    public void scrollAnimationStoresTheModeAndEveryModeShowsTheList() throws Exception {
        addFavourites();
        Favourite favourite = openFavourites();
        favourite.onOptionsItemSelected(menuItem(favourite, R.id.scroll));
        TestSupport.idle();
        com.rey.material.app.Dialog dialog = (com.rey.material.app.Dialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.radiogroup).findViewById(4)).setChecked(true);
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(4, prefs("INTERSTELLA").getInt("SCROLLANIMATION", -1));

        // Each stored mode, 0 through 5, must still show both seeded rows.
        for (int mode = 0; mode <= 5; mode++) {
            prefs("INTERSTELLA").edit().putInt("SCROLLANIMATION", mode).commit();
            RecyclerView favs = openFavourites().recyclerView;
            assertEquals("mode " + mode, 2, favs.getAdapter().getItemCount());
            assertRow(rowView(favs, 1), "Piano Gloves", "Little Johnny");
        }
    }

    @Test
    public void settingsOpenDisplaySettingAndTheListShowsTheAppliedStyle() throws Exception {
        addFavourites();
        Favourite favourite = openFavourites();
        favourite.onOptionsItemSelected(menuItem(favourite, R.id.settings));
        // The settings item starts DisplaySetting; the test builds it from that intent and hands
        // its result back to the list by hand.
        Intent asked = shadowOf(favourite).getNextStartedActivity();
        DisplaySetting settings = Robolectric.buildActivity(DisplaySetting.class, asked).setup().get();
        ((com.rey.material.widget.Slider) settings.findViewById(R.id.seekbar)).setValue(22, false);
        settings.findViewById(R.id.bold).performClick();
        settings.findViewById(R.id.apply).performClick();
        assertTrue(settings.isFinishing());
        shadowOf(favourite).receiveResult(asked, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());

        // A new Favourite is opened so its rows pick up the applied style.
        Favourite again = TestSupport.startNext(favourite, Favourite.class);
        TextView body = (TextView) rowView(again.recyclerView, 0).findViewById(R.id.textview);
        assertEquals(22f * body.getResources().getDisplayMetrics().scaledDensity, body.getTextSize(), 0.01f);
        assertEquals(Typeface.BOLD, body.getTypeface().getStyle());

        // the style picked for a system font is the one applied
        prefs(AppUtils.prefsName).edit().putString("pager_font", "system font").commit();
        again.onOptionsItemSelected(menuItem(again, R.id.settings));
        settings = Robolectric.buildActivity(DisplaySetting.class, shadowOf(again).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.italic).performClick();
        settings.findViewById(R.id.apply).performClick();
        // Typeface.ITALIC is 1, so the italic choice is stored even with a system font picked.
        assertEquals(1, prefs(AppUtils.prefsName).getInt("pager_style", 0));
    }

    // --- helpers ---

    private static void addFavourites() {
        Context context = TestSupport.context();
        // Two Little Johnny favourites with ids 10101 and 10102 and positions "0" and "1"; later
        // tests rely on this order and these titles.
        new FavouriteStore().addFavourite("10101", "Little Johnny", "Teacher: Johnny, if you have five sweets and your brother"
                + " asks for two, how many do you have? Johnny: Five, Miss. He asked, I didn't say yes.", context, "0", "Sweets");
        new FavouriteStore().addFavourite("10102", "Little Johnny", "Mum asked Little Johnny why he played the piano in gloves."
                + " So nobody can prove it was me, he said.", context, "1", "Piano Gloves");
    }

    /** Favourites opened from the home toolbar's star. */
    private static Favourite openFavourites() throws Exception {
        MainActivity main = TestSupport.startMain();
        main.onOptionsItemSelected(menuItem(main, R.id.fav));
        return TestSupport.startNext(main, Favourite.class);
    }

    private static SharedPreferences prefs(String name) {
        return TestSupport.context().getSharedPreferences(name, 0);
    }

    private static android.view.MenuItem menuItem(Activity activity, int id) {
        // Items are looked up on the toolbar's own menu, where the activities inflate them.
        return ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static SearchView searchView(Favourite favourite) {
        return (SearchView) menuItem(favourite, R.id.Sear).getActionView();
    }

    /** The FAVOURITE action's intent of the latest notification. */
    private static Intent favouriteAction() {
        NotificationManager manager = (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        // The latest notification is the last one posted; its second action must be FAVOURITE
        // before its intent is used.
        Notification notification = all.get(all.size() - 1);
        assertEquals("FAVOURITE", notification.actions[1].title.toString());
        // The intent saved in the action's PendingIntent, used to start the favor service
        // directly.
        return shadowOf(notification.actions[1].actionIntent).getSavedIntent();
    }

    private static View rowView(RecyclerView recyclerView, int position) {
        // Measuring and laying out the list at 1080 by 4000 makes it bind rows; without this no
        // view holder exists and the assertion below fails.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void assertRow(View row, String title, String category) {
        assertEquals(title, text(row, R.id.title));
        assertEquals(category, text(row, R.id.category));
        assertFalse(text(row, R.id.textview).isEmpty());
    }

    /** Long-presses the row and picks the named action in the popup it offers. */
    private static void chooseAction(View row, String action) {
        row.performLongClick();
        click(findText(popupContent(), action));
    }

    private static View popupContent() {
        // The latest popup window of the application, or null when none has been shown.
        PopupWindow popup = shadowOf((android.app.Application) TestSupport.context()).getLatestPopupWindow();
        return popup == null ? null : popup.getContentView();
    }

    /**
     * A depth-first search that returns the first view in child order whose text matches exactly.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view or the nearest parent that listens for clicks. */
    private static void click(View view) {
        // Labels inside a popup row may not listen for clicks themselves, so the walk goes up to
        // the parent that does.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
