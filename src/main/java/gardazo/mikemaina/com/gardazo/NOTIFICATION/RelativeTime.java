/*
 * Turns the gap between now and a target Calendar into English text such as "2 Days 3 Hours". It
 * reads as "... Ago" for past targets and as "You will receive your notification in ..."
 * otherwise. getText recomputes on every call. computeDifference resets the counters and splits
 * the millisecond gap into seconds, minutes, hours, days and weeks. For gaps of a week or more it
 * walks month lengths from the current month to fold days into months and years. formatText then
 * joins the non-zero units with singular or plural names.
 */
package gardazo.mikemaina.com.gardazo.NOTIFICATION;

import java.util.Calendar;

public class RelativeTime {

    /**
     * target is fixed at construction; now is refreshed on each computeDifference.
     */
    Calendar target, now;

    long differenceMillis;

    int januaryDays = 31, leapFebruaryDays = 29, februaryDays = 28, marchDays = 31, aprilDays = 30,
            mayDays = 31, juneDays = 30, julyDays = 31, augustDays = 31, septemberDays = 30, octoberDays = 31, novemberDays = 30, decemberDays = 31;

    /**
     * Results read by formatText; month is the 1-based cursor for the month walk, and totalDays is
     * what the walk consumes.
     */
    int weeks = 0, days = 0, month, months = 0, years = 0, hours = 0, minutes = 0, totalDays = 0, seconds = 0;

    int daysLeftInYear = 0;

    int daysInYear = 0;

    boolean isPast = true;

    int year;

    String text;


    public RelativeTime(Calendar target) {
        this.target = target;
    }


    /**
     * Takes a 1-based month. Every year divisible by 4 gets a 29-day February, and a month outside
     * 1 to 12 returns 1.
     */
    int daysInMonth(int month, int year) {

        int days = 1;

        if (month == 1) {
            days = januaryDays;

        }
        if (month == 2) {

            if (year % 4 == 0) {
                days = leapFebruaryDays;
            } else {
                days = februaryDays;
            }

        }
        if (month == 3) {
            days = marchDays;
        }
        if (month == 4) {
            days = aprilDays;
        }
        if (month == 5) {
            days = mayDays;
        }
        if (month == 6) {
            days = juneDays;
        }
        if (month == 7) {
            days = julyDays;
        }
        if (month == 8) {
            days = augustDays;
        }
        if (month == 9) {
            days = septemberDays;
        }
        if (month == 10) {
            days = octoberDays;
        }
        if (month == 11) {
            days = novemberDays;
        }
        if (month == 12) {
            days = decemberDays;
        }

        return days;


    }


