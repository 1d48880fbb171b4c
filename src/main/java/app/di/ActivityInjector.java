/*
 * Declares the members-injection methods for the app's two activity types.
 */
package app.di;

import com.ixdavo.zensania.MainActivity;
import com.ixdavo.zensania.onboarding.OnboardingActivity;

public interface ActivityInjector {
    void injectMainActivity(MainActivity activity);

    void injectOnboardingActivity(OnboardingActivity activity);
}
