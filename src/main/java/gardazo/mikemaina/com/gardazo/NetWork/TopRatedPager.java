/*
 * Opens the shared-joke pages from the catalog and start position in the intent extras, builds a
 * MessagePagerAdapter over them and jumps to that position when it exists. showPage marks the
 * shown joke read and sets an "n/total" subtitle. It is called once by hand for the first page and
 * then by the page listener, which is added only after the jump and so never sees it. onPause
 * saves any ratings waiting in pager.jokeCache.
 */
package gardazo.mikemaina.com.gardazo.NetWork;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import bookofjokes.app.R;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.pager;

/**
 * Pages the jokes other users shared, opening at the POS extra (the joke's place in the
 * getSmsToShow list). Each joke shown is marked read, which lowers the "New" badge count.
 */
public class TopRatedPager extends AppCompatActivity {

    ViewPager viewPager;
    MessagePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toprated_pager);
        AppUtils.initActivity(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("TOP RATED");

        Bundle extras = getIntent().getExtras();
        ArrayList<SmsBackupEntry> categories = (ArrayList<SmsBackupEntry>) extras.getSerializable("object");
        // Without the extra the pager starts at the first joke.
        int position = extras.getInt(AppUtils.positionKey, 0);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new MessagePagerAdapter(this, getSupportFragmentManager(), categories);
        viewPager.setAdapter(adapter);
        // A position past the end is ignored: with 5 jokes and position 7 the pager stays at page
        // 0.
        if (position < adapter.getCount()) {
            viewPager.setCurrentItem(position, false);
        }
        showPage(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                showPage(i);
            }
        });
    }

    void showPage(int i) {
        // With no jokes there is nothing to mark, and the subtitle is left unset.
        if (adapter.getCount() == 0) {
            return;
        }
        ControllerDbHelper.markSmsRead(this, adapter.getSmsAt(i));
        // Page index 0 of 12 jokes shows "1/12".
        getSupportActionBar().setSubtitle((i + 1) + "/" + adapter.getCount());
    }

    /**
     * Ratings chosen on these pages wait in pager.jokeCache; they are saved here as pager saves
     * its own.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // An empty cache skips the save.
        if (!pager.jokeCache.isEmpty()) {
            ControllerDbHelper.encryptAndSaveCategories(this, pager.jokeCache);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
