package app.livedata

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import app.di.PrefKey

/**
 * A LiveData that allows subscriptions to SharedPreferences keys. Delivers Integers.
 * Delivers zero if that key is not found in preferences. Don't do that.
 */
class PreferenceIntLiveData(
    private val preferences: SharedPreferences,
    private val key: PrefKey
) : LiveData<Int>(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onActive() {
        // The default of 0 here and below means a missing or removed key reads as 0.
        value = preferences.getInt(key.value, 0)
        preferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onInactive() {
        preferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, changedKey: String?) {
        // The listener fires for every key in the file, so others are ignored.
        if (changedKey != key.value) return
        val prefValue = preferences.getInt(changedKey, 0)
        val value = value
        // Skips setting the value when the stored number is unchanged, for example when the key is
        // rewritten with the same value.
        if (value == null || prefValue != value)
            this.value = prefValue
    }
}
