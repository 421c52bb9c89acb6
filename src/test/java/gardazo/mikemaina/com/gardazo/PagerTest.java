/*
 * Robolectric tests that drive the joke screens as a user would: open the Lawyer category from the
 * home grid, search and long-press its rows, then open the pager and use its buttons, swipe, copy,
 * favourite and share. Each test starts from TestSupport.freshInstall. The static helpers chain
 * together: openCategory starts MainActivity and then the list, row scrolls until a holder is
 * bound, and startPager builds whichever pager intent the previous activity fired. Clicks are
 * followed by an idle of the main looper, so that posted work, toasts and popups exist before the
 * assertions read them.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.util.FavouriteStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

    /**
     * Full text of the first Lawyer joke. Clipboard, share and pager assertions compare against
     * it, usually as the part after the title and a blank line.
     */
    static final String FIRST = "A lawyer gave his neighbour some free advice. The neighbour said thank you and got a bill for the thank you.";
    /**
     * Text of the joke at index 2. A pager opened on that row shows it with the subtitle 3/6.
     */
    static final String THIRD = "A lawyer read his daughter a bedtime story. It began: Once upon a time, allegedly...";

    @Before
    public void setUp() throws Exception {
        // Statics left by an earlier test, such as the database handle, joke cache and ad
        // counters, would otherwise carry into this one.
        TestSupport.freshInstall();
    }

    /** Taps the home tile of the named category and starts the list it opens. */
    static Activity2b openCategory(String name) throws Exception {
        // startMain returns only after MainActivity's grid has its adapter, so the tile lookup
        // below has holders to find.
        MainActivity main = TestSupport.startMain();
        RecyclerView grid = main.recyclerView;
        // The adapter position comes from the manager's name order, so the grid must list
        // categories in that same order. For an unknown name, indexOf gives -1, and the holder
        // lookup below then finds nothing.
        int position = main.categoryManager.getCategoryNames().indexOf(name);
        grid.scrollToPosition(position);
        // findViewHolderForAdapterPosition returns null for a position with no bound holder, so
        // the scroll must be laid out by idling before the lookup.
        TestSupport.idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The tile click only records an intent. startNext checks that the intent targets
        // Activity2b and builds that activity from it.
        return TestSupport.startNext(main, Activity2b.class);
    }

    /**
     * Scrolls the list to the row and idles so its holder is bound, then returns that row's item
     * view.
     */
    static View row(Activity2b list, int position) {
        list.recyclerView.scrollToPosition(position);
        TestSupport.idle();
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Starts the pager that the activity asked for last, with its jokes loaded. */
    static ActivityController<pager> startPager(Activity from) throws Exception {
        // getNextStartedActivity consumes the recorded intent. Asserting its class catches a click
        // that started some other screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(pager.class.getName(), next.getComponent().getClassName());
        final ActivityController<pager> controller = Robolectric.buildActivity(pager.class, next).setup();
        // The pager has an adapter only once its jokes are loaded, so waitFor pumps the looper
        // until one appears. waitFor fails after 400 tries.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return controller.get().viewPager.getAdapter() != null;
            }
        });
        return controller;
    }

    /** Taps the row at position and opens the pager on it. */
    static ActivityController<pager> openJoke(int position) throws Exception {
        Activity2b list = openCategory("Lawyer");
        row(list, position).performClick();
        return startPager(list);
    }

    /**
     * Clicks a pager view by id, then idles so the handlers' posted work and toasts are in place
     * for the next assertion.
     */
    static void click(pager p, int id) {
        p.findViewById(id).performClick();
        TestSupport.idle();
    }

    static boolean select(pager p, int menuId) {
        // The toolbar menu item is passed straight to onOptionsItemSelected, with no tap on the
        // overflow. The returned flag says whether the pager handled it.
        MenuItem item = ((Toolbar) p.findViewById(R.id.toolbar)).getMenu().findItem(menuId);
        boolean handled = p.onOptionsItemSelected(item);
        TestSupport.idle();
        return handled;
    }

    static String subtitle(pager p) {
        // The subtitle reads position over total, counting from one. The third of six jokes gives
        // 3/6.
        return p.getSupportActionBar().getSubtitle().toString();
    }

    static String clip() {
        ClipboardManager clipboard = (ClipboardManager) TestSupport.context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip as text, which is what copy put there.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String toast() {
        // The latest toast's view is cast to a TextView to read its message.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** A chat app that takes plain-text shares. */
    static ComponentName installChatApp() {
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.SendActivity");
        // Registers the activity with the shadow package manager and gives it an ACTION_SEND
        // text/plain filter, so share-target queries return it.
        shadowOf(TestSupport.context().getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(TestSupport.context().getPackageManager()).addIntentFilterForActivity(chat,
                IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        return chat;
    }

    /** Waits for the share popup, checks it lists the chat app, picks it and returns what was sent. */
    static Intent shareToChat(final Activity activity, ComponentName chat) throws Exception {
        // Polls until the latest popup is showing and already holds the tracks list. The share
        // popup may fill its content only after the click.
        TestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
                return popup != null && popup.isShowing() && popup.getContentView().findViewById(R.id.tracks) != null;
            }
        });
        ViewGroup tracks = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
        List<String> labels = new ArrayList<>();
        View target = null;
        // Collects each row that has a title. The target becomes the last row whose label is not
        // the fixed first entry. Since exactly two labels are then required, the target is the
        // chat app.
        for (int i = 0; i < tracks.getChildCount(); i++) {
            TextView title = (TextView) tracks.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                labels.add(title.getText().toString());
                if (!title.getText().toString().equals("Love Book")) target = tracks.getChildAt(i);
            }
        }
        assertEquals(2, labels.size());
        assertEquals("Love Book", labels.get(0));
        target.performClick();
        // The chosen row must start an ACTION_SEND intent addressed to the chat component, which
        // is returned so callers can check its text.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(chat, sent.getComponent());
        return sent;
    }

    @Test
    public void tileOpensTheCategoryList() throws Exception {
        Activity2b list = openCategory("Lawyer");
        assertEquals("Lawyer", list.getSupportActionBar().getTitle());
        // Six Lawyer jokes: the subtitle and the adapter count agree, and row 0 is titled Free
        // Advice.
        assertEquals("6 JOKES", list.getSupportActionBar().getSubtitle());
        assertEquals(6, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Free Advice", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void searchFiltersFromThreeCharactersAndBlankRestores() throws Exception {
        Activity2b list = openCategory("Lawyer");
        // A two-character query leaves all six rows unfiltered. Filtering starts at three
        // characters.
        list.searchView.setQuery("bi", false);
        assertEquals(6, list.recyclerView.getAdapter().getItemCount());
        list.searchView.setQuery("allegedly", false);
        // The matching query needs an idle before the count drops to one.
        TestSupport.idle();
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
        assertEquals("Bedtime Story", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        // A blank query restores all six rows with no idle needed.
        list.searchView.setQuery("  ", false);
        assertEquals(6, list.recyclerView.getAdapter().getItemCount());
        // two searches in a row that match nothing each say so
        list.searchView.setQuery("zzz", false);
        list.searchView.setQuery("zzzz", false);
        assertEquals("No item found matching zzzz", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.recyclerView.getAdapter().getItemCount());
        // a result opens the pager at its place in the category
        list.searchView.setQuery("allegedly", false);
        row(list, 0).performClick();
        // The single result opens the pager at 3/6, the joke's place among all six, and not at
        // 1/1.
        assertEquals("3/6", subtitle(startPager(list).get()));
    }

    @Test
    public void longPressFavouritesSharesAndCopies() throws Exception {
        ComponentName chat = installChatApp();
        Activity2b list = openCategory("Lawyer");
        chooseAction(list, 0, "copy");
        // Copied text is the title, a blank line, the joke, then a newline. What follows that
        // newline is not checked.
        assertTrue(clip().startsWith("Free Advice\n\n" + FIRST + "\n"));

        // Favouriting toasts FAVOURITED. The fav toolbar item then opens the Favourite screen,
        // which counts one. Choosing favourite again toggles it off and empties the store.
        chooseAction(list, 0, "favourite");
        assertEquals("FAVOURITED", toast());
        MenuItem fav = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.fav);
        list.onOptionsItemSelected(fav);
        Favourite favourites = TestSupport.startNext(list, Favourite.class);
        assertEquals("1 FAVOURITED", favourites.getSupportActionBar().getSubtitle());
        chooseAction(list, 0, "favourite");
        assertEquals("UNFAVOURITED", toast());
        assertTrue(new FavouriteStore().loadFavourites(list).isEmpty());

        // The share action goes through the same popup and chat-app pick as the pager's share
        // button.
        chooseAction(list, 0, "share");
        Intent sent = shareToChat(list, chat);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Free Advice\n\n" + FIRST + "\n"));
    }

    static void chooseAction(Activity2b list, int position, String action) {
        // The long press shows a popup whose content is a row of TextViews. The child whose text
        // equals the action name is clicked, and if none matches, nothing is clicked.
        row(list, position).performLongClick();
        ViewGroup bar = (ViewGroup) shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(action)) {
                bar.getChildAt(i).performClick();
            }
        }
        TestSupport.idle();
    }

    @Test
    public void rowOpensPagerAtThatJoke() throws Exception {
        pager p = openJoke(2).get();
        // The pager's title is its own, Lawyer Jok3s, and not the category name.
        assertEquals("Lawyer Jok3s", p.getSupportActionBar().getTitle());
        assertEquals("3/6", subtitle(p));
        assertEquals(THIRD, p.adapter.getContent(p.viewPager.getCurrentItem()));
        // a start position past the last joke stays on the first
        p.startActivity(new Intent(p.getIntent()).putExtra(AppUtils.positionKey, 6));
        // startPager reads the intent the pager itself just fired. Position 6, one past the last
        // index 5, therefore reaches a new pager.
        p = startPager(p).get();
        assertEquals(FIRST, p.adapter.getContent(p.viewPager.getCurrentItem()));
        assertEquals("1/6", subtitle(p));
    }

    @Test
    public void buttonsAndSwipeMoveBetweenJokesWrappingAtBothEnds() throws Exception {
        pager p = openJoke(0).get();
        // The first joke starts at 1/6. A swipe gives 2/6, left returns to 1/6, left again wraps
        // to 6/6, and right wraps back to 1/6.
        swipeLeft(p);
        TestSupport.idle();
        assertEquals("2/6", subtitle(p));
        click(p, R.id.left);
        assertEquals("1/6", subtitle(p));
        click(p, R.id.left);
        assertEquals("6/6", subtitle(p));
        click(p, R.id.right);
        assertEquals("1/6", subtitle(p));
        click(p, R.id.random);
        // Random may land anywhere, so only the subtitle's agreement with the current item is
        // checked.
        assertEquals((p.viewPager.getCurrentItem() + 1) + "/6", subtitle(p));
    }

    /** A finger drag from right to left across most of the page. */
    static void swipeLeft(pager p) {
        // Five drags of a seventh of the width move about five sevenths of the page. On a 700 px
        // pager that is 100 px per step, 500 in all. The 20 ms clock steps give the drag events
        // advancing times.
        p.viewPager.beginFakeDrag();
        for (int i = 0; i < 5; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            p.viewPager.fakeDragBy(-p.viewPager.getWidth() / 7f);
        }
        p.viewPager.endFakeDrag();
    }

    @Test
    public void copyAndStarGiveTheShownJoke() throws Exception {
        pager p = openJoke(0).get();
        // Copy and the star act on the joke currently shown, here the first.
        click(p, R.id.copy);
        assertTrue(clip().startsWith("Free Advice\n\n" + FIRST + "\n"));

        click(p, R.id.fava);
        assertEquals("FAVOURITED", toast());
        // The stored item keeps the shown joke's id, category file name, content, index 0 and
        // title.
        List<SmsItem> stored = new FavouriteStore().loadFavourites(p);
        assertEquals(1, stored.size());
        assertEquals("10201", stored.get(0).getSmsId());
        assertEquals("Lawyer", stored.get(0).getFileName());
        assertEquals(FIRST, stored.get(0).getContent());
        assertEquals("0", stored.get(0).getIndex());
        assertEquals("Free Advice", stored.get(0).getTitle());
        // A second star press removes the entry, leaving the store empty.
        click(p, R.id.fava);
        assertEquals("UNFAVOURITED", toast());
        assertTrue(new FavouriteStore().loadFavourites(p).isEmpty());
    }

    @Test
    public void shareOpensThePopupAndSendsToTheChosenApp() throws Exception {
        ComponentName chat = installChatApp();
        pager p = openJoke(2).get();
        // The share button on the third joke opens the popup. The text sent to the chat app starts
        // with Bedtime Story and that joke.
        click(p, R.id.share);
        Intent sent = shareToChat(p, chat);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Bedtime Story\n\n" + THIRD + "\n"));
    }

    @Test
    public void afterPauseAndResumeCopyShareAndFavouriteStillGivePlainText() throws Exception {
        ComponentName chat = installChatApp();
        ActivityController<pager> controller = openJoke(0);
        pager p = controller.get();
        // Copy runs once before the pause, so the later copy, share and favourite run after
        // onPause and onResume on a pager that has already served one action.
        click(p, R.id.copy);
        controller.pause().resume();
        TestSupport.idle();

        click(p, R.id.copy);
        assertTrue(clip().startsWith("Free Advice\n\n" + FIRST + "\n"));
        click(p, R.id.share);
        assertTrue(shareToChat(p, chat).getStringExtra(Intent.EXTRA_TEXT).startsWith("Free Advice\n\n" + FIRST + "\n"));
        click(p, R.id.fava);
        assertEquals(FIRST, new FavouriteStore().loadFavourites(p).get(0).getContent());
    }
}
