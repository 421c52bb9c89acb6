package gardazo.mikemaina.com.gardazo.NetWork;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.Activity2b;
import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SmsSyncManager;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SyncCallback;
import gardazo.mikemaina.com.gardazo.adapter.ItemFilter;
import gardazo.mikemaina.com.gardazo.adapter.JokeAdapter;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;

/**
 * Lists the jokes other users shared, unread first, with search, on the screen of Activity2b. It
 * syncs once when opened and reloads after that sync and on every return, since reading a joke
 * moves it down the list that TopRatedPager pages.
 */
public class TopRatedActivity extends Activity2b implements SyncCallback {

    JokeAdapter jokeAdapter;
    String query = "";

    /**
     * MainActivity passes its category catalog, which getSmsToShow uses to leave out hidden
     * categories.
     */
    @Override
    protected void showJokes(Bundle bundle) {
        getSupportActionBar().setTitle("TOP RATED");
        ArrayList<SmsBackupEntry> categories = (ArrayList<SmsBackupEntry>) bundle.getSerializable("object");
        jokeAdapter = new JokeAdapter(this, categories, bundle.getString(AppUtils.shortKeyKey));
        recyclerView.setAdapter(jokeAdapter);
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

    @Override
    protected void search(String query) {
        this.query = query;
        if (query.length() >= 3) {
            jokeAdapter.updateItems(new ItemFilter().filterItems(jokeAdapter.getAllItems(), query), query);
        } else if (query.replaceAll(" ", "").isEmpty()) {
            jokeAdapter.updateItems(jokeAdapter.getAllItems(), query);
        }
    }

    @Override
    protected void reload() {
        jokeAdapter.reloadItems(this);
    }
}
