package com.welleria.divertraining;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleria.divertraining.activities.ComplainActivity;
import com.welleria.divertraining.activities.EvaluationActivity;
import com.welleria.divertraining.activities.EvaluationAndcomplaintManageActivity;
import com.welleria.divertraining.activities.MainActivity;
import com.welleria.divertraining.adapter.CoachSchoolAdapter;
import com.welleria.divertraining.entity.Coach;
import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.view.ResponseCallback;
import com.welleria.divertraining.view.ResponseListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** School and coaches, evaluation records, complaint records, evaluate, complain. */
public class ManageTest extends AppTestBase {
    private static final String COACH1 = "110100320001";
    private static final String COACH2 = "110100320002";
    private static final String SCHOOL = "1101000001";

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Home's 评价 or 投诉 entry, then the given tab. */
    private static EvaluationAndcomplaintManageActivity manage(MainActivity main, int entry, int tab) {
        click(main, entry);
        EvaluationAndcomplaintManageActivity manage = next(main, EvaluationAndcomplaintManageActivity.class);
        TabLayout tabs = manage.findViewById(R.id.evaluation_tab);
        tabs.getTabAt(tab).select();
        idle();
        assertEquals(tab, ((ViewPager) manage.findViewById(R.id.evaluation_vp)).getCurrentItem());
        return manage;
    }

    private static RecyclerView list(EvaluationAndcomplaintManageActivity manage, int tab, int count) {
        RecyclerView list = manage.pagerAdapter.getItem(tab).getView().findViewById(R.id.fragmennt_evaluation_rcv);
        waitFor(() -> list.getAdapter().getItemCount() == count);
        idle();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Binds the holder shown at one position to another, as recycling does; the given view's visibility. */
    private static int visibilityWhenRecycled(RecyclerView list, int from, int to, int id) {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(list, from));
        list.getAdapter().bindViewHolder(holder, to);
        return holder.itemView.findViewById(id).getVisibility();
    }

    /** Types past the 100 characters the box keeps, then sends while no server answers. */
    private void overlongThenNoServer(Activity screen, String failure) {
        type(screen, R.id.evaluation_feedback_et, "好".repeat(101));
        assertEquals("100/100", text(screen.getWindow().getDecorView(), R.id.evaluation_count_tv));
        assertTrue(screen.findViewById(R.id.evaluation_feedback_et).isEnabled());
        pointAt(1);
        click(screen, R.id.evaluation_comit_btn);
        waitForToast(failure);
        pointAt(server.getPort());
    }

    @Test
    public void schoolAndCoachesOpenEvaluationAndComplaint() {
        MainActivity main = login();
        EvaluationAndcomplaintManageActivity manage = manage(main, R.id.main_evaluation_ll, 0);
        View school = row(list(manage, 0, 1), 0);
        assertEquals("顺安驾驶培训学校", text(school, R.id.item_evaluation_name_tv));
        assertEquals("一级", text(school, R.id.item_organization_tv));

        ((TabLayout) manage.findViewById(R.id.evaluation_tab)).getTabAt(1).select();
        idle();
        RecyclerView coaches = list(manage, 1, 3);
        View coach = row(coaches, 1);
        assertEquals("李秀梅", text(coach, R.id.item_evaluation_name_tv));
        assertEquals("1101**********0028", text(coach, R.id.item_cardnum_tv));
        coach.findViewById(R.id.item_evaluation_evaluation_btn).performClick();
        Intent evaluate = shadowOf(manage).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(COACH2, ((Coach) evaluate.getSerializableExtra("COACH_EVALUATION")).getCoachnum());
        coach.findViewById(R.id.item_evaluation_complain_btn).performClick();
        ComplainActivity complain = next(manage, ComplainActivity.class);
        assertEquals("李秀梅", text(complain.getWindow().getDecorView(), R.id.activity_evaluation_name_tv));
        assertEquals(4, ((ViewGroup) complain.findViewById(R.id.evaluation_container_fbl)).getChildCount());

        click(manage, R.id.title_back_iv);
        next(manage, MainActivity.class);
        ((CoachSchoolAdapter) coaches.getAdapter()).setData(new ArrayList<Coach>(), null, 1);
        assertEquals(0, coaches.getAdapter().getItemCount());
    }

