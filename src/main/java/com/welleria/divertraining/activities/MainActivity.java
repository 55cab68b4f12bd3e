/*
 * Runs the home screen, which has three tiles (training periods, evaluations, complaints) plus the
 * bottom bar inherited from BaseAcitivity. Each click first loads the saved LoginData. Without it,
 * the user is sent to log in. Otherwise the stored province index is turned back into
 * ApiConfig.baseUrl before the matching screen opens, so requests go to the server picked at login
 * even if the static field holds something else. Back presses follow the same two-press exit rule
 * as the login screen.
 */
package com.welleria.divertraining.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welleria.divertraining.R;
import com.welleria.divertraining.network.ApiConfig;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.fragment.ComplaintListFragment;
import com.welleria.divertraining.fragment.EvaluationListFragment;
import com.welleria.divertraining.util.ActivityCollector;
import com.welleria.divertraining.util.LocalStorage;

public class MainActivity extends BaseAcitivity {
    private long lastBackTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_main);
        RelativeLayout titleBar = findViewById(R.id.title_rl);
        // Fully transparent ARGB colour, so the background shows through the title bar.
        titleBar.setBackgroundColor(Color.parseColor("#00000000"));
        setTitleText("首页");
        // The flag is set before initBottomBar and again in onResume, where personSelected is also
        // cleared before updateBottomBarState refreshes the bar.
        super.homeSelected = true;
        initBottomBar();
        LinearLayout periodLayout = findViewById(R.id.main_period_ll);
        LinearLayout evaluationLayout = findViewById(R.id.main_evaluation_ll);
        LinearLayout complainLayout = findViewById(R.id.main_complaint_ll);
        LinearLayout backImagView = findViewById(R.id.title_back_iv);
        // The title back view is hidden because this is the root screen.
        backImagView.setVisibility(View.GONE);
        periodLayout.setOnClickListener(this);
        evaluationLayout.setOnClickListener(this);
        complainLayout.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        super.homeSelected = true;
        super.personSelected = false;
        updateBottomBarState();
    }

    @Override
    public void onClick(View v) {
        // BaseAcitivity handles its own views first. The login check below still runs for every
        // click routed here, including those.
        super.onClick(v);
        LoginData loginData = (LoginData) LocalStorage.getObject(this, LocalStorage.KEY_LOGIN_DATA);
        if (loginData == null) {
            showMessageAndGoLogin("您当前尚未登陆");
            return;
        }
        //按登陆时所选项恢复服务器地址
        switch (loginData.getProvince()) {
            case 0:
                ApiConfig.baseUrl = "http://203.0.113.10:8082/stuapp-web/";
                break;
            case 1:
                ApiConfig.baseUrl = "http://203.0.113.10:8099/stuapp-web/";
                break;
            case 2:
                ApiConfig.baseUrl = "http://203.0.113.10:8081/stuapp-web/";
                break;
            case 3:
                ApiConfig.baseUrl = "http://203.0.113.10:8080/stuapp-web/";
                break;
            case 4:
                ApiConfig.baseUrl = "http://203.0.113.10:8083/stuapp-shanxi-web/";
                break;
            case 5:
                ApiConfig.baseUrl = "http://203.0.113.10:8083/stuapp-sx-web/";
                break;
            case 6:
                ApiConfig.baseUrl = "http://203.0.113.10:8083/stuapp-tianjin-web/";
                break;
            case 7:
                ApiConfig.baseUrl = "http://203.0.113.20:8086/stuapp-tianjin-web/";
                break;
            default:
                break;
        }
        switch (v.getId()) {
            case R.id.main_period_ll:
                openDiverPeriodActivity();
                break;
            case R.id.main_evaluation_ll:
                openEvaluationManage(EvaluationListFragment.fragmentPart, true);
                break;
            case R.id.main_complaint_ll:
                openEvaluationManage(ComplaintListFragment.PART_COMPLAIN, true);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnSecondBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same rule as in LoginActivity: two back presses no more than 2000 ms apart close all
     * activities.
     */
    public void exitOnSecondBack() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackTime> 2000) {
            showToast("再点击一次退出程序！");
            lastBackTime = currentTime;
        } else {
            //退出程序
            ActivityCollector.getInstance().finishAll(this);
        }
    }
}
