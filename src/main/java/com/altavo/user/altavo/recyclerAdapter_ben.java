/*
 * Lists contacts_ben rows as labelled mobile, name, account number, IFSC and bank text, and opens
 * ben_selected for a tapped row. The adapter holds the list passed by its caller and reads it by
 * position both at bind time and at click time. Each holder inflates R.layout.uiitem_ben and sets
 * a click listener that copies the tapped row's fields into the intent's extras before starting
 * the next screen.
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

public class recyclerAdapter_ben extends RecyclerView.Adapter<recyclerAdapter_ben.ViewHolder> {

    List<contacts_ben> list1;
    Context context1;
    TypedArray imgdata;
    public Drawable[] imagesl;


    public recyclerAdapter_ben(Context context2,List<contacts_ben> list2){
        this.context1=context2;
        this.list1=list2;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());

        return new ViewHolder(inflater,parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each label is a fixed prefix joined to a field, so a null field shows as the text "null"
        // after its prefix.
        contacts_ben contacts=list1.get(position);
        holder.mob.setText("Mobile: "+contacts.mob);
        holder.name.setText(contacts.name);
        holder.acc_no.setText("Acc No: "+contacts.bankacc);
        holder.ifsc.setText("IFSC: "+contacts.ifsc);
        holder.bank.setText("Bank: "+contacts.bank);


    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mob,name,acc_no,ifsc,bank;
        public ImageView imga;
        public TextView place;
        private TextView txt_grid;
        private ImageView img_grid;

        public ViewHolder(LayoutInflater inflater,ViewGroup container) {
            super(inflater.inflate(R.layout.uiitem_ben,container,false));
            // View ids don't match the field names: the mobile number goes into ben_date, the IFSC
            // into ben_nar and the bank into ben_stock.
            mob = (TextView) itemView.findViewById(R.id.ben_date);
            name = (TextView) itemView.findViewById(R.id.ben_nam);
            acc_no = (TextView) itemView.findViewById(R.id.ben_no);
            ifsc = (TextView) itemView.findViewById(R.id.ben_nar);
            bank = (TextView) itemView.findViewById(R.id.ben_stock);

            itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
             // Taps that arrive while the holder has no adapter position, as during a layout
             // change, are ignored.
             if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
             Context context = view.getContext();
               Intent intent = new Intent(context, ben_selected.class);

               Bundle bundle = new Bundle();
                // The row's getUsername value is passed under key, alongside the row's account
                // fields, otp and cust_no.
                bundle.putString("key",list1.get(getAdapterPosition()).getUsername());
               bundle.putString("name",list1.get(getAdapterPosition()).getName());
               bundle.putString("bank",list1.get(getAdapterPosition()).getBank());
               bundle.putString("bankacc",list1.get(getAdapterPosition()).getBankacc());
               bundle.putString("benid",list1.get(getAdapterPosition()).getBenid());
               bundle.putString("ifsc",list1.get(getAdapterPosition()).getIfsc());
               bundle.putString("mob",list1.get(getAdapterPosition()).getMob());
               bundle.putString("otp",list1.get(getAdapterPosition()).getOtp());
               bundle.putString("cust_no",list1.get(getAdapterPosition()).getCus_no());
              intent.putExtras(bundle);

           // After starting ben_selected, the context is cast to beneficiary and finished, so this
           // adapter works only inside that activity; in any other context the cast throws
           // ClassCastException.
           context.startActivity(intent);
           ((beneficiary) context).finish();

            }
        });

        }
    }

}
