/*
 * Lists contacts rows, each showing its name, a (DOWN) marker and an operator image, and opens the
 * prpaid screen for a tapped row. The adapter keeps the list it is given and reads it at bind and
 * click time, so later changes to that list show once its owner notifies the adapter.
 * onCreateViewHolder inflates R.layout.item through the ViewHolder constructor, onBindViewHolder
 * fills the views from list1 by position, and the holder's click listener copies that row's fields
 * into the intent extras.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class recyclerAdapter extends RecyclerView.Adapter<recyclerAdapter.ViewHolder> {

    List<contacts> list1;
    Context context1;
    TypedArray imgdata;
    public Drawable[] imagesl;


    /**
     * Holds the caller's list and context; context1 is the context that Glide loads are bound to.
     */
    public recyclerAdapter(Context context2,List<contacts> list2){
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
        contacts contact=list1.get(position);

        holder.title.setText(contact.name);

        // A status of Stop, in any letter case, marks the operator as down; the else branch clears
        // the marker because holders are reused across rows.
        if(contact.status.equalsIgnoreCase("Stop")){
            holder.stas.setText("(DOWN)");}
        else{
    holder.stas.setText("");

}
        // The image file name is the contact's no field plus .png, so each operator's image is
        // looked up by its number.
        String url = "http://operator-images.example/web-services/mobile-srv-new/opr-img/"+contact.no+".png";
        // With both disk and memory caching off, each bind downloads the image again; img_load
        // shows while it loads and when it fails.
        Glide.with(context1)
                .load(url)
                .placeholder(R.drawable.img_load).error(R.drawable.img_load)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache( true )
                .into(holder.imga);
    }

    @Override
    public int getItemCount() {
        return list1.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView imga;
        public TextView place,stas;
        private TextView txt_grid;
        private ImageView img_grid;

        public ViewHolder(LayoutInflater inflater,ViewGroup container) {
            super(inflater.inflate(R.layout.item,container,false));
            imga = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.header);
            stas = (TextView) itemView.findViewById(R.id.stater);

            itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
             if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
             Context context = view.getContext();
               // The extras carry the row's key, number, name, balance, category and status on to
               // prpaid.
               Intent intent = new Intent(context, prpaid.class);

               Bundle bundle = new Bundle();
               // getAdapterPosition() is read once per extra. During a layout change it can be
               // NO_POSITION (-1), and the tap is then ignored above.
               bundle.putString("key",list1.get(getAdapterPosition()).getKey());
               bundle.putString("op_id",list1.get(getAdapterPosition()).getNo());
            bundle.putString("name",list1.get(getAdapterPosition()).getName());
               bundle.putString("bal",list1.get(getAdapterPosition()).getBal());
               bundle.putString("cat",list1.get(getAdapterPosition()).getCat());
               bundle.putString("stat",list1.get(getAdapterPosition()).getStatus());
              intent.putExtras(bundle);

           context.startActivity(intent);

            }
        });

        }
    }

}
