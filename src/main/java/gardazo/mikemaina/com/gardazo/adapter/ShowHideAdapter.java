/*
 * Lists joke categories, each with a checkbox, so the user can hide or show them. loadItems reads
 * the categories from JokeDatabase, marks as selected those whose id HiddenSmsStore lists, and
 * orders hidden ones before visible ones. On each item, selected means hidden, shown as an
 * unchecked box. Tapping a row flips its box, and the checkbox listener then updates the item and
 * the row's labels. saveItems passes the whole list back to HiddenSmsStore.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import bookofjokes.app.R;

import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.data.JokeDatabase;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.dialogs.DialogUtils;
import gardazo.mikemaina.com.gardazo.util.HiddenSmsStore;

public class ShowHideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ArrayList<SmsBackupEntry> items;
    Context context;
    Random random = new Random();
    /**
     * Loaded once from the "pager_font" preference in the constructor, so a font change reaches
     * only adapters created afterwards.
     */
    Typeface typeface;

    public ShowHideAdapter(Context context) {
        this.context = context;
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);

        String  font = preferences.getString("pager" + "_font", AppUtils.defaultFontFile);

         typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);

        loadItems();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ShowHideViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, tapHintView, statusView;
        ImageView iconView;
        CheckBox checkBox;

        public ShowHideViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            tapHintView = (TextView) itemView.findViewById(R.id.tap_to_unhide);
            statusView = (TextView) itemView.findViewById(R.id.status);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        }
    }


    public ShowHideViewHolder createHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.showhideitem, parent, false);

        return new ShowHideViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShowHideViewHolder) holder, position);
    }

    public void bindItem(final ShowHideViewHolder holder, final int position) {
        // A recycled holder still carries the checkbox listener from its previous bind, and the
        // setChecked calls below would fire it with the old position; with the shared flag off,
        // that listener changes nothing until the flag is set back at the end of this method.
        DialogUtils.enabled = false;
        // Each row title is the entry's content with " Jok3s" appended.
        holder.titleView.setText(items.get(position).getContent() + " Jok3s");
        holder.titleView.setTypeface(typeface);

        if (items.get(position).isSelected()) {
            holder.checkBox.setChecked(false);
            holder.statusView.setTextColor(Color.RED);
            holder.statusView.setText("Hidden");
            holder.tapHintView.setText("[tap to un hide]");
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.locked));

        } else {
            holder.checkBox.setChecked(true);
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.hint));
            holder.tapHintView.setText("[tap to hide]");
            holder.statusView.setText("Unlocked");
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unlocked));
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // A checked box means the category is shown, so the item is marked not selected.
                if (isChecked && DialogUtils.enabled) {
                    items.get(position).setSelected(false);
                    holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.hint));
                    holder.tapHintView.setText("[tap to hide]");
                    holder.statusView.setText("Unlocked");
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unlocked));
                } else if (!isChecked && DialogUtils.enabled) {
                    items.get(position).setSelected(true);
                    holder.checkBox.setChecked(false);
                    holder.statusView.setTextColor(Color.RED);
                    holder.statusView.setText("Locked");
                    holder.tapHintView.setText("[tap to unhide]");
                    holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.locked));
                }

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap only flips the box; the checkbox listener above then updates the item
                // and the labels.
                if (holder.checkBox.isChecked())
                    holder.checkBox.setChecked(false);
                else
                    holder.checkBox.setChecked(true);
            }
        });
        DialogUtils.enabled = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void saveItems() {
        HiddenSmsStore hiddenSmsStore = new HiddenSmsStore();
        // Changes made through the checkboxes live only in items until this method is called.
        hiddenSmsStore.updateHiddenSms(items, context);
    }

    void loadItems() {
        JokeDatabase db = new JokeDatabase(context, null, 0);

        ArrayList<SmsBackupEntry> allSmsItems = db.getCategories(AppUtils.titleFontFile, AppUtils.fallbackDigits);

        HiddenSmsStore hiddenSmsStore = new HiddenSmsStore();

        ArrayList<String> hiddenSmsIds = hiddenSmsStore.getHiddenIds(context);
        ArrayList<SmsBackupEntry> unHiddenSmsItems = new ArrayList<>();
        ArrayList<SmsBackupEntry> hiddenSmsItems = new ArrayList<>();
        for (SmsBackupEntry smsItem : allSmsItems) {
            // Ids are compared with equals through ArrayList.contains, one linear scan per
            // category.
            if (hiddenSmsIds.contains(smsItem.getSmsId())) {
                smsItem.setSelected(true);
                hiddenSmsItems.add(smsItem);
            } else {
                unHiddenSmsItems.add(smsItem);
            }
        }
        // Each group is sorted by SmsBackupEntry.textAscending separately, so the order stays
        // hidden-first; for example, hidden {B} and visible {C, A} give B, A, C.
        Collections.sort(unHiddenSmsItems, SmsBackupEntry.textAscending);
        Collections.sort(hiddenSmsItems, SmsBackupEntry.textAscending);
        items = new ArrayList<>();
        for (SmsBackupEntry smsItem : hiddenSmsItems) {
            items.add(smsItem);
        }
        for (SmsBackupEntry smsItem : unHiddenSmsItems) {
            items.add(smsItem);
        }
    }
}
