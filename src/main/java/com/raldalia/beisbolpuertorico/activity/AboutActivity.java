/*
 * Shows the About screen: a toolbar whose up arrow closes the activity, and a text line filled
 * with the installed version name.
 */
package com.raldalia.beisbolpuertorico.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.raldalia.beisbolpuertorico.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_about);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // Reads the version name of this package from PackageManager and puts it into the
            // R.string.version format.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.version)).setText(getString(R.string.version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish() returns to whichever activity opened this one, rather than going to a fixed
            // parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
