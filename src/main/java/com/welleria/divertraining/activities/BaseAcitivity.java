/*
 * Shared base activity for screens that extend it. It registers each instance with
 * ActivityCollector from onCreate to onDestroy, warns when there is no network, pins the font
 * scale, and offers helpers for toasts, a transparent status bar, loading dialogs and screen
 * switches. initBottomBar wires the three-tab bottom bar so its clicks reach onClick. The
 * homeSelected, mineSelected and personSelected flags record the active tab, and
 * updateBottomBarState draws from them. autoLogin reads the stored LoginData, points the shared
 * ApiConfig.baseUrl at the server chosen by the stored province, and logs in again.
 */
package com.welleria.divertraining.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welleria.divertraining.R;
import com.welleria.divertraining.network.ApiConfig;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.view.ResponseStringCallback;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.util.ActivityCollector;
import com.welleria.divertraining.util.LocalStorage;

/**
 * Subclasses that call initBottomBar need a layout with the bottom bar and title back ids, and
 * their own onClick should call super.onClick so the tab and login handling still runs.
 */
public class BaseAcitivity extends AppCompatActivity implements View.OnClickListener {
    
    public ImageView homeIcon;
    public ImageView mineIcon;
    public ImageView personIcon;
    
    public TextView homeText;
    public TextView mineText;
    public TextView personText;
    public LinearLayout homeLayout;
    public LinearLayout mineLayout;
    public LinearLayout personLayout;
    
    /**
     * onClick sets exactly one of these flags to true before opening a tab's screen, and
     * updateBottomBarState reads them to pick pressed or normal images; all start false.
     */
    public Boolean homeSelected = false;
    public Boolean mineSelected = false;
    public Boolean personSelected = false;
    private LinearLayout backLayout;
    
