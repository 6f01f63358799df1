/*
 * Turns each contacts_rech record into a uitem2 row: number, amount with rupee sign, date, status,
 * transaction id, operator, name, account and dispute label. When a row is tapped, the record's
 * fields are packed into a bundle, rech_details is started with it, and the hosting rech_list is
 * finished. Binding reads the package-private fields directly, while the click handler reads the
 * same values through the getters. The list is held by reference, so later changes appear once the
 * adapter is notified.
 */
package com.altavo.user.altavo;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds recharge history rows and opens rech_details for the tapped transaction.
 */
public class recyclerAdapter_rech extends RecyclerView.Adapter<recyclerAdapter_rech.ViewHolder> {

    List<contacts_rech> list1;
    Context context1;
    TypedArray imgdata;
    public Drawable[] imagesl;


    /**
     * Keeps the caller's list itself rather than a copy. getItemCount and every bind read it
     * directly.
     */
    public recyclerAdapter_rech(Context context2,List<contacts_rech> list2){
        this.context1=context2;
        this.list1=list2;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());

        // Each holder inflates its own row and attaches its click listener once, in its
        // constructor, rather than on every bind.
        return new ViewHolder(inflater,parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() − 1.
        contacts_rech contact=list1.get(position);
        holder.no.setText(contact.rech_no);
        // The amount is shown after the rupee sign, so "100" displays as "₹ 100".
        holder.price.setText("\u20B9 "+contact.rch_amt);
        holder.date.setText(contact.date);
       holder.status.setText(contact.status);
        // The transaction line shows s_id, so an s_id of "A1" displays as "TxnId: A1".
        holder.txn.setText("TxnId: "+contact. s_id);
       holder.op_name.setText(contact.op_name);
       holder.name.setText(contact.name);
       holder.acc_no.setText(contact.acc_no);
       // "open" shows "Dispute" and any other status clears it, so a recycled row doesn't keep
       // the label of an earlier item. A null ticket_status would throw here.
       if(contact.ticket_status.equals("open")) {
           holder.t_status.setText("Dispute");
       } else {
           holder.t_status.setText("");
       }
    }

    @Override
    public int getItemCount() {
        // Follows the list's current size, but rows are redrawn only after the adapter is
        // notified.
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView no,price,date,status,txn,op_name,t_status,name,acc_no;
        public ImageView imga;
        public TextView place;
        private TextView txt_grid;
        private ImageView img_grid;

        public ViewHolder(LayoutInflater inflater,ViewGroup container) {
            super(inflater.inflate(R.layout.uitem2,container,false));
            no = (TextView) itemView.findViewById(R.id.num_rec);
            price = (TextView) itemView.findViewById(R.id.rs);
            date = (TextView) itemView.findViewById(R.id.dater);
            status = (TextView) itemView.findViewById(R.id.stat_rec);
            txn = (TextView) itemView.findViewById(R.id.statetxn);
            op_name = (TextView) itemView.findViewById(R.id.opnam);
            t_status = (TextView) itemView.findViewById(R.id.t_st);
            name = (TextView) itemView.findViewById(R.id.name);
            acc_no = (TextView) itemView.findViewById(R.id.acc_no);

            itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
             // NO_POSITION (−1) occurs when a tap lands while the row is being removed or laid
             // out. Returning early avoids list.get(-1).
             if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
             Context context = view.getContext();
               Intent intent = new Intent(context, rech_details.class);

               Bundle bundle = new Bundle();
               // The position is looked up again at tap time, so a recycled holder sends the
               // record it currently shows.
               bundle.putString("no",list1.get(getAdapterPosition()).getRech_no());
               // "id" carries the operator success id (s_id), while "txnid" further down carries
               // the t_no value.
               bundle.putString("id",list1.get(getAdapterPosition()).getS_id());
            bundle.putString("status",list1.get(getAdapterPosition()).getStatus());
               bundle.putString("tick_sta",list1.get(getAdapterPosition()).getTicket_status());
               bundle.putString("op_name",list1.get(getAdapterPosition()).getOp_name());
               bundle.putString("amt",list1.get(getAdapterPosition()).getRech_amt());
               bundle.putString("date",list1.get(getAdapterPosition()).getDate());
               bundle.putString("key",list1.get(getAdapterPosition()).getKey());
               bundle.putString("txnid",list1.get(getAdapterPosition()).getNo());

              intent.putExtras(bundle);

           // The row's context must be a rech_list activity, because it is cast to one here.
           // Finishing it drops the history list from the back stack.
           context.startActivity(intent);
           ((rech_list) context).finish();

            }
        });

        }
    }

}
