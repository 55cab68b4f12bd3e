/*
 * Complaint form for either a coach or a training school, chosen by the TYPE extra: 1 reads a
 * Coach from COACH_COMPLAIN and 2 reads a School from SCHOOL_COMPLAIN, and the matching details
 * fill the header. Category tags are built from EvaluationCategories.currentItems into a
 * FlexboxLayout. toggleTag keeps at most one of them selected in tagSelected, and getSelectedType
 * turns that selection into the category text. submitComplaint sends the category, feedback,
 * subject number and anonymity to StudentRepository.addComplaint with this activity as callback.
 * Success, Back and the title back button all return to the evaluation management screen.
 */
package com.welleria.divertraining.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.welleria.divertraining.R;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.view.ResponseCallback;
import com.welleria.divertraining.constants.EvaluationCategories;
import com.welleria.divertraining.entity.Coach;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.fragment.ComplaintListFragment;
import com.welleria.divertraining.util.DensityUtil;
import com.welleria.divertraining.util.LocalStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own ResponseCallback for addComplaint. Its onClick extends the base one, so bottom
 * bar and login handling run before tag and submit handling.
 */
public class ComplainActivity extends BaseAcitivity implements ResponseCallback {
    
    private Coach coach;
    private School school;
    private TextView nameText;
    private ImageView sexIcon;
    private TextView licenseLabel;
    private TextView licenseNumberText;
    private TextView organizationLabel;
    private TextView scopeLabel;
    private TextView scopeText;
    private ImageView headImage;
    private FlexboxLayout tagContainer;
    private CheckBox anonymousCheck;
    private EditText feedbackEdit;
    private TextView organizationText;
    private List<View> tagViews = new ArrayList<>();
    /**
     * 1 for a coach and 2 for a school, as read from the TYPE extra; it is also sent to
     * addComplaint.
     */
    private int complainType;
    private String selectedComplaintType;
    private String feedbackText;
    /**
     * 0 means no tag has been clicked yet, and submitComplaint requires a non-zero value. Tag
     * clicks set it to 1 to 5, and the sixth tag sets 1.
     */
    private int selectedIndex = 0;
    private String organizationName;
    private String permittedScope;
    private int sex;
    private String licenseNumber;
    /**
     * The coach number or school institution code that names the complaint subject in the request.
     */
    private String serialNumber;
    private String subjectName;
    /**
     * Only decoded for schools; coach photos load through Glide, so on coach screens this stays
     * null.
     */
    private Bitmap headBitmap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before initData fills them. resetBottomBar after
        // initBottomBar shows every tab unselected, since this screen is not a tab.
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_complain);
        initViews();
        initData();
        initBottomBar();
        resetBottomBar();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the school bitmap decoded in initData; coach screens skip this because the
        // field is null.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            headBitmap = null;
        }
        System.gc();
        finish();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every return to the screen so the status bar and unselected tabs stay as
        // set in onCreate.
        setStatusBarTransparent();
        resetBottomBar();
    }
    
    //绑定控件
    private void initViews() {
        nameText = findViewById(R.id.activity_evaluation_name_tv);
        sexIcon = findViewById(R.id.activity_evaluation_sex_iv);
        licenseLabel = findViewById(R.id.activity_cardnum1_tv);
        licenseNumberText = findViewById(R.id.avtivity_cardnum_tv);
        organizationLabel = findViewById(R.id.activity_organization1_tv);
        organizationText = findViewById(R.id.activity_organization_tv);
        scopeLabel = findViewById(R.id.activity_cartype1_tv);
        scopeText = findViewById(R.id.activity_cartype_tv);
        headImage = findViewById(R.id.activity_complain_head_iv);
        anonymousCheck = findViewById(R.id.Complain_anonymity_cb);
        tagContainer = findViewById(R.id.evaluation_container_fbl);
        // The submit button routes to this activity's onClick, which calls submitComplaint.
        findViewById(R.id.evaluation_comit_btn).setOnClickListener(this);
        feedbackEdit = findViewById(R.id.evaluation_feedback_et);
        final TextView countText = findViewById(R.id.evaluation_count_tv);
        feedbackEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // The counter and feedbackText are updated before any trimming, so for a moment
                // they can exceed 100.
                int number = s.toString().length();
                countText.setText(number + "/100");
                feedbackText = s.toString();
                if (number > 100) {
                    // Deleting re-enters this watcher with the trimmed text, which updates the
                    // count and feedbackText again. Example: pasting up to 105 characters shows
                    // 105/100, delete(100, 105) runs, and the nested call leaves 100/100 with a
                    // 100-character feedbackText.
                    s.delete(100, number);
                } else {
                    feedbackEdit.setEnabled(true);
                }
            }
        });
    }
    
    //根据投诉类型加载被投诉的教练员或驾培机构信息
    public void initData() {
        Intent intent = getIntent();
        // A missing TYPE gives 0, which matches neither case, so the header fields stay null.
        complainType = getIntent().getIntExtra("TYPE", 0);
        switch (complainType) {
            case 1:
                coach = (Coach) intent.getSerializableExtra("COACH_COMPLAIN");
                setTitleText("教练员投诉");
                licenseLabel.setText("驾驶证号：");
                organizationLabel.setText("所属驾培机构：");
                scopeLabel.setText("准教车型：");
                // Requires a Coach extra. Sex 1 picks the male icon and any other value picks the
                // female one.
                serialNumber = coach.getCoachnum();
                subjectName = coach.getCoaname();
                sexIcon.setVisibility(View.VISIBLE);
                sex = coach.getSex();
                sexIcon.setImageResource(sex == 1 ? R.drawable.sex_m : R.drawable.sex_women);
                licenseNumber = coach.getDrilicence();
                organizationName = coach.getSchname();
                permittedScope = coach.getTeachpermitted();
                serialNumber = coach.getCoachnum();
                Glide.with(this).load(coach.getPhotourl()).into(headImage);
                break;
            case 2:
                // For schools the category list switches to evaluationItems before the tags are
                // built.
                EvaluationCategories.currentItems = EvaluationCategories.evaluationItems;
                school = (School) intent.getSerializableExtra("SCHOOL_COMPLAIN");
                setTitleText("驾培机构投诉");
                licenseLabel.setText("经营许可证号：");
                organizationLabel.setText("驾培机构等级：");
                scopeLabel.setText("经营范围：");
                serialNumber = school.getInscode();
                subjectName = school.getName();
                sexIcon.setVisibility(View.GONE);
                licenseNumber = school.getLicnum();
                serialNumber = school.getInscode();
                // School levels are 1-based: level 1 reads LEVELS[0].
                organizationName = School.LEVELS[school.getLevel() - 1];
                permittedScope = school.getBusiscope();
                // The school picture is a bundled drawable decoded into headBitmap, which
                // onDestroy recycles.
                headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sch);
                headImage.setImageBitmap(headBitmap);
                break;
        }
        EvaluationCategories.itemsForType(complainType);
        nameText.setText(subjectName);
        licenseNumberText.setText(licenseNumber);
        organizationText.setText(organizationName);
        scopeText.setText(permittedScope);
        // Tags are created from currentItems as it stands at this point, then added to the
        // container in the same order.
        createTagViews();
        addTagsToLayout();
    }
    
    //用户点击返回按钮时，关闭该Activity同时返回到之前的评价Activit
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to evaluation management on the tab given by FRAGMENT_PART, with the stored
        // origin flag. Returning false leaves the key unconsumed, so default handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openEvaluationManage(getIntent().getIntExtra("FRAGMENT_PART", 0), LocalStorage.getBoolean(this, "ISFROMMAINACTIVITY"));
        }
        return false;
    }
    
    //处理点击事件
    @Override
    public void onClick(View view) {
        // Base handling runs first, covering bottom bar clicks and the login check.
        super.onClick(view);
        switch (view.getId()) {
            // Each tag id toggles the tag at position N minus one for expandable_N and records
            // selectedIndex.
            case R.id.expandable_1_tv:
                toggleTag(0);
                selectedIndex = 1;
                break;
            case R.id.expandable_2_tv:
                toggleTag(1);
                selectedIndex = 2;
                break;
            case R.id.expandable_3_tv:
                toggleTag(2);
                selectedIndex = 3;
                break;
            case R.id.expandable_4_tv:
                toggleTag(3);
                selectedIndex = 4;
                break;
            case R.id.expandable_5_tv:
                toggleTag(4);
                selectedIndex = 5;
                break;
            case R.id.expandable_6_tv:
                toggleTag(5);
                selectedIndex = 1;
                break;
            case R.id.title_back_iv:
                openEvaluationManage(getIntent().getIntExtra("FRAGMENT_PART", 0), LocalStorage.getBoolean(this, "ISFROMMAINACTIVITY"));
                break;
            case R.id.evaluation_comit_btn:
                submitComplaint();
                break;
        }
    }
    
    /**
     * Clicking a tag flips it and clears every other tag, then each tag is restyled yellow when
     * selected and black otherwise. Example: with tag 1 on, clicking tag 3 turns tag 3 on and tag
     * 1 off; clicking tag 3 again leaves none selected.
     */
    private void toggleTag(int j) {
        for (int i = 0; i < tagViews.size(); i++) {
            if (i == j) {
                tagSelected[i] = !tagSelected[i];
            } else {
                tagSelected[i] = false;
            }
            if (tagSelected[i]) {
                tagViews.get(i).setBackgroundResource(R.drawable.radius_yellow_btn);
                ((TextView) tagViews.get(i)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
            } else {
                tagViews.get(i).setBackgroundResource(R.drawable.radius_black_btn);
                ((TextView) tagViews.get(i)).setTextColor(getResources().getColor(R.color.light_gray));
            }
        }
    }
    
    private void submitComplaint() {
        // Recomputes selectedComplaintType from tagSelected, so deselecting every tag blocks
        // submission even when selectedIndex is already set.
        getSelectedType();
        if (selectedComplaintType == null || selectedIndex == 0 || TextUtils.isEmpty(feedbackText)) {
            showToast("请选择投诉类别或者填写投诉类容！");
            return;
        }
        // Assumes a stored LoginData, whose student number identifies the person complaining.
        String notifyerid = ((LoginData) LocalStorage.getObject(this, LocalStorage.KEY_LOGIN_DATA)).getStunum();
        // Anonymity is sent as 2 when the box is checked and 1 when it is not.
        int isanonymity = anonymousCheck.isChecked() ? 2 : 1;
        StudentRepository.addComplaint(notifyerid, complainType, selectedComplaintType, feedbackText, serialNumber, isanonymity, selectedIndex, this);
    }
    
    private boolean firstLoad = true;
    //数组，里面存放着表示当前tag是否被选择的值(true/false)
    private boolean[] tagSelected = new boolean[]{false, false, false, false, false, false, false, false, false, false};
    //投诉信息标签的id列表
    private int[] tagIds = {R.id.expandable_1_tv, R.id.expandable_2_tv, R.id.expandable_3_tv, R.id.expandable_4_tv, R.id.expandable_5_tv};
    
    //根据当前被选择的tag，得到当前投诉类别
    public String getSelectedType() {
        // Scans in list order and returns the first selected tag's text, also storing it in
        // selectedComplaintType. Since toggleTag allows one selection, that is the only one.
        // Returns null when no tag is selected.
        selectedComplaintType = null;
        for (int i = 0; i < EvaluationCategories.currentItems.length; i++) {
            if (tagSelected[i]) {
                selectedComplaintType = EvaluationCategories.currentItems[i];
                return selectedComplaintType;
            }
        }
        return null;
    }
    
    //向FlexboxLayout中添加tag
    private void addTagsToLayout() {
        for (int i = 0; i < tagViews.size(); i++) {
            tagContainer.addView(tagViews.get(i));
        }
    }
    
    //创建标签
    private void createTagViews() {
        for (int i = 0; i < EvaluationCategories.currentItems.length; i++) {
            tagViews.add(createTagView(i));
        }
    }
    
    /**
     * Each tag takes its id from tagIds by position, so the expandable_N cases in onClick
     * recognise it. Styling starts unselected to match tagSelected, and padding and margins are 8
     * dp converted to pixels.
     */
    private TextView createTagView(int k) {
        TextView tag = new TextView(ComplainActivity.this);
        tag.setGravity(Gravity.CENTER);
        tag.setText(EvaluationCategories.currentItems[k]);
        tag.setId(tagIds[k]);
        tag.setTextSize(14);
        tag.setTextColor(getResources().getColor(R.color.light_gray));
        tag.setBackgroundResource(R.drawable.radius_black_btn);
        tag.setOnClickListener(this);
        int paddingVertical = DensityUtil.dpToPx(this, 8);
        int paddingHorizontal = DensityUtil.dpToPx(this, 8);
        ViewCompat.setPaddingRelative(tag, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dpToPx(this, 8);
        layoutParams.setMargins(margin, margin, margin, margin);
        tag.setLayoutParams(layoutParams);
        tag.setOnClickListener(this);
        return tag;
    }
    
    @Override
    public void onFailure() {
        // Shown when the complaint request fails.
        showToast("添加投诉信息不成功！");
    }
    
    @Override
    public void showMessage(String message) {
        // The server message is not displayed; instead this callback triggers autoLogin with the
        // stored credentials.
        autoLogin();
    }
    
    @Override
    public void onResponse(ResponseInfo response) {
        // Success returns to the complaint tab and passes the stored origin flag on again.
        showToast("添加投诉信息成功");
        openEvaluationManage(ComplaintListFragment.PART_COMPLAIN, LocalStorage.getBoolean(this, "ISFROMMAINACTIVITY"));
    }
    
    /**
     * Nothing to clean up when the request finishes.
     */
    @Override
    public void onFinish() {
    }
}
