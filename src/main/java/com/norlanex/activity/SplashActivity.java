/*
 * Activity with no members of its own; everything comes from AbActivity.
 */
package com.norlanex.activity;

import com.ab.activity.AbActivity;

public class SplashActivity extends AbActivity {
	
}
