/*
 * Shows the favourite jokes in a RecyclerView with a fast scroller, a banner ad and a bubble
 * animation. onCreate builds a FavouriteAdapter only when the category extra is FAVOURITES,
 * installs it with the scroll animation saved in preferences, and scrolls to a stored position.
 * The search box filters the adapter's favourites as the text changes, and the settings item opens
 * DisplaySetting for the "pager" screen, restarting this activity when that returns RESULT_OK.
 * Pause, resume and destroy are passed on to the ad view and the bubble animator.
 */
package gardazo.mikemaina.com.gardazo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import gardazo.mikemaina.com.gardazo.adapter.FavouriteAdapter;
import gardazo.mikemaina.com.gardazo.adapter.ItemFilter;
import gardazo.mikemaina.com.gardazo.ads.BannerAdListener;
import gardazo.mikemaina.com.gardazo.ads.BubbleAnimator;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.dialogs.DialogUtils;
import gardazo.mikemaina.com.gardazo.dialogs.ScrollAnimationDialog;
import gardazo.mikemaina.com.gardazo.fastscroll.providers.IndicatorViews;

public class Favourite extends AppCompatActivity

{


     RecyclerView recyclerView;
    FavouriteAdapter favouriteAdapter;
     FastScroller fastScroller ;
     AdView adView ;
    BubbleView bubbleView;
    BubbleAnimator bubbleController;
    SearchView searchView;
    boolean searchDisabled=false;



   /**
    * Installs the adapter according to SCROLLANIMATION in the "INTERSTELLA" preferences file,
    * which is not AppUtils.prefsName: 0 uses the plain adapter, and 1 to 5 wrap it in an alpha,
    * scale, slide-bottom, slide-left or slide-right animation adapter. Any other value sets no
    * adapter, so the list shows nothing.
    */
   void setScrollAnimation(RecyclerView recyclerView, RecyclerView.Adapter adapter)
    {
        SharedPreferences prefs= getSharedPreferences("INTERSTELLA", MODE_PRIVATE);
        int MODE=prefs.getInt("SCROLLANIMATION",AppUtils.defaultScrollAnimation);

        if (MODE == 0)
        {

            recyclerView.setAdapter(adapter);
             adapter.notifyDataSetChanged();
        }
        else if (MODE == 1)
        {

            jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter animatedAdapter = new jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter(adapter,null,0);
            // setFirstOnly(false) animates items each time they are bound while scrolling, not
            // only the first time they appear.
            animatedAdapter.setFirstOnly(false);
            recyclerView.setAdapter(animatedAdapter);
        }
        else if (MODE== 2)
        {
            jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter animatedAdapter = new jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter(adapter,null,0);
            animatedAdapter.setFirstOnly(false);
            recyclerView.setAdapter(animatedAdapter);

        }
        else if (MODE == 3)
        {

            jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter animatedAdapter = new jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter(adapter,null, 0);
            animatedAdapter.setFirstOnly(false);
            recyclerView.setAdapter(animatedAdapter);

        }
        else if (MODE == 4)
        {

            jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter animatedAdapter = new jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter(adapter,null, 0);
            animatedAdapter.setFirstOnly(false);
            recyclerView.setAdapter(animatedAdapter);
        }

        else if (MODE == 5)
        {
            jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter animatedAdapter = new jp.wasabeef.recyclerview.adapters.SlideInRightAnimationAdapter(adapter,null,0);
            animatedAdapter.setFirstOnly(false);
            recyclerView.setAdapter(animatedAdapter);
        }






    }
   /**
    * Queries of three or more characters replace the shown jokes with ItemFilter's matches from
    * the full favourites list. Shorter queries change nothing unless they are blank once spaces
    * are removed, which restores the full list; so "ab" keeps the previous result, while "   " has
    * length 3 and is sent to the filter.
    */
   void filterFavourites(String query)
   {
       if(query.length()>=3)
       {

           favouriteAdapter.setJokes(new ItemFilter().filterItems(favouriteAdapter.getFavourites(),query));

       }
       else
       {
           if(query.replaceAll(" ","").isEmpty())
           {
               favouriteAdapter.setJokes(favouriteAdapter.getFavourites());

           }
       }

   }

