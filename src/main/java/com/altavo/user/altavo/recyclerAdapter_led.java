/*
 * Renders contacts_led entries as rows of the user_item layout. The constructor keeps the caller's
 * list. onCreateViewHolder inflates a row, and ViewHolder looks up eight TextViews once.
 * onBindViewHolder copies date, head, from, trans, partic, in, out and bal from the item at that
 * position, adding a label to each field except head and a rupee sign to the three amounts.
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

public class recyclerAdapter_led extends RecyclerView.Adapter<recyclerAdapter_led.ViewHolder> {

    Context context1;
    List<contacts_led> list1;
    TypedArray imgdata;
    public Drawable[] imagesl;

    public recyclerAdapter_led(Context context, List<contacts_led> list)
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
        // Fields are joined to their labels as they are, so a null field shows as the text "null"
        // after its label.
        contacts_led item= list1.get(position);
        holder.date.setText("Date: "+item.date);
        holder.head.setText(item.head);
        holder.from.setText("From: "+item.from);
        holder.trans.setText("Trans. No: "+item.trans);
        holder.partic.setText("Particulars: "+item.partic);
        // Amounts appear as stored with no number formatting. For example, in "250" becomes "In: ₹
        // 250".
        holder.in.setText("In: ₹ "+item.in);
        holder.out.setText("Out: ₹ "+item.out);
        holder.bal.setText("Balance: ₹ "+item.bal);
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
            // The user_item layout is shared with other adapters, so its generic ids carry ledger
            // meanings here. For example, user_stock holds In and de holds Balance.
            super(inflator.inflate(R.layout.user_item,parent,false));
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