    /**
     * Set by the autoLogin callbacks: true after a response, false after a failure or an error.
     */
    private boolean autoLoginDone = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The add here pairs with the remove in onDestroy, so the collector drops each activity it
        // tracked once it is destroyed.
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        if (!isNetworkConnected(this))
            showToast("当前无网络链接！");
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
    }
    
    //显示提示信息
    public void showToast(String message) {
        // Null or empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 使APP的字体大小固定，不随系统字体大小变化而变化
     */
    @Override
    public Resources getResources() {
        // Any font scale other than 1 is undone by applying a default Configuration, and
        // setToDefaults resets the other configuration fields too. Because this runs on every
        // call, text size stays fixed after the user changes the system setting. Example: at
        // fontScale 1.3 the first call resets it to 1, and later calls find 1 and skip the update.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
    
    @Override
    public void onConfigurationChanged(Configuration config) {
        // The incoming config carries the user's font scale, so the fixed scale is reapplied
        // before the framework handles the change.
        if (config.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(config);
    }
    
    public void setStatusBarTransparent() {
        // API levels below KitKat match neither branch, so the status bar is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These layout flags let content draw behind the status bar while keeping stable
            // insets.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4到5.0
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    
    /**
     * Needs a title_tv TextView in the current content view, so call it after setContentView.
     */
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.title_tv)).setText(title);
    }
    
    /**
     * Must run after setContentView with a layout holding every bottom bar id. A missing id gives
     * a null view, and its setOnClickListener call then throws. All four clickable views report to
     * this activity's onClick.
     */
    public void initBottomBar() {
        homeIcon = findViewById(R.id.bottom_home_btn);
        homeLayout = findViewById(R.id.bottom_home_ll);
        homeLayout.setOnClickListener(this);
        homeText = findViewById(R.id.bottom_home_tv);
        mineIcon = findViewById(R.id.bottom_mine_btn);
        mineLayout = findViewById(R.id.bottom_mine_ll);
        mineLayout.setOnClickListener(this);
        mineText = findViewById(R.id.bottom_mine_tv);
        personIcon = findViewById(R.id.bottom_preson_btn);
        personLayout = findViewById(R.id.bottom_preson_ll);
        personLayout.setOnClickListener(this);
        personText = findViewById(R.id.bottom_preson_tv);
        backLayout = findViewById(R.id.title_back_iv);
        backLayout.setOnClickListener(this);
        updateBottomBarState();
    }
    
    /**
     * A tab whose flag is true gets the pressed icon and dark blue text; otherwise it gets the
     * normal icon and text colour. The views must already be bound by initBottomBar.
     */
    public void updateBottomBarState() {
        homeIcon.setImageResource(homeSelected ? R.mipmap.home_press : R.mipmap.home_none);
        homeText.setTextColor(getResources().getColor(homeSelected ? R.color.buttonPressedDarkBlueColor : R.color.textNormalColor));
        mineIcon.setImageResource(mineSelected ? R.mipmap.time_press : R.mipmap.time_none);
        mineText.setTextColor(getResources().getColor(mineSelected ? R.color.buttonPressedDarkBlueColor : R.color.textNormalColor));
        personIcon.setImageResource(personSelected ? R.mipmap.peoples_press : R.mipmap.peoples_none);
        personText.setTextColor(getResources().getColor(personSelected ? R.color.buttonPressedDarkBlueColor : R.color.textNormalColor));
    }
    
    /**
     * Draws every tab as unselected without touching the flags, for screens that are not one of
     * the three tabs.
     */
    public void resetBottomBar() {
        homeIcon.setImageResource(R.mipmap.home_none);
        homeText.setTextColor(getResources().getColor(R.color.textNormalColor));
        mineIcon.setImageResource(R.mipmap.time_none);
        mineText.setTextColor(getResources().getColor(R.color.textNormalColor));
        personIcon.setImageResource(R.mipmap.peoples_none);
        personText.setTextColor(getResources().getColor(R.color.textNormalColor));
    }
    
    @Override
    public void onClick(View view) {
        // Any click handled here first needs a stored LoginData. Without one it sends the user to
        // login and returns, so no tab switch happens.
        LoginData loginStudent = (LoginData) LocalStorage.getObject(this, LocalStorage.KEY_LOGIN_DATA);
        if (loginStudent == null) {
            showMessageAndGoLogin("您当前尚未登陆");
            return;
        }
        switch (view.getId()) {
            case R.id.bottom_home_ll:
                // Clicking the tab that is already selected does nothing. Otherwise the flags are
                // set so that only the clicked tab is true before its screen opens.
                if (!homeSelected) {
                    homeSelected = true;
                    mineSelected = false;
                    personSelected = false;
                    openHomeActivity();
                }
                break;
            case R.id.bottom_mine_ll:
                if (!mineSelected) {
                    homeSelected = false;
                    mineSelected = true;
                    personSelected = false;
                    openDiverPeriodActivity();
                }
                break;
            case R.id.bottom_preson_ll:
                Log.e("isPresonSelected", "base==" + personSelected);
                if (!personSelected) {
                    homeSelected = false;
                    mineSelected = false;
                    personSelected = true;
                    openPersonActivity();
                }
                break;
        }
    }
    
    /**
     * Unlike the other open methods, this one keeps the current activity instead of finishing it,
     * then redraws the bar with the person tab pressed.
     */
    private void openPersonActivity() {
        Intent intent = new Intent(BaseAcitivity.this, PresonActivity.class);
        startActivity(intent);
        updateBottomBarState();
    }
    
    //启动首页Activity
    public void openHomeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
    
    //启动我的训练历程Activity
    public void openDiverPeriodActivity() {
        // Clears homeSelected and redraws the bar before leaving; finish then removes this screen
        // from the back stack.
        homeSelected = false;
        updateBottomBarState();
        Intent intent = new Intent();
        intent.setClass(BaseAcitivity.this, DiverPeriodActivity.class);
        startActivity(intent);
        finish();
    }
    
    //启动训练时间Activity
    public void openTrainingTimeActivity() {
        Intent intent = new Intent(this, TrainingTimeActivity.class);
        startActivity(intent);
        finish();
    }
    
    //启动评价管理Activity
    public void openEvaluationManage(int currentItem, boolean isFromMainActivity) {
        Intent intent = new Intent(this, EvaluationAndcomplaintManageActivity.class);
        // The origin flag is written to LocalStorage under ISFROMMAINACTIVITY rather than into the
        // intent, so it outlives this activity, and ComplainActivity reads it back when returning.
        // The tab index travels as the CURRENT extra.
        LocalStorage.putBoolean(BaseAcitivity.this, "ISFROMMAINACTIVITY", isFromMainActivity);
        intent.putExtra("CURRENT", currentItem);
        startActivity(intent);
        finish();
    }
    
    //显示提示信息并启动登录界面
    public void showMessageAndGoLogin(String message) {
        showToast(message);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    
    //自动登录过程
    public void autoLogin() {
        //首先判断是否有账户已经登陆，有就自动登录
        LoginData loginStudent = (LoginData) LocalStorage.getObject(this, LocalStorage.KEY_LOGIN_DATA);
        // Without a stored login there is nothing to replay, so the method only shows a toast and
        // returns.
        if (loginStudent == null) {
            showToast("当前没有账户登陆");
            return;
        } else {
            final String name = loginStudent.getName();
            String idCard = loginStudent.getIdcard();
            String phone = loginStudent.getPhone();
            // Logs the base URL in use before the province switch may replace it.
            Log.e("autoLogin", ApiConfig.baseUrl);
            // The stored province picks one of eight server base URLs, and a value outside 0 to 7
            // leaves ApiConfig.baseUrl unchanged. The field is assigned through the class, so the
            // choice applies to every later request that reads it.
            switch (loginStudent.getProvince()) {
                case 0:
                    ApiConfig.baseUrl = "http://203.0.113.10:8082/student-web/";
                    break;
                case 1:
                    ApiConfig.baseUrl = "http://203.0.113.10:8099/student-web/";
                    break;
                case 2:
                    ApiConfig.baseUrl = "http://203.0.113.10:8081/student-web/";
                    break;
                case 3:
                    ApiConfig.baseUrl = "http://203.0.113.10:8080/student-web/";
                    break;
                case 4:
                    ApiConfig.baseUrl = "http://203.0.113.10:8083/student-shanxi-web/";
                    break;
                case 5:
                    ApiConfig.baseUrl = "http://203.0.113.10:8083/student-sx-web/";
                    break;
                case 6:
                    ApiConfig.baseUrl = "http://203.0.113.10:8083/student-tianjin-web/";
                    break;
                case 7:
                    ApiConfig.baseUrl = "http://203.0.113.11:8086/student-tianjin-web/";
                    break;
            }
            // Logs in again with the stored name, ID card and phone. The outcome only sets
            // autoLoginDone, and messages and the finish event are ignored.
            StudentRepository.login(name, idCard, phone, new ResponseStringCallback() {
                @Override
                public void onFailure() {
                    autoLoginDone = false;
                }
                
                @Override
                public void onResponse(ResponseInfo response) {
                    autoLoginDone = true;
                }
                
                @Override
                public void showMessage(String message) {
                }
                
                @Override
                public void onFinish() {
                }
                
                @Override
                public void onError(String text) {
                    autoLoginDone = false;
                }
            });
        }
    }
    
    
    /**
     * 得到自定义的progressDialog
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        
        // The view is inflated without a parent, and only its inner dialog_loading_view layout
        // becomes the dialog content, with msg shown in tipTextView.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);// 加载布局
        TextView tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        // Touches outside the dialog do not close it, so only Back or dismissDialog ends it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        return loadingDialog;
        
    }
    
    /**
     * 以全宽、居中并带动画的方式显示Dialog
     */
    public void showCenteredDialog(Dialog mDialog) {
        // Width, height and gravity are edited on the window attributes and take effect through
        // setAttributes, which runs before show so the first frame already has full width and
        // centring.
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wm = window.getAttributes();
        wm.width = WindowManager.LayoutParams.MATCH_PARENT;
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);// 设置对话框位置:中间
        
        window.setAttributes(wm);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);// 设置动画
        mDialog.show();
    }
    
    /**
     * 如果Dialog正在显示中，取消Dialog
     */
    public static void dismissDialog(Dialog loadingDialog) {
        // Accepts null, and a dialog that is not showing is left alone, so repeated calls are
        // harmless.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
    }
    
    public static boolean isNetworkConnected(Context context) {
        // Returns true only when a ConnectivityManager exists and its active network reports both
        // isConnected and state CONNECTED; any missing piece returns false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
