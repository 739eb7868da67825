/*
 * Shows a settings screen: it inflates the layout, makes its toolbar the action bar with an up
 * arrow, and puts a FragmentSetting into the settings container, while tapping the up arrow closes
 * the activity.
 */
package com.dratania.scannerview.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dratania.scannerview.R;

public class SettingActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Runs on every onCreate, including recreation, and uses replace so a fresh fragment swaps
        // out any fragment already in the container instead of stacking on it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings, new FragmentSetting())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate reports android.R.id.home, and finishing here returns
        // to the previous screen before the item still goes to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
