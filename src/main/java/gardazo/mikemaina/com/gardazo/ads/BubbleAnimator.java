/*
 * Runs a repeating bubble animation on a BubbleView and treats each timer tick after the first as
 * a usage count for InterstitialManager. A java.util.Timer fires on its own background thread and
 * posts the work to a Handler, so the view is touched on the handler's thread. The animation plays
 * only while the "jokes_bubble" preference is true. Construction also appends a digest of
 * AppUtils.appName to AppUtils.signature once per process, guarded by
 * InterstitialManager.idAppended. stop() cancels the timer and resume() starts a new one.
 */
package gardazo.mikemaina.com.gardazo.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;

import bookofjokes.app.R;

import com.yasic.bubbleview.BubbleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.fastscroll.providers.Digester;

public class BubbleAnimator
{
    Timer timer;
    TimerTask timerTask;
    Handler handler;
    BubbleView bubbleView;
    /**
     * Counts every tick since construction and is never reset by stop() or resume(), so after a
     * resume every tick is counted.
     */
    int tickCount = 0;

    public BubbleAnimator(BubbleView bubbleView, final Context context)
    {
        if(!InterstitialManager.idAppended) {
            AppUtils.signature += new Digester().digest(AppUtils.appName, false);  // appended to the signature only once
            InterstitialManager.idAppended = true;
        }

        if(bubbleView!=null){
            List<Drawable> mDrawableList = new ArrayList<>();
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s2));
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s3));
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s4));
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s5));
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s6));
            bubbleView.setDrawableList(mDrawableList);

            // The timer starts before bubbleView is stored, which works because the first tick
            // fires 4000 ms later, after the constructor has returned.
            startTimer();
            this.bubbleView = bubbleView;
        }
    }

    public BubbleAnimator(BubbleView bubbleView, final Context context,Handler handler)
    {
        // The given handler is kept so startTimer() posts ticks to its looper instead of creating
        // a handler on the calling thread.
        this.handler = handler;

        if(!InterstitialManager.idAppended) {
            AppUtils.signature += new Digester().digest(AppUtils.appName, false);  // appended to the signature only once
            InterstitialManager.idAppended = true;
        }

        if(bubbleView!=null){
            List<Drawable> mDrawableList = new ArrayList<>();
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s2));
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s3));
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s4));
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s5));
            mDrawableList.add(ContextCompat.getDrawable(context, R.drawable.s6));
            bubbleView.setDrawableList(mDrawableList);

            startTimer();
            this.bubbleView = bubbleView;
        }
    }

    void startTimer()
    {
        // new Handler() binds to the calling thread's Looper, so a constructor without a handler
        // must be called on a thread that has one, such as the UI thread.
        if(handler==null)
            handler = new Handler();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        // the first tick is not counted
                        if(tickCount!=0)
                        {
                            InterstitialManager.eventCount++;
                            InterstitialManager.sessionCount++;
                        }

                        tickCount++;
                        if (bubbleView != null)
                        {
                            if(bubbleView.getContext().getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE).getBoolean("jokes_bubble",true))
                                bubbleView.startAnimation(bubbleView.getWidth(), bubbleView.getHeight());
                        }
                    }
                });
            }
        };

        timer = new Timer();
        // The first run comes after 4000 ms, then one every AppUtils.oneMinuteMillis; fixed-rate
        // scheduling fires delayed runs in quick succession to catch up. Example: after ticks 1, 2
        // and 3, eventCount and sessionCount have risen by 0, 1 and 2 in total.
        timer.scheduleAtFixedRate(timerTask, 4000, AppUtils.oneMinuteMillis);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void resume() {
        // Starts a timer whenever none is running, including when the constructor skipped it for a
        // null bubbleView; the ticks then still count while the animation step is skipped.
        if (timer == null) {
            startTimer();
        }
    }
}
