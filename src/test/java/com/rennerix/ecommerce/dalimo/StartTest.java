/*
 * Starts the app through AppStart's launcher intent with no one signed in, and checks that the
 * intent targets MainActivity but the screen reached is LoginActivity with its form and sign-in
 * button showing.
 */
package com.rennerix.ecommerce.dalimo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.rennerix.ecommerce.konovalov.TestSupport;
import com.rennerix.ecommerce.konovalov.ui.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSendsUnsignedUserToLoginForm() throws Exception {
        TestSupport.serverUp();
        assertEquals(MainActivity.class.getName(), AppStart.launcher().getComponent().getClassName());
        Activity screen = AppStart.open(AppStart.launcher());
        assertTrue(screen instanceof LoginActivity);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.login_form).getVisibility());
        // isShown also requires every ancestor to be visible, not just the button itself.
        assertTrue(screen.findViewById(R.id.email_sign_in_button).isShown());
    }
}
