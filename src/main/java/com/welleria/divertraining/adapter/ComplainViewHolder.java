/*
 * Holds the child views of either a complaint-history header row or a complaint row. The static
 * create factory passes the viewType on to the constructor. For SectionAdapter.HEADER the
 * constructor looks up only the header group, and for SectionAdapter.FOOTER only the complaint
 * group. Fields of the other group stay null, as do all fields for any other viewType, so binding
 * code must touch only the group that matches the holder's viewType.
 */
package com.welleria.divertraining.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welleria.divertraining.R;

public class ComplainViewHolder extends RecyclerView.ViewHolder {

    // 头部
    public TextView nameView, cardNumLabel, cardNumView, orgLabel,
            orgView, carTypeView, carTypeLabel;
    public ImageView sexView, headImage;
    public Button evaluateButton, complainButton;


    // 投诉内容部分
    public TextView typeView, contentView, timeView, replyContentView, replyTimeView;
    public LinearLayout replyContainer;
    public Spinner replySpinner;
    public Button commitButton;
    public CheckBox anonymousBox;

    public static ComplainViewHolder create(Context context, View itemView, int viewType) {
        return new ComplainViewHolder(context, itemView, viewType);
    }

    private ComplainViewHolder(Context context, View itemView, int viewType) {
        super(itemView);
        // 头部
        if (viewType == SectionAdapter.HEADER) {
            nameView = itemView.findViewById(R.id.item_head_history_name_tv);
            sexView = itemView.findViewById(R.id.iteme_head_history_sex_iv);
            cardNumLabel = itemView.findViewById(R.id.item_head_history_cardnum1_tv);
            cardNumView = itemView.findViewById(R.id.item_head_history_cardnum_tv);
            orgLabel = itemView.findViewById(R.id.item_head_history_organization1_tv);
            orgView = itemView.findViewById(R.id.item_head_history_organization_tv);
            carTypeLabel = itemView.findViewById(R.id.item_head_history_cartype1_tv);
            carTypeView = itemView.findViewById(R.id.item_head_history_cartype_tv);
            // The adapter labels this button for evaluation, and its onClick matches it by this
            // again_btn id.
            evaluateButton = itemView.findViewById(R.id.item_head_history_again_btn);
            // The adapter's onClick matches the complain button by this id, spelled with "iteme".
            complainButton = itemView.findViewById(R.id.iteme_head_history_complain_btn);
            headImage = itemView.findViewById(R.id.item_head_history_headimg_iv);
        }
        // 投诉
        if (viewType == SectionAdapter.FOOTER) {
            // 投诉内容
            typeView = itemView.findViewById(R.id.item_complain_type_tv);
            contentView = itemView.findViewById(R.id.item_complain_content_tv);
            timeView = itemView.findViewById(R.id.item_complain_time_tv);
            // 回复内容
            replyContainer = itemView.findViewById(R.id.item_complain_reply_container_ll);
            replyContentView = itemView.findViewById(R.id.item_complain_replyContent_tv);
            replyTimeView = itemView.findViewById(R.id.item_complain_replyTiem_tv);
            // 下拉提交
            replySpinner = itemView.findViewById(R.id.item_complain_spinner);
            commitButton = itemView.findViewById(R.id.item_complain_comit_btn);
            // This checkbox shows the record's anonymity flag in the complaint row.
            anonymousBox = itemView.findViewById(R.id.item_content_complain_anonymous_history);
        }
    }
}
