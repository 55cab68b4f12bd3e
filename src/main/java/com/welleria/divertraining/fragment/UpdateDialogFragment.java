/*
 * Dialog that shows details of an available app update and lets the user start it or skip it.
 * bindInfo copies three fields of the update object into text views, and onStart sizes the window
 * to three quarters of the screen width. Either button dismisses the dialog and records the choice
 * in the hosting StartActivity's hasUpdate. The update button also calls q.a(), and the cancel
 * button calls openHomeActivity.
 */
package com.welleria.divertraining.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welleria.divertraining.R;
import com.welleria.divertraining.activities.StartActivity;
import com.xiaomi.market.sdk.o;
import com.xiaomi.market.sdk.q;

/**
 * @Description : 版本更新弹窗
 */
public class UpdateDialogFragment extends DialogFragment
        implements View.OnClickListener {

    private TextView versionText;
    private TextView sizeText;
    private TextView contentText;
    private o updateInfo;
    /**
     * Set by casting getActivity in onCreateView, so the dialog must be shown from a
     * StartActivity.
     */
    private StartActivity activity;
    /**
     * updateInfo must be set through setUpdateInfo before the view is created, because bindInfo
     * reads its fields. The fragment is retained, so Android does not rebuild it without them
     * after a rotation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        View view = inflater.inflate(R.layout.updata_dialog_fragment, container);
        activity = (StartActivity) getActivity();
        versionText = view.findViewById(R.id.updata_dialog_version_tv);
        sizeText = view.findViewById(R.id.updata_dialog_size_tv);
        contentText = view.findViewById(R.id.updata_dialog_content_tv);
        Button updataButton = view.findViewById(R.id.updata_dialog_updata_btn);
        Button cancleButton = view.findViewById(R.id.updata_dialog_cancle_btn);
        updataButton.setOnClickListener(this);
        cancleButton.setOnClickListener(this);
        bindInfo();
        return view;
    }

    private void bindInfo() {
        versionText.setText(updateInfo.b);
        // This field goes through Formatter.formatFileSize, which renders a byte count with the
        // locale's units.
        String size = Formatter.formatFileSize(getActivity(), updateInfo.e);
        sizeText.setText(size);
        contentText.setText(updateInfo.a);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 75% of the screen width, so a 1080 px wide display gives 810 px; the
            // height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Closes the dialog first for either button; dismissAllowingStateLoss does not throw if
        // the activity's state is already saved.
        dismissAllowingStateLoss();
        switch (v.getId()) {
            case R.id.updata_dialog_updata_btn:
                activity.showToast("应用更新中......");
                q.a();
                // hasUpdate records the choice for the activity: true after starting the update,
                // false after skipping.
                activity.hasUpdate=true;
                break;
            case R.id.updata_dialog_cancle_btn:
                activity.openHomeActivity();
                activity.hasUpdate=false;
                break;
            default:
                break;
        }
    }

    /**
     * Stores the object that bindInfo reads and marks the fragment to be kept across configuration
     * changes.
     */
    public void setUpdateInfo(o updateInfo) {
        this.updateInfo = updateInfo;
        setRetainInstance(true);
    }
}
