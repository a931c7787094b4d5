/*
 * Binds a list of ListView_Item rows to RecyclerView cards, each showing an app's name, icon,
 * version, update date and owner, plus install and uninstall buttons. The caller passes the list
 * and a RecyceViewCallback to the constructor. onCreateViewHolder inflates listview_item,
 * MyViewHolder looks up its views once and wires both buttons, and onBindViewHolder fills them for
 * each position. Taps reach the callback as adapter positions, which the caller can turn back into
 * rows with getListviewItem.
 */
package com.galletec.zestechsetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Adapter extends  RecyclerView.Adapter<Adapter.MyViewHolder> {
    /**
     * This is the caller's own list, not a copy, so the caller's changes show only after a
     * RecyclerView notify call.
     */
    ArrayList<ListView_Item> newArrayList;
    Context context;
    /**
     * Static so the static MyViewHolder can reach it. Each new Adapter replaces it for every
     * holder, including those created by earlier adapters.
     */
    private static RecyceViewCallback recyceViewCallback;
    public Adapter(Context context, ArrayList<ListView_Item> listView_items, RecyceViewCallback recyceViewCallback){
        this.context = context;
        this.newArrayList = listView_items;
        Adapter.recyceViewCallback = recyceViewCallback;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.listview_item, parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ListView_Item listView_item = newArrayList.get(position);
        //init
        holder.appName.setText(listView_item.getZtStoreAppInfor().getAppRealName());
        holder.avatar.setImageDrawable(listView_item.getZtStoreAppInfor().getAppicon());

        // The label is compared with == against the "NA" literal to choose GONE or VISIBLE. The
        // text is set below in either case, and the uninstall button is handled the same way.
        if(listView_item.getBtnInstall() == "NA"){
            holder.btnInstall.setVisibility(View.GONE);
        }else{
            holder.btnInstall.setVisibility(View.VISIBLE);
        }
        holder.btnInstall.setText(listView_item.getBtnInstall());

        if(listView_item.getBtnUninstall() == "NA"){
            holder.btnUninstall.setVisibility(View.GONE);
        }else{
            holder.btnUninstall.setVisibility(View.VISIBLE);
        }
        holder.btnUninstall.setText(listView_item.getBtnUninstall());

        holder.version.setText(listView_item.getAppVersion());
        holder.updateTime.setText(listView_item.getZtStoreAppInfor().getDateUpdate());
        holder.brandOwner.setText(listView_item.getZtStoreAppInfor().getBrandOwner());
    }

    public ListView_Item getListviewItem(int position ){
        return newArrayList.get(position);
    }
    @Override
    public int getItemCount() {
        return newArrayList.size();
    }

    public static  class MyViewHolder extends RecyclerView.ViewHolder{

        TextView appName, version, updateTime, brandOwner;
        Button btnInstall, btnUninstall;
        ImageView avatar;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            appName = itemView.findViewById(R.id.tvAppName);
            avatar = itemView.findViewById(R.id.imgAppAvatar);
            btnInstall = itemView.findViewById(R.id.btnInstall);
            btnUninstall = itemView.findViewById(R.id.btnUninstall);
            version = itemView.findViewById(R.id.tvAppDescript);
            updateTime = itemView.findViewById(R.id.tvUpdateTime);
            brandOwner = itemView.findViewById(R.id.tvBrandOwner);
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or before it is laid out, and that value is passed on
                    // unchanged.
                    recyceViewCallback.imgInstallClick(getAdapterPosition());
                }
            });
            btnUninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyceViewCallback.imgUnInstallClick(getAdapterPosition());
                }
            });
        }
    }
}
