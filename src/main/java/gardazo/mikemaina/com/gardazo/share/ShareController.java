/*
 * Shows a QuickAction popup of share targets anchored to a view and launches the target the user
 * picks. On first use, share() builds the message, creates the popup through showDialog() and
 * fills it with LoadShareTargetsTask. That task locks orientation and shows a loading dialog,
 * loads targets on a background thread, then adds them and shows the popup. Later calls reuse the
 * already-filled popup. The fields dialog, shareText, anchorView and activity are shared by
 * share(), the click listener and the task, and a failed launch nulls dialog so that the next
 * share() goes down the build path again.
 */
package gardazo.mikemaina.com.gardazo.share;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import android.support.v7.app.AppCompatActivity;

import bookofjokes.app.R;

import java.util.List;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.quickaction.ActionItem;
import gardazo.mikemaina.com.gardazo.quickaction.QuickAction;

public class ShareController {

    /**
     * Null until the first share(), and null again after a failed launch; share() checks it to
     * choose between building and reshowing.
     */
    QuickAction dialog;
    View anchorView;

    AppCompatActivity activity;

    /**
     * Holds the message built by the most recent share(); the click listener reads it when an item
     * is tapped.
     */
    String shareText = "";

    public ShareController(AppCompatActivity activity) {
        this.activity = activity;
    }


    /**
     * Only creates the popup and attaches its listener; the task shows it once the targets are
     * added. v is kept for the retry call to share() after a failed launch.
     */
    void showDialog(final View v) {
        dialog = new QuickAction(activity);

        dialog.setOnItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {

                // 3069 is the id the task gives its extra entry, so this branch opens the URI from
                // the marketid2 string instead of sharing text.
                if (dialog.getActionItem(pos).getActionId() == 3069) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.marketid2)));

                    try {
                        // If no activity can handle that URI, startActivity throws and an info
                        // toast is shown instead.
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        com.sdsmdg.tastytoast.TastyToast.makeText(activity, "ANDROID MARKET APP NOT FOUND", com.sdsmdg.tastytoast.TastyToast.LENGTH_SHORT, com.sdsmdg.tastytoast.TastyToast.INFO);
                    }

                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);

                    shareIntent.putExtra(Intent.EXTRA_TEXT,
                            shareText);
                    shareIntent.setType("text/plain");


                    // The item's summary and tag serve as the package and class name, which makes
                    // the intent explicit so that only the chosen activity receives it.
                    shareIntent.setComponent(new ComponentName(dialog.getActionItem(pos).getSummary(),
                            dialog.getActionItem(pos).getTag()));


                    try {
                        activity.startActivity(shareIntent);
                    } catch (Exception e) {

                        com.sdsmdg.tastytoast.TastyToast.makeText(activity, " App not found", com.sdsmdg.tastytoast.TastyToast.LENGTH_SHORT, com.sdsmdg.tastytoast.TastyToast.ERROR);
                        // Mode 0 is MODE_PRIVATE. Writing false to the share flag is undone by
                        // ShareTargetLoader's constructor, which sets it back to true on the next
                        // load.
                        SharedPreferences prefs = activity.getSharedPreferences("INTERSTELLA", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("share", false);
                        editor.commit();
                        // rebuild the dialog from scratch and show it again
                        dialog.dismiss();
                        dialog=null;
                        // Because dialog is now null, this call takes the build path and reloads
                        // the targets, passing the already-built shareText back in as the message.
                        share(v,shareText,activity);
                    }


                }

            }

        });


    }

    public void share(final View anchorView, String shareMessage, AppCompatActivity activity) {
        this.anchorView = anchorView;
        this.activity = activity;


        // The message is rebuilt through AppUtils on every call, including reuse calls, so the
        // listener always shares the latest text.
        shareText = AppUtils.buildShareMessage(shareMessage, anchorView.getContext());

        if (dialog == null) {
            showDialog(anchorView);

            // The String[] becomes execute()'s whole varargs array, which is why doInBackground
            // can cast its params to String[].
            new LoadShareTargetsTask(activity, dialog).execute(new String[]{""});
        }else {
            // Reuse path: the popup already holds its targets, so it is only shown again at the
            // current anchor.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.showAtAnchor(anchorView);
                }
            });
        }

    }

    void unlockOrientation() {

        // Returns orientation control to the user's setting once loading has finished.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }

    void lockOrientation() {

        // Pins the current orientation while targets load, so a rotation cannot recreate the
        // activity mid-task. Any other value, such as undefined, leaves the requested orientation
        // unchanged.
        int currentOrientation = activity.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /**
     * This is a raw AsyncTask, so params and result are Object and the typed work happens in
     * loadTargets() and publishResults().
     */
    class LoadShareTargetsTask extends AsyncTask {

        AppCompatActivity activity;
        QuickAction dialog;
        List<ActionItem> targets;
        com.roger.catloadinglibrary.CatLoadingView loadingDialog;

        LoadShareTargetsTask(AppCompatActivity activity, QuickAction dialog) {

            this.activity = activity;
            this.dialog = dialog;
        }

        protected String loadTargets(String... strs) {
            // Runs on the background thread with the outer activity as context; creating the
            // loader also resets the share flag.
            targets = new ShareTargetLoader(ShareController.this.activity).loadShareTargets();



            // The result is always null, and publishResults() does not read it.
            return null;
        }

        protected void publishResults(String results) {
            super.onPostExecute(results);

            // Unlocking happens before the popup is filled, so the screen may rotate again from
            // this point.
            unlockOrientation();
            activity.runOnUiThread(new Runnable() {


                @Override
                public void run() {


                    try {

                        // add gardazo
                        String appName = "gardazo.app";
                        boolean appInstalled = AppUtils.isPackageInstalled(appName, activity);
                        // The Love Book entry is added only when the gardazo.app package is not
                        // installed, and it goes in before the loaded targets.
                        if (!appInstalled) {

                            Drawable logo = android.support.v4.content.ContextCompat.getDrawable(
                                    ShareController.this.activity,
                                    R.drawable.gardazo);

                            int actionId = 3069;
                            String actionLabel = "Love Book";
                            String pack = null;
                            String mClass = null;
                            ActionItem actionItem = new ActionItem(actionId, actionLabel, logo, pack, mClass);
                            ShareController.this.dialog.addActionItem(actionItem);
                        }

                        // Targets keep the order in which ShareTargetLoader sorted them, after the
                        // optional extra entry.
                        for (ActionItem target : targets) {
                            ShareController.this.dialog.addActionItem(target);
                        }


                        // Any exception in this block is swallowed, and the popup is then not
                        // shown. That includes loadingDialog still being null because its creation
                        // failed.
                        loadingDialog.dismiss();
                        ShareController.this.dialog.showAtAnchor(anchorView);
                    } catch (Exception e) {

                    }
                }
            });

        }

        @Override
        protected Object doInBackground(Object[] params) {


            return loadTargets((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            publishResults((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lockOrientation();
            activity.runOnUiThread(new Runnable() {


                @Override
                public void run() {
                    try {
                        loadingDialog = new com.roger.catloadinglibrary.CatLoadingView();
                        // Not cancelable, so the user cannot close it while targets load;
                        // publishResults() dismisses it.
                        loadingDialog.setCancelable(false);
                        loadingDialog.show(activity.getSupportFragmentManager(), "");
                    } catch (Exception e) {
                    }
                }
            });

        }


    }


}
