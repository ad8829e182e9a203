/*
 * An empty subclass of AppCompatActivity that adds no behavior of its own.
 */
package com.obrevio.melleria.activity;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAppCompatActivity extends AppCompatActivity {

}
