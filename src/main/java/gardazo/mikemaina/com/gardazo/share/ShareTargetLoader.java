/*
 * Lists every activity that accepts a plain-text ACTION_SEND intent as an ActionItem for the share
 * popup, sorted with ActionItem.titleComparator. Creating a loader also sets the share flag in the
 * INTERSTELLA preferences to true, the counterpart of ShareController clearing it after a failed
 * launch.
 */
package gardazo.mikemaina.com.gardazo.share;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import gardazo.mikemaina.com.gardazo.quickaction.ActionItem;

public class ShareTargetLoader {

    Context context;
    SharedPreferences prefs;

    public ShareTargetLoader(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("INTERSTELLA", Context.MODE_PRIVATE);

        // getBoolean defaults to false, so a missing key is also written as true; commit() writes
        // synchronously.
        if (!prefs.getBoolean("share", false)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("share", true);
            editor.commit();
        }
    }

    public List<ActionItem> loadShareTargets() {
        List<ActionItem> actionItems = new ArrayList<ActionItem>();

        PackageManager pm = context.getPackageManager();

        final Intent mainIntent = new Intent(Intent.ACTION_SEND, null);
        // Ids count up from 1 in query order, and the later sort reorders items without
        // renumbering them. The ids reach ShareController's 3069 only when there are that many
        // targets.
        int i = 0;

        mainIntent.setType("text/plain");
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

        for (ResolveInfo resolveInfo : pkgAppsList) {
            i++;


            String actionLabel = (String) pm.getApplicationLabel(resolveInfo.activityInfo.applicationInfo);


            Drawable logo = resolveInfo.activityInfo.loadIcon(pm);

            String packageName = resolveInfo.activityInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            // The activity's own label becomes the item title, so an app with several share
            // activities lists each one under its own label.
            String activityLabel = resolveInfo.loadLabel(pm).toString();

            // The package name and class name passed here later form the explicit component in
            // ShareController's click listener.
            ActionItem actionItem = new ActionItem(i, activityLabel, logo, packageName, className);
            actionItems.add(actionItem);


        }


        // If no activity matches, this returns an empty list and the popup shows only the optional
        // extra entry.
        Collections.sort(actionItems, ActionItem.titleComparator);
        return actionItems;
    }

}
