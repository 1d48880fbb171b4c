package com.ixdavo.zensania.onboarding

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.activity.viewModels
import app.di.ActivityInjector
import app.shared.util.support.Utils
import com.ixdavo.zensania.MainActivity
import com.ixdavo.zensania.R

/**
 * First-start screen: says what the app is; its button completes onboarding and opens
 * [MainActivity]. Not a BaseActivity, whose context listener injects a MainActivity.
 */
class OnboardingActivity : c.b.c.l(), e.a.b.b_2 {

    val viewModel: OnboardingViewModel by viewModels()

    private val componentManager by lazy { e.a.a.e.c.a(this) }

    init {
        m { (e() as ActivityInjector).injectOnboardingActivity(this) }
    }

    override fun e(): Any = componentManager.e()

    override fun o(): c.n.f0.b_2 = Utils.activityFactory(this, super.o())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        findViewById<Button>(R.id.onboarding_done).setOnClickListener {
            viewModel.complete()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }
}
