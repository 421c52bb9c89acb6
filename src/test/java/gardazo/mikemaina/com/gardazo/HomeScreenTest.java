/*
 * Robolectric tests that drive the app's main grid screen through its real views, menus and
 * dialogs, then check the results: the grid order, started intents, toasts, stored preferences and
 * static counters. Each test starts from a fresh install in setUp and usually opens the screen
 * with TestSupport.startMain. Private helpers at the bottom carry out user actions: nav selects a
 * drawer item, sortBy picks a sort option, and layout runs frames. Other helpers read the newest
 * dialog fragment or the next started intent. Ad and session counters live in static fields of
 * InterstitialManager, so tests set them or read them by reflection.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.rey.material.app.Dialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.util.HiddenSmsStore;

import static gardazo.mikemaina.com.gardazo.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's search, sort, drawer, FAB menu, featured tiles, rate prompt, ads, bubbles and fast scroll. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The five featured tiles. The sort test locates them by set membership at the ends of the
     * grid, because their order among themselves is not checked.
     */
    static final List<String> FEATURED = Arrays.asList("African Jokes", "Yoo Bro Jokes", "Its none of my business",
            "Donald Trump Jokes", "Night Nurse Jokes");
    /**
     * Matched exactly by ratePrompt to tell the rate dialog apart from other dialogs that may be
     * showing at the same time.
     */
    static final String RATE_TITLE = "Mmmmmh! We are Glad because you are enjoying using this APP";

    /**
     * Runs before every test, so no preference, hidden-joke set or counter left by one test can
     * change the result of the next.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.freshInstall();
    }

    @Test
    public void searchFiltersFromThreeCharactersWithHighlightAndBlankRestores() throws Exception {
        MainActivity activity = TestSupport.startMain();
        List<String> all = names(activity);
        // A three-character query in capitals. It should match the category case-insensitively and
        // leave only one entry.
        activity.searchView.setQuery("LAW", false);
        layout(activity);
        assertEquals(Arrays.asList("Lawyer"), names(activity));
        // The title is a Spanned because the adapter highlights the match. The first child is the
        // only row left after filtering.
        Spanned title = (Spanned) ((TextView) activity.recyclerView.getChildAt(0).findViewById(R.id.textvie)).getText();
        assertEquals("Lawyer", title.toString());
        BackgroundColorSpan[] spans = title.getSpans(0, title.length(), BackgroundColorSpan.class);
        assertEquals(1, spans.length);
        // A single highlight span ending at index 3 covers just the three matched letters at the
        // start of the name.
        assertEquals(3, title.getSpanEnd(spans[0]));

        // A two-character query sits below the three-character threshold, so the filtered list
        // from the previous query stays as it was. That is why no layout pass is needed here.
        activity.searchView.setQuery("Do", false);
        assertEquals(Arrays.asList("Lawyer"), names(activity));
        // A query of only spaces counts as blank and restores the full list, in both the name list
        // and the adapter count.
        activity.searchView.setQuery("  ", false);
        layout(activity);
        assertEquals(all, names(activity));
        assertEquals(all.size(), activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void sortDialogsFiveOrdersReorderTheGridAndAreRemembered() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // The startup order with the featured tiles removed. The fifth sort option is expected to
        // reproduce this order.
        List<String> byClicks = new ArrayList<>(names(activity));
        byClicks.removeAll(FEATURED);
        for (int button : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5}) {
            sortBy(activity, button);
            List<String> names = names(activity);
            // The first two options sort the whole grid by name, ascending and descending,
            // ignoring case. Featured tiles are included.
            if (button == R.id.button1 || button == R.id.button2) {
                List<String> sorted = new ArrayList<>(names);
                sorted.sort(String.CASE_INSENSITIVE_ORDER);
                if (button == R.id.button2) {
                    Collections.reverse(sorted);
                }
                assertEquals(sorted, names);
            } else if (button == R.id.button3) {
                assertEquals(new HashSet<>(FEATURED), new HashSet<>(names.subList(names.size() - 5, names.size())));
            } else if (button == R.id.button4) {
                assertEquals(new HashSet<>(FEATURED), new HashSet<>(names.subList(0, 5)));
            } else {
                // Any other option must reproduce the startup order once the featured tiles are
                // ignored.
                names.removeAll(FEATURED);
                assertEquals(byClicks, names);
            }
        }
        // The ascending choice is saved as sorttype 1. The default of 5 passed to getInt only
        // applies if nothing was saved.
        sortBy(activity, R.id.button1);
        assertEquals(1, prefs().getInt("sorttype", 5));
        // A new activity reads the saved choice, so Animal comes first. Reopening the dialog shows
        // the matching radio button checked.
        MainActivity again = TestSupport.startMain();
        assertEquals("Animal", names(again).get(0));
        again.findViewById(R.id.btn_sort_by).performClick();
        TestSupport.idle();
        assertTrue(((CompoundButton) reyDialog(again).findViewById(R.id.button1)).isChecked());
    }

    @Test
    public void drawerTopCategoriesOpenTheirCategoryList() throws Exception {
        MainActivity activity = TestSupport.startMain();
        for (int id : new int[]{R.id.little_johnny, R.id.Lawyer, R.id.blonde, R.id.police, R.id.marriage, R.id.doctor}) {
            String title = activity.navigationView.getMenu().findItem(id).getTitle().toString();
            nav(activity, id);
            // Peeking leaves the intent in the queue. Each item must start the category list
            // screen, with the menu title as the category extra.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            assertEquals(Activity2b.class.getName(), next.getComponent().getClassName());
            assertEquals(title, next.getStringExtra(AppUtils.categoryKey));
            // Intents for the first five items are removed from the queue. The last one (doctor)
            // stays queued so startNext below can launch it and check that the list screen stays
            // open.
            if (id != R.id.doctor) {
                shadowOf(activity).getNextStartedActivity();
            }
        }
        assertFalse(TestSupport.startNext(activity, Activity2b.class).isFinishing());
    }

    @Test
    public void aboutShowsCopyrightWithThisYear() throws Exception {
        MainActivity activity = TestSupport.startMain();
        nav(activity, R.id.about);
        TestSupport.idle();
        assertEquals("Copyright \u00A9 " + Calendar.getInstance().get(Calendar.YEAR),
                ((TextView) reyDialog(activity).findViewById(R.id.copyright)).getText().toString());
    }

    @Test
    public void showHideApplyHidesOnTheGridAfterRecreateAndCancelChangesNothing() throws Exception {
        MainActivity activity = TestSupport.startMain();
        nav(activity, R.id.showhide);
        // startShowHide also asserts the request code. The hide list is then laid out so its rows
        // exist as child views.
        ShowHide showHide = startShowHide(activity);
        // Rows are sorted by name: the first is Animal; tapping it hides it.
        showHide.jokeList.getChildAt(0).performClick();
        // Cancel must end the screen with RESULT_CANCELED and discard the pending hide, so the
        // hidden store stays empty.
        showHide.findViewById(R.id.cancel).performClick();
        assertTrue(showHide.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(showHide).getResultCode());
        assertTrue(new HiddenSmsStore().getHiddenIds(TestSupport.context()).isEmpty());

        nav(activity, R.id.showhide);
        showHide = startShowHide(activity);
        showHide.jokeList.getChildAt(0).performClick();
        showHide.findViewById(R.id.apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(showHide).getResultCode());
        // Feeds the OK result back to the main screen by hand. The screen answers by recreating
        // itself, which replaces MainActivity.instance.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        TestSupport.idle();
        final MainActivity recreated = (MainActivity) MainActivity.instance;
        assertTrue(recreated != activity);
        // The recreated screen builds its adapter asynchronously, so the test polls before reading
        // the grid.
        TestSupport.waitFor(() -> recreated.recyclerView.getAdapter() != null);
        assertFalse(names(recreated).contains("Animal"));
        assertTrue(names(recreated).contains("School"));
        nav(recreated, R.id.appsetting);
        SettingsActivity settings = TestSupport.startNext(recreated, SettingsActivity.class);
        List<String> options = new ArrayList<>();
        // The settings category spinner must also leave out the hidden category while still
        // listing one that stays visible.
        for (int i = 0; i < settings.categorySpinner.getAdapter().getCount(); i++) {
            options.add(settings.categorySpinner.getAdapter().getItem(i).toString());
        }
        assertFalse(options.contains("Animal"));
        assertTrue(options.contains("School"));
    }

    @Test
    public void bluetoothSendsTheApkToABluetoothTargetOrShowsFailed() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // With activity checking on, Robolectric throws when no activity resolves an intent. The
        // app's catch path then shows the failed toast and starts nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        nav(activity, R.id.blueatooth);
        assertEquals("failed", toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity.getApplication()).checkActivities(false);
        // Two share targets are registered. The app must choose the bluetooth one by package name
        // and ignore the other.
        addSendTarget("com.whatsapp", "WhatsApp");
        addSendTarget("com.android.bluetooth", "Bluetooth");
        nav(activity, R.id.blueatooth);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.android.bluetooth", sent.getComponent().getPackageName());
        Uri apk = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream extra points at the installed APK file, namely the path in the app's own
        // sourceDir.
        assertEquals(activity.getApplicationInfo().sourceDir, apk.getPath());
    }

    @Test
    public void drawerLinksSendTheirIntentsAndMarketLinksFallBackToToast() throws Exception {
        MainActivity activity = TestSupport.startMain();
        nav(activity, R.id.others);
        // The share item starts a chooser. The real send intent is the chooser's EXTRA_INTENT,
        // which carries the share string as its text.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share), share.getStringExtra(Intent.EXTRA_TEXT));
        nav(activity, R.id.facebook);
        assertEquals("https://www.facebook.com/examplejokespage", nextData(activity));
        nav(activity, R.id.email);
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The scheme-specific part of the mail URI is the address alone, without the mail scheme.
        assertEquals("contact@mail.example", email.getData().getSchemeSpecificPart());
        nav(activity, R.id.insta);
        assertEquals("http://www.instagram.com/example_user", nextData(activity));
        nav(activity, R.id.TWITTER);
        assertEquals("https://www.twitter.com/example_user", nextData(activity));
        nav(activity, R.id.rate);
        // Rate and More open the store links kept in string resources.
        assertEquals(activity.getString(R.string.marketid), nextData(activity));
        nav(activity, R.id.more);
        assertEquals(activity.getString(R.string.publisherid), nextData(activity));

        // Turning on activity checking makes the store link unresolvable, so Rate falls back to a
        // toast and starts nothing.
        shadowOf(activity.getApplication()).checkActivities(true);
        nav(activity, R.id.rate);
        assertEquals("ANDROID MARKET APP NOT FOUND", toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fabMenuTellsAFriendAndSettingsOpensTheDrawer() throws Exception {
        MainActivity activity = TestSupport.startMain();
        activity.findViewById(R.id.btn_tell_a_friend).performClick();
        // Tell a friend sends the same chooser-wrapped share text as the drawer's share item.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share), share.getStringExtra(Intent.EXTRA_TEXT));
        activity.findViewById(R.id.btn_setting).performClick();
        // The drawer slides over several frames, so layout must run before isDrawerOpen reports
        // true.
        layout(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void loveBookEntryOpensFeaturedStoryWhoseNeverHidesItAndRelabelsTheEntry() throws Exception {
        MainActivity activity = TestSupport.startMain();
        FloatingActionButton entry = (FloatingActionButton) activity.findViewById(R.id.btn_love_book);
        // Before its dialog has been dismissed for good, the entry's label invites the user to
        // read the story.
        assertEquals("Never love a stranger season 1 (Click to read)", entry.getLabelText());
        entry.performClick();
        TestSupport.idle();
        // The dismiss button in the story dialog saves hide_dialog and also opens the store page
        // of the separate love book app.
        lastDialog(activity).findViewById(R.id.share_later).performClick();
        TestSupport.idle();
        assertTrue(prefs().getBoolean("hide_dialog", false));
        assertEquals(activity.getString(R.string.marketid2), nextData(activity));
        // The view is looked up again because the label is expected to change to a download
        // prompt. After that, a click goes straight to the store page with no dialog.
        entry = (FloatingActionButton) activity.findViewById(R.id.btn_love_book);
        assertEquals("Download love book app", entry.getLabelText());
        entry.performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.marketid2), nextData(activity));

        // Once the separate app's package is installed, a newly started screen leaves the entry
        // out completely.
        PackageInfo loveBook = new PackageInfo();
        loveBook.packageName = "gardazo.app";
        shadowOf(activity.getPackageManager()).installPackage(loveBook);
        assertNull(TestSupport.startMain().findViewById(R.id.btn_love_book));
    }

    @Test
    public void menuKeyTogglesFabMenuAndBackClosesDrawerThenMenuThenExitsOnSecondPress() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // The first press is consumed and opens the floating menu. dummyView becomes visible while
        // the menu is open.
        assertTrue(pressMenu(activity));
        layout(activity);
        assertTrue(activity.fabMenu.isOpened());
        assertEquals(View.VISIBLE, activity.dummyView.getVisibility());
        pressMenu(activity);
        layout(activity);
        assertFalse(activity.fabMenu.isOpened());

        // The menu is opened again, and then the drawer, so the back presses below can show in
        // which order they close things.
        pressMenu(activity);
        activity.drawerLayout.openDrawer(GravityCompat.START);
        layout(activity);
        // the menu key does nothing while the drawer is open
        pressMenu(activity);
        activity.onBackPressed();
        layout(activity);
        // The first back press closes only the drawer and leaves the menu open. The second back
        // press closes the menu.
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(activity.fabMenu.isOpened());
        activity.onBackPressed();
        layout(activity);
        assertFalse(activity.fabMenu.isOpened());
        // With nothing left open, the first back press only shows a toast and records the time in
        // lastBackPressed.
        activity.onBackPressed();
        assertEquals("Press Back Again To Exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The app reads the wall clock: the first press is moved five seconds back.
        activity.lastBackPressed -= 5000;
        // Moved 5000 ms into the past, the earlier press counts as too old, so this press starts a
        // new exit attempt. The next press, made at once, finishes the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** A menu key press as the window delivers it, down then up; true when the down was taken. */
    private static boolean pressMenu(MainActivity activity) {
        // The up event follows so the key pair is complete. Only the result of the down event is
        // reported.
        boolean taken = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        return taken;
    }

    @Test
    public void featuredTileSharesCountTowardsFiveAndTheTextFollowsTheCount() throws Exception {
        // Three send targets are registered before start. Only two of them are expected to appear
        // in the tile's share grid.
        addSendTarget("com.whatsapp", "WhatsApp");
        addSendTarget("com.android.bluetooth", "Bluetooth");
        addSendTarget("com.google.android.gm", "Gmail");
        MainActivity activity = TestSupport.startMain();
        // searching a featured name opens the dialog that its tile opens, not a joke list
        activity.categoryManager.searchCategory("African Jokes");
        TestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        android.app.Dialog searched = lastDialog(activity);
        assertEquals("AFRICAN JOKES\n\n5 times remaining.", ((TextView) searched.findViewById(R.id.shimmer_tv)).getText().toString());
        searched.dismiss();
        TextView heading = openFeatured(activity);
        assertEquals("AFRICAN JOKES\n\n5 times remaining.", heading.getText().toString());
        View root = heading.getRootView();
        root.findViewById(R.id.share_now).performClick();
        RecyclerView grid = (RecyclerView) root.findViewById(R.id.recycleview);
        // The share grid fills asynchronously. The test waits for its two entries, then lays it
        // out so their rows exist as views.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2);
        layout(activity);
        assertEquals("Gmail", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("WhatsApp", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Tapping the second entry sends an explicit intent to the activity name that
        // addSendTarget made, carrying the share text.
        grid.getChildAt(1).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.whatsapp", "com.whatsapp.Send"), sent.getComponent());
        assertEquals(activity.getString(R.string.share), sent.getStringExtra(Intent.EXTRA_TEXT));
        TestSupport.idle();
        // The dialog is reopened. The one share counts, so the count drops from five remaining to
        // four, and the second text reports 1 out of 5.
        heading = openFeatured(activity);
        assertEquals("AFRICAN JOKES\n\n4 times remaining.", heading.getText().toString());
        assertTrue(((TextView) heading.getRootView().findViewById(R.id.shimmer_tv2)).getText().toString()
                .contains("So far you have shared 1 out of 5 times"));

        // The stored target is set to five, so the dialog acts as if all shares were done and
        // shows the verification message with a retry button.
        prefs().edit().putInt("africanjokes_target", 5).commit();
        heading.getRootView().findViewById(R.id.share_later).performClick();
        heading = openFeatured(activity);
        assertTrue(heading.getText().toString().startsWith("YOUR SHARE VERIFICATION PROCESS FOR AFRICAN JOKES STARTED"));
        TextView retry = (TextView) heading.getRootView().findViewById(R.id.share_now);
        assertEquals("RETRY SHARING", retry.getText().toString());
        retry.performClick();
        // Retry resets the stored share target to 0, so the count starts again.
        assertEquals(0, prefs().getInt("africanjokes_target", -1));
    }

    @Test
    public void ratePromptAfterThirtyCountedActionsAppearsOnceAndRateNowIsRemembered() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // A count of 30 is not enough to bring up the prompt; 31 is. The about item is used
        // because it is one of the counted actions.
        TestSupport.setStatic(InterstitialManager.class, "sessionCount", 30);
        nav(activity, R.id.about);
        assertNull(ratePrompt(activity));
        TestSupport.setStatic(InterstitialManager.class, "sessionCount", 31);
        nav(activity, R.id.about);
        // Accepting opens the store link and saves HasRate, and the saved flag stops the prompt
        // from showing again at the same count.
        ratePrompt(activity).findViewById(Dialog.ACTION_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(activity.getString(R.string.marketid), nextData(activity));
        assertTrue(prefs().getBoolean("HasRate", false));
        nav(activity, R.id.about);
        assertNull(ratePrompt(activity));

        // A new process reads the stored answer and asks no more.
        TestSupport.freshInstall();
        activity = TestSupport.startMain();
        // The count is set past the threshold once more, so only the stored answer can keep the
        // prompt away.
        TestSupport.setStatic(InterstitialManager.class, "sessionCount", 31);
        nav(activity, R.id.about);
        assertNull(ratePrompt(activity));
    }

    @Test
    public void bannerAndInterstitialGoThroughTheAdStandInWithoutStoppingTheScreen() throws Exception {
        MainActivity activity = TestSupport.startMain();
        // With eventCount set to 2, the next navigation action creates an interstitial. The check
        // runs before the looper idles, so the load has not finished yet.
        TestSupport.setStatic(InterstitialManager.class, "eventCount", 2);
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(R.id.about));
        assertNotNull(InterstitialManager.interstitial);
        // Idling lets the load fail because no ad fills. The interstitial is then cleared, the
        // banner stays GONE, and the about dialog still shows.
        TestSupport.idle();
        // No ad fills: the interstitial is dropped, the banner stays hidden, the screen goes on.
        assertNull(InterstitialManager.interstitial);
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertNotNull(reyDialog(activity).findViewById(R.id.copyright));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bubblesFloatAndCountOnlyWhileTheScreenIsInFront() throws Exception {
        // Shortens the app's minute to 500 ms, so bubbles and the session counter tick within the
        // test. The finally block restores 60000 for the other tests.
        AppUtils.oneMinuteMillis = 500;
        Intent launch = TestSupport.context().getPackageManager().getLaunchIntentForPackage(TestSupport.context().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        try {
            // A one-element array so the listener, an inner class, can change the count. The count
            // grows by one for each bubble view added.
            int[] bubbles = {0};
            controller.get().bubbleView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                public void onChildViewAdded(View parent, View child) {
                    bubbles[0]++;
                }

                public void onChildViewRemoved(View parent, View child) {
                }
            });
            TestSupport.waitFor(() -> bubbles[0] > 0 && sessionCount() > 0);
            controller.pause();
            // Waits so any tick already in flight can land before the paused value is read. The
            // 700 ms wait that follows is longer than one shortened minute, yet the count must not
            // change.
            Thread.sleep(300);
            TestSupport.idle();
            int paused = sessionCount();
            Thread.sleep(700);
            TestSupport.idle();
            assertEquals(paused, sessionCount());
            // After resume, counting must start again, and the count rises above the paused value.
            controller.resume();
            TestSupport.waitFor(() -> sessionCount() > paused);
        } finally {
            // Pausing in finally stops the ticking even when an assertion fails, so it cannot run
            // into later tests.
            controller.pause();
            AppUtils.oneMinuteMillis = 60000;
        }
    }

    @Test
    public void fastScrollHandleFollowsTheList() throws Exception {
        MainActivity activity = TestSupport.startMain();
        layout(activity);
        // Child 1 of the fast scroller is used as the handle. Scrolling the list down by 400
        // pixels must move it lower.
        View handle = activity.fastScroller.getChildAt(1);
        float top = handle.getY();
        activity.recyclerView.scrollBy(0, 400);
        layout(activity);
        assertTrue(handle.getY() > top);
    }

    private static int sessionCount() throws Exception {
        // sessionCount is a static field read by reflection, so null is passed as the instance.
        java.lang.reflect.Field field = InterstitialManager.class.getDeclaredField("sessionCount");
        field.setAccessible(true);
        return field.getInt(null);
    }

    private static List<String> names(MainActivity activity) {
        // The category manager's current list, in grid order after any filtering or sorting.
        return activity.categoryManager.getCategoryNames();
    }

    private static String nextData(Activity activity) {
        // Removes the next started intent from the queue and returns its data URI as a string.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** Lets frames pass; drawing drives the drawer's slide. */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Ten rounds of 50 ms of looper time, each followed by drawing the whole window into a new
        // bitmap of the same size. About half a second in total lets animations such as the drawer
        // slide finish.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private static void nav(MainActivity activity, int id) {
        // Selects the item as the navigation listener would, then idles so any dialogs and intents
        // it posts are ready.
        activity.onNavigationItemSelected(activity.navigationView.getMenu().findItem(id));
        TestSupport.idle();
    }

    private static void sortBy(MainActivity activity, int button) {
        // Opens the sort dialog, then taps the chosen option inside the newest dialog fragment.
        activity.findViewById(R.id.btn_sort_by).performClick();
        TestSupport.idle();
        reyDialog(activity).findViewById(button).performClick();
        TestSupport.idle();
    }

    private static String toastText() {
        // The app's toasts carry a custom TextView as their view, so the text is read from that
        // view.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static android.app.Dialog lastDialog(MainActivity activity) {
        // Takes the most recently added fragment, which is expected to be a DialogFragment, and
        // returns its dialog.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
    }

    private static Dialog reyDialog(MainActivity activity) {
        return (Dialog) lastDialog(activity);
    }

    private static Dialog ratePrompt(MainActivity activity) {
        // Checks every fragment, because other dialogs may sit above the prompt. Returns the first
        // showing dialog whose title matches RATE_TITLE, or null if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            android.app.Dialog dialog = ((DialogFragment) fragment).getDialog();
            TextView title = dialog == null ? null : (TextView) dialog.findViewById(Dialog.TITLE);
            if (title != null && title.getText().toString().equals(RATE_TITLE) && dialog.isShowing()) {
                return (Dialog) dialog;
            }
        }
        return null;
    }

    private static TextView openFeatured(MainActivity activity) {
        // RecyclerView only creates holders for visible rows, so the tile is scrolled into view
        // and laid out before its holder is looked up and clicked.
        int position = names(activity).indexOf("African Jokes");
        activity.recyclerView.scrollToPosition(position);
        layout(activity);
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
        return (TextView) lastDialog(activity).findViewById(R.id.shimmer_tv);
    }

    private static ShowHide startShowHide(MainActivity activity) {
        // The hide screen must be started for a result with request code 400. It is then built
        // from that same intent and laid out.
        assertEquals(400, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        Intent next = shadowOf(activity).peekNextStartedActivity();
        assertEquals(ShowHide.class.getName(), next.getComponent().getClassName());
        ShowHide showHide = Robolectric.buildActivity(ShowHide.class, next).setup().get();
        layout(showHide);
        return showHide;
    }

    private static void addSendTarget(String pkg, String label) {
        // Registers a text/plain ACTION_SEND target under the given package and label. Its
        // activity name is the package plus .Send, which the share test expects as the component.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Send";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.nonLocalizedLabel = label;
        shadowOf(TestSupport.context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
    }
}
