/*
 * Screen where a user rates either a coach or a school. The TYPE extra picks the tag set and which
 * Coach or School extra fills the header. onCreate looks up the views, and then initData fills the
 * header, builds twelve tag views and shows the first six. After that, star clicks set rating and
 * tag clicks flip entries of tagSelected. Submitting needs a rating; it joins the selected tags
 * into a comma list and passes them to StudentRepository.addEvaluation with the feedback text, the
 * anonymity flag and the target's code, with this activity as the ResponseListener.
 */
package com.welleria.divertraining.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.welleria.divertraining.R;
import com.welleria.divertraining.entity.Coach;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.fragment.EvaluationListFragment;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.util.DensityUtil;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.view.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One listener serves every click on the screen: the stars, the tags, the expand and collapse
 * buttons, the commit button and the title back icon. The class is also the ResponseListener for
 * the submit request, so the outcome arrives in onResponse, onFailure or showMessage.
 */
public class EvaluationActivity extends BaseAcitivity implements ResponseListener
{
    private Coach coach;
    private School school;
    private TextView nameText ;
    private ImageView sexImage;
    private TextView licenseLabel;
    private TextView licenseValue;
    private TextView orgLabel;
    private TextView orgValue;
    private TextView carTypeValue;
    private TextView carTypeLabel;
    private ImageView headImage ;
    private ImageView star1Image ;
    private ImageView star2Image ;
    private ImageView star3Image ;
    private ImageView star4Image ;
    private ImageView star5Image ;
    private TextView resultText;
    private FlexboxLayout tagContainer ;
    private LinearLayout collapseButton;
    private LinearLayout expandButton;
    private EditText feedbackInput;
    private CheckBox anonymousCheck;
    /**
     * Zero means no star has been chosen yet, and submitEvaluation refuses to send in that case. A
     * star click sets it to a value from 1 to 5.
     */
    private int rating = 0;
    private List<ImageView> starImages = new ArrayList<>();
    private List<View> tagViews = new ArrayList<>();
    /**
     * Indexed by rating - 1. The first two entries are equal, and so are the third and fourth, so
     * ratings 1 and 2 show the same text, and so do 3 and 4.
     */
    private String[] ratingTexts = {"不满意，比较差","不满意，比较差","比较满意，仍可改善","比较满意，仍可改善","非常满意，无可挑剔"};
    private String schoolName;
    private String licenseNumber;
    private String businessScope;
    /**
     * Read from the TYPE extra: 1 rates a coach, 2 rates a school. It is sent unchanged as the
     * evaluation type.
     */
    private int evaluationType;
    private String subjectName;
    /**
     * Holds the coach number or the school's inscode, depending on the type, and is sent as the
     * target of the evaluation.
     */
    private String codeNumber;
    /**
     * A value of 1 selects the sex_m drawable; any other value selects sex_women.
     */
    private int sex ;
    /**
     * Has twelve entries, like coachTags. The fixed range 6 to 11 in showAllTags, the twelve
     * tagIds and the twelve tagSelected flags all assume that count.
     */
    private String[] schoolTags = {"缴费不方便","报名很繁琐","约车不便利","交通不便利","教学通俗易懂","接待态度恶劣","单次训练时间少"
            ,"培训保质保量","训练场环境待提高","训练场地不规范","车况不错","教学设施齐全"};
    private String[] coachTags = {"技能水平一般","不开空调","方言听不懂","技能水平高","教学比较易懂","性格较好",
             "暗示吃喝","教条主义严重","教学讲解到位","教练车况一般","骚扰学员","有时不开空调"};
    /**
     * Set to coachTags or schoolTags by initData. Everything that builds or reads tags
     * indexes it in step with tagIds and tagSelected.
     */
    String[] currentTags = null;
    /**
     * Decoded only for school evaluations, so it stays null on the coach path; onDestroy recycles
     * it.
     */
    private Bitmap schoolBitmap;
    /**
     * createTagView gives tag view i the id tagIds[i], and onClick maps each id back to the same
     * index i in tagViews and tagSelected.
     */
    private int[] tagIds = {R.id.expandable_1_tv,R.id.expandable_2_tv,R.id.expandable_3_tv,
            R.id.expandable_4_tv,R.id.expandable_5_tv,R.id.expandable_6_tv,
            R.id.expandable_7_tv,R.id.expandable_8_tv,R.id.expandable_9_tv,
            R.id.expandable_10_tv,R.id.expandable_11_tv,R.id.expandable_12_tv};
    /**
     * Starts true, which matches showInitialTags adding only the first six tags. onClick flips it
     * so that the expand and collapse actions each run only from the opposite state.
     */
    private boolean collapsed = true;
    /**
     * Rebuilt from scratch by buildSelectedTags on every submit, then stripped of its trailing
     * comma.
     */
    private String selectedTags = "";
    /**
     * Kept in step with the feedback box by the TextWatcher, so submit reads this field rather
     * than the EditText.
     */
    private String feedbackText = "";
    /**
     * One flag per tag index, toggled by the tag clicks; buildSelectedTags reads it against
     * currentTags.
     */
    private boolean[] tagSelected = {false,false,false,false,false,false,false,false,false,false,false,false};
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_evaluation);
        // Views must be looked up before initData, because that method writes labels and
        // values into them.
        initViews();
        initData();
        initBottomBar();
        resetBottomBar();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setStatusBarTransparent();
        resetBottomBar();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The null check covers coach evaluations, which never decode the bitmap, and the
        // isRecycled check avoids recycling it twice.
        if (schoolBitmap != null && !schoolBitmap.isRecycled())
        {
            schoolBitmap.recycle();
            schoolBitmap = null;
        }
        System.gc();
        this.finish();
    }


    private void initViews()
    {
        nameText = findViewById(R.id.activity_evaluation_name_tv);
        sexImage = findViewById(R.id.activity_evaluation_sex_iv);
        licenseLabel = findViewById(R.id.activity_cardnum1_tv);
        licenseValue = findViewById(R.id.avtivity_cardnum_tv);
        orgLabel = findViewById(R.id.activity_organization1_tv);
        orgValue = findViewById(R.id.activity_organization_tv);
        carTypeLabel = findViewById(R.id.activity_cartype1_tv);
        carTypeValue = findViewById(R.id.activity_cartype_tv);
        headImage = findViewById(R.id.activity_evaluaton_head_iv);
        star1Image = findViewById(R.id.evaluation_star1_iv);
        // The stars are added to starImages in order, so list index i is star i + 1;
        // updateStarImages relies on this to light the first rating stars.
        star1Image.setOnClickListener(this);
        starImages.add(star1Image);
        star2Image = findViewById(R.id.evaluation_star2_iv);
        star2Image.setOnClickListener(this);
        starImages.add(star2Image);
        star3Image = findViewById(R.id.evaluation_star3_iv);
        star3Image.setOnClickListener(this);
        starImages.add(star3Image);
        star4Image = findViewById(R.id.evaluation_star4_iv);
        star4Image.setOnClickListener(this);
        starImages.add(star4Image);
        star5Image = findViewById(R.id.evaluation_star5_iv);
        star5Image.setOnClickListener(this);
        starImages.add(star5Image);
        resultText = findViewById(R.id.evaluation_result_tv);
        anonymousCheck = findViewById(R.id.evaluation_anonymity_cb);
        tagContainer = findViewById(R.id.evaluation_container_fbl);
        Button commitButton = findViewById(R.id.evaluation_comit_btn);
        commitButton.setOnClickListener(this);
        feedbackInput = findViewById(R.id.evaluation_feedback_et);
        // Local to initViews; the watcher below captures it to show the running count.
        TextView countText = findViewById(R.id.evaluation_count_tv);
        feedbackInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The count is taken before any truncation. For example, pasting up to 105
                // characters first shows 105/100 and stores all 105 in feedbackText. The delete
                // below then changes the Editable, which calls this method again with 100
                // characters, so the display and feedbackText settle at 100.
                int count = s.toString().length();
                countText.setText(count + "/100");
                feedbackText = s.toString();
                // Past 100 characters the extra text is cut off; the field stays editable.
                if (count > 100)
                {
                    s.delete(100, count);
                }
                else
                {
                    feedbackInput.setEnabled(true);
                }
            }
        });

    }

    public void initData()
    {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent. Only the values 1 and 2 set currentTags and the
        // header data that setupExpandButtons and the setText calls below use.
        evaluationType = intent.getIntExtra("TYPE", 0);
        switch (evaluationType)
        {
            case 1://学员评价教练员
                currentTags = coachTags;
                coach = (Coach)intent.getSerializableExtra("COACH_EVALUATION");
                setTitleText("教练员评价");
                licenseLabel.setText("驾驶证号：");
                orgLabel.setText("所属驾培机构：");
                carTypeLabel.setText("准教车型：");
                // On this path the COACH_EVALUATION extra must hold a Coach, because its getters
                // are called without a null check.
                subjectName = coach.getCoaname();
                sexImage.setVisibility(View.VISIBLE);
                sex =coach.getSex();
                sexImage.setImageResource(sex == 1 ? R.drawable.sex_m : R.drawable.sex_women);
                licenseNumber = coach.getDrilicence();
                schoolName = coach.getSchname();
                businessScope = coach.getTeachpermitted();
                codeNumber = coach.getCoachnum();
                // Glide loads the coach photo asynchronously into the head image.
                Glide.with(EvaluationActivity.this).load(coach.getPhotourl()).into(headImage);
                break;

            case 2://学员评价驾校
                currentTags = schoolTags;
                school =(School)intent.getSerializableExtra("SCHOOL_EVALUATION");
                setTitleText("驾培机构评价");
                licenseLabel.setText("经营许可证号：");
                orgLabel.setText("驾培机构等级：");
                carTypeLabel.setText("经营范围：");
                subjectName = school.getName();
                sexImage.setVisibility(View.GONE);
                licenseNumber = school.getLicnum();
                // The level is 1-based: level 1 reads LEVELS[0]. On this path the level label's
                // value column shows the level name instead of a school name.
                schoolName = School.LEVELS[school.getLevel()-1];
                codeNumber = school.getInscode();
                businessScope = school.getBusiscope();
                // School evaluations use a fixed drawable as the head image. It is decoded into a
                // bitmap that this activity owns and recycles in onDestroy.
                schoolBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sch);
                headImage.setImageBitmap(schoolBitmap);
                break;

        }
        // These four writes run after the switch, so each type only has to fill the shared fields.
        nameText.setText(subjectName);
        licenseValue.setText(licenseNumber);
        orgValue.setText(schoolName);
        carTypeValue.setText(businessScope);
        // Must follow the switch because it reads currentTags. showInitialTags must come after it,
        // because it adds the views and the expand button that setupExpandButtons creates.
        setupExpandButtons();
        showInitialTags();
    }

    @Override
    public boolean onKeyDown(int keycode ,KeyEvent event)
    {
        switch (keycode)
        {
            case KeyEvent.KEYCODE_BACK:
                // The back key and the title back icon do the same thing. FRAGMENT_PART defaults
                // to 0 when the caller did not pass it.
                int fragmentPart = getIntent().getIntExtra("FRAGMENT_PART", 0);
                boolean isFromMainActivity = LocalStorage.getBoolean(EvaluationActivity.this,"ISFROMMAINACTIVITY");
                openEvaluationManage(fragmentPart, isFromMainActivity);
                break;
        }
        // Returns false for every key, including back, so the event is never reported as consumed
        // here.
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // Calls the base handler first, and then this activity's own cases.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.evaluation_star1_iv:
                rating = 1;
                updateStarImages();
                break;
            case R.id.evaluation_star2_iv:
                rating = 2;
                updateStarImages();
                break;
            case R.id.evaluation_star3_iv:
                rating = 3;
                updateStarImages();
                break;
            case R.id.evaluation_star4_iv:
                rating = 4;
                updateStarImages();
                break;
            case R.id.evaluation_star5_iv:
                rating = 5;
                updateStarImages();
                break;
            case R.id.expandable_more_ll:
                showToast("展示更多标签");
                // The guard matters because showAllTags adds views, and adding a view that already
                // has a parent throws.
                if (collapsed == true)
                {
                    collapsed = false;
                    showAllTags();
                    expandButton.setVisibility(View.GONE);
                    collapseButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.expandable_normal_ll:
                // Mirrors the expand case: the expand button is made visible before
                // showCollapsedTags re-adds it to the container.
                if (collapsed == false)
                {
                    collapsed = true;
                    expandButton.setVisibility(View.VISIBLE);
                    collapseButton.setVisibility(View.GONE);
                    showCollapsedTags();
                }
                break;
            // Each tag case toggles its own flag and restyles the view at the same index: yellow
            // background and text when selected, or back to the initial black and gray style from
            // createTagView when cleared.
            case R.id.expandable_1_tv:
                tagSelected[0] = !tagSelected[0];
                if (tagSelected[0])
                {
                    tagViews.get(0).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(0)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(0).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(0)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_2_tv:
                tagSelected[1] = !tagSelected[1];
                if (tagSelected[1])
                {
                    tagViews.get(1).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(1)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(1).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(1)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_3_tv:
                tagSelected[2] = !tagSelected[2];
                if (tagSelected[2])
                {
                    tagViews.get(2).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(2)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(2).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(2)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_4_tv:
                tagSelected[3] = !tagSelected[3];
                if (tagSelected[3])
                {
                    tagViews.get(3).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(3)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(3).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(3)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_5_tv:
                tagSelected[4] = !tagSelected[4];
                if (tagSelected[4])
                {
                    tagViews.get(4).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(4)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(4).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(4)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_6_tv:
                tagSelected[5] = !tagSelected[5];
                if (tagSelected[5])
                {
                    tagViews.get(5).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(5)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(5).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(5)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_7_tv:
                tagSelected[6] = !tagSelected[6];
                if (tagSelected[6])
                {
                    tagViews.get(6).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(6)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(6).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(6)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_8_tv:
                tagSelected[7] = !tagSelected[7];
                if (tagSelected[7])
                {
                    tagViews.get(7).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(7)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(7).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(7)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_9_tv:
                tagSelected[8] = !tagSelected[8];
                if (tagSelected[8])
                {
                    tagViews.get(8).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(8)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(8).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(8)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_10_tv:
                tagSelected[9] = !tagSelected[9];
                if (tagSelected[9])
                {
                    tagViews.get(9).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(9)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(9).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(9)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_11_tv:
                tagSelected[10] = !tagSelected[10];
                if (tagSelected[10])
                {
                    tagViews.get(10).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(10)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(10).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(10)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.expandable_12_tv:
                tagSelected[11] = !tagSelected[11];
                if (tagSelected[11])
                {
                    tagViews.get(11).setBackgroundResource(R.drawable.radius_yellow_btn);
                    ((TextView)tagViews.get(11)).setTextColor(getResources().getColor(R.color.btn_light_yellow));
                }
                else
                {
                    tagViews.get(11).setBackgroundResource(R.drawable.radius_black_btn);
                    ((TextView)tagViews.get(11)).setTextColor(getResources().getColor(R.color.light_gray));
                }
                break;
            case R.id.evaluation_comit_btn:
                submitEvaluation();
                break;
            // Same hand-off as the back key, using the FRAGMENT_PART extra and the stored
            // ISFROMMAINACTIVITY flag.
            case R.id.title_back_iv:        //返回
            {
                int fragmentPart = getIntent().getIntExtra("FRAGMENT_PART", 0);
                boolean isFromMainActivity = LocalStorage.getBoolean(EvaluationActivity.this,"ISFROMMAINACTIVITY");
                openEvaluationManage(fragmentPart, isFromMainActivity);
                break;
            }
        }

    }

    private void submitEvaluation()
    {
        // Tags and feedback are optional, but a star rating is required before anything is sent.
        if (rating == 0)
        {
            showToast("请进行星级评价！");
            return;
        }
        else
        {
            // Rebuilds selectedTags from tagSelected and currentTags; the return value is not used
            // here because the method also writes the field.
            buildSelectedTags();
            // Login data must already be stored under KEY_LOGIN_DATA; the student number is read from
            // it directly.
            LoginData loginData = (LoginData) LocalStorage.getObject(EvaluationActivity.this,LocalStorage.KEY_LOGIN_DATA);
            String stunum = loginData.getStunum();
            // A checked box sends 2 and an unchecked box sends 1.
            int isAnonymity = anonymousCheck.isChecked() ? 2:1;
            // Strips one trailing comma, so tags selected at indices 0 and 3 go from "A,D," to
            // "A,D". With no tags selected, the string is empty and is sent as it is.
            if (selectedTags != null && selectedTags != "" && ",".equals(selectedTags.substring(selectedTags.length()-1,selectedTags.length())))
            {
                selectedTags = selectedTags.substring(0,selectedTags.length()-1);
            }

            // The activity is passed as the ResponseListener, and the feedback text is already at
            // most 100 characters because of the watcher.
            StudentRepository.addEvaluation(stunum,evaluationType,rating,selectedTags,feedbackText,codeNumber,isAnonymity,EvaluationActivity.this);
        }
    }

    public String buildSelectedTags()
    {
        // Cleared first so that repeated submits do not append the same tags twice.
        selectedTags = "";
        for(int i = 0;i<tagSelected.length;i++)
        {
            if (tagSelected[i])
            {
                // A tag whose text already appears anywhere in the built string is skipped, so no
                // entry is added twice.
                if (!selectedTags.contains(currentTags[i]))
                {
                    selectedTags += currentTags[i] + ",";
                }
            }
        }
        return selectedTags;
    }


    private void showCollapsedTags()
    {
        // Removes tags 6 and up plus the collapse button, then appends the expand button, which
        // puts the container back in the layout from showInitialTags.
        for (int i = 6; i < tagViews.size(); i++)
        {
            tagContainer.removeView(tagViews.get(i));
        }
        tagContainer.removeView(collapseButton);
        tagContainer.addView(expandButton);
    }

    /**
     * Shows the first six tags with the expand button after them. This runs once from
     * initData, after setupExpandButtons.
     */
    private void showInitialTags()
    {
        for (int i = 0; i < 6; i++)
        {
            tagContainer.addView(tagViews.get(i));
        }
        tagContainer.addView(expandButton);
    }

    private void showAllTags()
    {
        // Adds tags 6 to 11 after the first six. At this point the expand button is still in the
        // container; it is removed last, so the collapse button ends up after the final tag.
        for (int i = 6; i < 12; i++)
        {
            tagContainer.addView(tagViews.get(i));
        }
        tagContainer.addView(collapseButton);
        tagContainer.removeView(expandButton);

    }

    private void setupExpandButtons()
    {
        // Builds one TextView per tag, in index order, so tagViews.get(i) always matches
        // currentTags[i] and tagIds[i].
        for (int i = 0; i < currentTags.length;  i++)
        {
            tagViews.add(createTagView(i));
        }

        // The two buttons are inflated detached, with no parent, so they can be added to and
        // removed from tagContainer freely. onClick tells them apart by the ids
        // expandable_normal_ll and expandable_more_ll.
        collapseButton = (LinearLayout) LayoutInflater.from(EvaluationActivity.this).inflate(R.layout.expandable_normal_ll,null,false);
        expandButton = (LinearLayout)LayoutInflater.from(EvaluationActivity.this).inflate(R.layout.expandable_more_ll,null,false);
        // A single LayoutParams object with 8dp margins on every side is shared by both buttons.
        FlexboxLayout.LayoutParams addParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dpToPx(EvaluationActivity.this, 8);
        addParams.setMargins(margin, margin, margin, margin);
        collapseButton.setLayoutParams(addParams);
        expandButton.setLayoutParams(addParams);
        collapseButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
    }

    private TextView createTagView(int i)
    {
        TextView tagView = new TextView(EvaluationActivity.this);
        tagView.setGravity(Gravity.CENTER);
        tagView.setText(currentTags[i]);
        // This id is what routes a click on the tag to its case in onClick.
        tagView.setId(tagIds[i]);
        tagView.setTextSize(14);
        tagView.setTextColor(getResources().getColor(R.color.light_gray));
        tagView.setBackgroundResource(R.drawable.radius_black_btn);
        tagView.setOnClickListener(this);
        int ydimen = DensityUtil.dpToPx(EvaluationActivity.this,  8);
        int xdimen = DensityUtil.dpToPx(EvaluationActivity.this,8);
        // Uses 8dp padding on every side, in relative (start and end) terms, around the tag text.
        ViewCompat.setPaddingRelative(tagView, xdimen, ydimen,xdimen, ydimen);
        FlexboxLayout.LayoutParams viewParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dpToPx(EvaluationActivity.this,  8);
        viewParams.setMargins(margin, margin, margin, margin);
        tagView.setLayoutParams(viewParams);
        tagView.setOnClickListener(this);
        return tagView;
    }

    private void updateStarImages()
    {
        // A star lights when its index is below rating. For example, rating 3 lights indexes 0 to
        // 2 and dims 3 and 4.
        for(int i = 0; i < starImages.size();i++)
        {
            ImageView star = starImages.get(i);
            star.setImageResource(i <= rating-1 ? R.drawable.star : R.drawable.stars);
        }
        // Only called after a star click has set rating to a value from 1 to 5, so the index stays
        // within 0 to 4.
        resultText.setText(ratingTexts[rating-1]);
    }


    @Override
    public void onFailure()
    {
        // The failure only shows a toast; rating, tags and feedback stay as they were, so the user
        // can submit again.
        showToast("添加评论信息不成功！");
    }

    @Override
    public void showMessage(String message)
    {
        // The message text is ignored; this callback only triggers autoLogin.
        autoLogin();
    }

    @Override
    public void onResponse(ResponseInfo responseInfo)
    {
        showToast("添加评论信息成功");
        boolean isFromMainActivity = LocalStorage.getBoolean(EvaluationActivity.this,"ISFROMMAINACTIVITY");
        // After a successful submit this always opens evaluation management on the evaluation
        // records tab, whatever FRAGMENT_PART the caller passed.
        openEvaluationManage(EvaluationListFragment.fragmentPart, isFromMainActivity);
    }

    @Override
    public void onFinish()
    {
    }
}
