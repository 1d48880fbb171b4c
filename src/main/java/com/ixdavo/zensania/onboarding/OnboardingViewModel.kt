package com.ixdavo.zensania.onboarding

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel

class OnboardingViewModel(private val preferences: SharedPreferences) : ViewModel() {

    /** Stores that onboarding is done, so MainActivity no longer opens it. */
    fun complete() = preferences.edit().putBoolean("onboarding_complete", true).apply()
}
