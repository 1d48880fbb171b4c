package com.ixdavo.zensania

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.preference.PreferenceManager
import com.ixdavo.zensania.database.ZensaniaDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

val app: Application get() = RuntimeEnvironment.getApplication()

/** Runs the main looper until [done] holds, giving background threads time; fails after 5 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** Starts MainActivity as the launcher does, onboarding done, with a fresh database. */
fun startMain(locationPermission: Boolean = false): ActivityController<MainActivity> {
    ZensaniaDatabase.instance = null
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("onboarding_complete", true).commit()
    if (locationPermission) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}
