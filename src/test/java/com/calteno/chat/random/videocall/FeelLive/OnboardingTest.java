/*
 * Robolectric tests for the launch path: the splash delay, the choice between onboarding and the
 * connect screen based on a saved name, the continue/back buttons of each onboarding page, the
 * register form's checks, and the connect screen's handoff to home. Most moves between screens go
 * through a full-screen ad whose yes button throughAd taps.
 */
package com.calteno.chat.random.videocall.FeelLive;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calteno.chat.random.videocall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calteno.chat.random.videocall.Screens.nextScreen;
import static com.calteno.chat.random.videocall.Screens.throughAd;
import static com.calteno.chat.random.videocall.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** From the launcher through the onboarding and registration to the connect screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Test
    public void splashOpensStartAfterThreeSeconds() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertNull(nextScreen());
        // The test sleeps in real time and does not move the looper before checking, so the splash
        // must start the next screen about three seconds after it is set up.
        Thread.sleep(3500);
        assertEquals(ActivityStart.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startOpensOnboardingWithoutNameAndConnectWithOne() throws Exception {
        // With no name saved, next leads into the onboarding.
        Robolectric.buildActivity(ActivityStart.class).setup().get().findViewById(R.id.next).performClick();
        assertEquals(ActivitySecond.class.getName(), throughAd());

        // Once a name is saved, the same button skips the onboarding and goes to connect.
        new PrefsStore(RuntimeEnvironment.getApplication()).writeString("name", "Alice");
        Robolectric.buildActivity(ActivityStart.class).setup().get().findViewById(R.id.next).performClick();
        assertEquals(ActivityConnect.class.getName(), throughAd());
    }

    @Test
    public void continueWalksTheOnboardingAndBackCloses() throws Exception {
        Class<?>[] screens = {ActivitySecond.class, ActivityThird.class, ActivityFourth.class,
                ActivityFifth.class, ActivityRegister.class};
        // Only the first four screens are tapped. The fifth entry is the expected target of the
        // last continue.
        for (int i = 0; i < 4; i++) {
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            screen.findViewById(R.id.conti).performClick();
            assertEquals(screens[i + 1].getName(), throughAd());
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void registerChecksFieldsInOrderThenSavesTheName() throws Exception {
        ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        EditText name = register.findViewById(R.id.displname);
        EditText email = register.findViewById(R.id.displemail);
        EditText password = register.findViewById(R.id.displpass);
        View signIn = register.findViewById(R.id.signin);

        // A three-letter name fails and a five-letter one passes. Only the first failing field
        // gets an error, so the email is not checked yet.
        name.setText("Bob");
        signIn.performClick();
        assertNotNull(name.getError());
        assertNull(email.getError());

        name.setText("Bobby");
        // An address without a dot in the domain fails. One with a hyphenated, multi-part domain
        // passes.
        email.setText("bobby@example");
        signIn.performClick();
        assertNotNull(email.getError());
        assertNull(password.getError());

        email.setText("bobby@Mail-1.example.co.uk");
        password.setText("1234567");
        signIn.performClick();
        assertNotNull(password.getError());
        // Seven password characters fail. Nothing is saved while any field fails, and readString
        // gives "" for a missing name.
        assertEquals("", new PrefsStore(register).readString("name"));

        password.setText("12345678");
        signIn.performClick();
        // Eight characters pass. Only then is the name written, and the ad leads on to connect.
        assertEquals("Bobby", new PrefsStore(register).readString("name"));
        assertEquals(ActivityConnect.class.getName(), throughAd());
    }

    @Test
    public void connectShowsTheNameThenOpensHome() throws Exception {
        new PrefsStore(RuntimeEnvironment.getApplication()).writeString("name", "Alice");
        ActivityConnect connect = Robolectric.buildActivity(ActivityConnect.class).setup().get();
        assertEquals("Alice", ((TextView) connect.findViewById(R.id.textname)).getText().toString());
        View progress = connect.findViewById(R.id.progress);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress view hides when the connect delay ends, and only then does the ad to home
        // begin.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(ActivityHome.class.getName(), throughAd());
    }
}
