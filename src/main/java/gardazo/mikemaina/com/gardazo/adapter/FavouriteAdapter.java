/*
 * Shows the saved favourite jokes in a RecyclerView and handles a quick-action menu on each card
 * for unfavouriting, sharing and copying. The constructor loads the favourites from FavouriteStore
 * into both jokes and allJokes. setJokes can later swap jokes for a filtered list, while allJokes
 * keeps the full set that getFavourites returns. bindJoke styles each card from SharedPreferences
 * and tags the item view with its position, which onActionSelected reads back to find the joke.
 * Long jokes show truncated until their more button is tapped, and that expanded state is kept on
 * the SmsItem itself.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import bookofjokes.app.R;

import com.commit451.quickactionview.QuickActionView;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.ads.InterstitialManager;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.share.ShareController;
import gardazo.mikemaina.com.gardazo.util.FavouriteStore;

public class FavouriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements QuickActionView.OnActionSelectedListener {

    /**
     * Static, so every adapter instance shares it and each new adapter replaces the value;
     * bindJoke, onActionSelected and the click listeners all read this field rather than a
     * holder's own context.
     */
    static Context context;
    ArrayList<SmsItem> allJokes, jokes;
    ShareController shareHelper;
    FragmentManager fragmentManager;
    String jokeText, lastText = "";
    /**
     * The card the last quick action was opened from; it is also handed to ShareController.share
     * as the share anchor.
     */
    View anchorView;
    android.support.v7.app.ActionBar actionBar;
    /**
     * One QuickActionView per adapter, reused for every card; bindJoke registers each bound item
     * view with it.
     */
    private QuickActionView quickAction;


    public FavouriteAdapter(Context context, FragmentManager fm, android.support.v7.app.ActionBar actionBar) {

        fragmentManager = fm;
        // The context passed in must be an AppCompatActivity, because of this cast and the same
        // cast in the share action.
        shareHelper = new ShareController((android.support.v7.app.AppCompatActivity) context);
        this.actionBar = actionBar;

        quickAction = QuickActionView.make(context)
                .addActions(R.menu.actions).setOnActionSelectedListener(this);

        quickAction.setBackgroundColor(ContextCompat.getColor(context, R.color.quickaction));
        FavouriteAdapter.context = context;
        // allJokes and jokes start as the same list object. Removals in a(...) take the joke out
        // of both, also while setJokes shows search results.
        jokes = new FavouriteStore().loadFavourites(context);
        allJokes = jokes;
        // An empty favourites list only shows an info toast; the adapter still works with zero
        // items.
        if (jokes.size() <= 0)
            TastyToast.makeText(context, "YOU HAVE NOT FAVOURITED ANY JOKE YET", TastyToast.LENGTH_SHORT, TastyToast.INFO);

    }


    static class FavouriteViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        LinearLayout layout;
        TextView titleView;
        ImageButton moreButton;
        TextView bodyView, categoryView;

        public FavouriteViewHolder(View view) {
            super(view);
            cardView = (CardView) view.findViewById(R.id.cardview);
            layout = (LinearLayout) view.findViewById(R.id.linear);
            titleView = (TextView) view.findViewById(R.id.title);
            moreButton = (ImageButton) view.findViewById(R.id.imagebutton);
            bodyView = (TextView) view.findViewById(R.id.textview);
            categoryView = (TextView) view.findViewById(R.id.category);


        }


    }

    @Override
    public int getItemCount() {
        // Counts the list currently shown, which after setJokes may be a filtered subset of
        // allJokes.
        return jokes.size();
    }


    public FavouriteViewHolder createHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_favourite, parent, false);

        return new FavouriteViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindJoke((FavouriteViewHolder) holder, position);
    }

    @Override
    public void onActionSelected(com.commit451.quickactionview.Action item, QuickActionView source) {

        // Every chosen action, whatever its title, is counted by InterstitialManager first.
        InterstitialManager.tick(context);
        anchorView = source.getClickedView();
        if (anchorView != null) {

            // The tag was set in bindJoke, so it indexes jokes, the list shown at bind time, not
            // allJokes.
            int position = (int) anchorView.getTag(R.id.list_position);
            // The action is chosen by comparing the text from item.getTitle(), ignoring case, so the menu
            // item texts must stay "favourite", "share" and "copy".
            if (item.getTitle().toString().equalsIgnoreCase("favourite")) {

                // The id must be a decimal integer string, since parseInt throws otherwise. An
                // item whose id parses to 32000 is removed from the store by its title; every
                // other item is removed by its id.
                if (Integer.parseInt(jokes.get(position).getSmsId()) == 32000)
                    new FavouriteStore().removeByTitle(jokes.get(position).getTitle(), context);
                else
                    new FavouriteStore().removeFavourite(jokes.get(position).getSmsId(), context);
                // jokes.remove(position) returns the removed SmsItem, which is then removed from
                // allJokes by equality, so unfavouriting from a search result also takes the joke
                // out of the full list.
                allJokes.remove(jokes.remove(position));
                notifyDataSetChanged();
                TastyToast.makeText(context, "JOKE UNFAVOURITED", TastyToast.LENGTH_SHORT, TastyToast.INFO);
                // Shows the size of the full list, not the filtered one; for example, 4 favourites
                // left gives the subtitle "4 JOKE".
                actionBar.setSubtitle(allJokes.size() + " JOKE");

            } else if (item.getTitle().toString().equalsIgnoreCase("share")) {
                jokeText = jokes.get(position).getContent();
                shareHelper.share(anchorView, jokeText, (android.support.v7.app.AppCompatActivity) context);
            } else if (item.getTitle().toString().equalsIgnoreCase("copy")) {
                ClipboardManager clipboard = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                String copyText = jokes.get(position).getContent();
                String title = jokes.get(position).getTitle();
                if (title != null && !title.isEmpty())
                    copyText = title + System.getProperty("line.separator") + System.getProperty("line.separator") + copyText;
                // The regex matches a literal backslash followed by n in the stored text and turns
                // those two characters into a real line break.
                copyText = copyText.replaceAll("\\\\n", System.getProperty("line.separator"));
                // HTML is stripped only when the text contains "<html" in any case or a closing
                // paragraph tag; otherwise the text is copied as it is.
                CharSequence toUse = copyText.toLowerCase().contains("<html") || copyText.contains("</p>") ? AppUtils.stripHtml(copyText) : copyText;

                ClipData clip = ClipData
                        .newPlainText("Joke BOOK", toUse + System.getProperty("line.separator") + context.getString(R.string.append));
                clipboard.setPrimaryClip(clip);
                TastyToast.makeText(context, "Copied to clipboard ", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
            }


        }
    }

    /**
     * Shows a different list, such as search results, without touching allJokes; unfavouriting
     * still reaches both lists through onActionSelected.
     */
    public void setJokes(ArrayList<SmsItem> jokes) {
        this.jokes = jokes;
        notifyDataSetChanged();
    }
    public void bindJoke(final FavouriteViewHolder holder, final int position) {

        // Preferences are read on every bind, so style changes show as soon as rows are rebound.
        SharedPreferences preferences = context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE);
        // The shared card style from JokeAdapter is applied first, before the per-field colours
        // and fonts below.
        JokeAdapter.applyCardStyle(holder.itemView, context);

        // These preference keys are the same ones JokePageFragment reads, so the pager and the
        // favourites list share their colours and font.
        int pagerBackGroundColor = preferences.getInt("pager" + "_colorbackround",
                ContextCompat.getColor(context, R.color.pagerdefault));

        int pagerForeGroundColor = preferences.getInt("pager" + "_colorforeround",
                ContextCompat.getColor(context, R.color.pagerforeground));

        int titleBackGroundColor = preferences.getInt("titlefontb",
                ContextCompat.getColor(context, R.color.titlebackground));

        int titleForeGroundColor = preferences.getInt("titlefont",
                ContextCompat.getColor(context, R.color.title));

        String font = preferences.getString("pager" + "_font", AppUtils.defaultFontFile);
        // The body uses the stored style, defaulting to 1, while the title below is always given
        // style 2.
        int fontStyle = preferences.getInt("pager" + "_style", 1);
        int fontSize = preferences.getInt("pager" + "_fontSize", AppUtils.defaultFontSize);

        holder.cardView.setCardBackgroundColor(pagerBackGroundColor);

        holder.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        holder.bodyView.setTextColor(pagerForeGroundColor);

        /*
        Setting the appropriate font
         */
        AppUtils.applyFontStyle(holder.bodyView, fontStyle, font, context);

        // Every occurrence of the fixed marker string is removed, and literal backslash-n pairs
        // become line breaks.
        final String content = jokes.get(position).getContent().replaceAll("@MIKE@#", "")
                .replaceAll("\\\\n", System.getProperty("line.separator"));

        // replaceAll(" ", "") removes only spaces, so a title of spaces alone is hidden, but one
        // holding a tab or newline still shows.
        if (jokes.get(position).getTitle() == null || jokes.get(position).getTitle().replaceAll(" ", "").isEmpty())
            holder.titleView.setVisibility(View.GONE);
        else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            AppUtils.applyFontStyle(holder.titleView, 2, font, context);

            holder.titleView.setText(jokes.get(position).getTitle());
            holder.titleView.setBackgroundColor(titleBackGroundColor);
            holder.titleView.setTextColor(titleForeGroundColor);

        }


        // Content longer than 300 characters starts collapsed; for example, a 450-character joke
        // shows its first 300 characters plus "...", rendered as HTML.
        if (content.length() > 300 && !jokes.get(position).isSelected()) {

            holder.moreButton.setVisibility(View.VISIBLE);
            final String show = content.substring(0, 300) + "...";
            holder.bodyView.setText(Html.fromHtml(show));
            holder.bodyView.setVisibility(View.VISIBLE);

            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marking the item selected makes later rebinds of this position take the
                    // expanded branch below instead of collapsing again.
                    jokes.get(position).setSelected(true);
                    InterstitialManager.tick(context);

                    holder.bodyView.setVisibility(View.VISIBLE);
                    holder.bodyView.setText(Html.fromHtml(content));
                    holder.moreButton.setVisibility(View.GONE);


                }
            });

        } else if (content.length() > 300 && jokes.get(position).isSelected()) {
            holder.bodyView.setVisibility(View.VISIBLE);
            holder.bodyView.setText(Html.fromHtml(content));
            holder.moreButton.setVisibility(View.GONE);

        } else {
            // Content of 300 characters or fewer is shown with its HTML stripped, not rendered as
            // the longer branches do.
            holder.moreButton.setVisibility(View.GONE);
            holder.bodyView.setText(AppUtils.stripHtml(content));
        }

        holder.categoryView.setText(jokes.get(position).getFileName());


        // onActionSelected reads this tag back to find the joke the quick action was opened on.
        holder.itemView.setTag(R.id.list_position, position);
        quickAction.register(holder.itemView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Returns the full favourites list, not the possibly filtered one shown by the adapter.
     */
    public ArrayList<SmsItem> getFavourites() {
        return allJokes;
    }
}
