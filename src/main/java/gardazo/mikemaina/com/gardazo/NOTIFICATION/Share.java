/*
 * Handles the notification's Share action. It collapses the notification shade, cancels all of
 * this app's notifications and opens a share chooser carrying the joke as plain text.
 */
package gardazo.mikemaina.com.gardazo.NOTIFICATION;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class Share extends Service {
    public Share() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Collapsing the shade lets the chooser appear on top.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        stopForeground(true);


        //get data from bundle
        int notifID = 3069;
        int notificationId = intent.getExtras().getInt("id", notifID);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // cancelAll clears every notification this app has posted, not only the one that was
        // tapped.
        manager.cancelAll();

        // Falls back to "gardazo" when no message extra is present.
        String message = intent.getExtras().getString("message", "gardazo");




        //fire off intent for sharing the message
        Intent share = new Intent(Intent.ACTION_SEND);
        // Both intents need FLAG_ACTIVITY_NEW_TASK because the activity is started from a Service
        // context.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, message);
        Intent chooser = Intent.createChooser(share, "SHARE WITH");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
        stopSelf();
        return START_STICKY;
    }
}
