/*
 * Shows the logged-in learner's profile and per-part training hours, and opens a part's detail
 * page on tap. Profile fields come from the login object in LocalStorage. showUserInfo fills them
 * and then asks StudentRepository for the hour records, which arrive through the
 * PeriodDataCallback methods. onPeriodDataLoaded keeps the list in periodList and draws it through
 * fillPeriodList and showPartProgress, and startPhaseTraining later reads the same periodList.
 * Pull-to-refresh repeats the request, and every result callback stops the refresh spinner.
 */
package com.welleria.divertraining.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welleria.divertraining.R;
import com.welleria.divertraining.util.IdCardMasker;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.entity.DiverPeriodData;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.view.PeriodDataCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 学时信息显示页面：姓名、性别、身份证号、报名时间、培训车型、学时信息、现在的头像
 */
public class DiverPeriodActivity extends BaseAcitivity implements SwipeRefreshLayout.OnRefreshListener, PeriodDataCallback {

    private TextView nameTv, idCardTv, startTimeTv,carTypeTv;
    private CircleImageView headImage;
    private ImageView sexIv;
    private TextView part1TimeTv, part1CompletedTv, part2TimeTv, part2CompletedTv;
    private TextView part3TimeTv, part3CompletedTv, part4TimeTv, part4CompletedTv;
    private ProgressBar part1Progress, part2Progress, part3Progress, part4Progress;

    /**
     * These three lists run in parallel and are filled in bindViews in part order 1 to 4, so index
     * 0 holds part 1. showPartProgress looks up all three with the same index.
     */
    private List<TextView> partTimeViews = new ArrayList<>();

    private List<TextView> partCompletedViews = new ArrayList<>();

    private List<ProgressBar> partProgressBars = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;

