/*
 * Runs the app's main screen: a two-column grid of joke categories with a navigation drawer, a
 * floating action menu, a toolbar search, banner ads and an unread-count badge. onCreate only
 * binds views and then starts InitTask. Its background half imports seed category counts once,
 * schedules or reschedules the notification alarm, builds the CategoryAdapter and starts an SMS
 * sync. onPostExecute then wires the grid, drawer, menus and listeners on the UI thread, so most
 * handlers depend on state that exists only after InitTask finishes. Shared preferences under
 * AppUtils.prefsName carry one-time flags and the saved grid position between launches.
 */
package gardazo.mikemaina.com.gardazo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bookofjokes.app.R;

import com.amulyakhare.textdrawable.TextDrawable;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;
import com.sdsmdg.tastytoast.TastyToast;
import com.yasic.bubbleview.BubbleView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import gardazo.mikemaina.com.gardazo.NetWork.TopRatedActivity;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SmsSyncManager;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SyncCallback;
import gardazo.mikemaina.com.gardazo.NOTIFICATION.AlarmScheduler;
import gardazo.mikemaina.com.gardazo.ads.BannerAdListener;
import gardazo.mikemaina.com.gardazo.ads.BubbleAnimator;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.adapter.CategoryAdapter;
import gardazo.mikemaina.com.gardazo.adapter.ItemFilter;
import gardazo.mikemaina.com.gardazo.callback.ShareCallback;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.dialogs.CopyrightDialog;
import gardazo.mikemaina.com.gardazo.dialogs.FeaturedStoryDialog;
import gardazo.mikemaina.com.gardazo.dialogs.SortDialog;
import gardazo.mikemaina.com.gardazo.fastscroll.providers.IndicatorViews;
import gardazo.mikemaina.com.gardazo.quickaction.items.QuickActionItem;

