/*
 * Shows the student's training-hours summary for one subject above a pull-to-refresh list of
 * training log records. onCreate binds the views, then showPeriodInfo reads the login and period
 * objects from LocalStorage into fields, and loadFirstPage uses them to ask StudentRepository for
 * page 1 with 5 records. Results come back through onTrainingTimeLoaded, which puts new records at
 * the top of the shared records list and attaches or refreshes the adapter, while onRefresh and
 * onFailure move the page counter. The title back arrow, onBackPressed and the back key all return
 * to the period screen.
 */
package com.welleria.divertraining.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welleria.divertraining.R;
import com.welleria.divertraining.adapter.DrawableDividerDecoration;
import com.welleria.divertraining.adapter.TrainingTimeAdapter;
import com.welleria.divertraining.entity.DiverPeriodData;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.entity.TrainingTimeInfo;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.view.RefreshCallback;
import com.welleria.divertraining.view.TrainingTimeCallback;

import java.util.ArrayList;
import java.util.List;

public class TrainingTimeActivity extends BaseAcitivity implements SwipeRefreshLayout.OnRefreshListener, RefreshCallback,
        TrainingTimeCallback {

    public static int PART_ONE=1;//第一部分法律法规
    public static int PART_TWO=2;//第二部分基础和场地驾驶
    public static int PART_THREE=3;//第三部分道路驾驶
    public static int PART_FOUR=4;//第四部分安全文明驾驶常规
    public static String PART_EXTRA_KEY="TARGET_PART";//用来命名课程数据在intent中的key值

    private TextView partText;
    private TextView durationText;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TrainingTimeAdapter adapter;
    private LoginData loginData;
    private DiverPeriodData diverPeriodData;
    private TextView completedTimeText;
    private TextView completedPercentText;
    private String[] partNames={"第一部分：法律法规相关知识","第二部分：基础和场地驾驶",
            "第三部分：道路驾驶","第四部分：安全文明驾驶常规"};
    /**
     * Passed to the adapter in initRecyclerView, which runs again after each insert, so the
     * adapter is always given this same list object.
     */
    private List<TrainingTimeInfo.RecordsBean>records =new ArrayList<>();
    /**
     * Page 1 is requested from onCreate; onRefresh increments before querying, so the first pull
     * asks for page 2. A failed request takes its increment back.
     */
    private int page =1;
    /**
     * Set to false once a loaded page adds nothing new; nothing in this class sets it back to
     * true, so later pulls only show a toast.
     */
    private boolean hasMore=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarTransparent();
        setContentView(R.layout.activity_trainingtime);
        setTitleText("培训日志");
        initBottomBar();
        resetBottomBar();
        // bindViews must run before showPeriodInfo, which writes into the bound views, and
        // showPeriodInfo must run before loadFirstPage, which needs the loginData and
        // diverPeriodData it fills.
        bindViews();
        showPeriodInfo();
        loadFirstPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetBottomBar();
    }

    @Override
    public void onFinish() {

    }

    /**
     * On the first call it finds the RecyclerView, creates the adapter if needed and adds a
     * vertical layout with a drawable divider. Every call, the first included, gives setup the
     * current records so the adapter sees newly inserted rows.
     */
    private void initRecyclerView() {
        if (recyclerView==null) {
            recyclerView = this.findViewById(R.id.trainingtime_rcv);
            LinearLayoutManager manager = new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false);
            if (adapter == null) {
                adapter = new TrainingTimeAdapter();
            }
            adapter.setup(this,records,this);
            recyclerView.setLayoutManager(manager);
            DrawableDividerDecoration decoration = new DrawableDividerDecoration(this, LinearLayoutManager.VERTICAL);
            decoration.setDividerResource(R.drawable.divider_bg);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setAdapter(adapter);
        }
        // On later calls this is the only step, handing records to the adapter again after
        // onTrainingTimeLoaded has changed them.
        adapter.setup(this,records,this);
    }

    /**
     * If either stored object is missing, nothing is shown and both fields stay null, which also
     * makes loadFirstPage and onRefresh only show a toast.
     */
    private void showPeriodInfo() {
        loginData= (LoginData) LocalStorage.getObject(this,LocalStorage.KEY_LOGIN_DATA);
        diverPeriodData= (DiverPeriodData) LocalStorage.getObject(this,"DiverPeriod");
        if (loginData!=null&&diverPeriodData!=null){
            // getSubject() is expected to be 1 to 4, matching PART_ONE to PART_FOUR; subject 3
            // picks partNames[2], and any other value throws ArrayIndexOutOfBoundsException.
            partText.setText(partNames[diverPeriodData.getSubject()-1]);
            int totalTime=diverPeriodData.getPartTime();
            // Times are split into 45-minute periods and leftover minutes: a part time of 100
            // gives 2学时10分钟.
            int hour=totalTime/45;
            int minute=totalTime%45;
            durationText.setText(hour+"学时"+minute+"分钟");
            int completedTime=diverPeriodData.getQualifiedhours();
            hour=completedTime/45;
            minute=completedTime%45;
            completedTimeText.setText(hour+"学时/"+minute+"分钟");
            int completedProgress;
            // A zero total with some completed time shows a full bar. If both are zero, the else
            // branch divides 0.0 by 0, which gives NaN, and casting NaN to int gives 0, so 0% is
            // shown.
            if (totalTime==0&&completedTime!=0){
                completedProgress=100;
            }
            else {
                // Truncates instead of rounding: 50 of 135 gives 37.03, shown as 37%. Completed
                // time above the total gives a value over 100.
                completedProgress=(int)(completedTime*100.0/totalTime);
            }
            completedPercentText.setText("已完成"+completedProgress+"%");
            progressBar.setProgress(completedProgress);
        }
    }

    private void bindViews() {
        partText= this.findViewById(R.id.trainingtime_part_tv);
        durationText= this.findViewById(R.id.trainingtime_duratime_tv);
        progressBar= this.findViewById(R.id.trainingtime_progress);
        completedTimeText= this.findViewById(R.id.trainingtime_completed_time_tv);
        completedPercentText= this.findViewById(R.id.trainingtime_completed_progress_tv);

        refreshLayout = this.findViewById(R.id.trainingtime_srl);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //调整小眼睛的高度
        refreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24,
                        this.getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRefresh() {
        // Once a page returns nothing new, or without the stored login and period data, pulls only
        // stop the spinner.
        if (hasMore && loginData != null && diverPeriodData != null) {
            page++;
            // Asks for 5 records per page for this student number and subject; the answer arrives
            // in onTrainingTimeLoaded or onFailure.
            StudentRepository.queryTrainingTime(loginData.getStunum(), diverPeriodData.getSubject(),
                    page, 5, this);
        }
        else {
            showToast("没有更多数据可供刷新");
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Leaves page unchanged. When the stored data is missing it only shows a toast.
     */
    public void loadFirstPage() {
        if (loginData!=null&&diverPeriodData!=null) {
            StudentRepository.queryTrainingTime(loginData.getStunum(), diverPeriodData.getSubject(),
                    page, 5, this);
        }
        else {
            showToast("没有更多数据可供刷新");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // The back arrow here, onBackPressed and onKeyDown for the back key all run the same
            // three steps.
            case R.id.title_back_iv:
                homeSelected=false;
                openDiverPeriodActivity();
                updateBottomBarState();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        homeSelected=false;
        openDiverPeriodActivity();
        updateBottomBarState();
    }

    @Override
    public void refresh() {
        openEvaluationManage(0,false);
    }


    @Override
    public void onFailure() {
        // The failed page is asked for again on the next pull.
        page--;
        refreshLayout.setRefreshing(false);
        showToast("链接服务器错误，无法获取到电子培训日志");
    }

    @Override
    public void showMessage(String e) {
        // The message text is not used; any message leads to autoLogin.
        autoLogin();
    }

    @Override
    public void onTrainingTimeLoaded(ResponseInfo<TrainingTimeInfo> response) {
        TrainingTimeInfo trainingTimeInfo=response.getData();
        List<TrainingTimeInfo.RecordsBean>records=trainingTimeInfo.getRecords();
        // Records are matched with equals. If any record of the page is not held yet, the whole
        // page goes in at index 0, ahead of earlier pages. An empty page counts as fully
        // contained, so it ends paging the same way.
        if (!this.records.containsAll(records)) {
            this.records.addAll(0,records);
            initRecyclerView();
        }
        else {
            hasMore=false;
            showToast("没有更多数据可供刷新");
        }
        // This also runs after the first load, when no spinner was started.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            homeSelected=false;
            openDiverPeriodActivity();
            updateBottomBarState();
        }
        return false;
    }
}
