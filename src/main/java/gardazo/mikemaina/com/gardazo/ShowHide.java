/*
 * Screen where the user marks list items as shown or hidden, through ShowHideAdapter in a
 * RecyclerView with a fast scroller. Apply asks the adapter to save its state and returns
 * RESULT_OK. Cancel closes without saving and sets no result. The bubble animation is stopped in
 * onPause and resumed in onResume.
 */
package gardazo.mikemaina.com.gardazo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import bookofjokes.app.R;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.yasic.bubbleview.BubbleView;

import gardazo.mikemaina.com.gardazo.adapter.ShowHideAdapter;
import gardazo.mikemaina.com.gardazo.ads.BannerAdListener;
import gardazo.mikemaina.com.gardazo.ads.BubbleAnimator;
import gardazo.mikemaina.com.gardazo.fastscroll.providers.IndicatorViews;

public class ShowHide extends AppCompatActivity implements View.OnClickListener{
    RecyclerView jokeList;
    FastScroller fastScroller;
    BubbleView bubbleView;
    BubbleAnimator bubbleController;
    ShowHideAdapter jokeAdapter;
    Button cancelButton;
    Button applyButton;


    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.apply){
            ///save changes
            jokeAdapter.saveItems();
            ///set result
            setResult(Activity.RESULT_OK);
            finish();



        }else if (view.getId()==R.id.cancel){
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BannerAdListener(null,this);
        setContentView(R.layout.showhide);
        jokeList=(RecyclerView)findViewById(R.id.recycleview);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        jokeList.setLayoutManager(manager);
        fastScroller=(FastScroller)findViewById(R.id.fastscroll);
        bubbleView=(BubbleView)findViewById(R.id.bubbleview);
        bubbleController=new BubbleAnimator(bubbleView,this);
        jokeAdapter=new ShowHideAdapter(this);
        jokeList.setAdapter(jokeAdapter);
        // The indicator provider and color are set before setRecyclerView attaches the scroller to
        // the list.
        fastScroller.setViewProvider(new IndicatorViews());
        fastScroller.setBubbleColor(Color.BLUE);
        fastScroller.setRecyclerView(jokeList);
        cancelButton=(Button)findViewById(R.id.cancel);
        applyButton=(Button)findViewById(R.id.apply);
        cancelButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        bubbleController.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against bubbleController not having been created by onCreate.
        if (bubbleController != null) {
            bubbleController.resume();
        }

    }
}
