/*
 * Launcher activity that, after the base activity's setup, starts MessageService so the service
 * runs alongside the app.
 */
package com.calvalio.crazycatcher.ui;

import android.content.Intent;
import android.os.Bundle;

import com.calvalio.service.MessageService;
import com.calvalio.ui.base.ActivityBase;

/**
 * The launcher; in the game it hosts Unity.
 */
public class MainActivity extends ActivityBase {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, MessageService.class));
	}
}
