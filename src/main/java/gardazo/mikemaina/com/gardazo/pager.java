/*
 * Shows one category of jokes as swipeable pages and drives them from a row of buttons, the
 * options menu, an optional shake gesture and an optional timer. onCreate reads display
 * preferences and intent extras, then starts LoadJokesTask, which loads the jokes off the main
 * thread and builds the adapter. Only after that does it wire the buttons, the shake detector and
 * the page listener. Copy, share and favourite actions flag the current joke in the static
 * jokeCache, which onPause hands to ControllerDbHelper when it is not empty. Display choices
 * persist in shared preferences, and changing them restarts or recreates the activity so onCreate
 * reads them again.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.crystalviewpager.widgets.CrystalViewPager;
import com.google.android.gms.ads.AdView;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.sdsmdg.tastytoast.TastyToast;
import com.yasic.bubbleview.BubbleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import bookofjokes.app.R;
import gardazo.mikemaina.com.gardazo.ads.BannerAdListener;
import gardazo.mikemaina.com.gardazo.ads.BubbleAnimator;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.adapter.JokePagerAdapter;
import gardazo.mikemaina.com.gardazo.data.JokeDatabase;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.dialogs.AutoScrollDialog;
import gardazo.mikemaina.com.gardazo.dialogs.PageAnimationDialog;
import gardazo.mikemaina.com.gardazo.util.FavouriteStore;
import gardazo.mikemaina.com.gardazo.util.ShakeDetector;
import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SmsSyncManager;
import gardazo.mikemaina.com.gardazo.share.ShareController;

/**
 * Activity holding the pager; it is its own click listener for the eight bottom buttons and its
 * own shake listener, and both take effect only once LoadJokesTask has finished.
 */
public class pager extends AppCompatActivity implements View.OnClickListener, ShakeDetector.ShakeListener {

    /**
     * Static, so it is shared by every instance of this activity; keyed by joke id, it collects
     * jokes whose share or favourite flag was set here, and onPause saves its contents whenever it
     * holds at least one entry.
     */
    public static HashMap<String, SmsItem> jokeCache = new HashMap<String, SmsItem>();
    CrystalViewPager viewPager;
    ArrayList<SmsItem> jokes;
    /**
     * Ids of favourited jokes, loaded once in onCreate and updated by the favourite button; only
     * the keys are read, and the value stored is a placeholder.
     */
    HashMap<String, String> favourites;
    ActionBar actionBar;
    ImageButton copyButton, favButton, shareButton, playButton;
    ImageButton openButton, leftButton, randomButton, rightButton;
    TimerTask autoScrollTask;
    RelativeLayout loadingLayout;
    Timer autoScrollTimer;
    BubbleView bubbleView;
    BubbleAnimator bubbleHelper;
    SharedPreferences prefs;
    /**
     * Page to open at, taken from the intent extras with a default of 1; reset to 0 in
     * onPostExecute when it lies outside the page count.
     */
    int poz;
    /**
     * Page count, set in onPostExecute and read by the auto-scroll task to know where to wrap.
     */
    int pageCount;
    int pageAnimation;
    JokePagerAdapter adapter;
    ShareController shareHelper;
    /**
     * True while the auto-scroll timer is running; the play button toggles on it.
     */
    boolean autoScrolling = false;
    String filePath, shortKey, category;
    ShakeDetector shakeDetector;
    /**
     * Auto-scroll period in milliseconds, derived from the "delay" preference, which is stored in
     * seconds.
     */
    int delay = 5000;
    SensorManager sensorManager;
    /**
     * Set in onPause and cleared in onResume so the load task can tell whether to start the shake
     * detector itself.
     */
    boolean paused;
    AdView adView;
    RelativeLayout bannerLayout;
    /**
     * How many shake events make one page turn; read from the "Nshakes" preference when the load
     * finishes.
     */
    int shakesRequired = 1;
    String jokeId;
    boolean shakeEnabled = false;
    boolean actionBarVisible = true;
    boolean statusBarVisible = true;
    /**
     * Running count of shake events toward shakesRequired, starting at 1.
     */
    int shakeCount = 1;
    boolean fromNotification = false;