    @Test
    public void evaluateACoach() {
        MainActivity main = login();
        EvaluationAndcomplaintManageActivity manage = manage(main, R.id.main_evaluation_ll, 1);
        row(list(manage, 1, 3), 0).findViewById(R.id.item_evaluation_evaluation_btn).performClick();
        EvaluationActivity evaluation = next(manage, EvaluationActivity.class);
        assertEquals("张建国", text(evaluation.getWindow().getDecorView(), R.id.activity_evaluation_name_tv));

        click(evaluation, R.id.evaluation_comit_btn);
        assertEquals("请进行星级评价！", ShadowToast.getTextOfLatestToast());
        click(evaluation, R.id.evaluation_star4_iv);
        assertEquals("比较满意，仍可改善", text(evaluation.getWindow().getDecorView(), R.id.evaluation_result_tv));
        assertEquals(R.drawable.star, shadowOf(((ImageView) evaluation.findViewById(R.id.evaluation_star4_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.stars, shadowOf(((ImageView) evaluation.findViewById(R.id.evaluation_star5_iv)).getDrawable()).getCreatedFromResId());

        ViewGroup tags = evaluation.findViewById(R.id.evaluation_container_fbl);
        assertEquals(7, tags.getChildCount());
        click(evaluation, R.id.expandable_more_ll);
        assertEquals(13, tags.getChildCount());
        click(evaluation, R.id.expandable_12_tv);
        click(evaluation, R.id.expandable_normal_ll);
        assertEquals(7, tags.getChildCount());
        click(evaluation, R.id.expandable_4_tv);
        overlongThenNoServer(evaluation, "添加评论信息不成功！");
        type(evaluation, R.id.evaluation_feedback_et, "讲解清楚:thumbsup:");
        assertEquals("14/100", text(evaluation.getWindow().getDecorView(), R.id.evaluation_count_tv));
        click(evaluation, R.id.evaluation_anonymity_cb);
        click(evaluation, R.id.evaluation_comit_btn);
        waitForToast("添加评论信息成功");
        Intent records = shadowOf(evaluation).getNextStartedActivity();
        assertEquals(EvaluationAndcomplaintManageActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(2, records.getIntExtra("CURRENT", -1));

        EvaluationAndcomplaintManageActivity again = manage(main, R.id.main_evaluation_ll, 2);
        View item = row(list(again, 2, 2), 1);
        assertEquals("讲解清楚👍", text(item, R.id.item_content_history_evaluation_tv));
        ViewGroup shown = item.findViewById(R.id.item_content_history_container_ll);
        assertEquals("技能水平高", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals("有时不开空调", ((TextView) shown.getChildAt(1)).getText().toString());
        assertTrue(((CheckBox) item.findViewById(R.id.item_content_evaluation_history_isanonymous_cb)).isChecked());
    }

    @Test
    public void complainAboutTheSchool() {
        MainActivity main = login();
        EvaluationAndcomplaintManageActivity manage = manage(main, R.id.main_complaint_ll, 0);
        row(list(manage, 0, 1), 0).findViewById(R.id.item_evaluation_complain_btn).performClick();
        ComplainActivity complain = next(manage, ComplainActivity.class);
        assertEquals(5, ((ViewGroup) complain.findViewById(R.id.evaluation_container_fbl)).getChildCount());

        click(complain, R.id.evaluation_comit_btn);
        assertEquals("请选择投诉类别或者填写投诉类容！", ShadowToast.getTextOfLatestToast());
        click(complain, R.id.expandable_3_tv);
        overlongThenNoServer(complain, "添加投诉信息不成功！");
        type(complain, R.id.evaluation_feedback_et, "教练车太少");
        assertEquals("5/100", text(complain.getWindow().getDecorView(), R.id.evaluation_count_tv));
        click(complain, R.id.evaluation_comit_btn);
        waitForToast("添加投诉信息成功");
        Intent records = shadowOf(complain).getNextStartedActivity();
        assertEquals(3, records.getIntExtra("CURRENT", -1));

        EvaluationAndcomplaintManageActivity again = manage(main, R.id.main_complaint_ll, 3);
        View item = row(list(again, 3, 2), 1);
        assertEquals("教学质量方面", text(item, R.id.item_complain_type_tv));
        assertEquals("教练车太少", text(item, R.id.item_complain_content_tv));
    }

    /** Counts the adds that the server accepted. */
    private static class Added implements ResponseListener, ResponseCallback {
        int count;

        public void onResponse(ResponseInfo info) {
            count++;
        }

        public void showMessage(String message) {
        }

        public void onFailure() {
        }

        public void onFinish() {
        }

        void waitFor(int total) {
            AppTestBase.waitFor(() -> count == total);
        }
    }

    @Test
    public void evaluationRecordsPageOnUnderOneHeaderEach() {
        MainActivity main = login();
        EvaluationAndcomplaintManageActivity empty = manage(main, R.id.main_evaluation_ll, 2);
        waitForToast("当前没有评价信息！");

        Added added = new Added();
        for (int i = 1; i <= 4; i++) {
            StudentRepository.addEvaluation(STUNUM, 1, i, "性格较好", "第" + i + "次:smile:", COACH1, 1, added);
            added.waitFor(i);
        }
        StudentRepository.addEvaluation(STUNUM, 2, 5, "车况不错,教学设施齐全", "null", SCHOOL, 2, added);
        added.waitFor(5);
        StudentRepository.addEvaluation(STUNUM, 1, 2, "", "一般", COACH2, 1, added);
        added.waitFor(6);
        ((SwipeRefreshLayout.OnRefreshListener) empty.pagerAdapter.getItem(2)).onRefresh();
        list(empty, 2, 7);

        EvaluationAndcomplaintManageActivity manage = manage(main, R.id.main_evaluation_ll, 2);
        RecyclerView list = list(manage, 2, 7);
        assertEquals("张建国", text(row(list, 0), R.id.item_head_history_name_tv));
        View third = row(list, 3);
        assertEquals("第3次😄", text(third, R.id.item_content_history_evaluation_tv));
        assertEquals(R.drawable.star, shadowOf(((ImageView) third.findViewById(R.id.item_content_history_star3_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.stars, shadowOf(((ImageView) third.findViewById(R.id.item_content_history_star4_iv)).getDrawable()).getCreatedFromResId());
        View school = row(list, 5);
        assertEquals("顺安驾驶培训学校", text(school, R.id.item_head_history_name_tv));
        assertEquals(2, ((ViewGroup) row(list, 6).findViewById(R.id.item_content_history_container_ll)).getChildCount());

        ((SwipeRefreshLayout.OnRefreshListener) manage.pagerAdapter.getItem(2)).onRefresh();
        list(manage, 2, 9);
        assertEquals("李秀梅", text(row(list, 7), R.id.item_head_history_name_tv));
        ((SwipeRefreshLayout.OnRefreshListener) manage.pagerAdapter.getItem(2)).onRefresh();
        assertEquals("您当前操作太频繁，请稍后刷新！", ShadowToast.getTextOfLatestToast());

        row(list, 5).findViewById(R.id.item_head_history_again_btn).performClick();
        Intent again = shadowOf(manage).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(SCHOOL, ((School) again.getSerializableExtra("SCHOOL_EVALUATION")).getInscode());
        row(list, 0).findViewById(R.id.iteme_head_history_complain_btn).performClick();
        Intent complain = shadowOf(manage).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), complain.getComponent().getClassName());
        assertEquals(COACH1, ((Coach) complain.getSerializableExtra("COACH_COMPLAIN")).getCoachnum());

        assertEquals(View.VISIBLE, visibilityWhenRecycled(list, 6, 3, R.id.item_content_history_evaluation_tv));
    }

    @Test
    public void complaintRecords() {
        MainActivity main = login();
        manage(main, R.id.main_complaint_ll, 3);
        waitForToast("当前没有投诉信息");

        Added added = new Added();
        StudentRepository.addComplaint(STUNUM, 1, "服务水平方面", "迟到:angry:", COACH2, 2, 2, added);
        added.waitFor(1);
        StudentRepository.addComplaint(STUNUM, 2, "教学质量方面", "null", SCHOOL, 1, 3, added);
        added.waitFor(2);

        EvaluationAndcomplaintManageActivity manage = manage(main, R.id.main_complaint_ll, 3);
        RecyclerView list = list(manage, 3, 4);
        View head = row(list, 0);
        assertEquals("李秀梅", text(head, R.id.item_head_history_name_tv));
        View item = row(list, 1);
        assertEquals("服务水平方面", text(item, R.id.item_complain_type_tv));
        assertEquals("迟到😠", text(item, R.id.item_complain_content_tv));
        assertTrue(((CheckBox) item.findViewById(R.id.item_content_complain_anonymous_history)).isChecked());
        assertTrue(text(item, R.id.item_complain_time_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        head.findViewById(R.id.item_head_history_again_btn).performClick();
        Intent evaluate = shadowOf(manage).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(COACH2, ((Coach) evaluate.getSerializableExtra("COACH_EVALUATION")).getCoachnum());

        assertEquals(View.VISIBLE, visibilityWhenRecycled(list, 2, 0, R.id.iteme_head_history_sex_iv));
        assertEquals(View.VISIBLE, visibilityWhenRecycled(list, 3, 1, R.id.item_complain_content_tv));
    }
}
