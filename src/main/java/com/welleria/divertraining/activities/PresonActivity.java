/*
 * Runs the personal info screen, which shows the saved student's name, masked ID card number,
 * student number and training type, and offers logout. Logout clears the stored login data and
 * starts LoginActivity with CLEAR_TOP and NEW_TASK. Leaving by the title back view or the back key
 * resets the inherited personSelected flag and finishes.
 */
package com.welleria.divertraining.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welleria.divertraining.R;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.util.IdCardMasker;
import com.welleria.divertraining.util.LocalStorage;

public class PresonActivity extends BaseAcitivity {
    private TextView name, idCard, stuNum, cartType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_preson);
        setTitleText("个人信息");
        initViews();
    }

    private void initViews() {
        //注销按钮
        Button logoffButton = findViewById(R.id.activity_preson_logoff);
        LinearLayout back = findViewById(R.id.title_back_iv);
        logoffButton.setOnClickListener(this);
        back.setOnClickListener(this);

        //学员信息显示
        name = findViewById(R.id.activity_preson_name);
        idCard = findViewById(R.id.activity_preson_idcard);
        stuNum = findViewById(R.id.activity_preson_stunum);
        cartType = findViewById(R.id.activity_preson_cartype);
        // The result is used without a null check, so saved login data must exist when this screen
        // opens.
        LoginData logindata = (LoginData) LocalStorage.getObject(this, LocalStorage.KEY_LOGIN_DATA);
        name.setText(logindata.getName());
        // The ID number goes through IdCardMasker before display, so the full number is not shown.
        idCard.setText(IdCardMasker.mask(logindata.getIdcard()));
        cartType.setText(logindata.getTraintype());
        stuNum.setText(logindata.getStunum());
    }

    @Override
    public void onClick(View v) {
        // BaseAcitivity gets the click first, then the logoff and back ids are handled here.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.activity_preson_logoff:
                logout();
                break;
            case R.id.title_back_iv:
                super.personSelected = false;
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.personSelected = false;
            Log.e("isPresonSelected", "KEYCODE_BACK==" + super.personSelected);
            finish();
        }
        // Returns false for every key, so keys other than back are also not passed to super.
        return false;
    }

    private void logout() {
        LocalStorage.clearLoginData(this, LocalStorage.KEY_LOGIN_DATA);
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP removes activities above an existing LoginActivity in the task, so the login
        // screen comes back on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
