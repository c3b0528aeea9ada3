/*
 * Static fields hold the app lists and links that screens share for the life of the process.
 * CheckNet reports whether an active network is connected, and the pref helpers read and write the
 * default SharedPreferences.
 */
package renravel.media.repix.magicphotoeditor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import renravel.media.repix.magicphotoeditor.model.AppList;

import java.util.ArrayList;

/**
 * State shared between screens, and the app's preferences.
 */
public class Common {
    /**
     * Both lists start empty rather than null, so a screen can read their size before any fetch
     * has finished.
     */
    public static ArrayList<AppList> exitAppList = new ArrayList<>();
    public static ArrayList<AppList> splashAppList = new ArrayList<>();
    /**
     * Stays "" until a fetched body carries a non-empty ac_link or privacy_link.
     */
    public static String accountLink = "";
    public static String privacyPolicy = "";
    public static boolean isRate = false;

    public static boolean CheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, which makes CheckNet return false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        // A missing key reads as "".
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk later, so a
        // getPrefString that follows sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
