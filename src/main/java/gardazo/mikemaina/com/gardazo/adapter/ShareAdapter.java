/*
 * Fills a dialog's RecyclerView with the apps that can receive plain-text sends, loading them in
 * the background and hiding the given layout once they arrive. Tapping an app sends the app's
 * share string to exactly that activity, counts successful shares in shared preferences under
 * prefKey, and dismisses the dialog. The list starts empty, so getItemCount is 0 until
 * LoadShareTargetsTask replaces shareTargets and notifies the adapter.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bookofjokes.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.quickaction.ActionItem;

public class ShareAdapter extends RecyclerView.Adapter {
    Context context;
    RelativeLayout layout;
    ArrayList<ActionItem> shareTargets;
    Dialog dialog;
    String prefKey;

    public ShareAdapter(Context context, RelativeLayout layout, Dialog dialog, String prefKey) {
        this.context = context;
        this.layout = layout;
        shareTargets = new ArrayList<>();
        // The task starts before dialog and prefKey are set; both are read only in click handlers,
        // which run after the constructor returns.
        new LoadShareTargetsTask().execute();
        this.dialog = dialog;
        this.prefKey = prefKey;
    }

    @Override
    public int getItemCount() {
        return shareTargets.size();
    }

    public ShareViewHolder createShareHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.action_item, parent, false);
        return new ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindShareHolder((ShareViewHolder) holder, position);
    }

    public void bindShareHolder(ShareViewHolder myViewHolder, final int position) {
        myViewHolder.icon.setImageDrawable(shareTargets.get(position).getIcon());
        myViewHolder.title.setText(shareTargets.get(position).getTitle());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.vibrate(context, 0.001);
                Intent intent = new Intent(Intent.ACTION_SEND);
                String message = context.getString(R.string.share);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.setType("text/plain");
                // getSummary() and getTag() supply the package and class names of the target
                // activity, making this an explicit send to one app.
                intent.setComponent(new ComponentName(shareTargets.get(position).getSummary(), shareTargets.get(position).getTag()));
                try {
                    context.startActivity(intent);
                    // The count under prefKey + "_target" rises only after startActivity returns
                    // without throwing. If launching fails, the exception is swallowed, nothing is
                    // counted and the dialog still closes.
                    int count = context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE).getInt(prefKey + "_target", 0);
                    count++;
                    context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE).edit().putInt(prefKey + "_target", count).commit();
                    if (count >= 5) {// record the date once the share count reaches 5
                        // From the fifth share on, each share overwrites this value, so it holds
                        // the time of the latest share, not the fifth.
                        context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE).edit().putLong(prefKey + "_date", Calendar.getInstance().getTimeInMillis()).commit();
                    }
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createShareHolder(parent, viewType);
    }

    static class ShareViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;

        public ShareViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_title);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }


    public ArrayList<ActionItem> loadShareTargets() {
        // Filled off the main thread into its own list, which onPostExecute then shows.
        ArrayList<ActionItem> targets = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_SEND, null);
        mainIntent.setType("text/plain");
        int counter = 0;
        // Lists every activity that accepts an ACTION_SEND of type text/plain.
        final List resInfo = pm.queryIntentActivities(mainIntent, 0);
        for (Object object : resInfo) {
            // counter rises for every resolved activity, whether it is kept or not, so ActionItem
            // ids can have gaps. For example, if the second of three is skipped, the ids kept are
            // 1 and 3.
            counter++;
            ResolveInfo ri = (ResolveInfo) object;
            final String appName = (String) pm.getApplicationLabel(ri.activityInfo.applicationInfo);
            final Drawable icon = ri.activityInfo.loadIcon(pm);
            final String pkg = ri.activityInfo.packageName;
            final String className = ri.activityInfo.name;
            final String label = ri.loadLabel(pm).toString();
            // Packages whose name contains google or bluetooth, in any case, are left out. The
            // Gmail package is added back by the next check, so it appears once.
            if (!pkg.toLowerCase().contains("google") && !pkg.toLowerCase().contains("bluetooth")) {
                ActionItem actionItem = new ActionItem(counter, label, icon, pkg, className);
                targets.add(actionItem);
            }
            if (pkg.equalsIgnoreCase("com.google.android.gm")) {
                ActionItem actionItem = new ActionItem(counter, label, icon, pkg, className);
                targets.add(actionItem);
            }
        }
        Collections.sort(targets, ActionItem.titleComparator);
        return targets;
    }

    /**
     * doInBackground builds the list off the main thread, and onPostExecute swaps it in on the
     * main thread.
     */
    class LoadShareTargetsTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadShareTargets();
        }

        @Override
        protected void onPostExecute(Object o) {
            // The new list replaces shareTargets whole, so it must be assigned before
            // notifyDataSetChanged for the counts and bindings to match.
            shareTargets = (ArrayList<ActionItem>) o;
            ShareAdapter.this.notifyDataSetChanged();
            layout.setVisibility(View.GONE);
        }
    }
}
