/*
 * Feeds a sectioned evaluation-history list built on SectionAdapter. Header entries describe the
 * coach or school being evaluated. Item entries show one evaluation with a star rating,
 * service-manner tags, time, text and anonymity flag, each backed by an EvaluationInfo.RecordsBean
 * in displayItems. Header buttons carry their flattened position as a tag, and onClick turns it
 * back into the record for the EvaluationCallback. bindItem loads the holder's five star views
 * into the shared starViews list just before showStars paints them, so those two steps must stay
 * together and in that order.
 */
package com.welleria.divertraining.adapter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixlefen.EmojiParser;
import com.google.android.flexbox.FlexboxLayout;
import com.welleria.divertraining.R;
import com.welleria.divertraining.entity.EvaluationInfo;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.util.DensityUtil;
import com.welleria.divertraining.util.IdCardMasker;
import com.welleria.divertraining.view.EvaluationCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EvaluationHistoryAdapter extends SectionAdapter implements View.OnClickListener {
    private Context context;
    private EvaluationCallback listener;
    /**
     * A scratch list shared across binds. It holds the right views only between the refill in
     * bindItem and the showStars call that follows.
     */
    private List<ImageView> starViews = new ArrayList<>();

    public EvaluationHistoryAdapter(Context context, EvaluationCallback callback) {
        this.listener = callback;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context. The context field still serves Glide, tag views and
        // colours.
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_head_evaluation_history, parent, false);
        return HistoryViewHolder.create(context, view, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_content_evaluation_history, parent, false);
        return HistoryViewHolder.create(context, view, viewType);
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder vh = (HistoryViewHolder) holder;
        SectionAdapter.ListItem listItem = (ListItem) displayItems.get(position);
        EvaluationInfo.RecordsBean record = (EvaluationInfo.RecordsBean) listItem.getData();
        // 教练模块
        //1教练、2驾校
        if (1 == record.getType()) {
            vh.name.setText(orDefault(record.getCoaname()));
            vh.sexIcon.setVisibility(View.VISIBLE);
            vh.sexIcon.setImageResource(record.getSex() == 1 ? R.drawable.sex_m : R.drawable.sex_women);
            vh.cardNumLabel.setText("驾驶证号：");
            vh.cardNum.setText(IdCardMasker.mask(orDefault(record.getDrilicence())));
            vh.organizationLabel.setText("所属驾培机构：");
            vh.organization.setText(orDefault(record.getCoaschname()));
            vh.carTypeLabel.setText("准教车型：");
            vh.carType.setText(orDefault(record.getTeachpermitted()));
            vh.complainButton.setTag(position);

            // 加载网络图片
            String photoUrl = record.getPhotourl();
            if (!TextUtils.isEmpty(photoUrl)) {
                Glide.with(context)
                        .load(photoUrl).into(vh.headImage);
            } else {
                vh.headImage.setImageResource(R.drawable.man);
            }
        }
        // 驾校模块
        if (2 == record.getType()) {
            vh.name.setText(orDefault(record.getSchname()));
            vh.sexIcon.setVisibility(View.GONE);
            vh.cardNumLabel.setText("经营许可证号：");
            vh.cardNum.setText(orDefault(record.getLicnum()));
            vh.organizationLabel.setText("驾培机构等级：");
            // Level is one-based, so level 1 reads LEVELS[0].
            vh.organization.setText(orDefault(School.LEVELS[record.getLevel() - 1]));
            vh.carTypeLabel.setText("经营范围：");
            vh.carType.setText(orDefault(record.getBusiscope()));
            vh.againButton.setOnClickListener(this);
            vh.againButton.setTag(position);
            vh.headImage.setImageResource(R.drawable.sch);
        }
        // These lines run for every record type, so both buttons are wired even for a coach
        // header. The assignments inside the branches above set the same values.
        vh.againButton.setOnClickListener(this);
        vh.againButton.setTag(position);
        vh.complainButton.setOnClickListener(this);
        vh.complainButton.setTag(position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder vh = (HistoryViewHolder) holder;
        ListItem listItem = (ListItem) displayItems.get(position);
        EvaluationInfo.RecordsBean record = (EvaluationInfo.RecordsBean) listItem.getData();

        // Refilled on every bind because holders are recycled. showStars paints these five views.
        starViews.clear();
        starViews.add(vh.star1);
        starViews.add(vh.star2);
        starViews.add(vh.star3);
        starViews.add(vh.star4);
        starViews.add(vh.star5);
        // overall is the number of filled stars, painted into the five views just collected.
        showStars(record.getOverall());
        fillTags(record.getSrvmanner(), vh.tagContainer);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timeStr = sdf.format(new Date(record.getEvaluatetime()));
        vh.time.setText(timeStr);
        String evaluation = record.getTeachlevel();
        // Only the literal text "null" hides the evaluation. Any other text is emojified and
        // shown.
        if ("null".equals(evaluation)) {
            vh.evaluation.setVisibility(View.GONE);
        } else {
            vh.evaluation.setVisibility(View.VISIBLE);
            vh.evaluation.setText(orDefault(EmojiParser.emojify(evaluation)));
        }
        vh.anonymousCheck.setChecked(record.getIsanonymous() == 2);
        vh.anonymousCheck.setClickable(false);
    }

    private void fillTags(String srvManner, FlexboxLayout tagContainer) {
        // Cleared first because a recycled container still holds the tags of the row it showed
        // before.
        tagContainer.removeAllViews();
        // A null or empty srvmanner leaves the container with no tags.
        if (srvManner == null || "".equals(srvManner)) return;
        // "a,b" gives two tags, and "a,,b" gives an empty middle tag. Trailing commas add nothing
        // because split drops trailing empty strings.
        String[] mannerChecks = srvManner.split(",");
        for (String manner : mannerChecks) {
            tagContainer.addView(createTagView(manner));
        }
    }

    private TextView createTagView(String manner) {
        TextView tagView = new TextView(context);
        tagView.setGravity(Gravity.CENTER);
        tagView.setText(manner);
        tagView.setTextSize(14);
        tagView.setTextColor(context.getResources().getColor(R.color.light_gray));
        tagView.setBackgroundResource(R.drawable.radius_black_btn);
        // DensityUtil converts 8 dp to pixels for the current screen, and the result is used as
        // equal padding on all sides, with start and end following layout direction.
        int paddingVertical = DensityUtil.dpToPx(context, 8);
        int paddingHorizontal = DensityUtil.dpToPx(context, 8);
        ViewCompat.setPaddingRelative(tagView, paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int evaluateMargin = DensityUtil.dpToPx(context, 8);
        // An 8 dp margin on every side keeps tags apart when FlexboxLayout wraps them onto new
        // lines.
        layoutParams.setMargins(evaluateMargin, evaluateMargin, evaluateMargin, evaluateMargin);
        tagView.setLayoutParams(layoutParams);
        return tagView;
    }

    private void showStars(int srvRank) {
        for (int i = 0; i < starViews.size(); i++) {
            // Index i is filled when i < srvRank. For srvRank 3, stars 0 to 2 are filled and 3 to
            // 4 stay empty. A value of 0 or less leaves all five empty, and 5 or more fills all of
            // them.
            starViews.get(i).setImageResource(i <= srvRank - 1 ? R.drawable.star : R.drawable.stars);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        // The tag is the flattened position set in bindHeader, and it selects the record handed to
        // the callback.
        int position = (int) v.getTag();
        ListItem listItem = (ListItem) displayItems.get(position);
        EvaluationInfo.RecordsBean record = (EvaluationInfo.RecordsBean) listItem.getData();
        // The complain button goes to onComplain and the again button goes to onEvaluate.
        switch (v.getId()) {
            case R.id.iteme_head_history_complain_btn:
                listener.onComplain(record);
                break;
            case R.id.item_head_history_again_btn:
                listener.onEvaluate(record);
                break;
        }
    }

    private String orDefault(String value) {
        return value == null ? "暂时没有查询到相关数据" : value;
    }
}
