/*
 * Static helpers and shared constants used across the app's screens. The string fields are key
 * names, asset file names and default values, most of them keys into the preference file named by
 * prefsName. Three static caches hold state for the life of the process: the emoji text, the user
 * id and the last toast. loadEmojiText and getOrCreateUserId fill their cache on the first
 * successful call and return it afterwards. showToast does nothing until appContext has been
 * assigned.
 */
package gardazo.mikemaina.com.gardazo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.widget.TextView;
import android.widget.Toast;

import bookofjokes.app.R;

import com.mikepenz.material_design_iconic_typeface_library.MaterialDesignIconic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

public class AppUtils {
    /**
     * Must be assigned before showToast will display anything; showToast uses it in place of a
     * caller-supplied context.
     */
    public static Context appContext;
    /**
     * Last toast created by showToast, kept so the next call can cancel it before showing a new
     * one.
     */
    static Toast toast;
    /**
     * Cache for loadEmojiText; null until the asset has been read once without error.
     */
    static String emojiText;



    public static boolean enabled=true;
    public static int defaultFontSize=15;


    public static String fileKey="FILE";
    public static String shortKeyKey="KEYSHORT";
    public static String titleFontFile="TiTlefont.ttf";
    public static String positionKey="POS";
    public static String idKey="ID";
    public static String totalKey="TOTAL";


    /**
     * Name of the private SharedPreferences file that getOrCreateUserId and SettingsActivity read
     * and write.
     */
    public static String prefsName="INTERSTELLA";
    public static String appName="LOVE BOOK";
    public static String hoursKey="HOURS";
    public static  String fallbackDigits="12345678910112345434";
    public static String minutesKey="MINUTES";
    public static String ringtoneKey="RINGTONE";
    public static String categoryKey="CATEGORY";
    public static String fontNameKey="FONTNAME";
    public static String notificationKey="NOTIFICATION";
    public static String fontSizeKey="FONTSIZE";
    public static String alarmKey="ALARM";
    public static boolean flag=false;
    public static int hoursPerHalfDay=12;
    public static int defaultCount=520;
    public static int toastDuration=3000;
    public static int defaultScrollAnimation=1;
    public static int oneMinuteMillis=60000;
    public static String emptyText="";

    public static String dayValue="DAY";
    public static String smsTypeKey="SMSTYPE";
    public static String defaultSoundKey="DEFAULTSOUND";

    public static String dailyValue="DAILY";
    public static String defaultFontFile="OpenSans.ttf";
    public static String defaultCategory="RANDOM";
    public static String signature="";
    public static String filePrefix="";
    public static String idPrefix="";
    public static int defaultPageAnimation=0;

    /**
     * Cache for getOrCreateUserId; null until the first call in this process.
     */
    static String userId=null;
    static int counter=0;
/**
 * The color argument is a color resource id, resolved through ContextCompat, not a packed ARGB
 * value; the icon is always sized at 32dp.
 */
public static Drawable createIconDrawable(MaterialDesignIconic.Icon icon, Context context, int color) {
    return new com.mikepenz.iconics.IconicsDrawable(context, icon).
            sizeDp(32).color(android.support.v4.content.ContextCompat.getColor(context, color));


}


    /**
     * Reads assets/emoji.txt line by line and joins the lines with no separator, so line breaks in
     * the file are lost. On IOException it returns "" and leaves the cache null, so a later call
     * tries the read again.
     */
    public static String loadEmojiText(Context context){

        try {
            if(emojiText!=null){
                return emojiText;
            }

            InputStream inputStream = context.getAssets().open("emoji.txt");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            StringBuilder builder = new StringBuilder();

            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            bufferedReader.close();
            inputStream.close();
            emojiText=builder.toString();


            return emojiText;
        }  catch (IOException e) {
            e.printStackTrace();
            return "";
        }



    }
    /**
     * For a title "Hi" the result is "Hi", a newline, the emoji text, a space, a newline, then the
     * R.string.append text.
     */
    public static String buildShareMessage(String title,Context context){

        return title+"\n"+loadEmojiText(context)+" \n"+context.getString(R.string.append);

    }

