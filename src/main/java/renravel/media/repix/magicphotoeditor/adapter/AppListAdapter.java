package renravel.media.repix.magicphotoeditor.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import renravel.media.repix.magicphotoeditor.R;
import renravel.media.repix.magicphotoeditor.model.AppList;

import java.util.ArrayList;

/**
 * One cell an app, showing its name; a tap opens the app's store page.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Stored as given, not copied, so changes the caller makes to this list appear after the next
     * rebind.
     */
    private ArrayList<AppList> lstAppLists;

    public AppListAdapter(Context context, ArrayList<AppList> lstAppLists, boolean isExit) {
        this.context = context;
        this.lstAppLists = lstAppLists;
    }

    public void resetAppList(ArrayList<AppList> lstAppLists) {
        this.lstAppLists = lstAppLists;
        // Swapping the reference alone redraws nothing; this call makes the view rebind every
        // visible cell from the new list.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; onBindViewHolder casts the
        // root to TextView, so item_app_list's root must be a TextView.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app_list, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener captures this position's entry; a later rebind of the same
        // holder replaces the listener.
        final AppList app = lstAppLists.get(position);
        ((TextView) holder.itemView).setText(app.appName);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + app.packageName);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    @Override
    public int getItemCount() {
        return lstAppLists.size();
    }
}
