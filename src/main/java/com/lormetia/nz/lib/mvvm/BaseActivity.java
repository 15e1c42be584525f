package com.lormetia.nz.lib.mvvm;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity 基类: an AppCompat activity, whose lifecycle the view models observe.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
