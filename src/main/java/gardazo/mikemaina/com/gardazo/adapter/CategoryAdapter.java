/*
 * Shows joke categories in a RecyclerView and opens the one the user picks. The constructor loads
 * the catalog and hidden ids, keeps entries whose id is at most 134 and not hidden, records up to
 * six top names, applies the saved sort order, then appends five featured entries. A tap on a
 * regular row logs the choice through submitCategory and opens Activity2b with the category's keys
 * in a Bundle. A tap on a featured row (id 5000 or more) opens ShareVerifyDialog instead.
 * showSearchResults swaps in a result list and highlights the query, and endSearch hands back the
 * unfiltered list.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bookofjokes.app.R;

import java.util.ArrayList;
import java.util.Collections;

import jp.shts.android.library.TriangleLabelView;

import gardazo.mikemaina.com.gardazo.Activity2b;
import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.MagicTextView;
import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.data.JokeDatabase;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.dialogs.ShareVerifyDialog;
import gardazo.mikemaina.com.gardazo.util.HiddenSmsStore;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Static, so the activity of the last adapter built is shared by every instance and by the
     * anonymous click listeners.
     */
    static AppCompatActivity activity;
    /**
     * Overwritten each time a non-featured row is bound, so it holds the adapter position of the
     * most recently bound regular row.
     */
    public static int selectedPosition = 0;
    Typeface headingFont;
    int textSize;
    Typeface bodyFont;
    boolean searching = false;
    String query = "";
    /**
     * Ids read from HiddenSmsStore in loadCatalog; entries with these ids are kept out of the list
     * and out of the top names.
     */
    ArrayList<String> excludedIds;
    /**
     * categories is the list the RecyclerView shows. filterCategories points searchable at the
     * same list object, so both see the featured entries and any sort until showSearchResults
     * replaces categories.
     */
    ArrayList<SmsBackupEntry> categories = new ArrayList<>(), searchable = new ArrayList<>();
    ArrayList<SmsBackupEntry> catalog;
    ArrayList<String> topCategoryNames = new ArrayList<>();

    public CategoryAdapter(AppCompatActivity act) {
        activity = act;
        SharedPreferences pref = activity.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
        String fontFile = pref.getString(AppUtils.fontNameKey, "Maritime.ttf");
        headingFont = Typeface.createFromAsset(act.getAssets(), "fonts/" + "Display Free TFB.ttf");
        // Text size in sp for titles and subtitles, 31 unless another value has been saved.
        textSize = pref.getInt(AppUtils.fontSizeKey, 31);
        bodyFont = Typeface.createFromAsset(act.getAssets(), "fonts/" + fontFile);
        categories = new ArrayList<>();
        // Order matters: filterCategories reads catalog and excludedIds, which loadCatalog sets,
        // and the top-name loop below reads searchable, which filterCategories sets.
        loadCatalog();
        filterCategories();
        // Sorting searchable also sorts categories, because they are the same list; sortCategories
        // then re-sorts by the saved choice.
        Collections.sort(searchable, SmsBackupEntry.orderDescending);
        int topCount = 0;
        // Walks the list in orderDescending order and stops after six names, so with fewer
        // eligible entries the list is shorter.
        for (SmsBackupEntry category : searchable) {
            if (!excludedIds.contains(category.getSmsId())) {
                topCategoryNames.add(category.getContent());
                topCount++;
                if (topCount == 6)
                    break;
            }
        }
        sortCategories();
        // Appended after the sort, so the five featured tiles sit at the end of the list.
        addFeaturedCategories();

    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    public CategoryViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.categoryitemholder, viewGroup, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryViewHolder) holder, position);
    }

    /**
     * Opens the first entry whose name contains the query, with the same two outcomes as a tap on
     * a row, and does nothing when none matches. The parameter hides the query field, which stays
     * unchanged.
     */
    public void searchCategory(String query) {
        // Lowercased, trimmed and stripped of the word "jokes", so "Blonde Jokes " becomes
        // "blonde" and matches "Blonde". A query of only "jokes" becomes empty, and since every
        // string contains "", the first entry opens.
        query = query.toLowerCase().trim();
        query = query.replace("jokes", "").trim();
        for (SmsBackupEntry item : searchable) {
            if (item.getContent().toLowerCase().trim().contains(query)) {
                // A featured entry opens ShareVerifyDialog, as a tap on its tile does.
                if (Integer.parseInt(item.getSmsId()) >= 5000) {
                    DialogFragment verifyDialog = new ShareVerifyDialog();
                    Bundle data = new Bundle();
                    data.putString("category", item.getContent());
                    verifyDialog.setArguments(data);
                    verifyDialog.show(activity.getSupportFragmentManager(), "");
                    break;
                }
                Bundle bu = new Bundle();
                bu.putString(AppUtils.categoryKey, item.getContent());
                bu.putString(AppUtils.fileKey, item.getPath());
                bu.putString(AppUtils.shortKeyKey, AppUtils.filePrefix + item.getKey());
                bu.putString(AppUtils.idKey, item.getSmsId());
                bu.putString(AppUtils.totalKey, item.getTotal());
                Intent activityIntent = new Intent(activity, Activity2b.class);
                activityIntent.putExtras(bu);

                submitCategory(item);
                activity.startActivity(activityIntent);
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
                break; //just the first one
            }

        }

    }

    /**
     * results becomes the shown list while searchable keeps the full list for endSearch.
     */
    public void showSearchResults(ArrayList<SmsBackupEntry> results, String query) {
        this.searching = true;
        this.query = query;
        this.categories = results;
        this.notifyDataSetChanged();
        // Keeps the animation adapter's static name list in step with the rows now shown.
        jp.wasabeef.recyclerview.adapters.AnimationAdapter.names = this.getCategoryNames();

    }

    /**
     * Featured entries (isChecked) show the second layout with an image and caption. All others
     * show the main layout with title and joke count, and the title is highlighted while
     * searching.
     */
    public void bindCategory(final CategoryViewHolder holder, final int position) {
        SmsBackupEntry category = categories.get(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InterstitialManager.tick(activity);
                // Reads the entry at click time from whichever list categories points to then, not
                // from the entry captured at bind time.
                SmsBackupEntry entry = categories.get(position);
                // Ids of 5000 and above are the featured entries from addFeaturedCategories; a
                // non-numeric id throws NumberFormatException here.
                int categoryId = Integer.parseInt(entry.getSmsId());
                if (categoryId >= 5000) {
                    DialogFragment verifyDialog = new ShareVerifyDialog();
                    Bundle data = new Bundle();
                    data.putString("category", entry.getContent());
                    verifyDialog.setArguments(data);
                    verifyDialog.show(activity.getSupportFragmentManager(), "");
                } else {
                    Bundle bu = new Bundle();
                    bu.putString(AppUtils.categoryKey, entry.getContent());
                    bu.putString(AppUtils.fileKey, entry.getPath());
                    bu.putString(AppUtils.shortKeyKey, AppUtils.filePrefix + entry.getKey());
                    bu.putString(AppUtils.idKey, entry.getSmsId());
                    bu.putString(AppUtils.totalKey, entry.getTotal());
                    Intent activityIntent = new Intent(activity, Activity2b.class);
                    activityIntent.putExtras(bu);
                    submitCategory(entry);
                    activity.startActivity(activityIntent);
                    activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
                }
            }
        });

        if (category.isChecked()) {
            holder.mainLayout.setVisibility(View.GONE);
            holder.secondLayout.setVisibility(View.VISIBLE);
            // For featured entries getSize holds the drawable resource id set in
            // addFeaturedCategories.
            holder.categoryImage.setImageDrawable(ContextCompat.getDrawable(activity, category.getSize()));
            holder.subtitleText.setText(category.getContent());
            holder.subtitleText.setTypeface(bodyFont, Typeface.BOLD);
            holder.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } else {
            holder.mainLayout.setVisibility(View.VISIBLE);
            holder.secondLayout.setVisibility(View.GONE);
            selectedPosition = position;
            holder.total.setTypeface(headingFont, Typeface.BOLD);
            holder.titleText.setTypeface(bodyFont, Typeface.BOLD);
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            String categoryName = category.getContent();
            if (categoryName.toLowerCase().contains("john") || categoryName.toLowerCase().contains("blonde") ||
                    categoryName.toLowerCase().contains("lawyer") || categoryName.toLowerCase().contains("police")
                    || categoryName.toLowerCase().contains("marriage") || categoryName.toLowerCase().contains("doctors")) {
                holder.cornerLabel.setVisibility(View.GONE);
            } else {
                holder.cornerLabel.setVisibility(View.GONE);
            }
            if (this.searching) {
                // query is the raw text given to showSearchResults, not the trimmed form
                // searchCategory builds.
                holder.titleText.setText(this.highlightQuery(categoryName));
            } else {
                holder.titleText.setText(category.getContent());

            }
            holder.total.setText(category.getTotal() + " JOKES");
            holder.titleText.setTag(R.id.catr, position);

        }
    }

    /**
     * Wraps the category in a one-item SmsItem list (category id, index "0", the category name as
     * file name, empty content) and passes it to ControllerDbHelper.saveCategories.
     */
    void submitCategory(SmsBackupEntry entry) {
        SmsItem categoryItem = new SmsItem();
        categoryItem.setSmsId(entry.getSmsId());
        categoryItem.setIndex("0");
        categoryItem.setFileName(entry.getContent());
        categoryItem.setContent("");
        ArrayList<SmsItem> items = new ArrayList<>();
        items.add(categoryItem);
        ControllerDbHelper.saveCategories(items, activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * The span is built on the original text, so case is kept, while matching runs on a lowercase
     * copy, so the search ignores case. A blank or all-space query returns the text with no spans.
     */
    Spannable highlightQuery(String str) {
        Spannable span = new SpannableString(str);
        str = str.toLowerCase();

        String find = query;
        if (!find.replaceAll(" ", "").isEmpty()) {
            find = find.toLowerCase();
            while (str.contains(find)) {
                if (str.indexOf(find) == -1)
                    return span;
                int fstart = str.indexOf(find);
                int fend = fstart + find.length();
                span.setSpan(new BackgroundColorSpan(Color.BLUE), fstart, fend,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new UnderlineSpan(), fstart, fend,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foreSpan =
                        new ForegroundColorSpan(Color.WHITE);
                span.setSpan(foreSpan, fstart, fend,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The matched occurrence in the lowercase copy is overwritten with marks of the
                // same length, so the next indexOf moves on while offsets stay put. For example,
                // "Yo Mama yo" with query "yo" gives a span at 0..2. The copy becomes "<< mama
                // yo", the next span is 8..10, and then fend equals the length and the loop
                // returns.
                String pre = str.substring(0, fend);
                String reps = "";
                for (int x = 0; x < find.length(); x++) {
                    reps += find.contains("<") ? ">" : "<";
                }
                pre = pre.replace(find, reps);
                if (fend >= str.length()) {
                    return span;
                }

                str = pre + str.substring(fend, str.length());
            }
            return span;
        } else
            return span;
    }

    public ArrayList<String> getTopCategoryNames() {
        return topCategoryNames;
    }

    /**
     * Only clears the flag and returns the full list; categories is not restored here.
     */
    public ArrayList<SmsBackupEntry> endSearch() {
        this.searching = false;
        return searchable;
    }

    /**
     * Reads "sorttype". Values 1 to 5 pick the matching comparator, and 5 is the default; any
     * other value leaves the order as it is. The view refreshes in every case. Because featured
     * entries share the list, a call after construction sorts them with the rest.
     */
    public void sortCategories() {
        SharedPreferences shared = activity.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
        int sortType = shared.getInt("sorttype", 5);
        if (sortType == 1) {
            Collections.sort(categories, SmsBackupEntry.textAscending);

        } else if (sortType == 2) {
            Collections.sort(categories, SmsBackupEntry.textDescending);

        } else if (sortType == 3) {
            Collections.sort(categories, SmsBackupEntry.totalAscending);
        } else if (sortType == 4) {
            Collections.sort(categories, SmsBackupEntry.totalDescending);
        } else if (sortType == 5) {
            Collections.sort(categories, SmsBackupEntry.orderDescending);
        }
        this.notifyDataSetChanged();
        jp.wasabeef.recyclerview.adapters.AnimationAdapter.names = this.getCategoryNames();

    }

    public ArrayList<SmsBackupEntry> getCatalog() {
        return catalog;
    }

    /**
     * Must run before filterCategories; each call builds a fresh catalog and hidden-id list.
     */
    public void loadCatalog() {
        catalog = new JokeDatabase(activity, null, 0).getCategories(AppUtils.titleFontFile, AppUtils.filePrefix);
        excludedIds = new HiddenSmsStore().getHiddenIds(activity);
    }

    /**
     * Adds to categories rather than replacing it, so a second call would add each entry again. An
     * id of "12" is kept and "135" is dropped.
     */
    public void filterCategories() {
        for (SmsBackupEntry entry : catalog) {
            if (!excludedIds.contains(entry.getSmsId())) {
                if (Integer.parseInt(entry.getSmsId()) <= 134) {
                    categories.add(entry);
                }
            }
        }
        // An alias, not a copy: from here on searchable and categories are one list.
        searchable = categories;
        ControllerDbHelper.updateSmsRatings(activity, searchable);

    }

    /**
     * Five fixed entries, each with id and total "5000". isChecked marks them as featured, and the
     * size field carries each tile's drawable id. The dialog receives only the name, so that is
     * what tells them apart.
     */
    void addFeaturedCategories() {
        SmsBackupEntry item = new SmsBackupEntry();
        item.setSmsId("5000");
        item.setTotal("5000");
        item.setContent("African Jokes");
        item.setSize(R.drawable.robertmugambe);
        item.setChecked(true);//featured
        categories.add(item);
        SmsBackupEntry item2 = new SmsBackupEntry();
        item2.setSmsId("5000");
        item2.setTotal("5000");
        item2.setContent("Yoo Bro Jokes");
        item2.setSize(R.drawable.yoo);
        item2.setChecked(true);//featured
        categories.add(item2);
        SmsBackupEntry item3 = new SmsBackupEntry();
        item3.setSmsId("5000");
        item3.setTotal("5000");
        item3.setContent("Its none of my business");
        item3.setSize(R.drawable.itsnon);
        item3.setChecked(true);//featured
        categories.add(item3);
        SmsBackupEntry item4 = new SmsBackupEntry();
        item4.setSmsId("5000");
        item4.setTotal("5000");
        item4.setContent("Donald Trump Jokes");
        item4.setSize(R.drawable.dt);
        item4.setChecked(true);//featured
        categories.add(item4);
        SmsBackupEntry item5 = new SmsBackupEntry();
        item5.setSmsId("5000");
        item5.setTotal("5000");
        item5.setContent("Night Nurse Jokes");
        item5.setSize(R.drawable.night);
        item5.setChecked(true);//featured
        categories.add(item5);
    }

    /**
     * Names in current row order, including featured entries, or the search results while they are
     * shown.
     */
    public ArrayList<String> getCategoryNames() {
        ArrayList<String> names = new ArrayList<>();
        for (SmsBackupEntry category : categories) {
            names.add(category.getContent());

        }
        return names;
    }

    /**
     * Holds both layouts of a row; bindCategory shows one and hides the other.
     */
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView total;
        MagicTextView titleText;
        TriangleLabelView cornerLabel;
        MagicTextView subtitleText;
        ImageView categoryImage;
        RelativeLayout mainLayout, secondLayout;


        public CategoryViewHolder(View v) {
            super(v);
            total = (TextView) v.findViewById
                    (R.id.total);
            titleText = (MagicTextView) v.findViewById(R.id.textvie);
            subtitleText = (MagicTextView) v.findViewById(R.id.textvie2);
            categoryImage = (ImageView) v.findViewById
                    (R.id.imageview);
            cornerLabel = (TriangleLabelView) v.findViewById
                    (R.id.triangularLabelView);
            mainLayout = (RelativeLayout) v.findViewById(R.id.main);
            secondLayout = (RelativeLayout) v.findViewById(R.id.second);
        }


    }
}
