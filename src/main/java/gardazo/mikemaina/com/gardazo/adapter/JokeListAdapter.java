/*
 * Lists the jokes of one category as cards and acts on them. The constructor reads colours, font,
 * style and size from preferences and loads the jokes from JokeDatabase and the saved favourites.
 * It also builds a QuickActionView whose actions onActionSelected handles. bindJoke styles each
 * card, tags its view with the row position so an action can find its joke, and sets a tap that
 * opens pager at the joke's own index. showSearchResults swaps in a result list and highlights the
 * query, while displayedJokes keeps the loaded list, which endSearch returns.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bookofjokes.app.R;

import com.commit451.quickactionview.Action;
import com.commit451.quickactionview.QuickActionView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.data.JokeDatabase;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.util.FavouriteStore;
import gardazo.mikemaina.com.gardazo.pager;
import gardazo.mikemaina.com.gardazo.share.ShareController;

public class JokeListAdapter extends RecyclerView.Adapter implements QuickActionView.OnActionSelectedListener {
    AppCompatActivity activity;
    /**
     * Favourite jokes keyed by sms id; only the keys are checked, so the stored value is never
     * read.
     */
    HashMap<String, String> favourites;
    /**
     * The list the rows come from: the loaded jokes at first, the result list during a search.
     */
    ArrayList<SmsItem> jokes;
    /**
     * Never replaced by showSearchResults, so it still holds every loaded joke after a search.
     */
    public ArrayList<SmsItem> displayedJokes;
    /**
     * Carries the category values that a tap on any row forwards to pager; it is not one of the
     * listed jokes.
     */
    SmsBackupEntry jokeItem;
    /**
     * Holds the raw content of the last joke shared or copied, before its title is added.
     */
    String shareText;
    /**
     * The view the last action was chosen on, passed to ShareController.share.
     */
    View anchorView;
    String query = "";
    boolean searching = false;
    int titleBackgroundColor, titleColor, pagerBackgroundColor, pagerForegroundColor, pagerFontSize, pagerStyle;
    ShareController shareHelper;
    String pagerFont;
    private QuickActionView quickAction;

    /**
     * Parameters are stored as given: file as the file name, id as both sms id and content, smsid
     * as the key. The same three select the jokes in JokeDatabase.getJokes.
     */
    public JokeListAdapter(AppCompatActivity act, String file, String smsid, String id) {

        shareHelper = new ShareController(act);
        SharedPreferences sharedPrefs = act.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
        titleBackgroundColor = sharedPrefs.getInt("titlefontb", ContextCompat.getColor(act, R.color.titlebackground));
        titleColor = sharedPrefs.getInt("titlefont", ContextCompat.getColor(act, R.color.title));
        // Each preference falls back to a colour resource or an AppUtils default when nothing has
        // been saved.
        pagerBackgroundColor = sharedPrefs.getInt("pager" + "_colorbackround", ContextCompat.getColor(act, R.color.pagerdefault));
        pagerForegroundColor = sharedPrefs.getInt("pager" + "_colorforeround", ContextCompat.getColor(act, R.color.pagerforeground));
        pagerFont = sharedPrefs.getString("pager" + "_font", AppUtils.defaultFontFile);
        pagerStyle = sharedPrefs.getInt("pager" + "_style", 1);
        pagerFontSize = sharedPrefs.getInt("pager" + "_fontSize", AppUtils.defaultFontSize);


        activity = act;
        // onActionSelected below is this adapter's action listener. It finds the row through the
        // list_position tag set in bindJoke.
        quickAction = QuickActionView.make(act).addActions(R.menu.actions).setOnActionSelectedListener(this);
        quickAction.setBackgroundColor(ContextCompat.getColor(act, R.color.quickaction));
        jokeItem = new SmsBackupEntry();
        jokeItem.setFileName(file);
        jokeItem.setSmsId(id);
        jokeItem.setKey(smsid);
        jokeItem.setContent(id);
        jokes = new JokeDatabase(act, null, 0).getJokes(file, smsid, id);
        // Same list object as jokes, so it still points at the loaded jokes once jokes is pointed
        // at search results.
        displayedJokes = jokes;

        FavouriteStore favouriteStore = new FavouriteStore();
        favourites = favouriteStore.getFavourites(act);
    }


    @Override
    public int getItemCount() {
        // Counts the current list, which is the search results while a search is shown.
        return jokes.size();
    }

    /*custom outlines border */
    static void applyOutlineStyle(View v, Context context) {
        // Gives the row a transparent rectangle with a 3-pixel border in R.color.outer, replacing
        // any background the layout set.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.TRANSPARENT);
        shape.setStroke(3, ContextCompat.getColor(context, R.color.outer));
        v.setBackground(shape);

    }

    /**
     * The text is cut to 100 characters plus "..." first, so later matches are not shown. The span
     * is built after lowercasing, so search results show in lowercase, unlike the plain path in
     * bindJoke.
     */
    Spannable highlightMatches(String str) {
        if (str.length() > 100) {
            str = str.substring(0, 100) + "...";
        }
        str = str.toLowerCase();
        Spannable span = new SpannableString(str);
        // A blank or all-space query returns the text with no spans.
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
                // Each found occurrence is overwritten with the same number of '<' characters ('>'
                // when the query holds '<'), so the next indexOf finds a later occurrence. Offsets
                // do not shift. For example, with "ha ha" and query "ha", the first match is 0..2,
                // the text becomes "<< ha", and the next match is 3..5.
                String pre = str.substring(0, fend);
                String reps = "";
                for (int x = 0; x < find.length(); x++) {
                    reps += find.contains("<") ? ">" : "<";
                }
                pre = pre.replace(find, reps);
                // A match that ends on the last character leaves nothing after it, so the loop
                // returns here.
                if (fend >= str.length()) {
                    return span;
                }
                str = pre + str.substring(fend, str.length());
            }
            return span;
        } else
            return span;
    }

    /**
     * Registering each new row with the QuickActionView is what makes the actions appear on it.
     */
    public JokeViewHolder inflateHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.content_activity2b, viewGroup, false);
        JokeViewHolder holder = new JokeViewHolder(itemView);
        quickAction.register(holder.itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindJoke((JokeViewHolder) holder, position);
    }

    @Override
    public void onActionSelected(Action action, QuickActionView quickAction) {

        // Counts the action for InterstitialManager before anything else, even when the clicked
        // view is null.
        InterstitialManager.tick(activity);

        View view = quickAction.getClickedView();
        anchorView = view;
        if (view != null) {
            // Set by bindJoke on the row's itemView. This position indexes jokes, which is the
            // result list during a search.
            int position = (Integer) view.getTag(R.id.list_position);

            // Actions are matched by menu title, ignoring case; any other title does nothing.
            if (action.getTitle().toString().equalsIgnoreCase("favourite")) {
                // Toggles the favourite: the joke's checked flag, the in-memory map and
                // FavouriteStore are updated together so they agree.
                if (favourites.containsKey(jokes.get(position).getSmsId())) {
                    this.jokes.get(position).setChecked(false);
                    this.favourites.remove(jokes.get(position).getSmsId());
                    FavouriteStore favouriteStore = new FavouriteStore();
                    favouriteStore.removeFavourite(jokes.get(position).getSmsId(), activity);
                    TastyToast.makeText(activity,
                            "UNFAVOURITED",
                            TastyToast.LENGTH_SHORT, TastyToast.INFO);
                } else {
                    this.jokes.get(position).setChecked(true);
                    this.favourites.put(jokes.get(position).getSmsId(), "no use");
                    FavouriteStore favouriteStore = new FavouriteStore();
                    favouriteStore.addFavourite(jokes.get(position).getSmsId(), jokes.get(position).getFileName(),
                            jokes.get(position).getContent(), activity, jokes.get(position).getIndex(), jokes.get(position).getTitle());
                    TastyToast.makeText(activity,
                            "FAVOURITED",
                            TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                }

            } else if (action.getTitle().toString().equalsIgnoreCase("share")) {
                // Saves the raw content in the field, then builds the text. A non-empty title goes
                // first with two line breaks, literal backslash-n pairs become line breaks, and
                // HTML is stripped when the text holds "<html" or "</p>".
                String jk = (shareText = jokes.get(position).getContent());
                String title = jokes.get(position).getTitle();
                if (title != null && !title.isEmpty()) {
                    jk = title + System.getProperty("line.separator") + System.getProperty("line.separator") + jk;
                }
                // The regex matches a backslash followed by n in the text, not a newline
                // character.
                jk = jk.replaceAll("\\\\n", System.getProperty("line.separator"));
                if (jk.toLowerCase().contains("<html") || jk.contains("</p>")) {
                    jk = AppUtils.stripHtml(jk);
                }
                shareHelper.share(anchorView, jk, activity);
            } else if (action.getTitle().toString().equalsIgnoreCase("copy")) {
                ClipboardManager clipboard = (ClipboardManager)
                        activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The local hides the field. The field gets the raw content, and the local gets
                // the same title, line-break and HTML handling as share, plus
                // AppUtils.buildShareMessage.
                String shareText = (this.shareText = jokes.get(position).getContent());
                String title = jokes.get(position).getTitle();
                if (title != null && !title.isEmpty()) {
                    shareText = title + System.getProperty("line.separator") + System.getProperty("line.separator") + shareText;
                }
                shareText = shareText.replaceAll("\\\\n", System.getProperty("line.separator"));
                if (shareText.toLowerCase().contains("<html") || shareText.contains("</p>")) {
                    shareText = AppUtils.stripHtml(shareText);
                }
                shareText = AppUtils.buildShareMessage(shareText, activity);
                ClipData clip = ClipData.newPlainText("JOKE BOOK", shareText);
                clipboard.setPrimaryClip(clip);
                TastyToast.makeText(activity,
                        "Copied to clipboard ",
                        TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
            }
        }

    }


    /**
     * Leaves displayedJokes alone, so endSearch can still return the full list.
     */
    public void showSearchResults(ArrayList<SmsItem> results, String query) {
        this.query = query;
        this.searching = true;
        this.jokes = results;
        this.notifyDataSetChanged();
    }

    /**
     * index is the position stored in the joke's data, not the adapter position. If a search shows
     * the joke with index "57" in row 0, a tap sends 57 to pager.
     */
    public void bindJoke(final JokeViewHolder holder, final int position) {

        final int index = Integer.parseInt(jokes.get(position).getIndex());
        applyOutlineStyle(holder.itemView, activity);

        holder.card.setCardBackgroundColor(pagerBackgroundColor);
        holder.body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pagerFontSize);
        holder.body.setTextColor(pagerForegroundColor);
        //set title
        holder.title.setText(jokes.get(position).getTitle());
        if (jokes.get(position).getTitle().isEmpty()) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pagerFontSize);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTextColor(titleColor);
            holder.title.setBackgroundColor(titleBackgroundColor);
            // Titles always use style 2, while the body uses the saved pagerStyle.
            AppUtils.applyFontStyle(holder.title, 2, pagerFont, activity);
        }

        // Read back by onActionSelected to find which row the action applies to.
        holder.itemView.setTag(R.id.list_position, position);
        String jk = jokes.get(position).getContent();
        // HTML is detected by "<html" in any case or by a closing "</p>", and converted to plain
        // text. From Android N on, the flag-taking fromHtml is used.
        if (jk.toLowerCase().contains("<html") || jk.contains("</p>")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                jk = Html.fromHtml(jk, Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                jk = Html.fromHtml(jk).toString();
            }
        }
        AppUtils.applyFontStyle(holder.body, pagerStyle, pagerFont, activity);
        String bodyVal;
        if (searching) {
            holder.body.setText(highlightMatches(jk));
        } else {
            // Outside a search a 250-character joke shows its first 100 characters then "...";
            // shorter jokes show whole.
            if (jk.length() > 100) {
                bodyVal = jk.substring(0, 100) + "...";
            } else {
                bodyVal = jk;
            }
            holder.body.setText(bodyVal);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InterstitialManager.tick(activity);
                Bundle extras = new Bundle();
                // Category values come from jokeItem, not from the tapped joke; only the index
                // differs by row.
                extras.putString(AppUtils.categoryKey, jokeItem.getContent());
                extras.putString(AppUtils.fileKey, jokeItem.getPath());
                extras.putString(AppUtils.shortKeyKey, jokeItem.getKey());
                extras.putString(AppUtils.idKey, jokeItem.getSmsId());
                extras.putInt(AppUtils.positionKey, index);//actual index
                Intent pagerIntent = new Intent(activity, pager.class);
                pagerIntent.putExtras(extras);
                activity.startActivity(pagerIntent);
                activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);

            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * Reloads only the favourites map; the jokes' checked flags are not touched.
     */
    public void reloadFavourites() {
        favourites = new FavouriteStore().getFavourites(activity);
    }

    /**
     * Clears the flag and returns the full list; jokes itself is not restored here.
     */
    public ArrayList<SmsItem> endSearch() {
        searching = false;
        return displayedJokes;
    }


    /**
     * The title, body and card views of one joke row, found once per inflated view.
     */
    static class JokeViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView body;
        CardView card;


        public JokeViewHolder(View v) {
            super(v);
            body = (TextView) v.findViewById
                    (R.id.textview);
            title = (TextView) v.findViewById
                    (R.id.title);
            card = (CardView) v.findViewById
                    (R.id.cardview);

        }

    }
}
