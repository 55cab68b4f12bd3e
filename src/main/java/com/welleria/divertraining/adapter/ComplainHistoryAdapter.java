/*
 * Feeds a sectioned complaint-history list. SectionAdapter's displayItems holds header entries for
 * the coach or school being complained about and item entries for each complaint, and each entry
 * wraps a ComplainInfo.RecordsBean. Header and item holders are both ComplainViewHolder, built
 * from different layouts and filled by bindHeader and bindItem. Header buttons carry their row
 * position as a tag, and onClick turns that back into the record for the ComplainCallback.
 */
package com.welleria.divertraining.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ixlefen.EmojiParser;
import com.welleria.divertraining.R;
import com.welleria.divertraining.constants.EvaluationCategories;
import com.welleria.divertraining.entity.ComplainInfo;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.util.IdCardMasker;
import com.welleria.divertraining.view.ComplainCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplainHistoryAdapter extends SectionAdapter implements View.OnClickListener {
    /**
     * Comes from the constructor and is used to inflate rows, load photos and read colours.
     */
    private Context context;
    private ComplainCallback listener;

    public ComplainHistoryAdapter(Context context, ComplainCallback callback) {
        this.listener = callback;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_head_evaluation_history, parent, false);
        // viewType is passed through. ComplainViewHolder looks up header views only for HEADER
        // and item views only for FOOTER.
        return ComplainViewHolder.create(context, view, viewType);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_content_complain_history, parent, false);
        return ComplainViewHolder.create(context, view, viewType);
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        ComplainViewHolder vh = (ComplainViewHolder) holder;
        // position indexes displayItems directly, so it is the flattened position that counts
        // headers and items together.
        SectionAdapter.ListItem listItem = (ListItem) displayItems.get(position);
        ComplainInfo.RecordsBean record = (ComplainInfo.RecordsBean) listItem.getData();

        // 教练模块
        if (1 == record.getType()) {
            vh.nameView.setText(orDefault(record.getCoaname()));
            vh.sexView.setVisibility(View.VISIBLE);
            vh.sexView.setImageResource(record.getSex() == 1 ? R.drawable.sex_m : R.drawable.sex_women);
            vh.cardNumLabel.setText("驾驶证号：");
            // A missing licence number is replaced by the placeholder before masking, so mask
            // never receives null.
            vh.cardNumView.setText(IdCardMasker.mask(orDefault(record.getDrilicence())));
            vh.orgLabel.setText("所属驾培机构：");
            vh.orgView.setText(orDefault(record.getCoaschname()));
            vh.carTypeLabel.setText("准教车型：");
            vh.carTypeView.setText(orDefault(record.getTeachpermitted()));
            // 加载网络图片
            String photoUrl = record.getPhotourl();
            // A null or empty URL falls back to the default portrait.
            if (!TextUtils.isEmpty(photoUrl)) {
                Glide.with(context)
                        .load(photoUrl).into(vh.headImage);
            } else {
                vh.headImage.setImageResource(R.drawable.man);
            }
        }
        // 驾校模块
        if (2 == record.getType()) {
            vh.nameView.setText(orDefault(record.getSchname()));
            vh.sexView.setVisibility(View.GONE);
            vh.cardNumLabel.setText("经营许可证号：");
            vh.cardNumView.setText(orDefault(record.getLicnum()));
            vh.orgLabel.setText("驾培机构等级：");
            // Level is one-based, so level 1 reads LEVELS[0]. orDefault covers only a null entry
            // in the array.
            vh.orgView.setText(orDefault(School.LEVELS[record.getLevel() - 1]));
            vh.carTypeLabel.setText("经营范围：");
            vh.carTypeView.setText(orDefault(record.getBusiscope()));
            vh.headImage.setImageResource(R.drawable.sch);
        }
        // The header layout is also inflated by the evaluation history adapter, so the complaint
        // wording and colours are applied here on every bind.
        vh.evaluateButton.setText("评价");
        vh.evaluateButton.setBackgroundResource(R.drawable.radius_black_btn);
        vh.evaluateButton.setTextColor(context.getResources().getColor(R.color.textColor_black));
        vh.evaluateButton.setOnClickListener(this);
        vh.evaluateButton.setTag(position);
        vh.complainButton.setText("再次投诉");
        vh.complainButton.setBackgroundResource(R.drawable.radius_yellow_btn);
        vh.complainButton.setTextColor(context.getResources().getColor(R.color.btn_light_yellow));
        vh.complainButton.setOnClickListener(this);
        vh.complainButton.setTag(position);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ComplainViewHolder vh = (ComplainViewHolder) holder;
        ListItem listItem = (ListItem) displayItems.get(position);
        ComplainInfo.RecordsBean record = (ComplainInfo.RecordsBean) listItem.getData();
        // comtype is one-based into the category list for the record's type: comtype 1 reads
        // element 0.
        vh.typeView.setText(EvaluationCategories.itemsForType(record.getType())[record.getComtype() - 1]);
        String complainContent = record.getContent();
        // Both a real null and the literal text "null" count as no content and hide the view.
        if (complainContent != null && !"null".equals(complainContent)) {
            vh.contentView.setVisibility(View.VISIBLE);
            vh.contentView.setText(EmojiParser.emojify(complainContent));
        } else {
            vh.contentView.setVisibility(View.GONE);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // cdate is epoch milliseconds: 0 formats as 1970-01-01 00:00:00 in UTC.
        String timeStr = sdf.format(new Date(record.getCdate()));
        vh.timeView.setText(timeStr);
        // Only isanonymous value 2 checks the box, and any other value leaves it unchecked.
        vh.anonymousBox.setChecked(record.getIsanonymous() == 2);
        // Not clickable, so the box only displays the stored flag.
        vh.anonymousBox.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the flattened position set in bindHeader. It is looked up again in
        // displayItems to reach the record.
        int position = (int) v.getTag();
        SectionAdapter.ListItem listItem = (ListItem) displayItems.get(position);
        ComplainInfo.RecordsBean record = (ComplainInfo.RecordsBean) listItem.getData();
        // The "评价" button carries the again_btn id and goes to onEvaluate. The "再次投诉" button goes
        // to onComplain.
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
        // Shows the placeholder only for null, so empty strings pass through unchanged.
        return value == null ? "暂时没有查询到相关数据" : value;
    }
}
