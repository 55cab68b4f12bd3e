package com.welleria.divertraining;

import com.welleria.divertraining.activities.DiverPeriodActivity;
import com.welleria.divertraining.activities.MainActivity;

import org.junit.Test;

/** Re-login. */
public class ReloginTest extends AppTestBase {

    @Test
    public void aLapsedLoginIsRenewedWithTheStoredOne() {
        MainActivity main = login();
        server.endSession(STUNUM);
        click(main, R.id.main_period_ll);
        next(main, DiverPeriodActivity.class);
        waitForToast("刷新学时数据成功！");
    }
}
