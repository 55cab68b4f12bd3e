/*
 * Checks the home screen after login. Each entry and bottom-bar tab starts its screen with the
 * expected CURRENT extra, and the home tab starts nothing. An entry used without login toasts and
 * goes to login. The personal screen shows the masked ID, and logoff clears the stored login.
 */
package com.welleria.divertraining;

import android.content.Intent;
import android.widget.TextView;

import com.welleria.divertraining.activities.DiverPeriodActivity;
import com.welleria.divertraining.activities.EvaluationAndcomplaintManageActivity;
import com.welleria.divertraining.activities.LoginActivity;
import com.welleria.divertraining.activities.MainActivity;
import com.welleria.divertraining.activities.PresonActivity;
import com.welleria.divertraining.util.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Home and bottom bar, personal info. */
public class HomeTest extends AppTestBase {

    /**
     * Builds a fresh home screen for each call, so the queue of started intents holds only this
     * click. A value of -1 from getIntExtra means the extra is absent.
     */
    private static void opens(int entry, Class<?> screen, int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, entry);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(tab, intent.getIntExtra("CURRENT", -1));
    }

    @Test
    public void entriesAndBottomBarOpenTheirScreens() {
        login();
        opens(R.id.main_period_ll, DiverPeriodActivity.class, -1);
        // Evaluation opens the manage screen with CURRENT 2, and complaint opens it with CURRENT
        // 3.
        opens(R.id.main_evaluation_ll, EvaluationAndcomplaintManageActivity.class, 2);
        opens(R.id.main_complaint_ll, EvaluationAndcomplaintManageActivity.class, 3);
        opens(R.id.bottom_mine_ll, DiverPeriodActivity.class, -1);
        opens(R.id.bottom_preson_ll, PresonActivity.class, -1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.bottom_home_ll);
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void withoutLoginGoesToLogin() {
        // There is no login() call here, so no login data is stored and the entry is refused.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_period_ll);
        assertEquals("您当前尚未登陆", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalInfoAndLogoff() {
        MainActivity main = login();
        click(main, R.id.bottom_preson_ll);
        PresonActivity person = next(main, PresonActivity.class);
        assertEquals(NAME, ((TextView) person.findViewById(R.id.activity_preson_name)).getText().toString());
        // The 18-digit number shows its first four digits, ten stars and its last four digits.
        assertEquals("1101**********2318", ((TextView) person.findViewById(R.id.activity_preson_idcard)).getText().toString());
        assertEquals("C1", ((TextView) person.findViewById(R.id.activity_preson_cartype)).getText().toString());
        assertEquals(STUNUM, ((TextView) person.findViewById(R.id.activity_preson_stunum)).getText().toString());

        click(person, R.id.activity_preson_logoff);
        next(person, LoginActivity.class);
        // Logoff must remove the saved login object, so the key is gone and getObject returns
        // null.
        assertNull(LocalStorage.getObject(RuntimeEnvironment.getApplication(), LocalStorage.KEY_LOGIN_DATA));
    }
}