    public static void vibrate(Context context,double delay){
        Vibrator vibrator = (Vibrator)(context.getSystemService(Context.VIBRATOR_SERVICE));
    }

    public static void initActivity(AppCompatActivity activity){
    }


    /**
     * fontStyle 0 to 3 maps to NORMAL, ITALIC, BOLD and BOLD_ITALIC; any other value leaves the
     * view unchanged. A name containing "system font" in any case keeps the default family. Any
     * other name is loaded from assets/fonts/<fontName>, with a new Typeface created on each call.
     */
    public static void applyFontStyle (TextView textView, int fontStyle, String fontName, Context context){
      if (fontName.toLowerCase().contains("system font")){
          try {
              if (fontStyle == 0) {
                  textView.setTypeface(null, Typeface.NORMAL);
              } else if (fontStyle == 1) {
                  textView.setTypeface(null, Typeface.ITALIC);
              } else if (fontStyle == 2) {
                  textView.setTypeface(null, Typeface.BOLD);
              } else if (fontStyle == 3) {
                  textView.setTypeface(null, Typeface.BOLD_ITALIC);
              }
          } catch (Exception e){

          }

      }else if (fontStyle==0){
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName), Typeface.NORMAL);
        }else if (fontStyle==1){
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName), Typeface.ITALIC);
        }else if (fontStyle==2){
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName), Typeface.BOLD);
        }else if(fontStyle==3){
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName), Typeface.BOLD_ITALIC);
        }
    }
    /**
     * Does nothing until appContext is set. Each call replaces the held toast, and a toast still
     * on screen (or one with no view to tell) is cancelled first so messages do not queue.
     */
    public static void showToast(String message){
        if (appContext!=null){
            if(toast==null){
                toast=Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
            }else {
                if(toast.getView()==null || toast.getView().isShown()){
                    toast.cancel();
                    toast=Toast.makeText(appContext, message, Toast.LENGTH_SHORT);


                }else{
                    toast=Toast.makeText(appContext, message, Toast.LENGTH_SHORT);

                }

            }
            toast.show();
        }


    }




    /**
     * Returns the cached id if there is one. Otherwise it reads "user_id", using "default_user" as
     * the marker for "not yet created". When the marker comes back, it joins six random ints with
     * bounds 9, 19, 29, 39, 49 and 59. For example, 3, 17, 4, 38, 0 and 52 give "317438052". The
     * length varies from 6 to 11 digits, and two users can get the same id. The id is saved with a
     * synchronous commit.
     */
    public static String getOrCreateUserId(Context context){
        if (userId!=null){
            return userId;
        }
        SharedPreferences preferences=context.getSharedPreferences(AppUtils.prefsName,Context.MODE_PRIVATE);
        userId=preferences.getString("user_id", "default_user");
        if (userId.equalsIgnoreCase("default_user")) {
            Random random = new Random();
            String first = "" + random.nextInt(9);
            String second = "" + random.nextInt(19);
            String third = "" + random.nextInt(29);
            String fourth = "" + random.nextInt(39);
            String fifth = "" + random.nextInt(49);
            String sixth = "" + random.nextInt(59);
            userId=first+second+third+fourth+fifth+sixth;
            preferences.edit().putString("user_id", userId).commit();


        }
        return userId;

    }

    /**
     * Parses the string as HTML and returns only its text. API 24 and above need the explicit
     * FROM_HTML_MODE_LEGACY flag; older releases only have the one-argument form.
     */
    public static String stripHtml(String part) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(part,Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(part).toString();
        }


    }


    /**
     * The result stays true unless getPackageInfo throws NameNotFoundException for the given
     * package name.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = true;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