    /**
     * Counters are reset first because the same object may be asked again later and the fields
     * accumulate.
     */
    void computeDifference() {

        weeks = 0;
        days = 0;
        months = 0;
        years = 0;
        hours = 0;
        minutes = 0;
        totalDays = 0;

        seconds = 0;

        daysLeftInYear = 0;
        daysInYear = 0;

        now = Calendar.getInstance();

        // A positive difference means the target lies in the past.
        differenceMillis = now.getTimeInMillis() - target.getTimeInMillis();

        // A difference of exactly zero counts as future, and with every unit at zero the text ends
        // right after "in ".
        if (differenceMillis <= 0) {
            differenceMillis = -differenceMillis;
            isPast = false;


        } else {
            isPast = true;
        }


        // Truncates to whole seconds; an int holds gaps of up to about 68 years.
        seconds = (int) (differenceMillis / 1000);

        // Each unit is split only when large enough. For 90,061,000 ms: 90,061 s gives 1,501 min 1
        // s, then 25 h 1 min, then 1 day 1 hour.
        if (seconds >= 60) {

            minutes = seconds / 60;

            seconds = seconds % 60;


            if (minutes >= 60) {

                hours = minutes / 60;

                minutes = minutes % 60;


                if (hours >= 24) {
                    days = hours / 24;

                    totalDays = days;

                    hours = hours % 24;


                    if (days >= 7) {
                        weeks = days / 7;
                        days = days % 7;


                        // The month walk starts from the current month and year, not the target's.
                        month = now.get(Calendar.MONTH) + 1;

                        year = now.get(Calendar.YEAR);


                        int presentDay = now.get(Calendar.DAY_OF_YEAR);

                        if ((year % 4) == 0) {

                            daysInYear = 366;
                        } else {
                            daysInYear = 365;
                        }


                        // Counts the days after today in this year, so the walk can tell when it
                        // crosses into the next year.
                        daysLeftInYear = daysInYear - presentDay;

                        int monthsCheck = 0;

                        // Subtracts whole months while the remaining days cover the current month.
                        // On 10 January a 40-day gap subtracts January's 31, leaving 9 days in
                        // February. That gives 1 week 2 days and ends the loop, so the result is
                        // "1 Month 1 Week 2 Days".
                        while (totalDays >= daysInMonth(month, year)) {

                            monthsCheck++;

                            totalDays = totalDays - (daysInMonth(month, year));

                            daysLeftInYear = daysLeftInYear - (daysInMonth(month, year));

                            month++;

                            if (month > 12) {
                                month = 1;
                            }


                            // On crossing a year boundary, the counter restarts at a full year
                            // length for the new year.
                            if (daysLeftInYear <= 0) {
                                year++;


                                if ((year % 4) == 0) {
                                    daysLeftInYear = 366;
                                } else {
                                    daysLeftInYear = 365;
                                }


                            }

                            // A remainder of at least a week but shorter than the next month is
                            // split into weeks and days, and the loop test runs again.
                            if (totalDays >= 7 && totalDays < daysInMonth(month, year)) {
                                weeks = totalDays / 7;
                                days = totalDays % 7;


                                continue;
                            } else {
                                days = totalDays;
                                weeks = 0;
                            }

                            if (days >= 7) {
                                weeks = days / 7;
                                days = days % 7;
                            }


                        }


                        // Twelve or more counted months become years plus the leftover months.
                        if (monthsCheck >= 12) {
                            years = monthsCheck / 12;
                            months = monthsCheck % 12;
                        } else {
                            months = monthsCheck;
                        }
                    }

                }


            }

        }


        if (isPast) {
            text = formatText() + " Ago";
        } else {
            text = "You will receive your notification in " + formatText();
        }


    }


    /**
     * The text is recomputed against the current clock on every call.
     */
    public String getText() {

        computeDifference();

        return text;
    }


    /**
     * Each unit ends with a space, so non-empty output has a trailing space; all-zero units give
     * an empty string.
     */
    String formatText() {

        String yearText = "";

        String monthText = "";

        String weekText = "";

        String dayText = "";

        String hourText = "";

        String minuteText = "";

        String secText = "";


        if (years != 0) {
            if (years == 1) {
                yearText = years + " Year ";
            } else {
                yearText = years + " Years ";
            }

        }

        if (months != 0) {
            if (months == 1) {
                monthText = months + " Month ";
            } else {
                monthText = months + " Months ";
            }

        }

        if (weeks != 0) {
            if (weeks == 1) {
                weekText = weeks + " Week ";
            } else {
                weekText = weeks + " Weeks ";
            }
        }

        if (days != 0) {
            if (days == 1) {
                dayText = days + " Day ";
            } else {
                dayText = days + " Days ";
            }

        }

        if (hours != 0) {
            if (hours == 1) {
                hourText = hours + " Hour ";
            } else {
                hourText = hours + " Hours ";
            }
        }

        if (minutes != 0) {
            if (minutes == 1) {
                minuteText = minutes + " Minute ";
            } else {
                minuteText = minutes + " Minutes ";
            }
        }

        if (seconds != 0) {
            if (seconds == 1) {
                secText = seconds + " Second ";
            } else {
                secText = seconds + " Seconds ";
            }
        }


        return yearText + monthText + weekText + dayText + hourText + minuteText + secText;
    }


}
