/*
 * Declares an AppCompatActivity subclass that adds no behaviour of its own.
 */
package com.obrevio.melleria.activity;

import androidx.appcompat.app.AppCompatActivity;

public class TestStartActivity extends AppCompatActivity {
}