    /**
     * Scrolls to the position stored under "main" in the app preferences, or to the top when the
     * key is absent; this file only reads the key.
     */
    void restoreScrollPosition()
    {
        SharedPreferences prefs=getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE);
        int position =prefs.getInt("main",0);
        recyclerView.scrollToPosition(position);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 101 is the DisplaySetting launch below; on RESULT_OK the activity restarts with
        // its own intent so every view is rebuilt with the saved settings, while cancel or back
        // changes nothing.
        if(requestCode==101&&resultCode==RESULT_OK)
        {
            Intent intent=getIntent();
            finish();
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);
        AppUtils.initActivity(this);



        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView=(RecyclerView)findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fastScroller=(FastScroller)findViewById(R.id.fastscroll);
        adView=(AdView)findViewById(R.id.adview) ;
        new BannerAdListener(adView,this);
        bubbleView=(BubbleView)findViewById(R.id.bubbleview);
        bubbleController=new BubbleAnimator(bubbleView,this);



        // Extras must be present, and the title comes from the AppUtils.categoryKey entry.
        Bundle bundle = getIntent().getExtras();
        String title=bundle.getString(AppUtils.categoryKey,"");
        getSupportActionBar().setTitle(title);


        // Only a title equal to FAVOURITES, ignoring case, creates the adapter; the subtitle count
        // is taken once here and is not refreshed.
        if (title.equalsIgnoreCase("FAVOURITES"))
        {
            getSupportActionBar().setTitle("FAVOURITES");
            favouriteAdapter = new FavouriteAdapter(this, getSupportFragmentManager(), getSupportActionBar());

            getSupportActionBar().setSubtitle(favouriteAdapter.getItemCount() + " FAVOURITED");
            setScrollAnimation(recyclerView, favouriteAdapter);

        }
        // The fast scroller is attached after the adapter is set and before the saved position is
        // restored.
        fastScroller.setViewProvider(new IndicatorViews());
        fastScroller.setRecyclerView(recyclerView);
        restoreScrollPosition();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favouritemenu, menu);
        // When searchDisabled is set, the help item is removed from the menu.
        if(searchDisabled)
        {
            menu.removeItem(R.id.help);

        }

        final MenuItem searchItem=menu.findItem(R.id.Sear);
        if(searchItem!=null)
        {
            searchView=(SearchView)searchItem.getActionView();
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
            {
                @Override
                public boolean onQueryTextSubmit(String query)
                {
                    if(!searchDisabled)
                    {
                        filterFavourites(query);

                    }
                    // After a submit the search view is iconified and collapsed; returning false
                    // leaves the default submit handling in place.
                    if(!searchView.isIconified())
                    {
                        searchView.setIconified(true);
                    }
                    searchItem.collapseActionView();
                    return(false);
                }

                @Override
                public boolean onQueryTextChange(String newText)
                {
                    // Filtering runs on every text change, so the list updates while the user
                    // types.
                    if(!searchDisabled)
                    {
                        filterFavourites(newText);

                    }
                    return(false);
                }
            });
        }
        return (true);

    }

    @Override
    protected void onDestroy()
    {
        // The ad view is destroyed before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        InterstitialManager.tick(this);

        // Handle item selection


        boolean handled=false;	//handle bar item selection
        int itemId=item.getItemId();
        // Home finishes the activity but leaves handled false, so the item is also passed to the
        // superclass.
        if (itemId == android.R.id.home)
        {
            finish();
        }

        if(itemId==R.id.Sear)
        {   handled=true;

        }
        else if(itemId==R.id.help)
        {
            handled=true;
         DialogUtils.showHelp(this);
        }
        else if(itemId==R.id.scroll)
        {
            handled=true;

            if(!searchDisabled)
            {
                new ScrollAnimationDialog(this);

            }
            else
            {
                new ScrollAnimationDialog(this);
            }
        }
        else if(itemId==R.id.settings)
        {
            handled=true;
            // Opens the settings for the "pager" screen with the title preview shown and the pager
            // colours as defaults, under request 101 that onActivityResult checks; no "ispager"
            // extra is sent, so the shake card stays hidden there.
            Intent intent=new Intent(this,DisplaySetting.class);
            Bundle b=new Bundle();
            b.putString("screen","pager");
            b.putBoolean("title",true);
            b.putInt("background", (ContextCompat.getColor(this, R.color.pagerdefault)));
            b.putInt("foreground", (ContextCompat.getColor(this, R.color.pagerforeground)));
            intent.putExtras(b);

            startActivityForResult(intent,101);

        }

        if(!handled)
        {
            handled=super.onOptionsItemSelected(item);
        }
        return(handled);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The bubble animation stops while paused and resumes in onResume, and the ad view is
        // paused and resumed alongside it.
        bubbleController.stop();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (bubbleController != null)
        {

            bubbleController.resume();
        }


        if (adView != null) {
            adView.resume();
        }
    }
}
