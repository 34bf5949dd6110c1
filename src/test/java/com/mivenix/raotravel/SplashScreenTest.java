/*
 * Checks where the splash screen leads: with no accessToken in LOGIN_PREFS it starts
 * Signup_Screen, and with one it starts HomeScreenActivity. Each call builds a new splash, moves
 * the main looper's clock forward so the delayed start runs, and reads the recorded intent.
 */
package com.mivenix.raotravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mivenix.raotravel.AfterLoginModules.HomeScreenActivity;
import com.mivenix.raotravel.Registration.Signup_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private String routeAfterSplash() {
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class).setup().get();
        // idleFor advances the looper's clock by 3100 ms and runs every task posted for up to that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signedOutGoesToSignupAndSignedInToHome() {
        assertEquals(Signup_Screen.class.getName(), routeAfterSplash());
        // commit() writes at once, so the next splash sees a token. Any non-empty value would do
        // here.
        RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_PREFS", Context.MODE_PRIVATE).edit().putString("accessToken", "token").commit();
        assertEquals(HomeScreenActivity.class.getName(), routeAfterSplash());
    }
}
