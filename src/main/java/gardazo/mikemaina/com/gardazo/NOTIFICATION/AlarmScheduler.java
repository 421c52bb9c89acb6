/*
 * Keeps one repeating alarm that starts AlarmService at the day and time saved in shared
 * preferences, and can remove it again. scheduleAlarm reads the frequency and asks
 * getScheduledCalendar for today or the chosen weekday. It then applies the saved hour and minute
 * and pushes a time already past forward by one day or one week. It can show a toast saying how
 * far away the alarm is, then registers an inexact repeating RTC alarm. scheduleAlarm and
 * cancelAlarm build their PendingIntent from the same AlarmService intent and request code 14.
 */
package gardazo.mikemaina.com.gardazo.NOTIFICATION;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

import gardazo.mikemaina.com.gardazo.AppUtils;

public class AlarmScheduler {

    Context context;


    public AlarmScheduler(Context context) {
        this.context = context;
    }


        /**
         * Returns the current moment with seconds and milliseconds cleared. For a weekday name it
         * moves only DAY_OF_WEEK within the calendar's current week, so the date can land before
         * today; scheduleAlarm corrects that. Weekday names must match in upper case. Any other
         * string leaves the date as today, the same as "DAILY".
         */
        Calendar getScheduledCalendar(String frequency) {

            Calendar nextCalendar = Calendar.getInstance();

            // Clearing seconds and milliseconds makes the alarm land exactly on the chosen minute.
            nextCalendar.set(Calendar.MILLISECOND, 0);
            nextCalendar.set(Calendar.SECOND, 0);

            int weekDayInt;


            if (!frequency.equalsIgnoreCase("DAILY")) {

                // The name is first mapped to an index from 0 to 6, then the index to a Calendar
                // constant; the -1 default falls through both switches and leaves the date
                // unchanged.
                switch (frequency) {
                    case "MONDAY":
                        weekDayInt = 0;
                        break;

                    case "TUESDAY":
                        weekDayInt = 1;
                        break;

                    case "WEDNESDAY":
                        weekDayInt = 2;
                        break;

                    case "THURSDAY":
                        weekDayInt = 3;
                        break;
                    case "FRIDAY":
                        weekDayInt = 4;
                        break;
                    case "SATURDAY":
                        weekDayInt = 5;
                        break;

                    case "SUNDAY":
                        weekDayInt = 6;
                        break;
                    default:
                        weekDayInt = -1;
                }

                switch (weekDayInt) {
                    case 0:
                        nextCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                        break;

                    case 1:
                        nextCalendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
                        break;

                    case 2:
                        nextCalendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
                        break;

                    case 3:
                        nextCalendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
                        break;
                    case 4:
                        nextCalendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
                        break;
                    case 5:
                        nextCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                        break;

                    case 6:
                        nextCalendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        break;
                    default:
                        break;
                }
            }


            return nextCalendar;


        }


    /**
     * Computes the first trigger from the saved settings and registers a daily or weekly repeat
     * from that moment.
     */
    public void scheduleAlarm() {


        AlarmManager alarmMgr=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        SharedPreferences preferences=context.getSharedPreferences(AppUtils.prefsName,Context.MODE_PRIVATE);
        // When true, the user gets a toast with the relative time until the next alarm.
        boolean toastFlag=preferences.getBoolean(AppUtils.alarmKey,AppUtils.flag);


        Intent alarmIntent = new Intent(context, AlarmService.class);
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent for this intent and request code
        // before creating a new one.
        PendingIntent alarmPendingIntent = PendingIntent.getService(context, 14,
                alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String frequency=preferences.getString(AppUtils.dayValue,AppUtils.dailyValue);


        Calendar nextCalendar =  getScheduledCalendar(frequency);


        // With no saved time, the alarm defaults to 21:30, the time Settings shows.
        int hours = preferences.getInt(AppUtils.hoursKey, 21);
        int minutes = preferences.getInt(AppUtils.minutesKey, 30);




        nextCalendar.set(Calendar.HOUR_OF_DAY, hours);
        nextCalendar.set(Calendar.MINUTE, minutes);

        Calendar now = Calendar.getInstance();

        // A positive value means the computed time is already past. For example, at 22:00 with a
        // 21:30 DAILY setting, mills is 1,800,000, and 86,400,000 minus that, added to now, gives
        // 21:30 tomorrow.
        long mills = now.getTimeInMillis() - nextCalendar.getTimeInMillis();

        long millsPerDay = 24 * 60 * 60 * 1000;

        // 604,800,000 still fits in an int, so the int multiplication does not overflow before
        // widening to long.
        long millsPerWeek = 7 * 24 * 60 * 60 * 1000;

        long selectedTimeInMillis;

        RelativeTime relativeTime;

        if (mills>0) {


            if (frequency.equalsIgnoreCase("DAILY")) {

                selectedTimeInMillis = millsPerDay - mills;
            } else {

                selectedTimeInMillis = millsPerWeek - mills;
            }

            // Turns the remaining delay back into an absolute wall-clock time.
            selectedTimeInMillis = selectedTimeInMillis + now.getTimeInMillis();


            Calendar nextAlarmCalender = Calendar.getInstance();

            nextAlarmCalender.setTimeInMillis(selectedTimeInMillis);

            now.setTimeInMillis(selectedTimeInMillis);

            relativeTime = new RelativeTime(nextAlarmCalender);

            nextCalendar = nextAlarmCalender;

        }
        else {

            // A time still ahead, or exactly now, is used as computed.
            relativeTime=new RelativeTime(nextCalendar);


        }


        if (toastFlag) {
            //notify user
            AppUtils.showToast(relativeTime.getText());

        }



        // RTC does not wake a sleeping device, and inexact repeating lets the system shift
        // deliveries. Weekly alarms use seven times INTERVAL_DAY.
        if (frequency.equalsIgnoreCase("DAILY")) {
            alarmMgr.setInexactRepeating(AlarmManager.RTC, nextCalendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, alarmPendingIntent);
        }
        else {

            alarmMgr.setInexactRepeating(AlarmManager.RTC, nextCalendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY * 7, alarmPendingIntent);
        }

    }



    /**
     * Removes the alarm registered by scheduleAlarm by passing an equivalent PendingIntent to
     * AlarmManager.cancel.
     */
    public void cancelAlarm() {

        AlarmManager alarmMgr=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(context, AlarmService.class);
        PendingIntent alarmPendingIntent = PendingIntent.getService(context, 14,
                alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        alarmMgr.cancel(alarmPendingIntent);

    }

}
