/*
 * Lists contacts_led entries using the same user_item row as the ledger adapter, but binds only
 * head, from, trans, partic and in. ViewHolder still resolves all eight TextViews, so the layout
 * must contain every one of those ids. The constructor keeps the caller's list, and getItemCount
 * reports its size.
 */
package com.altavo.user.altavo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class recyclerAdapter_pmtlis extends RecyclerView.Adapter<recyclerAdapter_pmtlis.ViewHolder> {

    Context context1;
    List<contacts_led> list1;
    TypedArray imgdata;
    public Drawable[] imagesl;

    public recyclerAdapter_pmtlis(Context context, List<contacts_led> list)
    {
        context1=context;
        list1=list;
    }


    @NonNull
    @Override
    public recyclerAdapter_pmtlis.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new recyclerAdapter_pmtlis.ViewHolder(LayoutInflater.from(parent.getContext()),parent);
    }

    @Override
    public void onBindViewHolder(@NonNull recyclerAdapter_pmtlis.ViewHolder holder, int position) {
        // The item is read fresh on every bind because holders are reused across positions.
        contacts_led item= list1.get(position);
        holder.head.setText(item.head);
        holder.from.setText("From: "+item.from);
        holder.trans.setText("Trans. No: "+item.trans);
        holder.partic.setText("Particulars: "+item.partic);
        // The in amount gets a rupee sign. For example, in "100" shows as "In: ₹ 100".
        holder.in.setText("In: ₹ "+item.in);
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txt_grid;
        private ImageView img_grid;
        public TextView date,head,from,trans,partic,in,out,bal;
        public TextView place;
        public ImageView imga;
        public ViewHolder(LayoutInflater inflator,ViewGroup parent){
            // Inflating against the parent with attachToRoot false gives correct layout params
            // without adding the row twice.
            super(inflator.inflate(R.layout.user_item,parent,false));
            // Each cast assumes the matching id in user_item is a TextView. Any other view type
            // there would throw ClassCastException when the holder is created.
            date=(TextView)itemView.findViewById(R.id.user_colm);
            head=(TextView) itemView.findViewById(R.id.user_nam);
            from=(TextView) itemView.findViewById(R.id.user_parent);
            trans=(TextView) itemView.findViewById(R.id.user_degn);
            partic=(TextView) itemView.findViewById(R.id.user_mb);
            in=(TextView) itemView.findViewById(R.id.user_stock);
            out=(TextView) itemView.findViewById(R.id.user_dmr);
            bal=(TextView) itemView.findViewById(R.id.de);

        }
    }
}
