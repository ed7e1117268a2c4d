package com.sydetec.dailycast.achilles.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.jiandaola.dailycast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void theLauncherIsTheWelcomeScreenWithItsEnterButton() throws Exception {
        Activity welcome = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        // Comparing the resolved class name proves that the launcher's intent filter points at
        // WelcomeActivity.
        assertEquals("com.sydetec.dailycast.achilles.activity.WelcomeActivity", welcome.getClass().getName());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.launch_enter).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_back).getVisibility());
    }

    @Test
    public void enterOpensTheHomeScreen() throws Exception {
        Activity welcome = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        welcome.findViewById(R.id.launch_enter).performClick();

        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals("com.sydetec.dailycast.achilles.activity.ExploreActivity", started.getComponent().getClassName());
        // Enter must also finish the welcome screen, so back from home does not return to it.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theLoginPromptOffersSignInAndBackOnlyCloses() throws Exception {
        Intent login = new Intent(Intent.ACTION_VIEW, Uri.parse("dailycast://welcome/login"))
                .putExtra("login_indicator", true);
        Activity welcome = start(login);

        assertEquals(View.GONE, welcome.findViewById(R.id.launch_enter).getVisibility());
        welcome.findViewById(R.id.btn_back).performClick();

        assertTrue(welcome.isFinishing());
        // No started intent means back only closes the prompt and does not open the home screen.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /**
     * Resolves the activity through the manifest, as the system does, and starts it.
     */
    private static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own activities; if nothing matches,
        // resolveActivity returns null and the next line throws NullPointerException, failing the
        // test.
        intent.setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }
}
