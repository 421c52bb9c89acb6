/*
 * Collects dialog and device helpers shared by the screens: a plain message view, a help dialog
 * and a rating prompt built with the rey material dialog library, orientation locking around
 * dialogs, and a network check. The rating prompt sets InterstitialManager.rated, and
 * InterstitialManager calls isOnline() before loading ads. syncOrientation() and
 * unlockOrientation() are meant to be called as a pair, one when a dialog opens and one when it
 * closes.
 */
package gardazo.mikemaina.com.gardazo.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;

/**
 * Static dialog helpers. Every method that casts context requires it to be an AppCompatActivity, otherwise the
 * cast throws ClassCastException.
 */
public class DialogUtils
{
    public static boolean enabled = true;

    /**
     * Black text on white, sized to its content; the rating prompt uses it as its body.
     */
    public static TextView createMessageView(Context context, String text)
    {
        TextView view = new TextView(context);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setText(text);
        return view;
    }

    public static void showHelp(Context context)
    {
        com.rey.material.app.Dialog.Builder dialog =
                new com.rey.material.app.SimpleDialog.Builder(R.style.simple){

                    @Override
                    public void onPositiveActionClicked(com.rey.material.app.DialogFragment presenter)
                    {
                        super.onPositiveActionClicked(presenter);
                    }
                };

        dialog.contentView(R.layout.help).title("Help").positiveAction("OK");
        // A null tag is passed, so the shown fragment cannot be found later by tag.
        com.rey.material.app.DialogFragment.newInstance(dialog).show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    public static void showRatePrompt(final Context context)
    {
        com.rey.material.app.Dialog.Builder dialog = new com.rey.material.app.SimpleDialog.Builder(R.style.simple){
            @Override
            protected void onBuildDone(com.rey.material.app.Dialog dialogView)
            {
                dialogView.setContentView(createMessageView(context, "We would appreciate :) if you take 5 seconds of your time and give this app a 5 star rating on PLAY STORE "));
                super.onBuildDone(dialogView);
            }

            @Override
            public void onPositiveActionClicked(com.rey.material.app.DialogFragment presenter)
            {
                // The link from R.string.marketid is tried first. If starting it throws, for
                // example ActivityNotFoundException when no app handles it, the link from
                // R.string.applink is used instead, and a failure there propagates.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.marketid)));
                try
                {
                    context.startActivity(browserIntent);
                }
                catch(Exception e)
                {
                    browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(context.getString(R.string.applink)));
                    context.startActivity(browserIntent);
                }

                SharedPreferences prefs = context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // commit() writes synchronously, so the flag is stored before the dialog closes;
                // setting rated stops tick() from prompting again in this process.
                editor.putBoolean("HasRate", true).commit();
                InterstitialManager.rated = true;
                super.onPositiveActionClicked(presenter);
            }
        };

        // REMIND ME LATER stores nothing, but tick() has already set rateShown, so the prompt does
        // not come back until the process restarts.
        dialog.title("Mmmmmh! We are Glad because you are enjoying using this APP").positiveAction("RATE NOW").negativeAction("REMIND ME LATER");
        com.rey.material.app.DialogFragment.newInstance(dialog).show(((AppCompatActivity)context).getSupportFragmentManager(), null);
    }


    public static void syncOrientation(Context context)
    {
        Configuration config = context.getResources().getConfiguration();

        // Locks the activity to its current orientation; any other value, such as undefined,
        // leaves the requested orientation unchanged.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
            ((AppCompatActivity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
            ((AppCompatActivity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * SCREEN_ORIENTATION_USER hands rotation back to the user's preference, releasing the lock set
     * by syncOrientation().
     */
    public static void unlockOrientation(Context context)
    {
        ((AppCompatActivity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    /**
     * An instance method, so callers create a DialogUtils to use it. getActiveNetworkInfo()
     * returns null when no network is active, which counts as offline, and a network that is still
     * connecting already counts as online.
     */
    public  boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }
}
