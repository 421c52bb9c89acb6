/*
 * FragmentStatePagerAdapter over a list of SmsItem that builds a new JokePageFragment for each
 * position on demand. getItem packs the item, its content and its title into the fragment's
 * arguments, and links the fragment back to this adapter so the page can call notifyDataSetChanged
 * on it.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.data.SmsItem;

public class JokePagerAdapter extends FragmentStatePagerAdapter {


    ArrayList<SmsItem> jokes;

    public JokePagerAdapter(Context context, FragmentManager fm, ArrayList<SmsItem> jokes) {
        super(fm);
        // The list is kept by reference, so changes made to it elsewhere change what getCount and
        // getItem see.
        this.jokes = jokes;
    }

    @Override
    public Fragment getItem(int position) {


        JokePageFragment jokePageFragment = new JokePageFragment();
        Bundle args = new Bundle();
        args.putSerializable("object", jokes.get(position));
        args.putString("content", jokes.get(position).getContent());
        args.putString("title", jokes.get(position).getTitle());
        jokePageFragment.setArguments(args);
        // Lets the page notify this adapter after the user dismisses its hint message.
        jokePageFragment.setPagerAdapter(JokePagerAdapter.this);
        return jokePageFragment;
    }

    @Override
    public int getCount() {
        return jokes.size();
    }

    public SmsItem getJoke(int position) {


        SmsItem item = null;
        try {
            item = jokes.get(position);
        } catch (Exception e) {
            // Any exception from get, such as an out-of-range position, falls back to the first
            // item; on an empty list this second get throws as well.
            item = jokes.get(0);
        }
        return item;
    }


    public String getContent(int position) {
        return jokes.get(position).getContent().toString();
    }

    public String getTitle(int position) {
        return jokes.get(position).getTitle().toString();
    }
}
