/*
 * Shows a fixed layout with a toolbar and logs one analytics event when created. Leaving by the
 * back key or the toolbar's up arrow starts MainActivity and finishes this screen.
 */
package com.galletra.salatuk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Shows the shahada.
 */
public class ChahadaActivity extends AppCompatActivity {
    private FirebaseAnalytics analytics;
    private Bundle analyticsParams;

    /**
     * Back opens a new MainActivity instead of returning to the screen below, and finish() removes
     * this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chahada);
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsParams = new Bundle();
        // Logged with an empty parameter bundle each time onCreate runs.
        analytics.logEvent("chahada_activity", analyticsParams);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow reuses onBackPressed, so both ways out behave the same.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
