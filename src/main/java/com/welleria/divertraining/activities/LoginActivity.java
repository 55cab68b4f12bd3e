/*
 * Runs the login screen, where the student enters name, ID card number, phone and a captcha, picks
 * a server from a spinner, and is taken to MainActivity once the server accepts. Picking a spinner
 * item rewrites the shared static ApiConfig.baseUrl and sets StudentRepository.retrofit to null.
 * attemptLogin checks the fields locally, submitLogin sends StudentRepository.login with this
 * activity as the ResponseStringCallback, and onResponse or onError later closes the loading
 * dialog. On success the current base URL is mapped back to an index, stored in LoginData and
 * saved through LocalStorage, so later screens can restore the same server.
 */
package com.welleria.divertraining.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welleria.divertraining.R;
import com.welleria.divertraining.network.ApiConfig;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.util.ActivityCollector;
import com.welleria.divertraining.util.CaptchaManager;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.view.ResponseStringCallback;

public class LoginActivity extends BaseAcitivity implements ResponseStringCallback {
    /**
     * Snapshot of the four text fields, refreshed by readInputs on each login attempt and reused
     * by submitLogin.
     */
    private String name, idCard, phone, verifyCode;
    /**
     * Error code of the last login response; 0 means success.
     */
    private int errorCode;
    /**
     * Time of the previous back press; starting at 0 means the first press always takes the toast
     * branch of exitOnSecondBack.
     */
    private long lastBackTime = 0;
    private EditText nameEt, idCardEt, phoneEt, verifyEt;
    private ImageView verifyImage;
    private TextView agreementText;
    /**
     * Created in submitLogin and kept in a field so the asynchronous onResponse or onError can
     * dismiss it.
     */
    private Dialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_login);
        // Must run after setContentView, because findViewById needs the inflated layout.
        initViews();
    }

    private void initViews() {
        nameEt = findViewById(R.id.login_name_et);
        phoneEt = findViewById(R.id.login_phoneNumber_et);
        idCardEt = findViewById(R.id.login_idCard_et);
        verifyEt = findViewById(R.id.login_verify_et);
        agreementText = findViewById(R.id.tvLoginAgreement);
        final Button login = findViewById(R.id.login_btn);

        //未选中checkbox 登陆按钮不可点击
        final AppCompatCheckBox checkbox = findViewById(R.id.my_checkbox);
        // Fires only when the box changes state, so the button's look before the first toggle
        // comes from the layout.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    login.setBackgroundResource(R.drawable.radius_btn);
                    login.setEnabled(true);
                }else {
                    login.setBackgroundResource(R.drawable.radius_gray_btn);
                    login.setEnabled(false);
                }
            }
        });

        verifyImage = findViewById(R.id.login_verify_iv);
        // attemptLogin compares the input with CaptchaManager.getInstance().getCode(), so the
        // shown image and the checked code both come from this singleton; tapping the image calls
        // createBitmap again.
        verifyImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
        // The captcha image, login button and agreement text all route to onClick below, which
        // switches on the view id.
        verifyImage.setOnClickListener(this);
        login.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        //省份选择, 按所选项切换服务器地址
        Spinner spinner = findViewById(R.id.login_province_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also reports the spinner's initial selection, so position 0 sets the
                // base URL without any user action.
                StudentRepository.retrofit = null;
                // These positions must stay in the same order as the reverse mapping in onResponse
                // and the restore switch in MainActivity. For example, position 7 is saved as
                // province 7, and MainActivity turns 7 back into the same URL.
                switch (position) {
                    case 0 :
                        ApiConfig.baseUrl = "http://203.0.113.10:8082/stuapp-web/";
                        break;
                    case 1 :
                        ApiConfig.baseUrl = "http://203.0.113.10:8099/stuapp-web/";
                        break;
                    case 2 :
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
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The text is taken untrimmed, so a name made only of spaces passes the isEmpty checks.
     */
    private void readInputs() {
        this.name = nameEt.getText().toString();
        this.idCard = idCardEt.getText().toString();
        this.phone = phoneEt.getText().toString();
        this.verifyCode = verifyEt.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.login_btn:
                attemptLogin();
                break;
            case R.id.login_verify_iv:
                verifyImage.setImageBitmap(CaptchaManager.getInstance().createBitmap());
                break;
            case R.id.tvLoginAgreement:
                Intent intent = new Intent();
                intent.setClass(this, WebActivity.class);
                // WebActivity reads the page address from the "webURL" extra.
                intent.putExtra("webURL", "http://agreement.example/privacypolicy.html");
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnSecondBack();
            // Returning false without calling super keeps the default back action from finishing
            // this screen; exitOnSecondBack decides instead.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A second press within 2000 ms closes every activity. For example, a press at 10000 ms shows
     * the toast and records 10000; a press at 11500 ms (gap 1500) exits, while a press at 13000 ms
     * (gap 3000) shows the toast again.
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

    private void attemptLogin() {
        readInputs();
        // The comparison below ignores case, so a typed "ab3d" matches a stored "AB3D".
        String verifyCodeBitMap = CaptchaManager.getInstance().getCode().toLowerCase();
        // The checks run in order, and only the first empty field's toast is shown.
        if (TextUtils.isEmpty(this.name)) {
            showToast("学员姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(this.idCard)) {
            showToast("身份证号不能为空");
            return;
        }
        if (TextUtils.isEmpty(this.phone)) {
            showToast("电话号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(this.verifyCode)) {
            showToast("验证码不能为空");
            return;
        }
        // Only the lengths are checked, so an 18-character ID ending in X passes. The captcha is
        // compared only after both lengths match.
        if (phone.length() == 11 && this.idCard.length() == 18) {
            if (!verifyCodeBitMap.equalsIgnoreCase(verifyCode)) {
                showToast("您输入的验证码有误");
                return;
            }
            submitLogin();
        } else {
            showToast("您输入的电话号码或身份证号不合法，请检查后再输入");
        }
    }

    @Override
    public void showMessage(String message) { }

    @Override
    public void onFailure() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(String msg) {
        // Closes the dialog before the toast so the user is not left on a spinner.
        dismissDialog(this.loadingDialog);
        showToast("无法连接服务器！");
    }

    private void submitLogin() {
        // The request is sent first, and the dialog is then stored in loadingDialog for the
        // callbacks to dismiss.
        StudentRepository.login(this.name, this.idCard, this.phone, this);
        this.loadingDialog = createLoadingDialog(this, "登陆中......");
        showCenteredDialog(loadingDialog);
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        this.errorCode = responseInfo.getErrorcode();
        // Any non-zero code shows the server's message and leaves the user on this screen.
        if (this.errorCode == 0) {
            //登陆成功之后, 记录所选服务器并存储登陆信息
            showToast("登陆成功");
            LoginData data = (LoginData) responseInfo.getData();
            Log.e("province", ApiConfig.baseUrl);
            // Reverses the spinner mapping so the chosen server survives in saved data. For
            // example, the 8099 URL stores province 1. A URL that matches no case leaves the
            // province at whatever LoginData already holds.
            switch (ApiConfig.baseUrl) {
                case "http://203.0.113.10:8082/stuapp-web/":
                    data.setProvince(0);
                    break;
                case "http://203.0.113.10:8099/stuapp-web/":
                    data.setProvince(1);
                    break;
                case "http://203.0.113.10:8081/stuapp-web/":
                    data.setProvince(2);
                    break;
                case "http://203.0.113.10:8080/stuapp-web/":
                    data.setProvince(3);
                    break;
                case "http://203.0.113.10:8083/stuapp-shanxi-web/":
                    data.setProvince(4);
                    break;
                case "http://203.0.113.10:8083/stuapp-sx-web/":
                    data.setProvince(5);
                    break;
                case "http://203.0.113.10:8083/stuapp-tianjin-web/":
                    data.setProvince(6);
                    break;
                case "http://203.0.113.20:8086/stuapp-tianjin-web/"	:
                    data.setProvince(7);
                default:
                    break;
            }
            // Saved before MainActivity starts, because its tile clicks read this object to check
            // login and restore the base URL.
            saveSession(data);
            dismissDialog(loadingDialog);
            Intent intent = new Intent();
            intent.setClass(this,MainActivity.class);
            startActivity(intent);
            // Finishing keeps back from MainActivity from returning to the login form.
            finish();
        } else {
            showToast(responseInfo.getMessage());
            dismissDialog(loadingDialog);
        }
    }

    private void saveSession(LoginData loginData) {
        // Stored under KEY_LOGIN_DATA, the same key MainActivity and PresonActivity read and
        // logout clears.
        LocalStorage.saveObject(this, loginData, LocalStorage.KEY_LOGIN_DATA);
    }
}
