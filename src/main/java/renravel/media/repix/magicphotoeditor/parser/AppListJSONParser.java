/*
 * Downloads the app_list_url document on a new background thread and saves the raw body in
 * preferences under "exit_json". It copies non-empty "ac_link" and "privacy_link" values into
 * Common and maps the "data" array to AppList objects. The result is posted through a main-looper
 * Handler to the context, which must implement AppListListener or the cast fails.
 * SetAppListPropertiesFromJSONArray only reads the array it is given, so it works on any parsed
 * body.
 */
package renravel.media.repix.magicphotoeditor.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import renravel.media.repix.magicphotoeditor.R;
import renravel.media.repix.magicphotoeditor.model.AppList;
import renravel.media.repix.magicphotoeditor.utils.Common;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app list from the app_list_url service and turns its JSON into AppList items.
 */
public class AppListJSONParser {
    public interface AppListListener {
        /**
         * A null list means the request, the parse or the "data" lookup failed.
         */
        void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit);
    }

    /**
     * Requests the list off the main thread, saves the body as "exit_json" for offline use, and
     * calls the listener (the context) back on the main thread; with null when the request fails.
     */
    public void SelectAllApps(final Context context, final boolean isExit) {
        final String url = context.getString(R.string.app_list_url);
        // Bound to the main looper rather than the caller's thread, so the callback always runs on
        // the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AppList> lstAppLists = null;
                // An error status such as 500 makes openStream throw, so nothing is saved and the
                // listener gets null; try-with-resources closes the stream either way.
                try (InputStream in = new URL(url).openStream()) {
                    // The "\\A" delimiter makes the whole stream one token; an empty body makes
                    // next() throw, which the catch below absorbs.
                    String strResponse = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    JSONObject json = new JSONObject(strResponse);
                    // Runs after parsing, so a body that is not a JSON object is never saved; a
                    // valid object without "data" is saved but still yields null.
                    Common.setPrefString(context, "exit_json", strResponse);
                    // optString gives "" for a missing key, so an absent link leaves the previous
                    // Common value in place.
                    if (!json.optString("ac_link").isEmpty()) {
                        Common.accountLink = json.optString("ac_link");
                    }
                    if (!json.optString("privacy_link").isEmpty()) {
                        Common.privacyPolicy = json.optString("privacy_link");
                    }
                    lstAppLists = SetAppListPropertiesFromJSONArray(json.getJSONArray("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local because the posted Runnable can only capture final
                // variables.
                final ArrayList<AppList> result = lstAppLists;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((AppListListener) context).OnAppListReceived(result, isExit);
                    }
                });
            }
        }).start();
    }

    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray jArray) throws JSONException {
        ArrayList<AppList> lstAppLists = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            JSONObject app = jArray.getJSONObject(i);
            // A missing name or package becomes ""; an element that is not an object makes
            // getJSONObject throw and the whole list fail. Two entries give a two-item list in
            // array order.
            lstAppLists.add(new AppList(app.optString("app_name"), app.optString("package_name")));
        }
        return lstAppLists;
    }
}
