/*
 * A test host activity plus two helpers. One writes manifest meta-data into Robolectric's package
 * manager; the other waits for background HTTP answers by pumping the main looper.
 */
package com.zendalia;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part for tests and the example: its splash activity, and its manifest meta-data.
 */
public class GameHost extends Activity {

    public static void setMeta(String key, String value) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits Robolectric's stored package info, so later getApplicationInfo calls with
        // GET_META_DATA, such as the one in ZYHttpKit.serverUrl, see the value.
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // A fresh package has no metaData bundle yet.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }

    /** Runs the main looper until done holds (answers of ZYHttpKit come from another thread). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds, before the assertion fails. Idling
        // runs pending Handler posts, such as ZYHttpKit's callbacks.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