    /**
     * Null until the first successful load; startPhaseTraining treats null as no data yet.
     */
    private List<DiverPeriodData> periodList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_diverperiod);
        setTitleText("学时查询");
        initBottomBar();
        // Views must be bound before showUserInfo writes to them and before a load result calls
        // back into refreshLayout.
        bindViews();
        showUserInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Each time the page returns to the front, the bar's mine entry is marked and the person
        // entry cleared before the bar is redrawn.
        mineSelected = true;
        personSelected = false;
        updateBottomBarState();
    }

    /**
     * 查找布局资源，并设置相应的监听事件
     */
    private void bindViews() {
        nameTv = findViewById(R.id.period_name_tv);
        sexIv = findViewById(R.id.period_sex_iv);
        idCardTv = findViewById(R.id.period_idCard_tv);
        startTimeTv = findViewById(R.id.period_startTime_tv);
        carTypeTv=findViewById(R.id.period_carType_tv);
        headImage = findViewById(R.id.period_head_civ);

        refreshLayout = findViewById(R.id.period_srl);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Converts 100 dp to pixels for this screen and uses it as the end offset of the spinner,
        // which starts at offset 0.
        int distanceToTriggerSync = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                100, getResources().getDisplayMetrics());
        refreshLayout.setProgressViewOffset(false, 0, distanceToTriggerSync);
        refreshLayout.setOnRefreshListener(this);

        // All four arrow buttons share this activity's onClick, which maps each id to a part
        // number.
        findViewById(R.id.period_next_first_iv).setOnClickListener(this);
        findViewById(R.id.period_next_second_iv).setOnClickListener(this);
        findViewById(R.id.period_next_third_iv).setOnClickListener(this);
        findViewById(R.id.period_next_fourthly_iv).setOnClickListener(this);

        part1TimeTv = findViewById(R.id.period_part1_time_tv);
        part1CompletedTv = findViewById(R.id.period_part1_completed_tv);
        part1Progress = findViewById(R.id.period_part1_progress);
        partTimeViews.add(part1TimeTv);
        partCompletedViews.add(part1CompletedTv);
        partProgressBars.add(part1Progress);

        part2TimeTv = findViewById(R.id.period_part2_time_tv);
        part2CompletedTv = findViewById(R.id.period_part2_completed_tv);
        part2Progress = findViewById(R.id.period_part2_progerss);
        partTimeViews.add(part2TimeTv);
        partCompletedViews.add(part2CompletedTv);
        partProgressBars.add(part2Progress);

        part3TimeTv = findViewById(R.id.period_part3_time_tv);
        part3CompletedTv = findViewById(R.id.period_part3_completed_tv);
        part3Progress = findViewById(R.id.period_part3_progress);
        partTimeViews.add(part3TimeTv);
        partCompletedViews.add(part3CompletedTv);
        partProgressBars.add(part3Progress);

        part4TimeTv = findViewById(R.id.period_part4_time_tv);
        part4CompletedTv = findViewById(R.id.period_part4_completed_tv);
        part4Progress = findViewById(R.id.period_part4_progress);
        partTimeViews.add(part4TimeTv);
        partCompletedViews.add(part4CompletedTv);
        partProgressBars.add(part4Progress);
    }

    /**
     * 填充数据到布局中
     */
    public void showUserInfo() {
        // The login object must already be stored, because the cast and the calls below use it
        // directly.
        LoginData user = (LoginData) LocalStorage.getObject(this, LocalStorage.KEY_LOGIN_DATA);
        nameTv.setText(user.getName());
        // Sex code 1 picks the male icon; any other value picks the female one.
        sexIv.setImageResource(user.getSex() == 1 ? R.drawable.sex_m : R.drawable.sex_women);
        idCardTv.setText("证件号码：" + IdCardMasker.mask(user.getIdcard()));
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
        startTimeTv.setText("报名日期：" + formater.format(user.getApplydate()));
        carTypeTv.setText("培训车型："+user.getTraintype());
        // The photo is only loaded while the activity is alive, because showUserInfo can run again
        // from showMessage.
        if(!isDestroyed()){
            Glide.with(this).load(user.getPhotourl()).into(headImage);
        }
        // The hour query is sent last, after the profile is on screen.
        requestPeriodData(user.getStunum());
    }

    /**
     * 将从服务器获取到的信息填充到布局中
     *
     * @param periodList 服务器发过来的列表
     */
    private void fillPeriodList(List<DiverPeriodData> periodList) {
        for (int i = 0; i < periodList.size(); i++) {
            DiverPeriodData data = periodList.get(i);
            // Subject is treated as 1-based: subject 1 draws into index 0, so only values 1 to 4
            // fit the four-entry view lists.
            int index = data.getSubject();
            int completedTime = data.getQualifiedhours();
            int totalTime= data.getPartTime();
            // A part with completed time but a zero total shows a full bar. With both zero, 0 *
            // 100.0 / 0 is NaN and the int cast gives 0. Otherwise, for example, 60 of 120 minutes
            // gives 50.
            if(totalTime==0&&completedTime!=0){
                showPartProgress(index-1, completedTime, 100,totalTime);
            }else{
                int percent = (int) (completedTime * 100.0 / totalTime);
                showPartProgress(index-1, completedTime, percent,totalTime);
            }

        }
    }

    /**
     * 根据总时间和完成时间加载学时信息
     * @param index 部分序号（从0开始）
     * @param completedTime 已完成时间（分钟）
     * @param percent 进度百分比
     * @param totalTime 总时间（分钟）
     */
    private void showPartProgress(int index, int completedTime, int percent, int totalTime) {
        // 显示已完成时间
        partTimeViews.get(index).setText(completedTime / 45 + "学时" + completedTime % 45 + "分钟");
        // 显示总时间
        int partHours = totalTime / 45;
        // A class hour counts as 45 minutes. A total of 100 gives 2 hours and 10 minutes, shown as
        // "/2学时10分钟", while 90 gives "/2学时" with the minutes left out. The completed text uses the
        // same split but always shows minutes.
        int partMins = totalTime % 45;
        if(partMins==0){
            partCompletedViews.get(index).setText("/" + partHours + "学时");
        }else{
            partCompletedViews.get(index).setText("/" + partHours + "学时" + partMins + "分钟");
        }


        // 进度条进度
        partProgressBars.get(index).setProgress(percent);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Base onClick runs first. The title back arrow goes home the same way the hardware back
        // key does.
        switch (view.getId()) {
            case R.id.title_back_iv:
                homeSelected = true;
                openHomeActivity();
                updateBottomBarState();
                break;

            case R.id.period_next_first_iv:
                startPhaseTraining(TrainingTimeActivity.PART_ONE);
                break;

            case R.id.period_next_second_iv:
                startPhaseTraining(TrainingTimeActivity.PART_TWO);
                break;

            case R.id.period_next_third_iv:
                startPhaseTraining(TrainingTimeActivity.PART_THREE);
                break;

            case R.id.period_next_fourthly_iv:
                startPhaseTraining(TrainingTimeActivity.PART_FOUR);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the home page with its bottom-bar entry selected, instead of
        // finishing normally.
        homeSelected = true;
        openHomeActivity();
        updateBottomBarState();
    }

    /**
     * 查找对应部分的学时，有学时则保存并进入该部分
     *
     * @param part 各个部分学时按钮
     */
    public void startPhaseTraining(int part) {
        if (periodList != null) {
            for (int i = 0; i < periodList.size(); i++) {
                DiverPeriodData data = periodList.get(i);
                // The first record whose subject matches and has nonzero qualified hours is saved
                // under the key DiverPeriod for the next page, and then the loop stops.
                if (part == data.getSubject()) {
                    if (data.getQualifiedhours() != 0) {
                        // 保存该部分的学时数据
                        LocalStorage.saveObject(this, data,"DiverPeriod");
                        // 这部分已经有学时，才能进入
                        openTrainingTimeActivity();
                        break;
                    }
                }
                // Reaching the last record without that break means no match with hours, so the
                // toast appears. A match on the last record breaks before this check, and an empty
                // list shows no message at all.
                if (periodList.size() == i + 1) {
                    showToast("暂时没有该部分阶段学时！");
                }
            }

        } else {
            showToast("暂时没有查询到学时");
        }
    }

    /**
     * 获取到了从服务器发来的学时数据
     *
     * @param infos 从服务器获取到的学时信息
     */
    @Override
    public void onPeriodDataLoaded(ResponseInfo<List<DiverPeriodData>> infos) {
        // The list is stored before drawing so that later arrow taps use the newest data.
        periodList = infos.getData();
        fillPeriodList(periodList);
        showToast("刷新学时数据成功！");
        refreshLayout.setRefreshing(false);
    }

    /**
     * 请求获取数据时出错
     */
    @Override
    public void onFailure() {
        showToast("链接服务器错误，无法获取到学时数据！");
        refreshLayout.setRefreshing(false);
    }

    /**
     * 服务器中没有该学员的信息
     */
    @Override
    public void onFinish() {
        showToast("未查询到相关数据");
        refreshLayout.setRefreshing(false);
    }

    /**
     * 重新登录后重新加载用户信息
     */
    @Override
    public void showMessage(String string) {
        // Runs a fresh login through the base class and then redraws the profile, which also sends
        // a new hour query.
        autoLogin();
        showUserInfo();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        // The login object is reread each time, so the query uses the learner number currently
        // stored.
        LoginData user = (LoginData) LocalStorage.getObject(this, LocalStorage.KEY_LOGIN_DATA);
        requestPeriodData(user.getStunum());
    }

    /**
     * 请求学员的学时数据
     *
     * @param studentNum 学员编号
     */
    private void requestPeriodData(String studentNum) {
        if (isNetworkConnected(DiverPeriodActivity.this)) {
            StudentRepository.queryTrainingRecords(studentNum, DiverPeriodActivity.this);
        } else {
            showToast("当前无网络链接！");
            // Offline no request is sent, so no callback will come to stop the spinner; it is
            // stopped here instead.
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed home here too. False is returned for every key, so the key is reported as
        // not handled.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            homeSelected = true;
            openHomeActivity();
            updateBottomBarState();
        }
        return false;
    }
}
