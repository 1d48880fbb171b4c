/*
 * Onboarding screen that wires its own Hilt injection by hand. A lazily built component manager
 * supplies the component, a context-available listener injects the activity, and view models come
 * from Hilt's activity factory. Its one button records completion, opens MainActivity and closes
 * this screen.
 */
package com.ixdavo.zensania.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityInjector
import com.ixdavo.zensania.MainActivity
import com.ixdavo.zensania.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * First-start screen: says what the app is; its button completes onboarding and opens
 * [MainActivity]. Not a BaseActivity, whose context listener injects a MainActivity.
 */
class OnboardingActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    val viewModel: OnboardingViewModel by viewModels()

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Context-available listeners run inside super.onCreate, so injection is finished before
        // setContentView and before the click handler can run.
        addOnContextAvailableListener { (generatedComponent() as ActivityInjector).injectOnboardingActivity(this) }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        findViewById<Button>(R.id.onboarding_done).setOnClickListener {
            viewModel.complete()
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing drops this screen, so Back from MainActivity does not return to it.
            finish()
        }
    }
}
