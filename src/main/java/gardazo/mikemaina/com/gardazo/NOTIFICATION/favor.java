/*
 * Handles the notification's Favourite action. It reads the joke details from the intent extras
 * and saves them through FavouriteStore. It then shows a success toast, collapses the shade and
 * clears all of the app's notifications.
 */
package gardazo.mikemaina.com.gardazo.NOTIFICATION;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.sdsmdg.tastytoast.TastyToast;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.util.FavouriteStore;

public class favor extends Service {
    public favor() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // The extras must be present; the reads below assume a non-null bundle.
        Bundle bundle = intent.getExtras();


        String id = bundle.getString(AppUtils.idKey);

        int catId = bundle.getInt("catid", 0);
        String category = bundle.getString(AppUtils.categoryKey);


        String smsToUse = bundle.getString("SMS");

        String smsId = bundle.getString("SMSID");

        String position = bundle.getString(AppUtils.positionKey);
        // getString with a default returns "" both when OTHERS is missing and when it holds null.
        String title = bundle.getString("OTHERS", "");

        FavouriteStore store = new FavouriteStore();

        // Category ids above 129 use the overload without the SMS id; ids of 129 or less also pass
        // smsId.
        if (catId > 129) {
            store.addFavourite(category, smsToUse, this.getApplicationContext(), position, title);
        } else {
            store.addFavourite(smsId, category, smsToUse, this.getApplicationContext(), position, title);

        }

        TastyToast.makeText(getApplicationContext(), "SMS FAVOURITED", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);

        stopForeground(true);

        NotificationManager mgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        // Clears every notification from this app, not only the one whose action was tapped.
        mgr.cancelAll();
        this.stopSelf();
        return START_STICKY;
    }
}
