/*
 * Runs the splash screen. On first open it forwards to GuideActivity and stops. Otherwise it
 * registers a result callback through the q calls: result 0 shows UpdateDialogFragment, codes 1 to
 * 5 show a toast and start a 4-second countdown that opens the home screen, and other codes do
 * nothing. The skip button opens the home screen at once and shows the remaining seconds on each
 * tick. onDestroy cancels and clears the timer.
 */
package com.welleria.divertraining.activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.welleria.divertraining.R;
import com.welleria.divertraining.fragment.UpdateDialogFragment;
import com.welleria.divertraining.util.LocalStorage;
import com.xiaomi.market.sdk.o;
import com.xiaomi.market.sdk.q;
import com.xiaomi.market.sdk.r;

public class StartActivity extends BaseAcitivity {
    //倒计时
    private CountDownTimer countDownTimer;
    //是否检测到更新
    public boolean hasUpdate = false;
    private Button skipButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the flag is true, the method returns before setContentView, so none of the splash
        // views or the timer are set up.
        boolean isFirstOpen = LocalStorage.readFlag(this,"ISFIRSTOPEN");
        if (isFirstOpen) {
            startActivity(new Intent(this, GuideActivity.class));
            finish();
            return;
        }
        setStatusBarTransparent();
        setContentView(R.layout.activity_start);
        // The callback null-checks countDownTimer because the timer is created after this first
        // call and set to null in onDestroy.
        checkUpdate();
        initSkipCountdown();
    }

    private void initSkipCountdown() {
        skipButton = findViewById(R.id.intoMainActivity);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHomeActivity();
            }
        });
        // Runs 4000 ms with one tick per 1000 ms. Integer division truncates the label, so 2500 ms
        // left shows "2s".
        countDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the label update once the activity is finishing.
                if (!isFinishing()) {
                    skipButton.setText("跳过\n" + millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                openHomeActivity();
            }
        };
    }

    /**
     * 检测是否有更新
     */
    private void checkUpdate() {
        q.b(true);
        q.a(false);
        q.a(this, false);
        q.a(new r() {

            @Override
            public void a(int result, o updateInfo) {
                // 更新操作结果回调
                switch (result) {
                    case 0:
                        // 有更新,更新信息保存在updateInfo里面
                        showUpdateDialog(updateInfo);
                        // The timer is not started in this branch, so the splash stays until the
                        // dialog is dealt with or skip is pressed.
                        hasUpdate = true;
                        break;
                    case 1:
                        // 没有新版本
                        showToast("您已经安装的是最新版，无需更新！");
                        hasUpdate = false;
                        if (countDownTimer!= null) {
                            countDownTimer.start();
                        }
                        break;
                    case 2:
                        // 当前不是wifi网络
                        showToast("请将网络切换为wifi后更新应用！");
                        hasUpdate = false;
                        if (countDownTimer!= null) {
                            countDownTimer.start();
                        }
                        break;
                    case 3:
                        // 无网络
                        showToast("当前无网络！");
                        hasUpdate = false;
                        if (countDownTimer!= null) {
                            countDownTimer.start();
                        }
                        break;
                    case 4:
                        // 获取不到更新信息
                        showToast("暂时获取不到更新信息！");
                        hasUpdate = false;
                        if (countDownTimer!= null) {
                            countDownTimer.start();
                        }
                        break;
                    case 5:
                        // 发生错误
                        showToast("检查更新获取本地安装应用信息失败");
                        hasUpdate = false;
                        if (countDownTimer!= null) {
                            countDownTimer.start();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume as well. On a normal launch, onCreate and onResume both register
        // the callback.
        checkUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer!= null) {
            // Cancelling keeps onFinish from opening the home screen after this activity is
            // destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 弹出提示更新对话框
     */
    private void showUpdateDialog(o updateInfo) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        dialog.setUpdateInfo(updateInfo);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(dialog, getClass().getSimpleName());
        // Commits even after the state is saved; the dialog may then be lost if the activity is
        // recreated.
        transaction.commitAllowingStateLoss();
    }
}
