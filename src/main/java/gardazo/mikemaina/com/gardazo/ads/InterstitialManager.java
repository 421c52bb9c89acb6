/*
 * Decides, from the counters raised by BubbleAnimator ticks, when to show a one-time rating prompt
 * and when to load and show a full-screen interstitial ad. All state is static and shared across
 * the app. eventCount is reset after each shown ad while showThreshold grows by adStep, so ads
 * come further apart, and adReady marks whether the current interstitial may still be shown.
 */
package gardazo.mikemaina.com.gardazo.ads;

import android.content.Context;

import bookofjokes.app.R;

import com.google.android.gms.ads.InterstitialAd;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.dialogs.DialogUtils;

public class InterstitialManager
{
    public static InterstitialAd interstitial =null;
    public static boolean rated = false;

    public static int showThreshold = 0, adStep = 0;
    static int eventCount = 0, sessionCount = 0;
    static boolean rateShown = false, idAppended = false, showAd = false, adReady = true;

    public static void tick(Context context)
    {
        // After more than 30 counted ticks the rating prompt takes priority over ads, once per
        // process; that call of tick() does nothing else.
        if(sessionCount>30 && !rated && !rateShown)
        {
            rateShown = true;
            DialogUtils.showRatePrompt(context);
        }

        else {

            if (interstitial != null) {
                interstitial.isLoaded();
            }

            if (new DialogUtils().isOnline(context) && eventCount > 1) {
                showAd = false;
                // With showAd false, this call only creates and starts loading an interstitial if
                // none exists; it never shows one.
                showInterstitial(context);

                if (eventCount >= showThreshold) {
                    if (adReady) {
                        showAd = true;
                        showInterstitial(context);
                        return;
                    } else {
                        // An ad was already shown from this instance, so it is dropped and a fresh
                        // one is loaded on the next qualifying call.
                        interstitial = null;
                        adReady = true;
                    }
                }
            }
        }
    }

    static void showInterstitial(Context context)
    {
        if(AppUtils.enabled) {
            if (interstitial != null) {
                if (interstitial.isLoaded() && showAd) {
                    eventCount = 0;
                    // The wait before the next ad grows: with adStep 2 and a start of 0, later ads
                    // need eventCount to reach 2, then 4, then 6, counted from each reset.
                    showThreshold += adStep;
                    adReady = false;
                    interstitial.show();
                }
            } else {
                interstitial = new InterstitialAd(context);
                interstitial.setAdUnitId(context.getString(R.string.inter1));
                com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().build();
                interstitial.loadAd(request);
                interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Clearing the instance makes the next showInterstitial() call build and
                        // load a new ad.
                        interstitial = null;
                    }
                });
            }
        }
    }
}
