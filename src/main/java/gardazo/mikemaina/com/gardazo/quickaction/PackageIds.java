package gardazo.mikemaina.com.gardazo.quickaction;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageIds {

    /**
     * The app's own package name followed by its first install time, the same on every call
     * until the app is reinstalled.
     */
    public static String getId(Context context) throws PackageManager.NameNotFoundException {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        return info.packageName + info.firstInstallTime;
    }
}
