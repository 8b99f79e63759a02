/*
 * Shows the splash screen, asks once for storage and location permissions, and then opens either
 * the main screen or the login screen. attachBaseContext applies the cached language before
 * onCreate runs. onCreate binds the views and picks which pair of texts to show, then calls
 * checkLogin. The permission callback calls jumpToNext whatever the user answered. jumpToNext
 * waits on a pool thread until at least 1.5 seconds have passed since the app started, opens the
 * next screen and finishes the splash. The Unbinder saved in onCreate is released in onDestroy.
 */
package com.ww.SragGps.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.welrodor.utils.common.Acache;
import com.welrodor.utils.common.LogUtils;
import com.welrodor.utils.common.ThreadManager;
import com.welrodor.utils.common.ToastUtils;
import com.ww.SragGps.App;
import com.ww.SragGps.R;
import com.ww.SragGps.utils.LanguageUtil;
import com.ww.SragGps.widget.TextViewSpace;

import io.reactivex.functions.Consumer;

public class SplashActivity extends AppCompatActivity {
	TextViewSpace chinaAppNameTv;
	TextViewSpace chinaAppTipsTv;
	TextView	appNameTv;
	TextView	appTipsTv;
	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// Binding must come after setContentView so the four views exist in the layout. The
		// returned Unbinder is kept so onDestroy can clear the fields.
		unbinder = ButterKnife.bind(this);
		String language = Acache.get().getString("language");
		// When this check is true, the letter-spaced TextViewSpace pair replaces the plain pair,
		// with spacing 3 for the name and 10 for the tips.
		if(LanguageUtil.isInnerAppChina()){
			chinaAppNameTv.setVisibility(View.VISIBLE);
			chinaAppTipsTv.setVisibility(View.VISIBLE);
			appNameTv.setVisibility(View.GONE);
			appTipsTv.setVisibility(View.GONE);
			chinaAppNameTv.setSpacing(3.0f);
			chinaAppTipsTv.setSpacing(10f);
			chinaAppNameTv.setText(getString(R.string.fk_app_name));
			chinaAppTipsTv.setText(getString(R.string.rs10127));
		}
		// For a cached language of "mn", "es" or "ru" the plain tips text drops to size 8, which
		// setTextSize(float) reads as sp. This runs even when the China branch above has hidden
		// that view.
		if("mn".equals(language) || "es".equals(language) || "ru".equals(language)){
			appTipsTv.setTextSize(8);
		}
		// Navigation starts only from the permission callback, so nothing leaves the splash before
		// the request is answered.
		checkLogin();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// attachBaseContext runs before onCreate, so the language-wrapped context is in place
		// before any string or layout is resolved.
		String language = Acache.get().getString("language");
		LogUtils.e("language = "+language);
		super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
	}

	private void jumpToNext() {
		// The flag is read once on the main thread and captured for the worker.
		final int isLogin = Acache.get().getInt("isLogin");
		LogUtils.e("isLogin = "+isLogin);
		ThreadManager.getNormalPool().execute(new Runnable() {
			@Override
			public void run() {
				// Time is measured from the App's start-up time, not from this activity. For
				// example, 400 ms after start-up the worker sleeps 1100 ms; at 2000 ms it does not
				// sleep at all.
				long elapsed =
					System.currentTimeMillis() - App.getApp().getStartUpTime();
				if (elapsed < 1500) {
					try {
						Thread.sleep(1500 - elapsed);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// A splash left or recreated meanwhile opens nothing.
				if (isFinishing() || isDestroyed()) {
					return;
				}

				// A cached value of -1 opens LoginActivity, and any other value opens
				// MainActivity.
				if (isLogin != -1) {
					startActivity(new Intent(SplashActivity.this,
						MainActivity.class));
				} else {
					startActivity(new Intent(SplashActivity.this,
						LoginActivity.class));
				}
				// Finishing removes the splash, so Back from the next screen does not come back
				// here.
				SplashActivity.this.finish();
			}
		});
	}

	/**
	 * The four permissions go in one request. RxPermissions emits a single true only when all of
	 * them are granted, so a partial grant shows the toast, but the flow still continues to
	 * jumpToNext.
	 */
	private void checkLogin() {
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.request(
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION)
			.subscribe(new Consumer<Boolean>() {
				@Override
				public void accept(Boolean granted) throws Exception {
					if (!granted) {
						ToastUtils.show(SplashActivity.this,
							getString(R.string.rs10098));
					}
					jumpToNext();
				}
			});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before onCreate reached the bind call.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}
}
