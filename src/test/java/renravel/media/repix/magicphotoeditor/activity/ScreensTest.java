/*
 * Robolectric tests drive ExitActivity and ShareActivity through their views and check finish
 * results, started intents, toasts and shared state. Each test starts from a fresh empty
 * Common.exitAppList, remembered in initialList, so awaitCallback can tell when the fetch callback
 * has replaced it. Offline cases clear the active network and seed "exit_json". Online cases bind
 * a local HttpServer at the app_list_url address, broadcast a connectivity change, then start the
 * server and pump the main looper until the callback lands. Share tests rely on the photo and path
 * that reset stores in RepixActivity.
 */
package renravel.media.repix.magicphotoeditor.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;
import com.u.securekeys.SecureEnvironment;
import it.repix.android.RepixActivity;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renravel.media.repix.magicphotoeditor.R;
import renravel.media.repix.magicphotoeditor.model.AppList;
import renravel.media.repix.magicphotoeditor.utils.Common;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Two entries, Alpha/com.alpha and Beta/com.beta, plus both links; used both as a server reply
     * and as saved JSON.
     */
    private static final String TWO_APPS = "{\"ac_link\":\"http://ac\",\"privacy_link\":\"http://pp\",\"data\":["
            + "{\"app_name\":\"Alpha\",\"package_name\":\"com.alpha\"},{\"app_name\":\"Beta\",\"package_name\":\"com.beta\"}]}";

    /**
     * The application context shares its default preferences with the activities under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ArrayList<AppList> initialList;

    /** Exit screen state is reset; the photo editor's part for the share screen is done. */
    @Before
    public void reset() {
        // Chained assignment points both names at one list, so only the fetch callback replacing
        // Common.exitAppList breaks the identity.
        Common.exitAppList = initialList = new ArrayList<>();
        // A 40x30 bitmap that the share screen must show as this very object.
        RepixActivity.processedPhoto = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        RepixActivity.urlForShareImage = "/sdcard/Pictures/edited.jpg";
    }

    private void goOffline(String savedJson) {
        // With no active network, CheckNet returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Common.setPrefString(context, "exit_json", savedJson);
    }

    private static ExitActivity openExit() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out.
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    private void broadcast() {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling runs the receivers and anything they post before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView grid(Activity activity) {
        // Idles first so pending binding and layout finish before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.rvExitAppList);
    }

    private static void assertCells(RecyclerView rv, String... names) {
        assertEquals(View.VISIBLE, rv.getVisibility());
        // Counts laid-out children, which equals the list size only while all cells fit on screen,
        // true for these short lists.
        assertEquals(names.length, rv.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) rv.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void yesReturnsOkNoFinishesAndBackIsIgnored() {
        // Three separate screens so that each action is checked on a fresh activity.
        ExitActivity yes = openExit(), no = openExit(), back = openExit();
        yes.findViewById(R.id.ivYes).performClick();
        no.findViewById(R.id.ivNo).performClick();
        back.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(yes).getResultCode());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(no).getResultCode());
        assertTrue(yes.isFinishing() && no.isFinishing());
        // Back is ignored on the exit screen: it neither finishes nor sets a result.
        assertFalse(back.isFinishing());
    }

    @Test
    public void offlineBroadcastRebuildsGridFromSavedJsonAndCellOpensStorePage() {
        goOffline(TWO_APPS);
        ExitActivity activity = openExit();
        // Launched offline, the grid stays hidden until a connectivity broadcast arrives.
        assertEquals(View.GONE, grid(activity).getVisibility());
        broadcast();
        assertCells(grid(activity), "Alpha", "Beta");
        assertEquals("http://ac", Common.accountLink);
        assertEquals("http://pp", Common.privacyPolicy);

        // Child 1 is Beta, so the started intent must carry com.beta.
        grid(activity).getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.beta", opened.getDataString());
    }

    @Test
    public void offlineEmptyOrBrokenJsonLeavesGridUnchanged() {
        // Empty text, an object without "data", an empty array and non-JSON each leave the grid
        // hidden.
        for (String saved : new String[] {"", "{\"ac_link\":\"http://x\"}", "{\"data\":[]}", "not json"}) {
            goOffline(saved);
            ExitActivity activity = openExit();
            broadcast();
            assertEquals(saved, View.GONE, grid(activity).getVisibility());
        }
        // The second body's link is still copied even though it has no "data".
        assertEquals("http://x", Common.accountLink);
    }

    @Test
    public void onlineShowsCachedListThenFetchedListAndSavesIt() throws Exception {
        // Added to the same list object, so the identity check is unaffected and the cached entry
        // shows before any reply.
        Common.exitAppList.add(new AppList("Cached", "com.cached"));
        HttpServer server = server(200, TWO_APPS);
        ExitActivity activity = openExit();
        broadcast();
        // The server is bound but not yet started, so the request is still waiting when this runs.
        assertCells(grid(activity), "Cached");
        awaitCallback(server);
        assertCells(grid(activity), "Alpha", "Beta");
        // A successful body is saved exactly as received.
        assertEquals(TWO_APPS, Common.getPrefString(context, "exit_json"));
    }

    @Test
    public void onlineFailedRequestShowsEmptyListAndKeepsSavedJson() throws Exception {
        Common.setPrefString(context, "exit_json", TWO_APPS);
        HttpServer server = server(500, "");
        ExitActivity activity = openExit();
        broadcast();
        awaitCallback(server);
        // A failed request yields a visible, empty grid rather than the saved entries, and leaves
        // the saved JSON as it was.
        assertCells(grid(activity));
        assertEquals(TWO_APPS, Common.getPrefString(context, "exit_json"));
    }

    /** Binds the app_list_url address with one answer; requests wait until awaitCallback starts it. */
    private HttpServer server(int status, String body) throws Exception {
        URL url = new URL(context.getString(R.string.app_list_url));
        // Backlog 0 lets the system pick its default queue length.
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            // -1 declares that no body follows; otherwise the length is given, and char count
            // equals byte count for these ASCII bodies.
            exchange.sendResponseHeaders(status, body.isEmpty() ? -1 : body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        return server;
    }

    private void awaitCallback(HttpServer server) throws InterruptedException {
        server.start();
        try {
            // Polls at most 400 times at 25 ms, about 10 s, and each pass idles the main looper so
            // the posted callback can run.
            for (int i = 0; i < 400 && Common.exitAppList == initialList; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no callback", Common.exitAppList != initialList);
        } finally {
            // Stopping in finally frees the port for the next test even when the assertion fails.
            server.stop(0);
        }
    }

    private static ShareActivity openShare() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void showsEditedPhoto() {
        ImageView photo = (ImageView) openShare().findViewById(R.id.iv_Share);
        assertSame(RepixActivity.processedPhoto, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void sharesToInstalledAppsToastsForMissingOneAndOffersChooser() throws Exception {
        String[] installed = {"com.facebook.katana", "com.whatsapp"};
        for (String app : installed) {
            ComponentName component = new ComponentName(app, app + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        // With checks on, a started intent that no registered activity can take fails instead of
        // being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareActivity activity = openShare();
        int[] buttons = {R.id.llFacebook, R.id.llWhatsapp};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(installed[i], sent.getPackage());
            assertEquals("image/*", sent.getType());
            assertEquals("Magic Photo Editor Create By : https://play.google.com/store/apps/details?id="
                    + context.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
            assertEquals(Uri.fromFile(new File(RepixActivity.urlForShareImage)), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        activity.findViewById(R.id.llInsta).performClick();
        // Instagram is not registered, so nothing starts and a toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());

        // Turned off so that the chooser intent can be recorded even though no chooser activity is
        // registered.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.findViewById(R.id.llMore).performClick();
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent names no
        // package.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertNull(shared.getPackage());
    }

    @Test
    public void homeAndBackReturnOk() {
        ShareActivity home = openShare(), back = openShare();
        home.findViewById(R.id.txtHome).performClick();
        back.onBackPressed();
        for (ShareActivity activity : new ShareActivity[] {home, back}) {
            assertTrue(activity.isFinishing());
            // Unlike the exit screen, both Home and back finish this screen with RESULT_OK.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void onlineShowsOneBannerWithStoredUnitIdAndOfflineHidesAds() {
        // The preference key is whatever SecureEnvironment returns for "admob_banner"; the banner
        // takes its unit id from that preference.
        Common.setPrefString(context, SecureEnvironment.getString("admob_banner"), "unit-from-prefs");
        LinearLayout ads = (LinearLayout) openShare().findViewById(R.id.llAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(1, ads.getChildCount());
        assertEquals("unit-from-prefs", ((AdView) ads.getChildAt(0)).getAdUnitId());

        // Only the network loss matters here; the saved JSON is irrelevant to the share screen.
        goOffline("");
        ads = (LinearLayout) openShare().findViewById(R.id.llAds);
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
    }
}
