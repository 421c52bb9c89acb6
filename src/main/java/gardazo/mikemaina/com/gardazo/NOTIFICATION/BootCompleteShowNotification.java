/*
 * Re-registers the repeating joke alarm whenever this receiver gets a broadcast, but only while
 * the saved notification setting is on.
 */
package gardazo.mikemaina.com.gardazo.NOTIFICATION;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class BootCompleteShowNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences preferences=context.getSharedPreferences(AppUtils.prefsName,Context.MODE_PRIVATE);

        // The default is false, so nothing is scheduled until the user turns notifications on.
        boolean notificationFlag=preferences.getBoolean(AppUtils.notificationKey,false);



        if (notificationFlag){

            AlarmScheduler scheduler=new AlarmScheduler(context);

            // Cancelling first replaces any existing alarm instead of stacking a second one.
            scheduler.cancelAlarm();

            scheduler.scheduleAlarm();

        }
    }
}
