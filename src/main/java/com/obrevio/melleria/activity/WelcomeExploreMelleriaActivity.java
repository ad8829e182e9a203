package com.obrevio.melleria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.obrevio.melleria.dao.UserSettings;
import com.obrevio.melleria.helper.SampleDataSeeder;

/**
 * "Try without an account": writes the sample family (circle "test_my_family", signed in as the
 * mother) into the local tables, marks the install as skip_register and routes through
 * StartActivity to the main screen. Creating an account or signing in later deletes this circle
 * again (RemoveChangePasword.deleteTestFamilyData). The sample user is the circle's registered
 * owner (screens such as My Family read the owner), but with isgold 0 and the never-bought expiry,
 * so StartActivity takes no Gold from it and the install stays free.
 */
public class WelcomeExploreMelleriaActivity extends Activity {
    public static final String SAMPLE_CIRCLE = "test_my_family";
    public static final String SAMPLE_USER = "mother@example.com";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // A second tap after an earlier visit keeps the rows already written, since the seeder
        // inserts every row again.
        if (!prefs.getBoolean("skip_register", false)) {
            SampleDataSeeder seeder = new SampleDataSeeder(this);
            UserSettings mother = SampleDataSeeder.createUser(true, "My Family", "Mom", SAMPLE_USER, 0, null, null, 0);
            mother.setUserSpareField3("2000-01-01 00:00:00");
            seeder.insertUser(mother);
            seeder.seedSampleData();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("skip_register", true);
        editor.putBoolean("hassingin", true);
        editor.putString("circleID", SAMPLE_CIRCLE);
        editor.putString("userID", SAMPLE_USER);
        editor.commit();

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, StartActivity.class);
        startActivity(intent);
        finish();
    }
}
