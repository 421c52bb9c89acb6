/*
 * Builds and posts a big-text joke notification with Share, Favourite and Open actions. Each
 * helper picks one random id from 0 to 3068 in its constructor. The notification is posted under
 * that id, and the Share, Favourite and Open intents carry it as an extra. Every PendingIntent
 * gets a random or time-based action and request code, so intents from separate notifications are
 * not treated as equal and do not share extras. Title suffix, sound and vibration come from shared
 * preferences.
 */
package gardazo.mikemaina.com.gardazo.NOTIFICATION;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import bookofjokes.app.R;

import java.util.Random;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.pager;

public class NotificationHelper {


    Context context;

    /**
     * Fixed for the helper's lifetime; used as the notify id and carried in the action intents.
     */
    int notificationId;

    public NotificationHelper(Context context) {
        this.context = context;

        notificationId=new Random().nextInt(3069);

    }

    /**
     * Starts the Share service with the displayed text and the notification id.
     */
    private PendingIntent shareIntent(String message) {

        Intent shareIntent;

        shareIntent = new Intent(context, Share.class);

        // A fresh action makes this Intent differ under filterEquals. With flags 0, a matching
        // existing PendingIntent would be reused with its old extras.
        shareIntent.setAction("" + regenerateId());

        shareIntent.putExtra("message", message);

        // The id that the notification is posted under.
        shareIntent.putExtra("id", notificationId);

        return PendingIntent.getService(context, this.regenerateId(), shareIntent, 0);

    }


    /**
     * Opens the pager activity at the joke's category file and position. The short key is sent
     * with the id prefix already added.
     */
    private PendingIntent openIntent(String path, String shortkey, String category, String index, int catId) {


        Bundle data = new Bundle();
        Intent open;

        open = new Intent(context, pager.class);

        data.putString(AppUtils.shortKeyKey, AppUtils.idPrefix + shortkey);
        open.setAction(Long.toString(System.currentTimeMillis()));


        data.putInt("notificationid", notificationId);

        // The index must be numeric; it is stored as an int position and again as the string id.
        data.putInt(AppUtils.positionKey, Integer.parseInt(index));

        data.putString(AppUtils.idKey, index);
        data.putString(AppUtils.categoryKey, category);

        data.putString(AppUtils.fileKey, path);


        open.putExtras(data);


        // The current time in milliseconds, truncated to int, serves as the request code.
        // FLAG_UPDATE_CURRENT refreshes the extras if an equal PendingIntent already exists.
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), open, PendingIntent.FLAG_UPDATE_CURRENT);


    }

    /**
     * Starts the favor service with the joke text, its title, ids and position. favor reads catid
     * to decide how the favourite is stored.
     */
    private PendingIntent favouriteIntent(String category, String smsId, String message, String others, String index, int catId) {

        Intent notificationIntent;
        PendingIntent pendingIntent;

        notificationIntent = new Intent(context, favor.class);

        Bundle data = new Bundle();

        notificationIntent.setAction("" + regenerateId());

        data.putInt("catid", catId);
        data.putString(AppUtils.idKey, "" + notificationId);

        data.putString(AppUtils.categoryKey, category);

        data.putString("SMSID", smsId);

        // The position is a string here, unlike openIntent's int, because favor reads it with
        // getString.
        data.putString(AppUtils.positionKey, index);

        data.putString("SMS", message);

        data.putString("OTHERS", others);

        notificationIntent.putExtras(data);

        pendingIntent = PendingIntent.getService(context, regenerateId(), notificationIntent, 0);


        return pendingIntent;
    }


    /**
     * A new random number for PendingIntent actions and request codes. The stored id, which
     * notify and every action carry, stays as it is.
     */
    int regenerateId() {

        return new Random().nextInt(3069);
    }

    /**
     * Assembles the visible text, title, actions, sound and vibration, then posts the
     * notification.
     */
    public void showNotification(String smsContent, String category, int smsId, String numbering
            , String path, String shortKey, int catId, String others) {


        String finalValue = smsContent;

        // With category "Animals" and no saved type, this gives "Animals JOKE OF THE DAY", which
        // is upper-cased further down.
        String title = category + " JOKE OF THE " + context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE).getString(AppUtils.smsTypeKey, "DAY");

        final NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // A non-empty item title goes on its own line above the joke text; a null or empty title
        // leaves the text alone.
        if (others != null) {
            if (!others.isEmpty()) {

                finalValue = others + "\n" + smsContent;

            }
        }



        boolean defaultSound = context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE).getBoolean(AppUtils.defaultSoundKey, true);


        String headerTitle = title.toUpperCase();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setSmallIcon(R.drawable.notification);


        // If the large icon fails, the notification is still posted without it.
        try {
            builder.setLargeIcon(loadIcon());
        } catch (Exception e) {
        }

        NotificationCompat.BigTextStyle notificationStyle = new NotificationCompat.BigTextStyle();

        notificationStyle.bigText(finalValue);
        notificationStyle.setBigContentTitle(headerTitle);

        builder.setStyle(notificationStyle);


        //add actions

        builder.addAction(new NotificationCompat.Action(R.drawable.action_share_on, "SHARE", shareIntent(finalValue)))
                .setContentIntent(openIntent(path, shortKey, category, numbering, catId))
                .setAutoCancel(true)
                .setContentTitle(headerTitle)
                .setContentText(finalValue);


        // Favourite receives the raw joke and its title separately, not the combined display text.
        builder.addAction(new NotificationCompat.Action(R.drawable.action_favourite, "FAVOURITE", favouriteIntent(category, "" + smsId, smsContent, others, numbering, catId)));

        builder.addAction(new NotificationCompat.Action(R.drawable.action_right, "OPEN", openIntent(path, shortKey, category, numbering, catId)));


        String subbedVal = finalValue;

        // The ticker keeps the first 30 characters; a 45-character text becomes those 30 plus
        // "...".
        if (finalValue.length() > 30) {
            subbedVal = finalValue.substring(0, 30) + "...";
        }

        //set flag


        if (context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE).getBoolean("vibrate", false)) {
            // Vibration and lights are set only when the user's vibrate setting is on.
            builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }

        builder.setTicker(subbedVal);


        //if default fetch from shared preferences
        if (defaultSound) {
            // The bundled raw sound is referenced through an android.resource URI built from the
            // package name and resource id.
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notify));
        } else {

            // Otherwise the saved ringtone URI is used, defaulting to the system notification
            // sound; the value "silent" sets no sound.
            String value = context.getSharedPreferences(AppUtils.prefsName, Context.MODE_PRIVATE).getString(AppUtils.ringtoneKey, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString());


            if (value != null) {

                if (!value.equalsIgnoreCase("silent")) {

                    builder.setSound(Uri.parse(value));
                }
            }
        }



        // Posted under the id chosen in the constructor. An earlier notification is replaced only
        // if the random ids collide.
        mgr.notify(notificationId, builder.build());


    }


    /**
     * Returns the notification drawable as a Bitmap, or null. If the drawable is not a
     * BitmapDrawable, the cast throws and the exception is swallowed.
     */
    Bitmap loadIcon() {

        // use the compatibility library
        Bitmap bm = null;
        try {
            bm = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.notification)).getBitmap();

        } catch (Exception ignored) {

        }


        return bm;
    }

}
