package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in: the forum's settings screen lies outside this code; a plain activity, so that what opens it has a screen to open.
 */
public class ForumSettingsActivity extends AppCompatActivity {
}
