/*
 * Builds an identifier by passing the package id plus a key made from the app name through
 * Digester.digest twice, then appending the package id again. If the package lookup or the digest
 * throws, it shows an "error" toast and returns the fixed default string instead.
 */
package gardazo.mikemaina.com.gardazo.fastscroll.providers;

import android.content.Context;
import android.content.pm.PackageManager;

import bookofjokes.app.R;

import java.security.NoSuchAlgorithmException;

import gardazo.mikemaina.com.gardazo.AppUtils;
import gardazo.mikemaina.com.gardazo.quickaction.PackageIds;

public class AppSignature {

    public String computeSignature(Context context) {

        Digester digester = new Digester();
        String ids = "218ru324u32nhjbvs";
        try {
            // buildKey is the package-private helper in IndicatorViews in this package; it appends
            // the package name before digesting.
            String packageAsKey = digester.digest(PackageIds.getId(context) + IndicatorViews.buildKey(context, context.getString(R.string.app_name)), false);
            ids = digester.digest(packageAsKey, true) + PackageIds.getId(context);
        } catch (PackageManager.NameNotFoundException ex) {
            AppUtils.showToast("error");
            ex.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            AppUtils.showToast("error");
            e.printStackTrace();
        }

        return ids;
    }
}
