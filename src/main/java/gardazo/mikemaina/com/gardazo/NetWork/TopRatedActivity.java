package gardazo.mikemaina.com.gardazo.NetWork;

import android.content.Intent;
import android.os.AsyncTask;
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

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.Favourite;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SmsSyncManager;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SyncCallback;
import gardazo.mikemaina.com.gardazo.adapter.ItemFilter;
import gardazo.mikemaina.com.gardazo.adapter.JokeAdapter;
import gardazo.mikemaina.com.gardazo.ads.BannerAdListener;
import gardazo.mikemaina.com.gardazo.ads.BubbleAnimator;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.fastscroll.providers.IndicatorViews;

/**
 * Lists the jokes other users shared, unread first, with search. It syncs once when opened and
 * reloads after that sync and on every return, since reading a joke moves it down the list that
 * TopRatedPager pages.
 */
public class TopRatedActivity extends AppCompatActivity implements SyncCallback {

    RecyclerView recyclerView;
    JokeAdapter jokeAdapter;
    FastScroller fastScroller;
    AdView adView;
    BubbleView bubbleView;
    BubbleAnimator bubbleController;
    SearchView searchView;
    String query = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        AppUtils.initActivity(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("TOP RATED");

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fastScroller = (FastScroller) findViewById(R.id.fastscroll);
        adView = (AdView) findViewById(R.id.adview);
        new BannerAdListener(adView, this);
        bubbleView = (BubbleView) findViewById(R.id.bubbleview);
        bubbleController = new BubbleAnimator(bubbleView, this);

        // MainActivity passes its category catalog, which getSmsToShow uses to leave out hidden
        // categories.
        Bundle bundle = getIntent().getExtras();
        ArrayList<SmsBackupEntry> categories = (ArrayList<SmsBackupEntry>) bundle.getSerializable("object");
        jokeAdapter = new JokeAdapter(this, categories, bundle.getString(AppUtils.shortKeyKey));
        recyclerView.setAdapter(jokeAdapter);
        fastScroller.setViewProvider(new IndicatorViews());
        fastScroller.setRecyclerView(recyclerView);
        new SyncTask().execute();
    }

    private class SyncTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            new SmsSyncManager().startSync(getApplicationContext());
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            jokeAdapter.reloadItems(TopRatedActivity.this);
        }
    }

    /**
     * Called by the adapter once it has reloaded: shows the new list under the current search.
     */
    @Override
    public void onSyncDone() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // re-applied only when typed: updateItems shows rows as search results (lowercase)
                if (!query.isEmpty()) {
                    search(query);
                }
                jokeAdapter.notifyDataSetChanged();
                getSupportActionBar().setSubtitle(jokeAdapter.allItems.size() + " JOKES");
            }
        });
    }

    /**
     * Three or more characters filter the full list; a blank query restores it; one or two other
     * characters leave the list as it is.
     */
    void search(String query) {
        this.query = query;
        if (query.length() >= 3) {
            jokeAdapter.updateItems(new ItemFilter().filterItems(jokeAdapter.getAllItems(), query), query);
        } else if (query.replaceAll(" ", "").isEmpty()) {
            jokeAdapter.updateItems(jokeAdapter.getAllItems(), query);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        final MenuItem searchItem = menu.findItem(R.id.Sear);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    search(query);
                    if (!searchView.isIconified()) {
                        searchView.setIconified(true);
                    }
                    searchItem.collapseActionView();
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
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.Sear) {
            return true;
        }
        if (id == R.id.fav) {
            Intent intent = new Intent(this, Favourite.class);
            Bundle bundle = new Bundle();
            bundle.putString(AppUtils.categoryKey, "FAVOURITES");
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        jokeAdapter.reloadItems(this);
        if (bubbleController != null) {
            bubbleController.resume();
        }
        if (adView != null) {
            adView.a();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bubbleController.stop();
        if (adView != null) {
            adView.b();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.c();
        }
        super.onDestroy();
    }
}
