/*
 * Shows training-time records in a RecyclerView, one row per record, with start and end time,
 * durations split into 学时 and minutes, teaching details and appeal state. setup supplies the
 * context, record list and refresh callback, and must run before any click, since onClick uses all
 * of them. Each row's evaluate and complain buttons share this adapter as their listener. A click
 * saves the row's record id with LocalStorage and then calls the callback's refresh.
 */
package com.welleria.divertraining.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welleria.divertraining.R;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.view.RefreshCallback;
import com.welleria.divertraining.entity.TrainingTimeInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class TrainingTimeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private RefreshCallback callback;
    private Context context;
    /**
     * Holds the very list passed to setup, so later changes to it show only after a notify call.
     */
    private List<TrainingTimeInfo.RecordsBean> records;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String[] typeNames = new String[]{"课堂教学", "远程教学", "实车教学", "模拟器教学"};

    /**
     * Indexed by a record's appeal value, which must be 0, 1 or 2, or onBindViewHolder throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] appealNames = new String[]{"未申诉", "待处理", "已完成"};

    public void setup(Context context, List recordsBean, RefreshCallback callback) {
        this.context = context;
        this.records = recordsBean;
        this.callback = callback;
        // 通知列表刷新
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as before setup, reads as empty.
        return records == null ? 0 : records.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_trainingtiem_rcv, parent, false);
        return new TrainingTimeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TrainingTimeHolder viewHolder = (TrainingTimeHolder) holder;
        TrainingTimeInfo.RecordsBean recordsBean = records.get(position);
        // 设置起止时间；
        String startToEnd ;
        String startTime = dateFormat.format(recordsBean.getStarttime());
        String endTime = dateFormat.format(recordsBean.getEndtime());
        // substring(10) drops the 10-character yyyy-MM-dd part of the end time, so the row shows
        // the full start, then "-", then the end's " HH:mm:ss" with its leading space.
        startToEnd = startTime + "-" + endTime.substring(10);
        viewHolder.startStopTime.setText(startToEnd);

        //计算训练用时；
        long timeBetweenStartAndStop = recordsBean.getDuration()/45;
        // Together with the division above, this splits the duration into whole 45-minute 学时 and
        // leftover minutes: 100 gives 2学时10分钟.
        long timeCost = recordsBean.getDuration()%45;
        String trainingTime = timeBetweenStartAndStop + "学时"+ timeCost + "分钟";
        viewHolder.usedTime.setText(trainingTime);
        //设置教学次数；
        viewHolder.trainingNum.setText(recordsBean.getRecnum() + "");
//设置教学方式；
        viewHolder.courseWay.setText(recordsBean.getSubjcodeStr());
        viewHolder.coachName.setText(recordsBean.getName());
        viewHolder.carNum.setText(recordsBean.getLicnum());

        //首次判断时间；
        long initialTrial = recordsBean.getValidtime()/45;
        // Same 45-minute split as for the duration; the recheck and final-judgment times below use
        // it too.
        long initialCost = recordsBean.getValidtime()%45;
        String initialTime = initialTrial + "学时" + initialCost + "分钟";
        viewHolder.firstTrial.setText(initialTime);
        //复判用时；
        long recheckTime = recordsBean.getRechecktime()/45;
        long recheckCost = recordsBean.getRechecktime()%45;
        String check = recheckTime + "学时" + recheckCost + "分钟";
        viewHolder.recheckTime.setText(check);
        //终极判定时间；
        long finalJudgmentTime = recordsBean.getLastinstancetime()/45;
        long finalCost = recordsBean.getLastinstancetime()%45;
        String finalTime = finalJudgmentTime + "学时" + finalCost + "分钟 ";
        viewHolder.finalJudgment.setText(finalTime);
        viewHolder.appealState.setText(appealNames[recordsBean.getAppeal()]);

        //通过setTag，将点击事件与当前的RecyclerView中的item绑定；
        viewHolder.evaluateButton.setOnClickListener(this);
        // The position as of this bind is stored on the button so the shared onClick can find the
        // record. Both buttons get the same tag and listener, so both lead to the same action.
        viewHolder.evaluateButton.setTag(position);

        viewHolder.complainButton.setOnClickListener(this);
        viewHolder.complainButton.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in onBindViewHolder; a view without that tag would make this
        // cast fail.
        int position=(int)v.getTag();
        Log.e("TrainingTimePosition",position+"");
        long trainingTimeId=records.get(position).getId();
        // The id is saved before refresh is called, so it is already stored when the callback
        // runs.
        LocalStorage.save(context,"PID","TrainingTiemID",trainingTimeId+"");
        callback.refresh();

    }

    /**
     * Inner holder class. Its private buttons are still reachable from onBindViewHolder, because
     * an outer class can access a nested class's private members.
     */
    public class TrainingTimeHolder extends RecyclerView.ViewHolder {
        public TextView startStopTime;
        public TextView usedTime;
        public TextView trainingNum;
        public TextView courseWay;
        public TextView coachName;
        public TextView carNum;
        public TextView firstTrial;
        public TextView recheckTime;
        public TextView finalJudgment;
        public TextView appealState;
        private Button evaluateButton;
        private Button complainButton;

        public TrainingTimeHolder(View itemView) {
            super(itemView);
            startStopTime = itemView.findViewById(R.id.item_startandstop_tv);
            usedTime = itemView.findViewById(R.id.item_usedtime_tv);
            trainingNum = itemView.findViewById(R.id.item_trainingNum_tv);
            courseWay = itemView.findViewById(R.id.item_courseway_tv);
            coachName = itemView.findViewById(R.id.item_coachname_tv);
            carNum = itemView.findViewById(R.id.item_carnum_tv);
            firstTrial = itemView.findViewById(R.id.item_firstTrial_tv);
            recheckTime = itemView.findViewById(R.id.item_recheckTime_tv);
            finalJudgment = itemView.findViewById(R.id.item_finalJudgment_tv);
            appealState = itemView.findViewById(R.id.item_appealState_tv);
            evaluateButton = itemView.findViewById(R.id.item_trainingtime_evaluation_btn);
            complainButton = itemView.findViewById(R.id.item_trainingtime_complain_btn);
        }

    }


}
