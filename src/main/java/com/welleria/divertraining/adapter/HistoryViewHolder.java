/*
 * Holds the views of one row of a history list, whose layout is either a header or a content item.
 * A header carries identity fields (name, card number, organization, car type, head image) and two
 * buttons. A content item carries stars, a tag container, time, evaluation text and an anonymous
 * checkbox. Instances come from create, which passes the adapter's viewType so the constructor
 * knows which ids to look up. The fields are public so the adapter's bind code fills them
 * directly.
 */
package com.welleria.divertraining.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.welleria.divertraining.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder{

    /**
     * Header views: assigned only when type is HEADER, so they stay null for every other row type.
     */
    public ImageView headImage;
    public TextView name;
    public ImageView sexIcon;
    public TextView cardNumLabel;
    public TextView cardNum;
    public TextView organizationLabel;
    public TextView organization;
    public TextView carTypeLabel;
    public TextView carType;
    public Button againButton;
    public Button complainButton;
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public TextView time;
    public TextView evaluation;
    //是否匿名组件；
    public CheckBox anonymousCheck;
public FlexboxLayout tagContainer;


    /**
     * Private, so holders are only built through create.
     */
    private  HistoryViewHolder(Context context, View itemView,int type) {
        super(itemView);
        // The viewType the adapter hands over, SectionAdapter's HEADER or FOOTER, picks which
        // layout ids are looked up.
        if(type==SectionAdapter.HEADER){
            name =itemView.findViewById(R.id.item_head_history_name_tv);
            sexIcon=itemView.findViewById(R.id.iteme_head_history_sex_iv);
            cardNumLabel=itemView.findViewById(R.id.item_head_history_cardnum1_tv);
            cardNum=itemView.findViewById(R.id.item_head_history_cardnum_tv);
            organizationLabel=itemView.findViewById(R.id.item_head_history_organization1_tv);
            organization=itemView.findViewById(R.id.item_head_history_organization_tv);
            carTypeLabel=itemView.findViewById(R.id.item_head_history_cartype1_tv);
            carType=itemView.findViewById(R.id.item_head_history_cartype_tv);
            againButton =itemView.findViewById(R.id.item_head_history_again_btn);
            complainButton =itemView.findViewById(R.id.iteme_head_history_complain_btn);
            headImage=itemView.findViewById(R.id.item_head_history_headimg_iv);
        }if(type==SectionAdapter.FOOTER){
            // star1 is looked up only for FOOTER rows, so for a HEADER row it stays null.
            star1 =itemView.findViewById(R.id.item_content_history_star1_iv);
        }
        // The lookups below run for every type, and findViewById returns null when the row's
        // layout lacks the id. Bind code must therefore touch only the fields that match the row's
        // type.
        star2 =itemView.findViewById(R.id.item_content_history_star2_iv);
        star3 =itemView.findViewById(R.id.item_content_history_star3_iv);
        star4 =itemView.findViewById(R.id.item_content_history_star4_iv);
        star5 =itemView.findViewById(R.id.item_content_history_star5_iv);
        tagContainer =itemView.findViewById(R.id.item_content_history_container_ll);
        time =itemView.findViewById(R.id.item_content_history_time_tv);
        evaluation =itemView.findViewById(R.id.item_content_history_evaluation_tv);
        anonymousCheck =itemView.findViewById(R.id.item_content_evaluation_history_isanonymous_cb);
    }
    /**
     * Static factory that passes its three arguments straight to the private constructor.
     */
    public static HistoryViewHolder create(Context context, View itemView,int type){
        return new HistoryViewHolder(context,itemView,type);
    }

}
