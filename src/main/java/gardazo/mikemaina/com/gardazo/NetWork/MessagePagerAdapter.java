/*
 * Feeds a view pager with one JokePageFragment per message returned by
 * ControllerDbHelper.getSmsToShow. The list is loaded once in the constructor, so getCount and
 * every accessor index into that snapshot. getItem packs each item, its content and its title into
 * the fragment's arguments.
 */
package gardazo.mikemaina.com.gardazo.NetWork;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.adapter.JokePageFragment;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.data.SmsItem;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<SmsItem> items;
    public MessagePagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<SmsBackupEntry> backupEntries) {
        super(fragmentManager);
        items = ControllerDbHelper.getSmsToShow(context,backupEntries);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new JokePageFragment();
        Bundle args = new Bundle();

        // The whole item is passed serialized, alongside its content and title as plain strings; a
        // null title becomes "".
        args.putSerializable("object", items.get(position));
        args.putString("content", items.get(position).getContent().toString());
        if(items.get(position).getTitle()!=null){
            args.putString("title", items.get(position).getTitle().toString());
        }
        else{
            args.putString("title", "");
        }
        args.putBoolean("top", true);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    // Falls back to the first item when the position is out of range
    public SmsItem getSmsAt(int position)
    {
        SmsItem item =null;
        try{
          item = items.get(position);
        }
        catch (Exception e)
        {
           // When the list is empty, items.get(0) throws as well.
           return items.get(0);
        }
        return item;
    }

    public String getContentAt(int position)
    {
        return items.get(position).getContent().toString();
    }

    public String getTitleAt(int position)
    {
        return items.get(position).getTitle().toString();
    }
}