    /**
     * Reads the jokes for the given path, key and category, and also stores them in the jokes
     * field as well as returning them. Called from the background thread in LoadJokesTask.
     */
    ArrayList<SmsItem> loadJokes(String path, String key, String categoryName) {
        JokeDatabase db = new JokeDatabase(this, null, 0);
        jokes = db.getJokes(path, key, categoryName);
        return jokes;
    }

    @Override
    public void onShake() {
        // Counts shakes until the required number is reached. With shakesRequired 3, the first two
        // shakes raise the count to 2 and then 3 and return; the third finds 3 >= 3, resets the
        // count to 1 and turns the page.
        if (shakeCount >= shakesRequired) {
            shakeCount = 1;
        } else {
            shakeCount++;
            return;
        }
        if (shakeEnabled) {
            if (viewPager != null) {
                // Wraps past the last page, so with 10 pages a shake on index 9 goes to index 0.
                int pageCount = viewPager.getAdapter().getCount(); //number of pages
                int cur = viewPager.getCurrentItem();
                cur++;
                if (cur >= pageCount) {
                    cur = 0;
                }
                viewPager.setCurrentItem(cur, true);
            }
        }
    }

    /**
     * Shows the swipe hint only until it has been shown once, tracked by a boolean preference.
     */
    void showSwipeHint() {
        SharedPreferences prefs = getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
        boolean learnedSwipe = prefs.getBoolean("learned_swipe", false);
        if (!learnedSwipe) {
            //swipe hint
            TastyToast.makeText(this, "Hi, always swipe left or right to move to the next joke", 1, 1);
            // commit writes the flag synchronously, so the hint is not repeated even if the
            // activity is closed at once.
            prefs.edit().putBoolean("learned_swipe", true).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 101 matches the settings screen started from the options menu.
        if (requestCode == 101) { //just refresh
            if (resultCode == Activity.RESULT_OK) { //refresh
                // Restarts this activity with the same intent, so onCreate reads the changed
                // preferences again and the same joke list and start position are used.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
                TastyToast.makeText(this, "CHANGES APPLIED", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every button tap counts toward the interstitial ad and gives a short vibration before
        // the action is handled.
        InterstitialManager.tick(this);
        AppUtils.vibrate(this, 0.001);
        switch (v.getId()) {
            case R.id.copy:
                // Marks the current joke as shared in both the adapter's item and jokeCache, so
                // the flag is saved in onPause even if the cached copy is a different object.
                SmsItem currentItem = adapter.getJoke(viewPager.getCurrentItem());
                currentItem.setShareFlag("1");
                if (jokeCache.containsKey(currentItem.getSmsId())) {
                    SmsItem cachedItem = jokeCache.get(currentItem.getSmsId());
                    cachedItem.setShareFlag("1");
                } else {
                    jokeCache.put(currentItem.getSmsId(), currentItem);
                }


                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                String jokeText = adapter.getContent(viewPager.getCurrentItem());
                String title = adapter.getTitle(viewPager.getCurrentItem());
                // A non-empty title goes above the joke with a blank line between them.
                if (title != null) {
                    if (!title.isEmpty()) {
                        jokeText = title + System.getProperty("line.separator") + System.getProperty("line.separator") + jokeText;
                    }
                }
                // The regex matches a literal backslash followed by n, so escaped line breaks
                // stored in the text become real ones.
                jokeText = jokeText.replaceAll("\\\\n", System.getProperty("line.separator"));

                ClipData clip;
                // Text that looks like HTML (an opening html tag in any case, or a closing
                // paragraph tag) is rendered to plain text before copying; other text is copied as
                // it is, and either way it passes through buildShareMessage.
                if (jokeText.toLowerCase().contains("<html") || jokeText.contains("</p>")) {
                    clip = ClipData.newPlainText("JOKE BOOK", AppUtils.buildShareMessage(Html.fromHtml(jokeText).toString(), this));
                } else {
                    clip = ClipData.newPlainText("JOKE BOOK", AppUtils.buildShareMessage(jokeText, this));
                }
                clipboard.setPrimaryClip(clip);
                TastyToast.makeText(pager.this, "Copied to clipboard", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                break;
            case R.id.left:
                // Steps back one page and wraps, so from index 0 of 10 pages it goes to index 9.
                int leftCount = viewPager.getAdapter().getCount();
                int previousPage = viewPager.getCurrentItem();
                previousPage--;
                if (previousPage < 0) {
                    previousPage = leftCount - 1;
                    viewPager.setCurrentItem(previousPage);
                } else {
                    viewPager.setCurrentItem(previousPage);
                }
                break;
            case R.id.right:
                // Steps forward one page and wraps; with 10 pages, index 9 gives cur 10, which
                // equals the count and becomes 0.
                int rightCount = viewPager.getAdapter().getCount();
                int cur = viewPager.getCurrentItem();
                cur++;
                if (rightCount == cur || (cur > rightCount)) {
                    cur = 0;
                    viewPager.setCurrentItem(cur);
                } else {
                    viewPager.setCurrentItem(cur);
                }
                break;
            case R.id.random:
                int randomCount = viewPager.getAdapter().getCount();
                // Random.nextInt needs a positive bound, so this case expects the adapter to hold
                // at least one page.
                int randomPage = new Random().nextInt(randomCount);
                viewPager.setCurrentItem(randomPage);
                break;
            case R.id.play:
                //play
                SharedPreferences shr = getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
                // The delay is re-read on each tap so a value changed in the auto-scroll dialog
                // takes effect on the next start.
                delay = shr.getInt("delay", 5) * 1000;
                if (autoScrolling) {
                    //stop
                    TastyToast.makeText(pager.this, "AUTO PAGE SCROLL STOPED", TastyToast.LENGTH_SHORT, 5);
                    // Both the timer and its task are cancelled and dropped, so a later start
                    // builds fresh ones.
                    if (autoScrollTimer != null) {
                        autoScrollTimer.cancel();
                        autoScrollTask.cancel();
                        autoScrollTimer = null;
                        autoScrollTask = null;
                    }
                    autoScrolling = false;
                    playButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_play_circle_outline, getApplicationContext(), R.color.outer));
                } else {
                    TastyToast.makeText(pager.this, "AUTO PAGE SCROLL STARTED", TastyToast.LENGTH_SHORT, 5);
                    autoScrolling = true;
                    //start
                    playButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_pause_circle_outline, getApplicationContext(), R.color.outer));
                    // The Handler is created here on the main thread, so the timer thread can post
                    // page changes back to it instead of touching the pager itself.
                    final Handler handler = new Handler();
                    autoScrollTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int cur = viewPager.getCurrentItem();
                                    cur++;
                                    // Wraps by the pageCount field set after loading, not by the
                                    // adapter count.
                                    if (cur >= pager.this.pageCount) {
                                        cur = 0;
                                    }
                                    viewPager.setCurrentItem(cur, true);
                                }
                            });
                        }
                    };
                    autoScrollTimer = new Timer();
                    // The first advance comes 1000 ms after start, then one every delay ms. The
                    // delay is re-read here with the same default of 5 seconds as onCreate.
                    autoScrollTimer.scheduleAtFixedRate(autoScrollTask, 1000, delay);
                }
                break;
            case R.id.fava:
                //hard code favourite
                SmsItem favItem = adapter.getJoke(viewPager.getCurrentItem());
                favItem.setFavouriteFlag("1");
                if (jokeCache.containsKey(favItem.getSmsId())) {
                    SmsItem cachedItem = jokeCache.get(favItem.getSmsId());
                    cachedItem.setFavouriteFlag("1");
                } else {
                    jokeCache.put(favItem.getSmsId(), favItem);
                }
                //end hard code
                int i = viewPager.getCurrentItem();
                // Toggles membership: a joke already in favourites is removed from the map and
                // from FavouriteStore, otherwise it is added to both with its file name, content,
                // index and title.
                if (favourites.containsKey(jokes.get(i).getSmsId())) {
                    jokes.get(i).setFavourite(false);
                    favourites.remove(jokes.get(i).getSmsId());
                    FavouriteStore store = new FavouriteStore();
                    store.removeFavourite(jokes.get(i).getSmsId(), this);
                    TastyToast.makeText(pager.this, "UNFAVOURITED", TastyToast.LENGTH_SHORT, TastyToast.INFO);
                } else {
                    jokes.get(i).setFavourite(true);
                    favourites.put(jokes.get(i).getSmsId(), "no use");
                    FavouriteStore store = new FavouriteStore();
                    store.addFavourite(jokes.get(i).getSmsId(), jokes.get(i).getFileName(), jokes.get(i).getContent(), this, jokes.get(i).getIndex(), jokes.get(i).getTitle());
                    TastyToast.makeText(pager.this, "FAVOURITED", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                }
                // Redraws the star from the map after the toggle, filled when the joke is now a
                // favourite and outlined otherwise.
                if (favourites.containsKey(jokes.get(i).getSmsId())) {
                    favButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_star, getApplicationContext(), R.color.outer));
                } else {
                    favButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_star_outline, getApplicationContext(), R.color.outer));
                }
                break;
            case R.id.share:
                SmsItem shareItem = adapter.getJoke(viewPager.getCurrentItem());
                shareItem.setShareFlag("1");
                if (jokeCache.containsKey(shareItem.getSmsId())) {
                    SmsItem cachedItem = jokeCache.get(shareItem.getSmsId());
                    cachedItem.setShareFlag("1");
                } else {
                    jokeCache.put(shareItem.getSmsId(), shareItem);
                }
                String joke = adapter.getContent(viewPager.getCurrentItem());
                String shareTitle = adapter.getTitle(viewPager.getCurrentItem());
                if (shareTitle != null) {
                    if (!shareTitle.isEmpty()) {
                        joke = shareTitle + System.getProperty("line.separator") + System.getProperty("line.separator") + joke;
                    }
                }
                // The joke is assembled as for copy, but HTML is stripped with stripHtml, and the
                // text is handed to ShareController together with bannerLayout.
                joke = joke.replaceAll("\\\\n", System.getProperty("line.separator"));
                String shareText;
                if (joke.toLowerCase().contains("<html") || joke.contains("</p>")) {
                    shareText = AppUtils.stripHtml(joke);
                } else {
                    shareText = joke;
                }
                shareHelper.share(bannerLayout, shareText, pager.this);
                break;
            case R.id.open:
                // The open button is the only way back from a hidden action bar; showing the bar
                // saves the choice and invalidates the menu so its title switches to the hide
                // label.
                actionBar.show();
                actionBarVisible = true;
                invalidateOptionsMenu();

                prefs.edit().putBoolean("bar", actionBarVisible).commit();
                openButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read before super.onCreate so the fullscreen flag is already on the
        // window before the content view is set.
        prefs = getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
        actionBarVisible = prefs.getBoolean("bar", true);
        statusBarVisible = prefs.getBoolean("status", true);
        if (!statusBarVisible) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);
        AppUtils.initActivity(this);
        shareHelper = new ShareController(this);
        //Load ad
        adView = (AdView) findViewById(R.id.adview);
        BannerAdListener listener = new BannerAdListener(adView, this);

        bubbleView = (BubbleView) findViewById(R.id.bubbleview);
        loadingLayout = (RelativeLayout) findViewById(R.id.relative);
        bubbleHelper = new BubbleAnimator(bubbleView, this);
        // Assumes the intent carries extras; the joke id defaults to "0" and -1 marks an intent
        // that did not come from a notification.
        Bundle m = getIntent().getExtras();
        jokeId = m.getString(AppUtils.idKey, "0");
        int pagerId = m.getInt("notificationid", -1);
        if (pagerId != -1) {
            // Opened from a notification: it cancels that notification and broadcasts a close of
            // system dialogs, which collapses the notification shade.
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(pagerId);
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            sendBroadcast(closeDialog);
            fromNotification = true;
        }
        showSwipeHint();
        category = m.getString(AppUtils.categoryKey);

        filePath = m.getString(AppUtils.fileKey);
        // Removes every occurrence of the folder prefix and then adds it once at the front, so a
        // path passed with or without it ends up the same.
        filePath = filePath.replaceAll("mikemaina/", "");
        filePath = "mikemaina/" + filePath;

        shortKey = m.getString(AppUtils.shortKeyKey);

        bannerLayout = (RelativeLayout) findViewById(R.id.bann);
        rightButton = (ImageButton) findViewById(R.id.right);
        copyButton = (ImageButton) findViewById(R.id.copy);
        favButton = (ImageButton) findViewById(R.id.fava);
        shareButton = (ImageButton) findViewById(R.id.share);
        playButton = (ImageButton) findViewById(R.id.play);
        openButton = (ImageButton) findViewById(R.id.open);
        leftButton = (ImageButton) findViewById(R.id.left);
        randomButton = (ImageButton) findViewById(R.id.random);

        // Favourites are read once here; the favourite button keeps this map in step with
        // FavouriteStore afterwards.
        favourites = new FavouriteStore().getFavourites(this);

        //  SEt Icons
        copyButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_copy, this, R.color.outer));
        favButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_star_outline, this, R.color.outer));
        shareButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_share, this, R.color.outer));
        playButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_play_circle_outline, getApplicationContext(), R.color.outer));
        rightButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_long_arrow_right, this, R.color.outer));
        leftButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_long_arrow_left, this, R.color.outer));
        randomButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_shuffle, this, R.color.outer));
        openButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_eye, this, R.color.outer));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();


        Bundle extras = getIntent().getExtras();
        poz = extras.getInt(AppUtils.positionKey, 1);

        viewPager = (CrystalViewPager) findViewById(R.id.viewPager);
        // A hidden action bar from an earlier session is restored, with the open button shown as
        // the way to bring it back.
        if (!actionBarVisible) {
            actionBar.hide();
            openButton.setVisibility(View.VISIBLE);
        }

        // Stored in seconds and turned into milliseconds, so the default of 5 gives 5000.
        delay = prefs.getInt("delay", 5);
        delay = delay * 1000;

        pageAnimation = prefs.getInt("PAGEANIMATION", AppUtils.defaultPageAnimation);

        shakeEnabled = prefs.getBoolean("shake", false);
        // The buttons have no listeners until this task finishes, so taps made during loading do
        // nothing.
        new LoadJokesTask().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pagermenu, menu);
        // Menu titles describe the action that will happen, so they read the current visibility;
        // invalidateOptionsMenu calls elsewhere make this run again after a change.
        MenuItem action = menu.findItem(R.id.action);
        MenuItem statusItem = menu.findItem(R.id.status);
        if (!actionBarVisible) {
            action.setTitle("Show Action Bar");
        } else {
            action.setTitle("Hide Action Bar");
        }

        if (!statusBarVisible) {
            statusItem.setTitle("Show Status Bar");
        } else {
            statusItem.setTitle("Hide Status Bar");
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        Log.e("destroyed", jokeId);
        SharedPreferences settings = getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
        // Saves the page being viewed under a key built from the joke id, such as item_id_7 for id
        // 7.
        settings.edit().putInt("item_id_" + jokeId, viewPager.getCurrentItem()).commit();
        if (shakeEnabled) {
        }
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        InterstitialManager.tick(this);
        AppUtils.vibrate(this, 0.001);
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // Home finishes the activity and then falls through to the default handling, since it
        // matches none of the branches below.
        if (id == android.R.id.home) {
            finish();
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.animation) {
            new PageAnimationDialog(this, viewPager, adapter);
        } else if (id == R.id.status) {
            // The status bar choice is only saved here; recreate runs onCreate again, which
            // applies or skips the fullscreen flag before the layout is set.
            if (statusBarVisible) { //hide
                prefs.edit().putBoolean("status", false).commit();
            } else { //show
                prefs.edit().putBoolean("status", true).commit();
            }
            recreate();
        } else if (id == R.id.action) {
            // The action bar is toggled in place, without recreating, and the open button is shown
            // only while the bar is hidden.
            if (actionBarVisible) { //hide
                openButton.setVisibility(View.VISIBLE);
                actionBar.hide();
                actionBarVisible = false;
            } else {
                openButton.setVisibility(View.GONE);
                actionBar.show();
                actionBarVisible = true;
            }
            invalidateOptionsMenu();
            prefs.edit().putBoolean("bar", actionBarVisible).commit();
        } else if (id == R.id.settings) {
            Intent intent = new Intent(this, DisplaySetting.class);
            Bundle bundle = new Bundle();
            bundle.putString("screen", "pager");
            bundle.putBoolean("ispager", true);
            bundle.putInt("background", ContextCompat.getColor(this, R.color.pagerdefault));
            bundle.putInt("foreground", ContextCompat.getColor(this, R.color.pagerforeground));
            intent.putExtras(bundle);
            // The result comes back to onActivityResult with code 101, which restarts the activity
            // when the settings report RESULT_OK.
            startActivityForResult(intent, 101);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else if (id == R.id.playsetting) {
            // A running auto scroll is stopped before the dialog opens, so the next press of play
            // starts with the newly chosen delay.
            if (autoScrollTimer != null) {
                autoScrollTimer.cancel();
                autoScrollTask.cancel();
                autoScrollTimer = null;
                autoScrollTask = null;
                autoScrolling = false;
                playButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_play_circle_outline, getApplicationContext(), R.color.outer));
            }
            new AutoScrollDialog(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Persists the joke flags collected in jokeCache; nothing is written when no copy, share
        // or favourite has been made.
        if (!jokeCache.isEmpty()) {
            //save jokes
            Log.e("paused", "paused");
            ControllerDbHelper.encryptAndSaveCategories(this, jokeCache);
        }
        if (shakeEnabled) {
            if (shakeDetector != null) {
                shakeDetector.stop();
            }
        }
        // Auto scroll does not survive a pause; the timer is cancelled and the play icon reset, so
        // the user must press play again after returning.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTask.cancel();
            autoScrollTimer = null;
            autoScrollTask = null;
            autoScrolling = false;
            playButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_play_circle_outline, getApplicationContext(), R.color.outer));
        }

        bubbleHelper.stop();


        if (adView != null) adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (adView != null) adView.resume();

        // The null checks here cover a resume that happens before the load task has created the
        // shake detector and sensor manager.
        if (bubbleHelper != null) {
            bubbleHelper.resume();
        }

        if (shakeEnabled) {
            if (shakeDetector != null && sensorManager != null) {
                shakeDetector.start(sensorManager);
            }
        }
    }

    /**
     * Uses a raw AsyncTask: doInBackground loads data off the main thread, and onPostExecute does
     * all the view work on it.
     */
    class LoadJokesTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            //start sync
            new SmsSyncManager().startSync(getApplicationContext());
            jokes = loadJokes(filePath, shortKey, category);

            adapter = new JokePagerAdapter(pager.this, getSupportFragmentManager(), jokes);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            copyButton.setOnClickListener(pager.this);
            openButton.setOnClickListener(pager.this);
            favButton.setOnClickListener(pager.this);
            shareButton.setOnClickListener(pager.this);
            playButton.setOnClickListener(pager.this);
            rightButton.setOnClickListener(pager.this);
            leftButton.setOnClickListener(pager.this);
            randomButton.setOnClickListener(pager.this);
            if (shakeEnabled) {
                // Shake settings are read only when shake is enabled; the sensitivity preference
                // defaults to 45.
                shakesRequired = prefs.getInt("Nshakes", 1);
                int sensitivity = prefs.getInt("Nsense", 45);
                // The stored sensitivity is scaled by 20/100 and counted above gravity, so a phone
                // at rest never shakes. The default of 45 gives 9.0 above gravity.
                double adjusted = sensitivity * 20;
                adjusted = adjusted / 100;

                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                if (sensorManager != null) {
                    // The raw preference value is written into a static field of ShakeDetector,
                    // while the threshold set below uses the scaled value added to gravity.
                    ShakeDetector.DEFAULT_THRESHOLD = sensitivity;
                    shakeDetector = new ShakeDetector(pager.this);
                    shakeDetector.setThreshold(SensorManager.GRAVITY_EARTH + adjusted);

                    // A load that ends after onPause leaves the start to onResume.
                    if (shakeDetector != null && !paused) {
                        shakeDetector.start(sensorManager);
                    }
                }
            }

            // Setting the adapter here is what makes the adapter count readable for the start
            // position, the subtitle and the auto-scroll wrap.
            viewPager.setAdapter(adapter);
            
            try {
                int pC = viewPager.getAdapter().getCount();
                // The start position is applied only when it lies within the page count; otherwise
                // the pager stays on its first page, and poz says so. Anything thrown here is
                // swallowed.
                if (poz < pC) {
                    viewPager.setCurrentItem(poz, true);
                } else {
                    poz = 0;
                }
            } catch (Exception e) {
            }

            // Checks poz against the list size before indexing, so an empty list draws the
            // outlined star instead of reading past the end.
            if (poz < jokes.size() && favourites.containsKey(jokes.get(poz).getSmsId())) {
                favButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_star, getApplicationContext(), R.color.outer));
            } else {
                favButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_star_outline, getApplicationContext(), R.color.outer));
            }

            // Applies the page animation chosen in preferences; PageAnimationDialog can change it
            // later from the menu.
            viewPager.setTransition(pageAnimation);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageScrolled(int i, float v, int i2) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Each page change also counts toward the interstitial ad.
                    InterstitialManager.tick(pager.this);
                    int pageCount = viewPager.getAdapter().getCount();
                    // Shows the position counted from 1, so index 4 of 20 pages reads "5/20".
                    actionBar.setSubtitle((i + 1) + "/" + pageCount);

                    // Keeps the star in step with the page just selected, reading the same
                    // favourites map the button updates.
                    if (favourites.containsKey(jokes.get(i).getSmsId())) {
                        favButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_star, getApplicationContext(), R.color.outer));
                    } else {
                        favButton.setImageDrawable(AppUtils.createIconDrawable(MaterialDesignIconic.Icon.gmi_star_outline, getApplicationContext(), R.color.outer));
                    }
                }
            });
            // Shown counted from 1, so a start at index 0 reads "1/N" in the subtitle.
            int shownPage = poz + 1;

            pageCount = viewPager.getAdapter().getCount();

            actionBar.setTitle(category + " Jok3s");
            actionBar.setSubtitle(shownPage + "/" + pageCount);

            //fade out loading
            com.github.florent37.viewanimator.ViewAnimator.animate(loadingLayout).fadeOut().duration(1000).start().onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                @Override
                public void onStop() {
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        }
    }
}
