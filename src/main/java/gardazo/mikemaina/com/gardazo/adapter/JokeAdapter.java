/*
 * Shows joke items in a RecyclerView as styled cards holding up to 100 characters of each joke. A
 * quick-action menu lets the user favourite, share or copy an item, and tapping a card opens a
 * pager activity. The constructor reads colours, font and size from shared preferences and loads
 * the items for the given categories. items is the list on screen, while allItems keeps the last
 * full load. updateItems swaps in a filtered list and turns on match highlighting, getAllItems
 * turns it off, and reloadItems reloads both lists and the favourites. Binding stores each card's
 * position as a view tag, which onActionSelected reads back to find the item acted on.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import java.util.ArrayList;
import java.util.HashMap;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import gardazo.mikemaina.com.gardazo.NetWork.TopRatedPager;
import gardazo.mikemaina.com.gardazo.NetWork.loaders.SyncCallback;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.util.FavouriteStore;
import gardazo.mikemaina.com.gardazo.share.ShareController;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.data.SmsItem;

import com.commit451.quickactionview.QuickActionView;
import com.sdsmdg.tastytoast.TastyToast;

public class JokeAdapter extends RecyclerView.Adapter implements QuickActionView.OnActionSelectedListener {
    /**
     * List currently bound to cards; replaced by updateItems and reloadItems.
     */
    ArrayList<SmsItem> items;
    /**
     * Result of the last full load; starts as the very same list object as items.
     */
    public ArrayList<SmsItem> allItems;
    int pagerForeColor;
    private QuickActionView quickAction;
    int pagerBackColor;
    String pagerFont;
    String currentText;
    int titleBackColor;
    int titleColor;
    /**
     * Favourite ids keyed by SMS id; only the keys are checked, and the values are placeholders.
     */
    HashMap<String, String> favourites;
    int pagerStyle;
    AppCompatActivity activity;
    int pagerFontSize;
    ArrayList<SmsBackupEntry> categories;
    ShareController shareHelper;
    String bookTitle;
    View currentView;
    /**
     * Text whose matches are highlighted while searching is true; highlightMatches lowercases this
     * field in place.
     */
    String searchQuery = "";
    boolean searching = false;

    public JokeAdapter(final AppCompatActivity activity, ArrayList<SmsBackupEntry> categories, String bookTitle) {
        this.categories = categories;
        this.shareHelper = new ShareController(activity);
        this.bookTitle = bookTitle;
        //get user settings
        SharedPreferences prefs = activity.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);

        // Each setting falls back to a colour resource, the default font file, the default size or
        // bold style when nothing is stored.
        this.pagerBackColor = prefs.getInt( "pager" + "_colorbackround", ContextCompat.getColor(activity, R.color.pagerdefault));
        this.pagerForeColor = prefs.getInt( "pager" + "_colorforeround", ContextCompat.getColor(activity, R.color.pagerforeground));

        this.titleBackColor = prefs.getInt( "titlefontb", ContextCompat.getColor(activity, R.color.titlebackground));
        this.titleColor = prefs.getInt( "titlefont", ContextCompat.getColor(activity, R.color.title));

        this.pagerFont = prefs.getString("pager" + "_font", AppUtils.defaultFontFile);
        this.pagerStyle = prefs.getInt( "pager" + "_style", Typeface.BOLD);
        this.pagerFontSize = prefs.getInt( "pager" + "_fontSize", AppUtils.defaultFontSize);

        this.activity = activity;

        // One quick-action view serves every card: createJokeHolder registers each card with it,
        // and this adapter receives the selected action.
        quickAction = QuickActionView.make(activity)
                .addActions(R.menu.actions)
                .setOnActionSelectedListener(this);

        quickAction.setBackgroundColor(ContextCompat.getColor(activity, R.color.quickaction));

        items = ControllerDbHelper.getSmsToShow(activity, categories);
        // Both fields point at one list until updateItems replaces items.
        allItems = items;

        favourites = new FavouriteStore().getFavourites(activity);
    }

    /**
     * Replaces the view's background with a transparent rectangle that has a 3-pixel outline in
     * the outer colour.
     */
    static void applyCardStyle(View view, Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(3, ContextCompat.getColor(context, R.color.outer));

        view.setBackground(gradientDrawable);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the text lowercased and cut to 100 characters plus "...". Every occurrence of
     * searchQuery is shown white on blue and underlined. A query made only of spaces adds no
     * spans.
     */
    Spannable highlightMatches(String input) {
        if (input.length() > 100) {
            input = input.substring(0, 100) + "...";
        }
        input = input.toLowerCase();
        Spannable spannable = new SpannableString(input);
        StringBuilder repBuilder;
        if (!searchQuery.replaceAll(" ", "").isEmpty()) {
            searchQuery = searchQuery.toLowerCase();
            while (input.contains(searchQuery)) {//loop through to search all occurrences
                if (input.indexOf(searchQuery) != -1) {
                    int startSearchQuery = input.indexOf(searchQuery);
                    final int endSearchQuery = startSearchQuery + searchQuery.length();
                    spannable.setSpan(new BackgroundColorSpan(Color.BLUE), startSearchQuery, endSearchQuery, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new UnderlineSpan(), startSearchQuery, endSearchQuery, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.WHITE), startSearchQuery, endSearchQuery, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    String sub = input.substring(0, endSearchQuery);
                    repBuilder = new StringBuilder();
                    for (int i = 0; i < searchQuery.length(); i++) {
                        repBuilder.append("<");
                    }
                    // Each matched run is overwritten in the working copy with as many '<'
                    // characters as the query has. The next indexOf then finds the following
                    // occurrence, while positions still line up with the spannable. Example: for
                    // input "ha ha" and query "ha", the first span is 0 to 2, input becomes "<<
                    // ha", and the next span is 3 to 5.
                    sub = sub.replace(searchQuery, repBuilder.toString());
                    // A match that ends at the end of the text leaves nothing after it to search,
                    // so the spannable is returned at once; for "ha ha" this happens right after
                    // the span 3 to 5.
                    if (endSearchQuery >= input.length()) {
                        return spannable;
                    }
                    input = sub + input.substring(endSearchQuery, input.length());
                } else {
                    break;
                }
            }
        }
        return spannable;
    }

    public JokeViewHolder createJokeHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_activity2b, parent, false);
        JokeViewHolder viewHolder = new JokeViewHolder(view);
        // Registering every new card lets the quick-action view report that card as the clicked
        // view in onActionSelected.
        quickAction.register(viewHolder.itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindJokeHolder((JokeViewHolder) holder, position);
    }

    @Override
    public void onActionSelected(com.commit451.quickactionview.Action item, QuickActionView source) {
        InterstitialManager.tick(activity);
        int position;
        View view = source.getClickedView();
        this.currentView = view;
        if (view != null) {
            // The position comes from the tag set in bindJokeHolder, so it indexes items as the
            // list was when the card was last bound.
            position = (int) view.getTag(R.id.list_position);
            if (item.getTitle().toString().equalsIgnoreCase("favourite") ) {
                // The toggle updates the item's checked flag, the in-memory map and the persistent
                // store together, keeping the map in step with storage until reloadItems reads it
                // again.
                if (favourites.containsKey(items.get(position).getSmsId())) {
                    items.get(position).setChecked(false);
                    favourites.remove(items.get(position).getSmsId());
                    new FavouriteStore().removeFavourite(items.get(position).getSmsId(), activity);
                    TastyToast.makeText(activity, "UNFAVOURITED", TastyToast.LENGTH_SHORT, TastyToast.INFO);
                } else {
                    items.get(position).setChecked(true);
                    favourites.put(items.get(position).getSmsId(), "no use");
                    new FavouriteStore().addFavourite(items.get(position).getSmsId(), items.get(position).getFileName(),
                            items.get(position).getContent(), activity, items.get(position).getIndex(), items.get(position).getTitle());
                    TastyToast.makeText(activity, "FAVOURITED", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                }
            } else if (item.getTitle().toString().equalsIgnoreCase("share")) {
                currentText = items.get(position).getContent();
                String textToShow = currentText;
                String mTitle = items.get(position).getTitle();
                // When a title is present, it is placed above the content with a blank line
                // between them.
                if (mTitle != null && !mTitle.isEmpty()) {
                    textToShow = mTitle + System.getProperty("line.separator") + System.getProperty("line.separator") + textToShow;
                }
                // The regex matches a literal backslash followed by n in the stored text and turns
                // it into a real line break.
                textToShow = textToShow.replaceAll("\\\\n", System.getProperty("line.separator"));
                // HTML is stripped only when the text contains "<html" in any case or a lowercase
                // "</p>".
                if (textToShow.toLowerCase().contains("<html") || textToShow.contains("</p>")) {
                    textToShow = AppUtils.stripHtml(textToShow);
                }
                shareHelper.share(currentView, textToShow, activity);
            } else if (item.getTitle().toString().equalsIgnoreCase("copy")) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                currentText = items.get(position).getContent();
                String textToShow = currentText;
                String mTitle = items.get(position).getTitle();
                if (mTitle != null && !mTitle.isEmpty()) {
                    textToShow = mTitle + System.getProperty("line.separator") + System.getProperty("line.separator") + textToShow;
                }
                textToShow = textToShow.replaceAll("\\\\n", System.getProperty("line.separator"));
                if (textToShow.toLowerCase().contains("<html") || textToShow.contains("</p>")) {
                    textToShow = AppUtils.stripHtml(textToShow);
                }
                // Unlike share, copy passes the cleaned text through AppUtils.buildShareMessage
                // before putting it on the clipboard as plain text.
                ClipData clip = ClipData.newPlainText("JOKE BOOK", AppUtils.buildShareMessage(textToShow, activity));
                clipboard.setPrimaryClip(clip);
                TastyToast.makeText(activity, "Copied to clipboard ", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
            }
        }
    }

    /**
     * searching stays on until getAllItems is called, so every bind after this highlights matches
     * of searchQuery.
     */
    public void updateItems(ArrayList<SmsItem> newItems, String searchQuery) {
        this.searchQuery = searchQuery;
        this.searching = true;
        items = newItems;
        notifyDataSetChanged();
    }

    /**
     * Reloads the list and favourites from storage, then calls the callback on the same thread;
     * the searching flag is left as it was.
     */
    public void reloadItems(SyncCallback callback) {
        items = ControllerDbHelper.getSmsToShow(activity, categories);
        allItems = items;
        favourites = new FavouriteStore().getFavourites(activity);
        callback.onSyncDone();
    }

    public void bindJokeHolder(JokeViewHolder holder, final int itemnumber) {
        // The label must parse as an int, or NumberFormatException is thrown. This is the position
        // handed to the pager, which is separate from the list position itemnumber.
        final int index = Integer.parseInt(items.get(itemnumber).getLabel());
        applyCardStyle(holder.itemView, activity);
        holder.card.setCardBackgroundColor(pagerBackColor);
        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pagerFontSize);
        holder.text.setTextColor(pagerForeColor);
        holder.title.setText(items.get(itemnumber).getTitle());
        // A card without a title hides its title view. Views are reused, so the other branch must
        // set the view visible again.
        if (items.get(itemnumber).getTitle().isEmpty()) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTextColor(titleColor);
            holder.title.setBackgroundColor(titleBackColor);
            AppUtils.applyFontStyle(holder.title, Typeface.ITALIC, pagerFont, activity);
        }
        // Read back by onActionSelected to find which item a quick action targets.
        holder.itemView.setTag(R.id.list_position, itemnumber);
        String displayContent = items.get(itemnumber).getContent();
        if (displayContent.toLowerCase().contains("<html") || displayContent.contains("</p>")) {
            displayContent = AppUtils.stripHtml(displayContent);
        }
        AppUtils.applyFontStyle(holder.text, pagerStyle, pagerFont, activity);
        // highlightMatches makes its own 100-character cut and lowercases the text, while the
        // plain branch keeps the original case.
        if (searching) {
            holder.text.setText(highlightMatches(displayContent));
        } else {
            if (displayContent.length() > 100) {
                displayContent = displayContent.substring(0, 100) + "...";
            }
            holder.text.setText(displayContent);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialManager.tick(activity);
                // The pager receives the whole category list, the label index and the book title,
                // not the filtered items.
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", categories);
                bundle.putInt(AppUtils.positionKey, index);
                bundle.putString(AppUtils.shortKeyKey, bookTitle);
                Intent in = new Intent(activity, TopRatedPager.class);
                in.putExtras(bundle);
                activity.startActivity(in);
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createJokeHolder(parent, viewType);
    }

    /**
     * Clears the searching flag so later binds show plain text, and returns the full list; items
     * and the view are left unchanged here.
     */
    public ArrayList<SmsItem> getAllItems() {
        searching = false;//all items are being shown
        return allItems;
    }

    static class JokeViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        TextView title;
        CardView card;

        public JokeViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.textview);
            title = (TextView) view.findViewById(R.id.title);
            card = (CardView) view.findViewById(R.id.cardview);
        }
    }
}
