package com.brilevo.empower;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.firebase.FirebaseApp;

import java.net.CookieHandler;
import java.net.CookieManager;

public class ApplicationController extends Application {

    public Bitmap cachedBitmap = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // FirebaseInitProvider normally does this; initializeApp returns the existing app if it
        // already ran.
        FirebaseApp.initializeApp(this);
        // Sets a process-wide default cookie store so java.net connections share cookies.
        CookieHandler.setDefault(new CookieManager());
    }
}
