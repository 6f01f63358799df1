/*
 * Adapter for the account list in sel_tran_stock. Each contacts_user becomes a user_item row showing
 * code, name, account number, type, mobile, stock and DMR amounts. updateList swaps in the
 * filtered list produced by the activity's search. Tapping a row starts stock_trans with that
 * row's key and mobile as extras and then finishes the hosting activity, which must be a
 * sel_tran_stock.
 */
package com.altavo.user.altavo;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class recycler_sel_tran extends RecyclerView.Adapter<recycler_sel_tran.ViewHolder> {


    Context context1;
    List<contacts_user>list1;
    TypedArray imgdata;
    public Drawable[] imagesl;

    /**
     * Replaces the shown list reference rather than copying into it, so the activity's full list
     * stays untouched and can be filtered again. notifyDataSetChanged redraws every row because no
     * diff is computed.
     */
    public void updateList(List<contacts_user> newlist)
    {
        list1=newlist;
        notifyDataSetChanged();
    }

    public recycler_sel_tran(Context context, List<contacts_user> list)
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
        contacts_user item= list1.get(position);

        holder.colm.setText("Code: "+item.colm);
        holder.acc_nam.setText(item.nam);
        holder.acc_no.setText("Acc.No: "+item.acc_no);
        holder.degn.setText("Type: "+item.degn);
        holder.mob.setText("No. "+item.mob);
        // Amounts get a rupee sign. For example, stock "500" shows as "Stock: ₹ 500".
        holder.stock.setText("Stock: ₹ "+item.stock);
        holder.dmr.setText("DMR: ₹ "+item.dmr);

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView txt_grid;
        private ImageView img_grid;
        public TextView colm,acc_nam,acc_no,degn,mob,stock,dmr;
        public TextView place;
        public ImageView imga;
        public ViewHolder(LayoutInflater inflator,final ViewGroup parent){
            super(inflator.inflate(R.layout.user_item,parent,false));

            colm=(TextView)itemView.findViewById(R.id.user_colm);
            acc_nam=(TextView)itemView.findViewById(R.id.user_nam);
            acc_no=(TextView)itemView.findViewById(R.id.user_parent);
            degn=(TextView)itemView.findViewById(R.id.user_degn);
            mob=(TextView) itemView.findViewById(R.id.user_mb);
            stock=(TextView)itemView.findViewById(R.id.user_stock);
            dmr=(TextView)itemView.findViewById(R.id.user_dmr);

            // The listener is attached once per holder, not on every bind, so it looks up the
            // row's current position only when clicked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Context context=v.getContext();
                    Intent intent=new Intent(context,stock_trans.class);
                    Bundle bundle=new Bundle();
                    // getAdapterPosition indexes list1, which after updateList is the filtered
                    // list, so the key and mobile come from the row shown at that spot.
                    String key= list1.get(getAdapterPosition()).getKey();
                    bundle.putString("key",key);
                    String mob= list1.get(getAdapterPosition()).getMob();
                    bundle.putString("mob",mob);
                    intent.putExtras(bundle);
                    // The cast below succeeds only when the row's context is the sel_tran_stock
                    // activity. After finish, going back from stock_trans does not return to this
                    // list.
                    context.startActivity(intent);
                    ((sel_tran_stock)context).finish();
                }
            }
            );


        }
    }
}
