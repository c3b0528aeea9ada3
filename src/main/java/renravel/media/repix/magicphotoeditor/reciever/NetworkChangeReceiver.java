package renravel.media.repix.magicphotoeditor.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import renravel.media.repix.magicphotoeditor.activity.ExitActivity;

/**
 * On each connectivity change, the exit screen it was made with reloads its app list.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        if (context instanceof ExitActivity) {
            ((ExitActivity) context).setNetworkdetail();
        }
    }
}
