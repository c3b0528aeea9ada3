/*
 * Exit confirmation screen showing a three-column grid of app entries above Yes and No buttons.
 * The grid is filled from the shared Common.exitAppList cache, from a network request made through
 * AppListJSONParser whose callback OnAppListReceived redraws it, or, when offline, from JSON saved
 * in preferences under "exit_json". A NetworkChangeReceiver built with this activity is registered
 * in onResume and removed in onPause. Yes returns RESULT_OK and No finishes without setting a
 * result, so the caller receives RESULT_CANCELED. The back key is swallowed.
 */
package renravel.media.repix.magicphotoeditor.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import renravel.media.repix.magicphotoeditor.R;
import renravel.media.repix.magicphotoeditor.adapter.AppListAdapter;
import renravel.media.repix.magicphotoeditor.model.AppList;
import renravel.media.repix.magicphotoeditor.parser.AppListJSONParser;
import renravel.media.repix.magicphotoeditor.reciever.NetworkChangeReceiver;
import renravel.media.repix.magicphotoeditor.utils.Common;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, AppListJSONParser.AppListListener {
    private TextView ivYes;
    private TextView ivNo;
    private NetworkChangeReceiver mNetworkBroadcastReceiver;

    private RecyclerView rvExitAppList;
    private GridLayoutManager gridLayoutManager;
    private AppListAdapter objAppListAdapter;
    private AppListJSONParser objAppListJSONParser;

    /**
     * Left empty so back does nothing; the user has to choose Yes or No.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        init();

    }

    /**
     * Must run before setNetworkdetail, because requestAppList and showMoreApps both use the
     * parser created here. The layout manager is made here but is attached only when the first
     * adapter is created.
     */
    private void init() {
        objAppListJSONParser = new AppListJSONParser();
        rvExitAppList = findViewById(R.id.rvExitAppList);
        gridLayoutManager = new GridLayoutManager(this, 3);
        ivYes = findViewById(R.id.ivYes);
        ivYes.setOnClickListener(this);
        ivNo = findViewById(R.id.ivNo);
        ivNo.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is made on every resume and stored in the field, so onPause unregisters
        // exactly that instance. Registering and unregistering stay paired across resume and
        // pause.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }
    /**
     * When online, any cached exit list is shown first and a fresh one is then requested and shown
     * when it arrives. When offline, the list is rebuilt from the saved "exit_json" instead.
     */
    public void setNetworkdetail() {
        if (Common.CheckNet(this)) {
            // A cached list is drawn at once, so the grid is not empty while the fresh request is
            // pending.
            if (Common.exitAppList.size() > 0) {
                setRecyclerView(Common.exitAppList);
            }
            // Passing true makes the callback store its result in exitAppList rather than
            // splashAppList.
            requestAppList(true);
        }
        else
        {
            showMoreApps();
        }
    }
    private void requestAppList(boolean isExit) {
        objAppListJSONParser.SelectAllApps(this,isExit);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ivNo:
                // No setResult call here, so the caller sees the default RESULT_CANCELED.
                finish();
                break;

            case R.id.ivYes:
                // The result is set before finish so the caller can tell Yes apart from No.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
    /**
     * The adapter is created only once and reused after that through resetAppList, so the layout
     * manager and adapter are attached a single time.
     */
    private void setRecyclerView(ArrayList<AppList> lstAppLists)
    {
        rvExitAppList.setVisibility(View.VISIBLE);
        if (objAppListAdapter == null) {
            objAppListAdapter = new AppListAdapter(this, lstAppLists,true);
            rvExitAppList.setLayoutManager(gridLayoutManager);
            rvExitAppList.setAdapter(objAppListAdapter);
        } else {
            objAppListAdapter.resetAppList(lstAppLists);
        }
    }

    private void showMoreApps() {
        // When nothing has been saved, the method does nothing and the grid stays as it was.
        String strResponse = Common.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject json = new JSONObject(strResponse);
                // optString returns an empty string, never null, for a missing key, so the isEmpty
                // test alone decides. The links are replaced only by non-empty values.
                if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                    Common.accountLink = json.optString("ac_link");
                }

                if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                    Common.privacyPolicy = json.optString("privacy_link");
                }
                // Throws JSONException when "data" is missing or is not an array. That exception
                // is caught below, so links already copied stay changed while the grid is left
                // alone. An empty array also leaves the grid untouched.
                JSONArray jArray = json.getJSONArray("data");
                if (jArray.length() != 0) {
                    ArrayList<AppList> lstAppLists = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(lstAppLists);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A null list is stored as an empty one so that later size() calls cannot fail. Both branches
     * redraw, and both with exitAppList.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit) {
        // isExit echoes the flag that was passed to SelectAllApps.
        if (isExit){
            if (appMasters != null) {
                Common.exitAppList = appMasters;
            } else {
                Common.exitAppList = new ArrayList<AppList>();
            }
            setRecyclerView(Common.exitAppList);
        }
        else {
            if (appMasters != null) {
                Common.splashAppList = appMasters;
            } else {
                Common.splashAppList = new ArrayList<AppList>();
            }
            setRecyclerView(Common.exitAppList);
        }
    }

}
