/*
 * Startup screen with no layout that only routes. It reads the saved login state from the "Login"
 * shared preferences. When the stored "stts" value equals "loged_in" it opens Main2Activity with
 * the stored username, and otherwise it opens MainActivity. Both receive the installed version
 * name as "check", and the splash then finishes itself so going back does not return to it.
 */
package com.altavo.user.altavo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

public class splash extends AppCompatActivity {

    EditText t1,t2;
    String version ="1.0";
    String site = "";
    String checker = "loged_in",ched="0",err="connection problem";
    Dialog dialog;
    Context context=this;
    String key;
    String username,pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager manager=context.getPackageManager();
        PackageInfo info=null;
        try {
            // The version name is read from the package manager, so it follows the installed
            // build.
            info=manager.getPackageInfo(context.getPackageName(),0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        String versionName=info.versionName;
        // read the login state from shared preferences
        SharedPreferences sharedPreferences = splash.this.getSharedPreferences("Login", Context.MODE_PRIVATE);
        // Both reads default to null when nothing was saved, so a first launch falls into the
        // not-logged-in branch.
        String savedKey= sharedPreferences.getString("Unam",null);
        String savedState=sharedPreferences.getString("stts",null);
        // Calling equals on checker, with the stored value as the argument, handles a null stored
        // value without throwing.
        if(checker.equals(savedState))   //loged in
        {
            username=savedKey;

            ched="1";
            Intent inte = new Intent(splash.this,Main2Activity.class);
            inte.putExtra("check",versionName);
            inte.putExtra("key",username);
            startActivity(inte);


        }
        else{   //not loged in
            Intent inte = new Intent(splash.this,MainActivity.class);
            inte.putExtra("check",versionName);
            startActivity(inte);

        }
        // Runs after startActivity in either branch.
        splash.this.finish();

    }
}
