/*
 * Shows a RecyclerView list of either coach records or driving-school records in one row layout,
 * and reports evaluate and complain taps back through an IntPairCallback. setData supplies the
 * list, the callback and a mode that applies to every row: 1 means Coach and 2 means School.
 * onBindViewHolder picks bindCoach or bindSchool by that mode, and each fills the same label/value
 * pairs with labels of its own. The Context kept from onCreateViewHolder serves Glide and
 * LocalStorage during binding, and each button's tag holds the row position that onClick passes
 * on.
 */
package com.welleria.divertraining.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welleria.divertraining.R;
import com.welleria.divertraining.entity.Coach;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.util.IdCardMasker;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.view.IntPairCallback;

import java.util.List;

public class CoachSchoolAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;
    /**
     * The list is untyped, and its elements are cast to Coach or School according to mode, so the
     * contents must match the mode passed with them.
     */
    private List items;
    private IntPairCallback listener;
    private int mode;

    /**
     * @param listener 点击回调监听
     * @param mode     item展示样式
     */
    public void setData(List items, IntPairCallback listener, int mode) {
        // Nothing here notifies the RecyclerView, so the caller has to request a refresh after
        // replacing the data.
        this.items = items;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData runs.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the bind methods. A holder is always created before it is bound, so the field
        // is set by the time they run.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluation, parent, false);
        return new CoachSchoolHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CoachSchoolHolder viewHolder = (CoachSchoolHolder) holder;
        // A mode other than 1 or 2 leaves the row's texts as inflated, but the buttons below are
        // still wired.
        switch (mode) {
            case 1:
                // 教练资料
                bindCoach(viewHolder, position);
                break;
            case 2:
                // 驾校资料
                bindSchool(viewHolder, position);
                break;
        }
        viewHolder.evaluateButton.setOnClickListener(this);
        // The tag is the position at bind time, and onClick reads it back as an int.
        viewHolder.evaluateButton.setTag(position);
        viewHolder.complainButton.setOnClickListener(this);
        viewHolder.complainButton.setTag(position);
    }


    @Override
    public void onClick(View v) {
        // The view id decides which callback fires. Both callbacks receive mode so the listener
        // can tell whether the position refers to a coach or a school.
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.item_evaluation_evaluation_btn:
                // 评价
                listener.onEvaluate(mode, position);
                break;
            case R.id.item_evaluation_complain_btn:
                // 投诉
                listener.onComplain(mode, position);
                break;

        }
    }

    /**
     * 绑定教练资料
     *
     * @param holder
     * @param position
     */
    private void bindCoach(CoachSchoolHolder holder, int position) {
        Coach coach = (Coach) items.get(position);
        LocalStorage.save(context, "Coach", "CoachNum", coach.getCoachnum());
        Glide.with(context)
                .load(coach.getPhotourl()).into(holder.headImage);
        // Set to visible explicitly because bindSchool hides this same view.
        holder.sexView.setVisibility(View.VISIBLE);
        // Sex 1 selects the male icon, and any other value shows the female icon.
        holder.sexView.setImageResource(coach.getSex() == 1 ? R.drawable.sex_m : R.drawable.sex_women);
        holder.nameView.setText(coach.getCoaname());
        holder.cardNumLabel.setText("驾驶证号：");
        holder.cardNumView.setText(new StringBuilder().append(IdCardMasker.mask(coach.getDrilicence())).toString());
        holder.orgLabel.setText("所属驾培机构：");
        holder.orgView.setText(coach.getSchname());
        holder.carTypeLabel.setText("准教车型：");
        holder.carTypeView.setText(coach.getTeachpermitted());
    }

    private void bindSchool(CoachSchoolHolder holder, int position) {
        School school = (School) items.get(position);
        LocalStorage.save(context, "School", "SchoolNum", school.getLicnum());
        holder.headImage.setImageResource(R.drawable.sch);
        // School rows have no sex, so the icon is removed from layout.
        holder.sexView.setVisibility(View.GONE);
        holder.nameView.setText(school.getName());
        holder.cardNumLabel.setText("经营许可证号：");
        holder.cardNumView.setText(new StringBuilder().append(school.getLicnum()).toString());
        holder.orgLabel.setText("驾培机构等级：");
        // Level is one-based: level 1 reads LEVELS[0].
        holder.orgView.setText(School.LEVELS[school.getLevel() - 1]);
        holder.carTypeLabel.setText("经营范围：");
        holder.carTypeView.setText(school.getBusiscope());
    }

    /**
     * Caches the row's child views once at creation, so binding does not repeat findViewById.
     */
    public class CoachSchoolHolder extends RecyclerView.ViewHolder {
        public TextView nameView, cardNumLabel, cardNumView, orgLabel,
                orgView, carTypeView, carTypeLabel;
        public ImageView sexView, headImage;
        public Button evaluateButton, complainButton;

        public CoachSchoolHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_evaluation_name_tv);
            sexView = itemView.findViewById(R.id.item_evaluation_sex_iv);
            cardNumLabel = itemView.findViewById(R.id.item_cardnum1_tv);
            cardNumView = itemView.findViewById(R.id.item_cardnum_tv);
            orgLabel = itemView.findViewById(R.id.item_organization1_tv);
            orgView = itemView.findViewById(R.id.item_organization_tv);
            carTypeLabel = itemView.findViewById(R.id.item_cartype1_tv);
            carTypeView = itemView.findViewById(R.id.item_cartype_tv);
            evaluateButton = itemView.findViewById(R.id.item_evaluation_evaluation_btn);
            complainButton = itemView.findViewById(R.id.item_evaluation_complain_btn);
            headImage = itemView.findViewById(R.id.item_evaluation_head_iv);
        }
    }
}
