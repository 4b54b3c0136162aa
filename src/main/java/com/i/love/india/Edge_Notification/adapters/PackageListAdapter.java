/*
 * Lists stored packages in a RecyclerView, each row showing a name, an icon and a check icon that
 * the user can tap to toggle. A tap writes the flipped status through
 * DatabaseHelper.updatePackage. Only when that update reports a changed row does the adapter
 * change the model, redraw the item and tell the CountListner to count up or down. Status 0 means
 * checked and 1 means unchecked, both in the models and in the table, so the listener's count
 * moves in step with what findCheckedCount returns.
 */
package com.i.love.india.Edge_Notification.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.i.love.india.Edge_Notification.R;
import com.i.love.india.Edge_Notification.helpers.DatabaseHelper;
import com.i.love.india.Edge_Notification.models.PackagesModel;

import java.util.ArrayList;

public class PackageListAdapter extends RecyclerView.Adapter<PackageListAdapter.PackageListHolder> {

    Context context;
    /**
     * The caller's list, whose models are changed in place when a status toggles.
     */
    ArrayList<PackagesModel> packagesModelsList;
    DatabaseHelper databaseHelper;

    CountListner countListener;

    public PackageListAdapter(Context context, ArrayList<PackagesModel> packagesModelsList, CountListner countListener) {
        this.context = context;
        this.packagesModelsList = packagesModelsList;
        this.countListener = countListener;
        // Each adapter opens its own helper on the given context.
        databaseHelper = new DatabaseHelper(context);
    }

    @NonNull
    @Override
    public PackageListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.package_list_holder, parent, false));
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull PackageListHolder holder, int position) {

        PackagesModel packagesModel = packagesModelsList.get(position);

        holder.appName.setText(packagesModel.appName);
        // setBackground exists only from API 16, so older devices leave the icon view empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            holder.appIcon.setBackground(packagesModel.appIcon);
        }


        holder.checkBoxIcon.setTag(null);
        // Set on every bind, because recycled holders would otherwise keep the previous row's
        // check state.
        holder.checkBoxIcon.setBackgroundResource(packagesModel.status == 0 ? R.drawable.ic_check_box : R.drawable.ic_uncheck_box);
        holder.checkBoxIcon.setTag("Checked");
    }

    @Override
    public int getItemCount() {
        if (packagesModelsList != null)
            return packagesModelsList.size();

        return 0;
    }

    public class PackageListHolder extends RecyclerView.ViewHolder {
               
        ImageView appIcon, checkBoxIcon;
        TextView appName;

        public PackageListHolder(@NonNull View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.appIcon);
            appName = itemView.findViewById(R.id.appName);
            checkBoxIcon = itemView.findViewById(R.id.switchClick);

                    
            checkBoxIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The model is looked up from the holder's current position, not the position
                    // it was first bound at, so a reused holder toggles the right item.
                    PackagesModel packagesModel = packagesModelsList.get(getAdapterPosition());

                    // Status 0 means checked; toggle it in the database first
                    long row = databaseHelper.updatePackage(packagesModel.status == 0 ? 1 : 0, packagesModel.id);
                    // A zero result, meaning no row matched the id, leaves the model, the icon and
                    // the count unchanged.
                    if (row > 0) {
                        if (packagesModel.status == 0) {
                            packagesModel.status = 1;
                            countListener.onCountMinus();
                        } else {
                            packagesModel.status = 0;
                            countListener.onCountPlus();
                        }

                        packagesModelsList.set(getAdapterPosition(), packagesModel);
                        // Rebinding redraws from the model, and the direct background change below
                        // shows the new state right away.
                        notifyItemChanged(getAdapterPosition());
                        checkBoxIcon.setBackgroundResource(packagesModel.status == 0 ? R.drawable.ic_check_box : R.drawable.ic_uncheck_box);
                    }
                }
            });

        }
    }

    /**
     * Receives one call per successful toggle: plus when an item becomes checked, minus when it
     * becomes unchecked.
     */
    public interface CountListner {
         void onCountPlus();
         void onCountMinus();
     
    }
}
