/*
 * Shows a scrollable joke list for the category named in the launching intent's extras, with a
 * banner ad, an animated bubble and a fast scroller. onCreate sets up the views, then calls
 * showJokes, which builds the adapter; the fast scroller is attached after that, once the adapter
 * is on the list. Typing in or submitting the toolbar's search view goes through search, and every
 * onResume calls reload. showJokes, search and reload are protected so a subclass can swap the
 * adapter, as TopRatedActivity does.
 */
package gardazo.mikemaina.com.gardazo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import bookofjokes.app.R;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.google.android.gms.ads.AdView;
import com.yasic.bubbleview.BubbleView;

import gardazo.mikemaina.com.gardazo.adapter.ItemFilter;
import gardazo.mikemaina.com.gardazo.adapter.JokeListAdapter;
import gardazo.mikemaina.com.gardazo.ads.BannerAdListener;
import gardazo.mikemaina.com.gardazo.ads.BubbleAnimator;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.fastscroll.providers.IndicatorViews;

/**
 * Lists the jokes of one category, opened from the home grid with the extras CategoryAdapter
 * sets. A row opens pager at that joke; search filters the list. TopRatedActivity shows its list
 * the same way.
 */
public class Activity2b extends AppCompatActivity {

    protected RecyclerView recyclerView;
    /**
     * Set only by this class's showJokes; TopRatedActivity replaces showJokes without setting it
     * and also overrides search and reload, the methods here that read it.
     */
    JokeListAdapter jokeListAdapter;
    FastScroller fastScroller;
    AdView adView;
    BubbleView bubbleView;
    BubbleAnimator bubbleController;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        AppUtils.initActivity(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives as android.R.id.home, which onOptionsItemSelected answers by
        // finishing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fastScroller = (FastScroller) findViewById(R.id.fastscroll);
        adView = (AdView) findViewById(R.id.adview);
        new BannerAdListener(adView, this);
        bubbleView = (BubbleView) findViewById(R.id.bubbleview);
        bubbleController = new BubbleAnimator(bubbleView, this);
        // The extras must hold the keys showJokes reads; this runs before the fast scroller is
        // given the list.
        showJokes(getIntent().getExtras());
        // Attached only after showJokes has put the adapter on the list.
        fastScroller.setViewProvider(new IndicatorViews());
        fastScroller.setRecyclerView(recyclerView);
    }

    /**
     * The adapter hands the category name on to pager, which loads the same jokes with it and
     * shows it in its title.
     */
    protected void showJokes(Bundle bundle) {
        // Only the category has a default, so without a category key the title is blank.
        String category = bundle.getString(AppUtils.categoryKey, "");
        jokeListAdapter = new JokeListAdapter(this, bundle.getString(AppUtils.fileKey),
                bundle.getString(AppUtils.shortKeyKey), category);
        getSupportActionBar().setTitle(category);
        // For a total extra of "120" the subtitle reads "120 JOKES".
        getSupportActionBar().setSubtitle(bundle.getString(AppUtils.totalKey) + " JOKES");
        recyclerView.setAdapter(jokeListAdapter);
    }

    /**
     * Three or more characters filter the full list; a blank query restores it; one or two other
     * characters leave the list as it is.
     */
    protected void search(String query) {
        // Both branches start from what endSearch returns, not from the rows on screen, so each
        // query filters the whole list afresh: "joh" and then "john" each filter the full list.
        if (query.length() >= 3) {
            jokeListAdapter.showSearchResults(new ItemFilter().filterItems(jokeListAdapter.endSearch(), query), query);
        } else if (query.replaceAll(" ", "").isEmpty()) {
            jokeListAdapter.showSearchResults(jokeListAdapter.endSearch(), query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Without this item the menu still shows, but no search listener is set.
        final MenuItem searchItem = menu.findItem(R.id.Sear);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting runs the search once more, then iconifies and collapses the
                    // search view.
                    search(query);
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    searchItem.collapseActionView();
                    // Returning false leaves SearchView's own handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    search(newText);
                    return false;
                }
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every item, the up arrow included, before the id is checked.
        InterstitialManager.tick(this);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Nothing more to do for the search item here; its action view takes the input.
        if (id == R.id.Sear) {
            return true;
        }
        if (id == R.id.fav) {
            Intent intent = new Intent(this, Favourite.class);
            Bundle bundle = new Bundle();
            // Favourite is opened with its category set to "FAVOURITES".
            bundle.putString(AppUtils.categoryKey, "FAVOURITES");
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Favourites may have changed in pager, so the adapter's map is read again.
     */
    protected void reload() {
        jokeListAdapter.reloadFavourites();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume right after onCreate as well as on every return from another
        // screen.
        reload();
        if (bubbleController != null) {
            bubbleController.resume();
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bubbleController.stop();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // The ad is released before the activity itself is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }
}
