/*
 * Displays profile details passed in by the caller: onCreate copies the user, name, mb, typ and
 * bal extras into fields and writes each into its own text view, with no network call.
 */
package com.altavo.user.altavo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

public class profile extends Activity{

    /**
     * mob holds the "mb" extra, type holds "typ" and stock holds "bal". All five are set once, in
     * onCreate.
     */
    String user,name,mob,type,stock;
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        Bundle extra = getIntent().getExtras();
        user = extra.getString("user");
        name = extra.getString("name");
        mob = extra.getString("mb");
        type = extra.getString("typ");
        stock = extra.getString("bal");

        TextView profnam = (TextView)findViewById(R.id.prof_name);
        profnam.setText(name);

        TextView prof_acc = (TextView)findViewById(R.id.prof_acc);
        prof_acc.setText(user);

        TextView profmob = (TextView)findViewById(R.id.prof_mob);
        profmob.setText(mob);

        TextView profypr = (TextView)findViewById(R.id.prof_type);
        profypr.setText(type);

        TextView proistock = (TextView)findViewById(R.id.prof_st);
        proistock.setText(stock);
    }
}
