/*
 * Shows contacts_pur records as rows of the uiitem_pur layout, one row per list element.
 * ViewHolder resolves the five TextViews once per inflated row. onBindViewHolder copies date,
 * name, acc_no, narr and stock into them, adding a label to all but name and narr.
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

public class recyclerAdapter_pur extends RecyclerView.Adapter<recyclerAdapter_pur.ViewHolder> {

    Context context1;
    List<contacts_pur> list1;
    TypedArray imgdata;
    public Drawable[] imagesl;

    public recyclerAdapter_pur(Context context, List<contacts_pur> list)
    {
        context1=context;
        list1=list;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()),parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // list1.get throws IndexOutOfBoundsException if the list shrank without the adapter being
        // notified.
        contacts_pur item= list1.get(position);
        holder.date.setText("Date: "+item.date);
        holder.name.setText(item.name);
        holder.acc_no.setText("Acc No: "+item.acc_no);
        // narr goes into the holder's nar view with no label, so narr "cash" shows as just "cash".
        holder.nar.setText(item.narr);
        holder.stock.setText("Stock: "+item.stock);

    }

    @Override
    public int getItemCount() {
        // The size is read on every call, so rows added to the caller's list appear once the
        // adapter is notified.
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txt_grid;
        private ImageView img_grid;
        public TextView date,name,acc_no,nar,stock;
        public TextView place;
        public ImageView imga;
        public ViewHolder(LayoutInflater inflator,ViewGroup parent){
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            super(inflator.inflate(R.layout.uiitem_pur,parent,false));
            date=(TextView)itemView.findViewById(R.id.pur_date);
            name=(TextView) itemView.findViewById(R.id.pur_nam);
            acc_no=(TextView) itemView.findViewById(R.id.pur_no);
            nar=(TextView) itemView.findViewById(R.id.pur_nar);
            stock=(TextView) itemView.findViewById(R.id.pur_stock);


        }
    }
}
