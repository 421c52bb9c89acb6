/*
 * Runs each time the alarm fires. It first re-registers the next alarm, then picks one joke, posts
 * it through NotificationHelper and stops itself. Categories come from JokeDatabase, minus any
 * whose id is in the hidden store. A saved category name is used if it is present, otherwise a
 * random category is chosen. In "random" mode, candidate items from ControllerDbHelper are posted
 * directly. If that mode throws or finds no items, it falls back to a random category. Both
 * category paths then post a random joke from that category.
 */
package gardazo.mikemaina.com.gardazo.NOTIFICATION;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.NetWork.ControllerDbHelper;
import gardazo.mikemaina.com.gardazo.ads.BannerAdListener;
import gardazo.mikemaina.com.gardazo.data.JokeDatabase;
import gardazo.mikemaina.com.gardazo.data.SmsBackupEntry;
import gardazo.mikemaina.com.gardazo.data.SmsItem;
import gardazo.mikemaina.com.gardazo.util.HiddenSmsStore;

public class AlarmService extends Service {


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AlarmScheduler scheduler=new AlarmScheduler(this.getApplicationContext());

        // Rebuilding the alarm on every run recomputes the next trigger from the current
        // preferences, so changes to day or time apply from the next alarm.
        scheduler.cancelAlarm();

        scheduler.scheduleAlarm();


        // The chosen category's file path, key and numeric id; every path that reaches the shared
        // tail at the end sets them.
        String path = null,shortKey = null; int catId=0;

        NotificationHelper notificationHelper = new NotificationHelper(this);



        //get the category (the user picked category)
        final SharedPreferences preferences=getSharedPreferences(AppUtils.prefsName,MODE_PRIVATE);
        String sentCategory=preferences.getString(AppUtils.categoryKey,"random");


        new BannerAdListener(null,getApplicationContext());


        JokeDatabase database=new JokeDatabase(getApplicationContext(),null,0);

        ArrayList<SmsBackupEntry> possibleItems = database.getCategories(AppUtils.titleFontFile, AppUtils.idPrefix);


        //Remove hidden SMS

        List<String> hiddenIds=new HiddenSmsStore().getHiddenIds(this);
        // Removes at most one entry per hidden id and breaks right after removing it, so iteration
        // never continues over the modified list.
        for (String hiddenId:hiddenIds) {
            for (SmsBackupEntry m:possibleItems) {
                if (m.getSmsId().equalsIgnoreCase(hiddenId)){
                    possibleItems.remove(m);
                    break;
                }
            }
        }

        String categoryToShow = null;

        boolean done=false;//check if done

        if (!sentCategory.equalsIgnoreCase("random")) {



            //confirm that the sent category exist & the sms

            for (SmsBackupEntry mainSms:possibleItems) {

                // The first category whose name matches the saved one, ignoring case, is used.
                if (mainSms.getContent().equalsIgnoreCase(sentCategory)){

                    shortKey=mainSms.getKey();
                    categoryToShow=mainSms.getContent();
                    done=true;
                    path=mainSms.getPath();
                    // Category ids must be numeric strings; parseInt throws otherwise.
                    catId=Integer.parseInt(mainSms.getSmsId());
                    break;


                }
            }


            if (!done) {

                // With an empty category list, nextInt(0) throws IllegalArgumentException.
                SmsBackupEntry randomSms = possibleItems.get(new Random().nextInt(possibleItems.size()));


                shortKey = randomSms.getKey();

                catId=Integer.parseInt(randomSms.getSmsId());

                categoryToShow = randomSms.getContent();

                path=randomSms.getPath();
            }


        } else {

            try {

                // Random mode: ask for candidate items across the remaining categories and pick
                // one of them directly.
                ArrayList<SmsItem> smsToShow = ControllerDbHelper.getSmsToShow(this.getApplicationContext(),possibleItems);

                if (smsToShow.isEmpty()) {

                    // forces the fallback in the catch block
                    int error = 1/0;
                }

                SmsItem smsItem = smsToShow.get(new Random().nextInt(smsToShow.size()));

                Bundle bundleFromSmsItem = new Bundle();

                // Finds the category entry whose name equals the item's file name. If none
                // matches, the bundle id is null, parseInt(null) throws before anything is posted,
                // and the catch falls back to a random category.
                for (SmsBackupEntry entry : possibleItems) {
                    if (entry.getContent().equalsIgnoreCase(smsItem.getFileName())) {

                        bundleFromSmsItem.putString(AppUtils.categoryKey, entry.getContent());
                        bundleFromSmsItem.putString(AppUtils.fileKey, entry.getPath());
                        bundleFromSmsItem.putString(AppUtils.shortKeyKey, entry.getKey());
                        bundleFromSmsItem.putString(AppUtils.idKey, entry.getSmsId());
                        bundleFromSmsItem.putInt(AppUtils.positionKey, Integer.parseInt(smsItem.getIndex()));
                        break;
                    }
                }




                //show notification


                notificationHelper.showNotification(smsItem.getContent(), bundleFromSmsItem.getString(AppUtils.categoryKey), Integer.parseInt(smsItem.getSmsId()),
                        smsItem.getIndex(), bundleFromSmsItem.getString(AppUtils.fileKey), bundleFromSmsItem.getString(AppUtils.shortKeyKey),
                        Integer.parseInt(bundleFromSmsItem.getString(AppUtils.idKey)), smsItem.getTitle());


                // Returns here so the category-based tail below is skipped.
                stopSelf();
                return START_STICKY;


            } catch (Exception e) {



                // Any exception in random mode ends here, including the forced one for an empty
                // result and failed number parsing.
                SmsBackupEntry randomSms = possibleItems.get(new Random().nextInt(possibleItems.size()));


                shortKey = randomSms.getKey();

                catId=Integer.parseInt(randomSms.getSmsId());

                categoryToShow = randomSms.getContent();

                path=randomSms.getPath();

            }


        }



        //randomize

        ArrayList<SmsItem> itemsToShow = new JokeDatabase(getApplicationContext(),null,0).getJokes(path,AppUtils.idPrefix + shortKey, categoryToShow);

        // Picks one joke at random from the chosen category; an empty list makes nextInt throw.
        SmsItem itemToShow=itemsToShow.get(new Random().nextInt(itemsToShow.size()));






        notificationHelper.showNotification(itemToShow.getContent(), categoryToShow, Integer.parseInt(itemToShow.getSmsId())
                ,itemToShow.getIndex(),path,shortKey,catId,itemToShow.getTitle());

        // The notification is posted, so the service stops; START_STICKY is returned on both
        // paths.
        stopSelf();


        return START_STICKY;

    }
}
