/*
 * Hides a banner AdView, starts its ad request and shows the banner only after the ad SDK calls
 * onAdLoaded(). Both constructors first store the given context in AppUtils.appContext. While the
 * shared signature is still the empty text, they also fill AppUtils.appName and
 * AppUtils.signature, so this listener must be built before code that reads those fields. A load
 * starts only when AppUtils.enabled is true and InterstitialManager.sessionCount is not negative.
 */
package gardazo.mikemaina.com.gardazo.ads;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.fastscroll.providers.AppSignature;

/**
 * Keeps the banner hidden until onAdLoaded() makes it visible. The constructors also set
 * AppUtils.appContext and compute AppUtils.signature when needed.
 */
public class BannerAdListener extends com.google.android.gms.ads.AdListener
{
    AdView adView;
    AppCompatActivity activity;

    public BannerAdListener(final AdView bannerView, final AppCompatActivity activity)
    {
        this.activity = activity;
        AppUtils.appContext = activity;
        adView = bannerView;

        // The signature is computed only while it still equals AppUtils.emptyText, except that a
        // null banner forces a new computation on every construction.
        if(AppUtils.signature.equalsIgnoreCase(AppUtils.emptyText) || bannerView == null)
        {
            AppUtils.appName = activity.getPackageName();
            AppUtils.signature = new AppSignature().computeSignature(activity);
        }

        // The banner is hidden first, and only onAdLoaded() shows it again.
        if(bannerView != null)  bannerView.setVisibility(View.GONE);

        if(bannerView!=null && AppUtils.enabled)
        {
            if(InterstitialManager.sessionCount>=0)
            {
                MobileAds.initialize(activity);

                // A default request with no targeting; the listener is attached right after
                // loadAd, and onAdLoaded() works on the adView field set above.
                com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
                bannerView.loadAd(request);
                bannerView.setAdListener(this);
            }
            // runOnUiThread hides the banner at once when already on the UI thread and otherwise
            // queues the hide, so the banner stays hidden from any calling thread until the loaded
            // callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerView.setVisibility(View.GONE);
                }
            });
        }
    }

    public BannerAdListener(Object obj, Context context)
    {
        AppUtils.appContext = context;

        if(AppUtils.signature.equalsIgnoreCase(AppUtils.emptyText) || adView == null)
        {
            AppUtils.appName = context.getPackageName();
            AppUtils.signature = new AppSignature().computeSignature(context);
        }

        if(adView != null)  adView.setVisibility(View.GONE);

        if(adView!=null && AppUtils.enabled)
        {
            if(InterstitialManager.sessionCount>=0)
            {
                MobileAds.initialize(context);
                com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
                adView.loadAd(request);
                adView.setAdListener(this);
            }
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdLoaded()
    {
        super.onAdLoaded();
        // Only a banner that is still GONE is made visible; a failed load leaves it hidden, since
        // onAdFailedToLoad() adds nothing to the base behavior.
        if(adView!=null)
            if(adView.getVisibility()==View.GONE)
                adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        super.onAdFailedToLoad(errorCode);
    }
}
