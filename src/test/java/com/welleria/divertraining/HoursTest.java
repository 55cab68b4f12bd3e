/*
 * Checks the training-hours screen and each part's log against the stub server. It covers hour
 * texts, progress and required hours per part, a refresh, and the toast for a part without hours.
 * It also covers log paging while the server fails and then recovers, and a row button that opens
 * the manage screen.
 */
package com.welleria.divertraining;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welleria.divertraining.activities.DiverPeriodActivity;
import com.welleria.divertraining.activities.EvaluationAndcomplaintManageActivity;
import com.welleria.divertraining.activities.MainActivity;
import com.welleria.divertraining.activities.TrainingTimeActivity;
import com.welleria.divertraining.util.LocalStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Training hours and training log. */
public class HoursTest extends AppTestBase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the success toast so the first load has finished before any assertion runs.
     */
    private DiverPeriodActivity openHours() {
        MainActivity main = login();
        click(main, R.id.main_period_ll);
        DiverPeriodActivity hours = next(main, DiverPeriodActivity.class);
        waitForToast("刷新学时数据成功！");
        return hours;
    }

    @Test
    public void hoursOfTheFourParts() {
        DiverPeriodActivity hours = openHours();
        // A success toast alone does not rule out an earlier failure toast, so that is checked
        // too.
        assertFalse(ShadowToast.showedToast("链接服务器错误，无法获取到学时数据！"));
        assertEquals(NAME, text(hours, R.id.period_name_tv));
        assertEquals(R.drawable.sex_m, shadowOf(((ImageView) hours.findViewById(R.id.period_sex_iv)).getDrawable()).getCreatedFromResId());
        assertEquals("证件号码：1101**********2318", text(hours, R.id.period_idCard_tv));
        assertEquals("培训车型：C1", text(hours, R.id.period_carType_tv));
        assertTrue(text(hours, R.id.period_startTime_tv).startsWith("报名日期：2019-03-0"));
        // The head image arrives after the text, so the test waits for it separately.
        waitFor(() -> ((ImageView) hours.findViewById(R.id.period_head_civ)).getDrawable() != null);
        assertEquals("10学时15分钟", text(hours, R.id.period_part1_time_tv));
        assertEquals("/12学时", text(hours, R.id.period_part1_completed_tv));
        // A progress of 86 goes with 10 hours 15 minutes of 12 required hours, matching the 86%
        // shown on the log screen.
        assertEquals(86, ((ProgressBar) hours.findViewById(R.id.period_part1_progress)).getProgress());
        assertEquals("4学时0分钟", text(hours, R.id.period_part2_time_tv));
        assertEquals("/16学时", text(hours, R.id.period_part2_completed_tv));
        assertEquals("0学时0分钟", text(hours, R.id.period_part4_time_tv));
        assertEquals("/10学时", text(hours, R.id.period_part4_completed_tv));

        // Resets the toasts so that the wait below sees only the one from this refresh.
        ShadowToast.reset();
        hours.onRefresh();
        waitForToast("刷新学时数据成功！");

        // Part three has no hours, so its arrow only shows a toast and starts nothing.
        click(hours, R.id.period_next_third_iv);
        assertEquals("暂时没有该部分阶段学时！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hours).peekNextStartedActivity());
    }

    @Test
    public void logOfAPartPagesOnAndOpensManagement() {
        DiverPeriodActivity hours = openHours();
        click(hours, R.id.period_next_first_iv);
        TrainingTimeActivity log = next(hours, TrainingTimeActivity.class);
        assertEquals("第一部分：法律法规相关知识", text(log, R.id.trainingtime_part_tv));
        assertEquals("12学时0分钟", text(log, R.id.trainingtime_duratime_tv));
        assertEquals("10学时/15分钟", text(log, R.id.trainingtime_completed_time_tv));
        assertEquals("已完成86%", text(log, R.id.trainingtime_completed_progress_tv));

        RecyclerView records = log.findViewById(R.id.trainingtime_rcv);
        // The first page holds five records.
        waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() == 5);
        SwipeRefreshLayout pull = log.findViewById(R.id.trainingtime_srl);
        // Nothing listens on port 1, so this refresh fails. The pull spinner, turned on by hand,
        // must be cleared on that failure.
        pointAt(1);
        pull.setRefreshing(true);
        log.onRefresh();
        waitForToast("链接服务器错误，无法获取到电子培训日志");
        assertFalse(pull.isRefreshing());
        // Back on the real port, the next page adds two records for seven in all. A further
        // refresh finds no more and leaves the count unchanged.
        pointAt(server.getPort());
        log.onRefresh();
        waitFor(() -> records.getAdapter().getItemCount() == 7);
        log.onRefresh();
        waitForToast("没有更多数据可供刷新");
        assertEquals(7, records.getAdapter().getItemCount());

        idle();
        RecyclerView.ViewHolder first = records.findViewHolderForAdapterPosition(0);
        // Row 0 shows a teaching count of 6 and the pending appeal status, which is code 1.
        assertEquals("6", ((TextView) first.itemView.findViewById(R.id.item_trainingNum_tv)).getText().toString());
        assertEquals("待处理", ((TextView) first.itemView.findViewById(R.id.item_appealState_tv)).getText().toString());
        first.itemView.findViewById(R.id.item_trainingtime_evaluation_btn).performClick();
        Intent manage = shadowOf(log).getNextStartedActivity();
        assertEquals(EvaluationAndcomplaintManageActivity.class.getName(), manage.getComponent().getClassName());
        // The row's button opens management with CURRENT 0 and leaves ISFROMMAINACTIVITY reading
        // false.
        assertEquals(0, manage.getIntExtra("CURRENT", -1));
        assertFalse(LocalStorage.getBoolean(RuntimeEnvironment.getApplication(), "ISFROMMAINACTIVITY"));
    }

    @Test
    public void aLogWithoutItsPartOnlyStops() {
        login();
        // Built without an intent, the log has no part. It stops at once with the no-more-data
        // toast, both on creation and on refresh.
        TrainingTimeActivity log = Robolectric.buildActivity(TrainingTimeActivity.class).setup().get();
        assertEquals("没有更多数据可供刷新", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        log.onRefresh();
        assertEquals("没有更多数据可供刷新", ShadowToast.getTextOfLatestToast());
    }
}
