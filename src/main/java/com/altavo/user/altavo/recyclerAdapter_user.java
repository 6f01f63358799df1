/*
 * Shows contacts_user records as user_item rows. Each field gets its own label, and the stock and
 * DMR amounts also get a rupee sign. The list is read by reference, and updateList swaps in
 * another list and redraws every row. The row views are looked up once per holder, and binding
 * only sets their text.
 */
package com.altavo.user.altavo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds user account rows. Rows have no click action.
 */
public class recyclerAdapter_user extends RecyclerView.Adapter<recyclerAdapter_user.ViewHolder> {

    List<contacts_user> list1;
    Context context1;
    TypedArray imgdata;
    public Drawable[] imagesl;


    /**
     * Stores the caller's list without copying it, so size and contents follow that list.
     */
    public recyclerAdapter_user(Context context2,List<contacts_user> list2){
        this.context1=context2;
        this.list1=list2;

    }
    /**
     * Replaces the backing list by reference and redraws everything. Later changes to the passed
     * list show up on the next bind.
     */
    public void updateList(List<contacts_user> list){
        list1 = list;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());

        return new ViewHolder(inflater,parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() − 1.
        contacts_user contacts=list1.get(position);
        // Prefix for the money fields. A stock of "500" displays as "Stock: ₹ 500".
        String rs="\u20B9 ";
        // String concatenation turns a null field into the text "null", so an empty record shows
        // "Code: null".
        holder.colm.setText("Code: "+contacts.colm);
        holder.acc_nam.setText(contacts.nam);
        // The account number goes into the view with id user_parent.
        holder.acc_no.setText("Acc.No: "+contacts.acc_no);
        holder.degn.setText("Type: "+contacts.degn);
        holder.mob.setText("No. "+contacts.mob);
        holder.stock.setText("Stock: "+rs+contacts.stock);
       holder.dmr.setText("DMR: "+rs+contacts.dmr);

    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView colm,acc_nam,acc_no,degn,mob,stock,dmr;
        public ImageView imga;
        public TextView place;
        private TextView txt_grid;
        private ImageView img_grid;

        public ViewHolder(LayoutInflater inflater,ViewGroup container) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            // Attaching here would add it twice.
            super(inflater.inflate(R.layout.user_item,container,false));
            colm = (TextView) itemView.findViewById(R.id.user_colm);
            acc_nam = (TextView) itemView.findViewById(R.id.user_nam);
            acc_no = (TextView) itemView.findViewById(R.id.user_parent);
            degn = (TextView) itemView.findViewById(R.id.user_degn);
            mob = (TextView) itemView.findViewById(R.id.user_mb);
            stock = (TextView) itemView.findViewById(R.id.user_stock);
            dmr = (TextView) itemView.findViewById(R.id.user_dmr);

        }
    }

}
