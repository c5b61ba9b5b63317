package com.seltefen.base.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Root of the library's screens.
 */
public class SeltefenActivity extends AppCompatActivity {
}