/**
 * One object takes on six listener and callback roles: navigation selection, drawer events, button
 * clicks, FAB menu toggling, sync completion and dialog dismissal. Each is registered by passing
 * this, so onClick and onNavigationItemSelected tell sources apart only by view or menu id.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, DrawerLayout.DrawerListener, View.OnClickListener, FloatingActionMenu.OnMenuToggleListener, SyncCallback, ShareCallback {

    /**
     * Created on the UI thread in onCreate, so the BubbleAnimator it is passed to works against
     * the main looper.
     */
    Handler handler;
    /**
     * Loading overlay, rolled out and then set GONE once InitTask finishes.
     */
    RelativeLayout loadingLayout;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    SearchView searchView;
    Toolbar toolbar;
    /**
     * Static handle set in onCreate to the most recently created activity, so code holding no
     * reference can reach onSyncDone; every recreate overwrites it.
     */
    public static SyncCallback instance;

    /**
     * Assigned in InitTask's background half and null until then, which is why search and onResume
     * guard against it.
     */
    CategoryAdapter categoryManager;
    LinearLayout topRatedLayout;
    FastScroller fastScroller;
    AdView adView;
    ImageView imageView;
    BubbleView bubbleView;
    FloatingActionMenu fabMenu;
    BubbleAnimator bubbleAnimator;
    /**
     * Overlay made visible while the FAB menu is open (see onMenuToggle); its clicks reach
     * onClick, where no id branch matches and the final step closes the menu.
     */
    View dummyView;

    /**
     * Mirrors the drawer so onCreateOptionsMenu can skip inflating the toolbar menu while the
     * drawer is open; the drawer callbacks update it and call invalidateOptionsMenu to rebuild the
     * menu.
     */
    boolean drawerOpen = false;


    /**
     * Binds views and sets up the toolbar, then hands the remaining work to InitTask. Navigation
     * items, the grid adapter and the FAB buttons get no handlers here, so they do nothing until
     * onPostExecute runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Publishes this activity through AppUtils before any other step, so static helpers called
        // later can reach a context.
        AppUtils.appContext = this;
        loadingLayout = (RelativeLayout) findViewById(R.id.relative);
        topRatedLayout = (LinearLayout) findViewById(R.id.top_rated);
        imageView = (ImageView) findViewById(R.id.image_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        handler = new Handler();
        dummyView = findViewById(R.id.dummy);
        instance = this;
        dummyView.setOnClickListener(this);
        getSupportActionBar().setTitle("BOOK OF JOKES");
        getSupportActionBar().setSubtitle("Categories");
        // Built once and reused by onBackPressed for the press-again-to-exit hint.
        exitToast = Toast.makeText(this, "Press Back Again To Exit", Toast.LENGTH_SHORT);
        fastScroller = (FastScroller) findViewById(R.id.fastscroll);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // Two columns; the manager is attached to the RecyclerView only in onPostExecute.
        layoutManager = new GridLayoutManager(this.getApplicationContext(), 2);
        adView = (AdView) findViewById(R.id.adview);
        // Hidden here; onPostExecute later hands the view to a BannerAdListener.
        adView.setVisibility(View.GONE);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        fabMenu = (FloatingActionMenu) findViewById(R.id.fab);
        bubbleView = (BubbleView) findViewById(R.id.bubbleview);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Moves asset, preference and database work off the main thread; all view wiring waits for
        // onPostExecute.
        new InitTask().execute();
    }

    void onDataReady() {
    }

    /**
     * Raw-typed AsyncTask whose two halves run in a fixed order: doInBackground prepares data and
     * the adapter, then onPostExecute touches the views on the UI thread. Both halves use
     * MainActivity.this for context and state.
     */
    private class InitTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs before initCategoryManager below, so seed counts saved on a first launch are
            // already stored when the adapter is built.
            importCategories();
            SharedPreferences prefs = getSharedPreferences(AppUtils.prefsName, MODE_PRIVATE);
            // Copies the stored rating flag into InterstitialManager's static state; it is false
            // on a first launch.
            InterstitialManager.rated = prefs.getBoolean("HasRate", false);
            // If the alarm key was never stored, AppUtils.flag is used as its value. When the
            // result is false an alarm is scheduled; otherwise it is cancelled and rescheduled
            // only if the notification key is true. Example: alarm key true and notification key
            // false means no alarm call at all.
            if (!prefs.getBoolean(AppUtils.alarmKey, AppUtils.flag)) {
                AlarmScheduler sch = new AlarmScheduler(MainActivity.this);
                sch.scheduleAlarm();
            } else {
                // Reads the same preferences file as prefs, so it sees the same values.
                SharedPreferences pref = getSharedPreferences(AppUtils.prefsName, MODE_PRIVATE);
                if (pref.getBoolean(AppUtils.notificationKey, false)) {
                    // This branch builds the scheduler with the application context; the branch
                    // above passes the activity.
                    AlarmScheduler scheduler = new AlarmScheduler(getApplicationContext());
                    scheduler.cancelAlarm();
                    scheduler.scheduleAlarm();
                }
            }

            // Resets the shared empty-state text to the default category on every launch.
            AppUtils.emptyText = AppUtils.defaultCategory;
            // Created on the worker thread with a null view; onPostExecute creates a second
            // listener with the real adView.
            new BannerAdListener(null, MainActivity.this);
            // Both branches set showThreshold to 0. Only the first-launch branch writes the
            // "setpSize" key, and only the other branch also zeroes adStep. commit blocks, which
            // is acceptable on this worker thread.
            if (!prefs.contains("setpSize")) {
                InterstitialManager.showThreshold = 0;
                prefs.edit().putInt("setpSize", 0).commit();
            } else {
                InterstitialManager.showThreshold = 0;
                InterstitialManager.adStep = 0;
            }
            // The adapter is built on this worker thread but attached to the RecyclerView only in
            // setupRecyclerView, on the UI thread.
            initCategoryManager();
            // Starts after the adapter exists; onSyncDone below is this activity's SyncCallback
            // entry, and it refreshes the badge.
            new SmsSyncManager().startSync(getApplicationContext());
            return null;
        }

        /**
         * Order matters on the UI thread. updateCategoryMenu and setupRecyclerView read
         * categoryManager, which the background half built. The layout manager and the adapter are
         * attached before restoreScrollPosition scrolls the grid. setupFabMenu runs last, once the
         * drawer it may open is wired.
         */
        @Override
        protected void onPostExecute(Object object) {
            new BannerAdListener(adView, MainActivity.this);
            updateCategoryMenu();
            bubbleAnimator = new BubbleAnimator(bubbleView, MainActivity.this, handler);
            // Rolls the overlay out over 100 ms and sets it GONE only when the animation stops, so
            // it no longer covers the grid.
            com.github.florent37.viewanimator.ViewAnimator.animate(new View[]{loadingLayout}).rollOut().duration(100L).start().onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                @Override
                public void onStop() {
                    loadingLayout.setVisibility(View.GONE);
                }
            });
            // Must be attached before restoreScrollPosition calls scrollToPosition.
            recyclerView.setLayoutManager(layoutManager);
            navigationView.setNavigationItemSelectedListener(MainActivity.this);
            // A null tint list keeps the icons' own colours, which updateCategoryMenu sets to
            // R.color.outer.
            navigationView.setItemIconTintList(null);
            // Seeds the flag from the drawer's actual state, because the callbacks report only
            // later changes.
            drawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
            drawerLayout.addDrawerListener(MainActivity.this);
            // The toggle animates the toolbar's drawer icon; syncState matches that icon to the
            // drawer's current state.
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout, toolbar, R.string.open, R.string.clse);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();
            setupRecyclerView();
            restoreScrollPosition();
            MainActivity.this.onDataReady();
            setupFabMenu();

            // Opens TopRatedActivity with the default category key and the adapter's catalog
            // serialised into the extras.
            topRatedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, TopRatedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(AppUtils.shortKeyKey, AppUtils.defaultCategory);
                    bundle.putSerializable("object", categoryManager.getCatalog());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // The badge reads as the unread count followed by "+ New" (7 unread gives "7+ New"),
            // drawn as a red rounded rectangle with corner radius 10.
            TextDrawable drawable = TextDrawable.builder().buildRoundRect(ControllerDbHelper.getUnreadCount(getApplicationContext()) + "+ New", Color.RED, 10);
            imageView.setImageDrawable(drawable);

        }

    }

    void initCategoryManager() {
        categoryManager = new CategoryAdapter(MainActivity.this);
    }


    /**
     * Wraps categoryManager in one of five animation adapters chosen at random. nextInt(6) yields
     * 0 to 5: values 1 to 4 select fade, scale, slide-from-bottom and slide-from-left, and both 0
     * and 5 fall through to slide-from-right, so that one is chosen 2 times in 6. Each wrapper
     * gets the category names and an initial count of 1. setFirstOnly(false) replays the animation
     * every time an item is bound, not just the first time.
     */
    void setupRecyclerView() {
        Random random = new Random();
        int initialItemCount = 1;
        int animationType = random.nextInt(6);
        if (random.nextInt(2) == 0) {
        }

        if (animationType == 1) {
            jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter fadeInAdapter = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(categoryManager, categoryManager.getCategoryNames(), initialItemCount);
            fadeInAdapter.setFirstOnly(false);
            recyclerView.setAdapter(fadeInAdapter);
        } else if (animationType == 2) {
            jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter scaleInAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(categoryManager, categoryManager.getCategoryNames(), initialItemCount);
            scaleInAdapter.setFirstOnly(false);
            recyclerView.setAdapter(scaleInAdapter);
        } else if (animationType == 3) {
            jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter dropInAdapter = new jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter(categoryManager, categoryManager.getCategoryNames(), initialItemCount);
            dropInAdapter.setFirstOnly(false);
            recyclerView.setAdapter(dropInAdapter);
        } else if (animationType == 4) {
            jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter adapter = new jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter(categoryManager, categoryManager.getCategoryNames(), initialItemCount);
            adapter.setFirstOnly(false);
            recyclerView.setAdapter(adapter);
        } else {
            jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter adapter = new jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter(categoryManager, categoryManager.getCategoryNames(), initialItemCount);
            adapter.setFirstOnly(false);
            recyclerView.setAdapter(adapter);
        }
        // The fast scroller is bound to the same RecyclerView once the adapter is set;
        // IndicatorViews supplies its indicator views.
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewProvider(new IndicatorViews());
        // Hide the FAB menu while scrolling down, show it again when scrolling up
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list moved toward its end. The visibility checks skip
                // repeated setVisibility calls on every scroll frame, and INVISIBLE keeps the
                // menu's layout space.
                if (dy > 0 && isFabVisible()) {
                    fabMenu.setVisibility(View.INVISIBLE);
                }
                if (dy < 0 && !isFabVisible()) {
                    fabMenu.setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    boolean isFabVisible() {
        return fabMenu.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {


    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again and return false while the drawer
     * is open, which removes search and favourites from the toolbar; the FAB menu is removed from
     * layout entirely.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        drawerOpen = true;
        invalidateOptionsMenu();
        fabMenu.setVisibility(View.GONE);
    }

    /**
     * Reverses onDrawerOpened: the toolbar menu is inflated again and the FAB menu shows.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        drawerOpen = false;
        invalidateOptionsMenu();
        fabMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * One-time seed from the category_analysis.json asset, guarded by the "categories" flag. The
     * whole asset is read into memory and parsed as a JSON array. For each element, sms_id becomes
     * the item id and click_count is stored through setCategoryId. The flag is set only after a
     * non-empty list is saved, so an empty array or any failure leaves it false and the import
     * runs again on the next launch.
     */
    void importCategories() {
        try {
            SharedPreferences prefs = getSharedPreferences(AppUtils.prefsName, MODE_PRIVATE);
            if (!prefs.getBoolean("categories", false)) {
                InputStream stream = getAssets().open("category_analysis.json");
                BufferedInputStream bis = new BufferedInputStream(stream);
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                // Copies one byte at a time; the BufferedInputStream batches the underlying asset
                // reads.
                for (int result = bis.read(); result != -1; result = bis.read())
                    buf.write((byte) result);
                bis.close();
                // Decodes the bytes with the platform default charset.
                String json = buf.toString();
                JsonElement element = new JsonParser().parse(json);
                JsonArray array = element.getAsJsonArray();
                ArrayList<SmsItem> datas = new ArrayList<>();
                for (JsonElement j : array) {
                    JsonObject object = j.getAsJsonObject();
                    SmsItem smsData = new SmsItem();
                    // A missing key makes get return null and this call throw; the generic catch
                    // below then aborts the whole import with nothing saved.
                    smsData.setSmsId(object.get("sms_id").getAsString());
                    smsData.setCategoryId(object.get("click_count").getAsString());
                    datas.add(smsData);
                }
                if (!datas.isEmpty()) {
                    new ControllerDbHelper(getApplication());
                    ControllerDbHelper.saveCategoryCounts(datas, getApplicationContext());
                    // Written only after saveCategoryCounts returns normally.
                    prefs.edit().putBoolean("categories", true).commit();
                }
            }
        } catch (IOException e) {
            // A missing or unreadable asset is printed; parse and other errors are swallowed
            // silently. Either way the flag stays unset.
            e.printStackTrace();
        } catch (Exception exception) {

        }
    }

    /**
     * Rebuilds the menu from scratch: removeAllMenuButtons comes first so that repeated calls,
     * such as from onDismissed, never duplicate buttons. Three fixed entries are always added,
     * plus an optional love-book entry. Every button gets the same size, its own colour, label, id
     * and icon, and this as its click listener, so onClick dispatches on the view id.
     */
    void setupFabMenu() {
        fabMenu.removeAllMenuButtons();
        fabMenu.setOnMenuToggleListener(this);
        ArrayList<QuickActionItem> actionItems = new ArrayList<>();
        // Tint for all the 17 dp icons built from the icon font.
        int white = ContextCompat.getColor(this, R.color.white);
        actionItems.add(new QuickActionItem("Tell A Friend", ContextCompat.getColor(this, R.color.toolbarcolor), R.id.btn_tell_a_friend, new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_share).color(white).sizeDp(17)));
        actionItems.add(new QuickActionItem("Sort By", ContextCompat.getColor(this, R.color.toolbarcolor), R.id.btn_sort_by, new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_sort).color(white).sizeDp(17)));
        actionItems.add(new QuickActionItem("Settings", ContextCompat.getColor(this, R.color.toolbarcolor), R.id.btn_setting, new IconicsDrawable(this, MaterialDesignIconic.Icon.gmi_settings).color(white).sizeDp(17)));
        // The love-book entry appears only when the "gardazo.app" package is not installed. Its
        // label and onClick both follow the same hide_dialog preference.
        if (!AppUtils.isPackageInstalled("gardazo.app", this)) {
            if (!getSharedPreferences(AppUtils.prefsName, MODE_PRIVATE).getBoolean("hide_dialog", false))
                actionItems.add(new QuickActionItem("Never love a stranger season 1 (Click to read)", ContextCompat.getColor(this, R.color.toolbarcolor), R.id.btn_love_book, ContextCompat.getDrawable(this, R.drawable.gardazo)));
            else
                actionItems.add(new QuickActionItem("Download love book app", ContextCompat.getColor(this, R.color.toolbarcolor), R.id.btn_love_book, ContextCompat.getDrawable(this, R.drawable.gardazo)));
        }
        for (QuickActionItem item : actionItems) {
            FloatingActionButton button = new FloatingActionButton(this);
            button.setButtonSize(0);
            button.setColorNormal(item.getColor());
            button.setLabelText(item.getLabel());
            button.setId(item.getId());
            button.setImageDrawable(item.getIcon());
            fabMenu.addMenuButton(button);
            // The love-book button's colours are overridden after creation: a white button, a
            // black label and three fixed label colours.
            if (item.getId() == R.id.btn_love_book) {
                button.setColorNormal(Color.WHITE);
                button.setLabelTextColor(Color.BLACK);
                button.setLabelColors(Color.WHITE, Color.GREEN, Color.GRAY);
            }
            // All buttons share one listener, so each needs the distinct id set above for onClick
            // to tell them apart.
            button.setOnClickListener(this);
        }
    }

    /**
     * Called back from FeaturedStoryDialog; rebuilding the menu lets the love-book label pick up
     * the current hide_dialog value.
     */
    @Override
    public void onDismissed() {
        setupFabMenu();
    }

    /**
     * Queries of three or more characters filter the categories. Shorter queries act only when
     * they are empty or only spaces, in which case the list from endSearch is shown as is. One or
     * two non-space characters change nothing. Examples: "abc" filters, "   " restores the full
     * list, "ab" keeps the previous results.
     */
    void search(String query) {
        if (query.length() >= 3) {
            if (categoryManager != null) {
                categoryManager.showSearchResults(new ItemFilter().filterCategories(categoryManager.endSearch(), query), query);
            }
        } else if (query.replaceAll(" ", "").isEmpty()) {
            if (categoryManager != null) {
                categoryManager.showSearchResults(categoryManager.endSearch(), query);
            }
        }
    }

    /**
     * Every selection first counts toward the interstitial, vibrates and closes the drawer. Action
     * items then start an activity, dialog or intent and return true. The six category items run a
     * search by their current title and fall through to return valueChange, which stays false, so
     * those items are not shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        InterstitialManager.tick(this);
        AppUtils.vibrate(this, 0.001);
        boolean valueChange = false;
        Menu menu = navigationView.getMenu();
        int id = item.getItemId();
        drawerLayout.closeDrawer(GravityCompat.START);
        if (id == R.id.appsetting) {
            Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("screen", "mainaactiviyt");
            intent.putExtras(bundle);
            // Request code 101; onActivityResult recreates the screen when the result is
            // RESULT_OK.
            startActivityForResult(intent, 101);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            return true;
        } else if (id == R.id.about) {
            // Only constructed; the reference is not used afterwards.
            CopyrightDialog copyrightDialog = new CopyrightDialog(MainActivity.this);
            return true;
        } else if (id == R.id.showhide) {
            Intent intent = new Intent(MainActivity.this, ShowHide.class);
            // Request code 400, handled the same way as 101 in onActivityResult.
            startActivityForResult(intent, 400);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            return true;
        } else if (id == R.id.blueatooth) {
            // Share the installed APK, preferring a Bluetooth target if one is found
            Uri uri;
            ApplicationInfo app;
            int count = 0;
            app = this.getApplicationContext().getApplicationInfo();
            // Path of this app's installed package file, which becomes the shared stream below.
            String filePath = app.sourceDir;

            PackageManager packageManager = this.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND, null);
            intent.setType("text/plain");

            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
            for (ResolveInfo resInfo : resInfos) {
                count++;
                String appName = (String) packageManager.getApplicationLabel(resInfo.activityInfo.applicationInfo);
                String pkg = resInfo.activityInfo.packageName;
                String classname = resInfo.activityInfo.name;
                // Case-insensitive match on package, class or label; the first match wins and ends
                // the loop.
                if (pkg.toLowerCase().contains("bluetooth") ||
                        classname.toLowerCase().contains("bluetooth") ||
                        appName.toLowerCase().contains("bluetooth")) {
                    ComponentName cname = new ComponentName(pkg, classname);
                    intent.setComponent(cname);
                    break;
                }
            }

            intent.setType("*/*");
            uri = Uri.fromFile(new File(filePath));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Any failure to start the share is caught and reported with a short "failed" toast.
            try {
                startActivity(intent);
            } catch (Exception e) {
                TastyToast.makeText(this, "failed", TastyToast.LENGTH_SHORT, TastyToast.ERROR);
            }

            return true;
        } else if (id == R.id.others) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));

            startActivity(Intent.createChooser(share, "SHARE VIA"));
            return true;
        } else if (id == R.id.facebook) {
            Intent gotofb = new Intent(Intent.ACTION_VIEW);
            // facebookUrl chooses between the web address and an app deep link, depending on
            // whether the app is installed.
            gotofb.setData(Uri.parse(facebookUrl()));
            startActivity(gotofb);
            return true;
        } else if (id == R.id.email) {
            Intent sendEmail = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "contact@mail.example", null));
            sendEmail.putExtra(Intent.EXTRA_SUBJECT, "BOOK OF JOKES");
            sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            startActivity(Intent.createChooser(sendEmail, "SEND EMAIL VIA"));
            return true;
        } else if (id == R.id.insta) {
            startActivity(instagramIntent());
            return true;
        } else if (id == R.id.TWITTER) {
            startActivity(twitterIntent());
            return true;
        } else if (id == R.id.rate) {
            // The store address comes from a string resource; if no activity handles it, a toast
            // replaces the crash.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.marketid)));
            try {
                startActivity(intent);
            } catch (Exception e) {
                TastyToast.makeText(this, "ANDROID MARKET APP NOT FOUND", TastyToast.LENGTH_SHORT, TastyToast.INFO);
            }
            return true;
        } else if (id == R.id.more) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.publisherid)));
            try {
                startActivity(intent);
            } catch (Exception e) {
                TastyToast.makeText(this, "ANDROID MARKET APP NOT FOUND", TastyToast.LENGTH_SHORT, TastyToast.INFO);
            }
            return true;
        } else if (id == R.id.little_johnny) {
            Bundle bundle = new Bundle();
            // The title was set by updateCategoryMenu to a top category name, so tapping this slot
            // searches that name. The Bundle round trip returns the same title; the "akpos"
            // default applies only if the key were absent.
            bundle.putString("category", menu.findItem(R.id.little_johnny).getTitle().toString());
            categoryManager.searchCategory(bundle.getString("category", "akpos"));
        } else if (id == R.id.Lawyer) {
            Bundle bundle = new Bundle();
            bundle.putString("category", menu.findItem(R.id.Lawyer).getTitle().toString());
            categoryManager.searchCategory(bundle.getString("category", "akpos"));
        } else if (id == R.id.blonde) {
            Bundle bundle = new Bundle();
            bundle.putString("category", menu.findItem(R.id.blonde).getTitle().toString());
            categoryManager.searchCategory(bundle.getString("category", "akpos"));
        } else if (id == R.id.police) {
            Bundle bundle = new Bundle();
            bundle.putString("category", menu.findItem(R.id.police).getTitle().toString());
            categoryManager.searchCategory(bundle.getString("category", "akpos"));
        } else if (id == R.id.marriage) {
            Bundle bundle = new Bundle();
            bundle.putString("category", menu.findItem(R.id.marriage).getTitle().toString());
            categoryManager.searchCategory(bundle.getString("category", "akpos"));
        } else if (id == R.id.doctor) {
            Bundle bundle = new Bundle();
            bundle.putString("category", menu.findItem(R.id.doctor).getTitle().toString());
            categoryManager.searchCategory(bundle.getString("category", "akpos"));
        }
        return valueChange;
    }

    /**
     * Gives the six fixed drawer slots the first six top category names, in order, with star
     * icons. If fewer than six names come back, get throws at the first missing index and the
     * catch swallows it, so that slot and every later slot keep their layout titles and icons.
     * Example: four names rename the first four slots, and the marriage and doctor slots stay
     * unchanged. The second try is separate, so the action-item icons are still set after such a
     * failure.
     */
    void updateCategoryMenu() {
        ArrayList<String> topNames = categoryManager.getTopCategoryNames();
        Menu menu = navigationView.getMenu();
        int color = ContextCompat.getColor(this, R.color.outer);
        try {
            menu.findItem(R.id.little_johnny).setTitle(topNames.get(0)).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_star).color(color).sizeDp(32));
            menu.findItem(R.id.Lawyer).setTitle(topNames.get(1)).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_star).color(color).sizeDp(32));
            menu.findItem(R.id.blonde).setTitle(topNames.get(2)).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_star).color(color).sizeDp(32));
            menu.findItem(R.id.police).setTitle(topNames.get(3)).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_star).color(color).sizeDp(32));
            menu.findItem(R.id.marriage).setTitle(topNames.get(4)).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_star).color(color).sizeDp(32));
            menu.findItem(R.id.doctor).setTitle(topNames.get(5)).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_star).color(color).sizeDp(32));
        } catch (Exception e) {

        }
        try {
            menu.findItem(R.id.about).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_info_outline).color(color).sizeDp(32));
            menu.findItem(R.id.appsetting).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_settings).color(color).sizeDp(32));
            menu.findItem(R.id.showhide).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_collection_plus).color(color).sizeDp(32));
            menu.findItem(R.id.blueatooth).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_bluetooth_search).color(color).sizeDp(32));
            menu.findItem(R.id.others).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_share).color(color).sizeDp(32));
            menu.findItem(R.id.facebook).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_facebook_box).color(color).sizeDp(32));
            menu.findItem(R.id.email).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_email).color(color).sizeDp(32));
            menu.findItem(R.id.insta).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_instagram).color(color).sizeDp(32));
            menu.findItem(R.id.TWITTER).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_twitter_box).color(color).sizeDp(32));
            menu.findItem(R.id.rate).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_star_outline).color(color).sizeDp(32));
            menu.findItem(R.id.more).setIcon(new IconicsDrawable(MainActivity.this, MaterialDesignIconic.Icon.gmi_android).color(color).sizeDp(32));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Already on the UI thread here, so the Runnable runs straight away; it refreshes the
        // badge as onPostExecute does.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    TextDrawable drawable = TextDrawable.builder().buildRoundRect(ControllerDbHelper.getUnreadCount(getApplicationContext()) + "+ New", Color.RED, 10);
                    imageView.setImageDrawable(drawable);
                }
            }
        });
        try {
            // Hands the names to the animation adapters' static field. The catch covers a resume
            // that arrives before InitTask has built categoryManager.
            jp.wasabeef.recyclerview.adapters.AnimationAdapter.names = categoryManager.getCategoryNames();
        } catch (Exception e) {

        }
        // Both are null until InitTask or the layout provides them, hence the guards.
        if (bubbleAnimator != null)
            bubbleAnimator.resume();
        if (adView != null)
            adView.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes recreate the activity only on RESULT_OK, which runs onCreate and
        // InitTask again; cancelled results leave the screen as is.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                recreate();
            }
        } else if (requestCode == 400) {
            if (resultCode == RESULT_OK) {
                recreate();
            }
        }
    }

    Toast exitToast;
    int x = 0;
    /**
     * Starts at 1000 ms since the epoch, so on the first press 1000 + 4000 is always below the
     * current time and the hint toast shows.
     */
    long lastBackPressed = 1000;

    /**
     * Closes the drawer first, then an open FAB menu. Only when both are closed does the two-press
     * exit apply: a second press within 4000 ms of the last one exits. Example: a press at t and
     * another at t + 3 s exits; a press at t + 5 s shows the hint again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (fabMenu.isOpened()) {
            fabMenu.close(true);
        } else {
            if (lastBackPressed + 4000 > System.currentTimeMillis()) {
                // Cancels the hint if it is still on screen, or if its view is null, so it does
                // not linger after the activity closes.
                if (exitToast != null && (exitToast.getView() == null || exitToast.getView().isShown())) {
                    exitToast.cancel();
                }
                super.onBackPressed();
            } else {
                if (exitToast != null) {
                    exitToast.show();
                }
                lastBackPressed = System.currentTimeMillis();
            }
        }
    }


    /**
     * Returns false while the drawer is open, so no toolbar menu is shown. Otherwise it inflates
     * the menu and sends every query change and submit through search.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (drawerOpen)
            return false;
        getMenuInflater().inflate(R.menu.menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.Sear);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            if (searchView != null) {

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // A submit runs the same search, then collapses the search view. Returning
                        // false leaves SearchView's default handling in place.
                        search(query);
                        if (!searchView.isIconified()) {
                            searchView.setIconified(true);
                        }
                        searchItem.collapseActionView();
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Runs on every keystroke, so search's length rules apply as the user
                        // types.
                        search(newText);
                        return false;
                    }
                });

            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Consumed here; the item's action view handles expansion itself.
        if (id == R.id.Sear) {
            return true;
        }
        if (id == R.id.fav) {
            Intent intent = new Intent(MainActivity.this, Favourite.class);
            Bundle bundle = new Bundle();
            bundle.putString(AppUtils.categoryKey, "FAVOURITES");
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the static selected position under "main", which restoreScrollPosition reads on the
     * next launch; commit blocks until the write finishes.
     */
    @Override
    protected void onDestroy() {
        getSharedPreferences(AppUtils.prefsName, MODE_PRIVATE)
                .edit().putInt("main", CategoryAdapter.selectedPosition).commit();
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    /**
     * getPackageInfo throws NameNotFoundException when the app is absent, which switches to the
     * web profile address. Only the in-app intent gets FLAG_ACTIVITY_NEW_TASK.
     */
    Intent twitterIntent() {
        Intent intent;
        try {
            getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "twitter://user?user_id=" + "0000000000"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (PackageManager.NameNotFoundException ignored) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www." + "twitter" + ".com/" + "example_user"));

        }
        return intent;
    }

    /**
     * Starts from the web page address, which is returned unchanged when the app is absent. With
     * the app installed, a version code at or above 3002850 wraps the web address in the
     * facewebmodal scheme; lower versions get the page-id scheme.
     */
    String facebookUrl() {
        String facebookUrl = "https://www.facebook.com/" + "examplejokespage";
        String facebookID = "000000000000000";
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                facebookUrl = "fb://facewebmodal/f?href=" + facebookUrl;
            } else {
                facebookUrl = "fb://page/" + facebookID;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return facebookUrl;
    }

    /**
     * The app check only changes the path: when the app is installed the profile URL gains a
     * "/_u/" segment, and both variants use plain http.
     */
    Intent instagramIntent() {
        Intent intent;
        try {
            getPackageManager().getPackageInfo("com.instagram.android", 0);
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.instagram.com/_u/" + "example_user"));

        } catch (PackageManager.NameNotFoundException ignored) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.instagram.com/" + "example_user" + ""));
        }
        return intent;
    }

    /**
     * Defaults to position 0 when nothing has been saved, as on a first launch.
     */
    void restoreScrollPosition() {
        SharedPreferences prefs = getSharedPreferences(AppUtils.prefsName, MODE_PRIVATE);
        int position = prefs.getInt("main", 0);
        recyclerView.scrollToPosition(position);
    }

    /**
     * Pairs with onResume: ads are paused and the bubble animation stops while the screen is
     * hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        if (bubbleAnimator != null)
            bubbleAnimator.stop();
    }

    /**
     * Every click vibrates first. The checks are separate ifs, but the ids are distinct, so at
     * most one branch runs. Any open FAB menu is then closed, which is how a tap on the dummy
     * overlay dismisses it.
     */
    @Override
    public void onClick(View view) {
        AppUtils.vibrate(this, 0.001);
        int id = view.getId();
        if (id == R.id.btn_tell_a_friend) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));

            startActivity(Intent.createChooser(share, "SHARE VIA"));
        }
        if (id == R.id.btn_sort_by) {
            // Built with categoryManager, so the chosen sort acts on the grid's adapter.
            SortDialog dialog = new SortDialog(this, categoryManager);
        }
        if (id == R.id.btn_setting) {
            // The settings button opens the drawer instead of starting SettingsActivity, and
            // onDrawerOpened then hides the FAB menu.
            drawerLayout.openDrawer(GravityCompat.START);
        }
        if (id == R.id.btn_love_book) {
            // Reads the same hide_dialog flag that chose this button's label in setupFabMenu. When
            // it is true, the button opens the store entry; otherwise it shows
            // FeaturedStoryDialog, whose callback is this, so onDismissed rebuilds the menu.
            if (getSharedPreferences(AppUtils.prefsName, MODE_PRIVATE).getBoolean("hide_dialog", false)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.marketid2)));
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    TastyToast.makeText(this, "ANDROID MARKET APP NOT FOUND", TastyToast.LENGTH_SHORT, TastyToast.INFO);
                }
            } else {
                FeaturedStoryDialog dialog = new FeaturedStoryDialog();
                dialog.setCallback(this);
                dialog.show(getSupportFragmentManager(), "");
            }
        }
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // AppCompat hands the menu key to the toolbar's action bar, which consumes it: send it to onKeyDown/onKeyUp.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
            return event.dispatch(this, getWindow().getDecorView().getKeyDispatcherState(), this);
        return super.dispatchKeyEvent(event);
    }

    /**
     * The menu key toggles the FAB menu and plays the bubble animation sized to the bubble view,
     * but only while the drawer is closed. handled stays true even when the drawer is open, so the
     * key never reaches default handling; every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                bubbleView.startAnimation(bubbleView.getWidth(), bubbleView.getHeight());
                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                } else {
                    fabMenu.open(true);
                }
            }
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    /**
     * Shows the overlay while the menu is open, so a tap anywhere outside it lands in onClick and
     * closes the menu.
     */
    @Override
    public void onMenuToggle(boolean opened) {
        if (opened) {
            dummyView.setVisibility(View.VISIBLE);
        } else {
            dummyView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts to the UI thread because the caller may be a background sync; the badge is redrawn
     * with the new unread count.
     */
    @Override
    public void onSyncDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    TextDrawable drawable = TextDrawable.builder().buildRoundRect(ControllerDbHelper.getUnreadCount(getApplicationContext()) + "+ New", Color.RED, 10);
                    imageView.setImageDrawable(drawable);
                }
            }
        });
    }
}
