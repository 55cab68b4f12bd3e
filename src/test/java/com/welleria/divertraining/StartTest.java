package com.welleria.divertraining;

import android.app.DialogFragment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.welleria.divertraining.activities.GuideActivity;
import com.welleria.divertraining.activities.MainActivity;
import com.welleria.divertraining.activities.StartActivity;
import com.welleria.divertraining.util.LocalStorage;
import com.xiaomi.market.sdk.o;
import com.xiaomi.market.sdk.q;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and update prompt. */
public class StartTest extends AppTestBase {

    private ActivityController<StartActivity> controller;

    private StartActivity startAgain() {
        LocalStorage.putBoolean(RuntimeEnvironment.getApplication(), "ISFIRSTOPEN", false);
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        idle();
        return controller.get();
    }

    @After
    public void noUpdate() {
        q.offer(null);
    }

    @Test
    public void firstOpenShowsTheGuide() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        next(start, GuideActivity.class);
    }

    @Test
    public void laterStartsCountDownToHome() {
        StartActivity start = startAgain();
        assertEquals("您已经安装的是最新版，无需更新！", ShadowToast.getTextOfLatestToast());
        Button skip = start.findViewById(R.id.intoMainActivity);
        assertTrue(skip.getText().toString().startsWith("跳过\n"));
        assertNull(shadowOf(start).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        next(start, MainActivity.class);
    }

    @Test
    public void skipGoesHomeAtOnce() {
        StartActivity start = startAgain();
        click(start, R.id.intoMainActivity);
        next(start, MainActivity.class);
    }

    private DialogFragment offerUpdate(StartActivity[] started) {
        o update = new o();
        update.b = "2.0.1";
        update.e = 2048;
        update.a = "修复了若干问题";
        q.offer(update);
        started[0] = startAgain();
        DialogFragment dialog = (DialogFragment) started[0].getFragmentManager().findFragmentByTag("StartActivity");
        assertTrue(started[0].hasUpdate);
        TextView version = dialog.getView().findViewById(R.id.updata_dialog_version_tv);
        TextView size = dialog.getView().findViewById(R.id.updata_dialog_size_tv);
        TextView log = dialog.getView().findViewById(R.id.updata_dialog_content_tv);
        assertEquals("2.0.1", version.getText().toString());
        assertEquals("2.05 kB", size.getText().toString());
        assertEquals("修复了若干问题", log.getText().toString());
        return dialog;
    }

    @Test
    public void updateStartsTheDownload() {
        StartActivity[] start = new StartActivity[1];
        DialogFragment dialog = offerUpdate(start);
        assertTrue(dialog.getView().findViewById(R.id.updata_dialog_updata_btn).performClick());
        idle();
        assertTrue(q.downloadAsked());
        assertEquals("应用更新中......", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePromptOutlivesARotation() {
        offerUpdate(new StartActivity[1]);
        StartActivity start = controller.recreate().get();
        idle();
        DialogFragment dialog = (DialogFragment) start.getFragmentManager().findFragmentByTag("StartActivity");
        TextView version = dialog.getView().findViewById(R.id.updata_dialog_version_tv);
        assertEquals("2.0.1", version.getText().toString());
    }

    @Test
    public void cancelOpensHome() {
        StartActivity[] start = new StartActivity[1];
        DialogFragment dialog = offerUpdate(start);
        assertTrue(dialog.getView().findViewById(R.id.updata_dialog_cancle_btn).performClick());
        idle();
        next(start[0], MainActivity.class);
    }
}
