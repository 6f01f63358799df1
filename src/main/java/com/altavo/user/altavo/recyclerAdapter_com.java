/*
 * Shows a list of contacts_com records in a RecyclerView, one row per element of the list handed
 * to the constructor. onCreateViewHolder inflates uiitem_com and ViewHolder looks up its three
 * TextViews once per row, then onBindViewHolder fills them from the item at the given position,
 * adding a label before the category and the reference.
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

public class recyclerAdapter_com extends RecyclerView.Adapter<recyclerAdapter_com.ViewHolder> {

    Context context1;
    List<contacts_com> list1;
    TypedArray imgdata;
    public Drawable[] imagesl;

    /**
     * The caller's list is kept by reference, so later changes to it appear only after the adapter
     * is notified.
     */
    public recyclerAdapter_com(Context context, List<contacts_com> list)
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
        // The position comes from RecyclerView and stays below getItemCount, which is the list
        // size.
        contacts_com item= list1.get(position);
        holder.cat.setText("Category: "+item.cat);
        holder.op.setText(item.op);
        holder.ref.setText("Ref: "+item.ref);

    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, so an empty list shows no rows.
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txt_grid;
        private ImageView img_grid;
        public TextView cat,op,ref;
        public TextView place;
        public ImageView imga;
        public ViewHolder(LayoutInflater inflator,ViewGroup parent){
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // while RecyclerView attaches the row itself.
            super(inflator.inflate(R.layout.uiitem_com,parent,false));
            cat=(TextView)itemView.findViewById(R.id.com_cat);
            op=(TextView) itemView.findViewById(R.id.com_op);
            ref=(TextView) itemView.findViewById(R.id.com_ref);


        }
    }
}
