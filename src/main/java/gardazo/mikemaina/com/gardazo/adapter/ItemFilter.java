/*
 * Narrows lists of backup entries or SMS items to the ones whose content contains a search key,
 * ignoring case, and shows a toast when nothing matches.
 */
package gardazo.mikemaina.com.gardazo.adapter;

import java.util.ArrayList;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.data.SmsItem;

public class ItemFilter {

    /**
     * Keeps the input order and adds the same entry objects to the result, so the result and the
     * input share them. An empty key matches every entry, because every string contains the empty
     * string.
     */
    public ArrayList<SmsBackupEntry> filterCategories(ArrayList<SmsBackupEntry> categories, String searchKey) {
        ArrayList<SmsBackupEntry> smsCategories = new ArrayList<>();
        for (SmsBackupEntry mSmsEntry : categories) {
            if (mSmsEntry.getContent().toLowerCase().contains(searchKey.toLowerCase())) {
                mSmsEntry.setContent(mSmsEntry.getContent());
                smsCategories.add(mSmsEntry);
            }
        }
        if(smsCategories.isEmpty()){
            AppUtils.showToast("No category found matching "+ searchKey);
        }
        return smsCategories;
    }

    /**
     * Works like filterCategories but over SmsItem. For example, with key "ha" an item "Haha"
     * matches, because both sides are lowercased before the contains check.
     */
    public ArrayList<SmsItem> filterItems(ArrayList<SmsItem> items, String searchKey) {
        ArrayList<SmsItem> itemList = new ArrayList<>();
        for (SmsItem mItem : items) {
            if (mItem.getContent().toLowerCase().contains(searchKey.toLowerCase())) {
                mItem.setContent(mItem.getContent());
                itemList.add(mItem);
            }
        }
        if(itemList.isEmpty()){
            AppUtils.showToast("No item found matching "+ searchKey);
        }
        return itemList;
    }
}
