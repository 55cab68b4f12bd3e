/*
 * Shows the student's complaint history, five records per page, grouped under section headers by
 * the coach or driving school complained about. onCreate loads page 1, and each pull, at most once
 * per 5 seconds, asks for the next page while hasMore holds. showComplain appends each new page
 * and rebuilds all of the adapter's headers and footers from the full list. Row buttons turn a
 * record back into a Coach or School object and open the evaluation or complaint screen with it.
 * Toasts and re-login go through EvaluationAndcomplaintManageActivity, which must host this
 * fragment.
 */
package com.welleria.divertraining.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welleria.divertraining.R;
import com.welleria.divertraining.adapter.ComplainHistoryAdapter;
import com.welleria.divertraining.adapter.DrawableDividerDecoration;
import com.welleria.divertraining.adapter.SectionAdapter;
import com.welleria.divertraining.activities.ComplainActivity;
import com.welleria.divertraining.activities.EvaluationActivity;
import com.welleria.divertraining.activities.EvaluationAndcomplaintManageActivity;
import com.welleria.divertraining.entity.Coach;
import com.welleria.divertraining.entity.ComplainInfo;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.view.ComplainCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉列表
 */
public class ComplaintListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ComplainCallback {

    //投诉记录分为两类：对教练的投诉和对驾校的投诉
    public static int PART_COMPLAIN = 3;

    /**
     * Saved in onCreate; used for LocalStorage lookups and for casts to the hosting activity.
     */
    private Context context;
    private ComplainHistoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * 0 means no page has been asked for. onCreate sets 1 for the first load, each accepted pull
     * adds one before querying, onFailure takes one back, and onDestroy resets it to 0.
     */
    private int page = 0;
    /**
     * Turned false when a page brings no record that is not already held; nothing in this class
     * sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Time in milliseconds of the last accepted pull, used for the 5-second limit in onRefresh;
     * the starting value of 0 lets the first pull through.
     */
    private long lastRefreshTime=0;

    /**
     * All records loaded so far, in page order; the adapter's sections are rebuilt from this list
     * after each new page.
     */
    List<ComplainInfo.RecordsBean> complaints = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        // Only an empty list triggers a load, so an instance that still holds records does not
        // fetch them again.
        if (complaints.size() == 0) {
            page=1;
            loadComplaints(page);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载fragment布局文件
        View view = inflater.inflate(R.layout.fragment_evaluation, container, false);
        recyclerView = view.findViewById(R.id.fragmennt_evaluation_rcv);
        refreshLayout = view.findViewById(R.id.fragment_srl);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the list and page together lets onCreate start again at page 1 if this instance
        // is created again.
        complaints.clear();
        page=0;
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // The adapter is given this fragment for its row actions; its rows arrive later through
        // headers, footers and rebuild in showComplain.
        adapter = new ComplainHistoryAdapter(context, this);
        recyclerView.setLayoutManager(manager);
        DrawableDividerDecoration decoration = new DrawableDividerDecoration(context,
                LinearLayoutManager.VERTICAL);
        //自定义分割线样式(不要用系统自带的分割线，样式不好看)
        decoration.setDividerResource(R.drawable.divider_bg);
        recyclerView.addItemDecoration(decoration);
        //设置数据
        recyclerView.setAdapter(adapter);
        //下拉刷新进度条的颜色
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //调整小眼睛的高度
        refreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                        getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(this);
    }

    public void loadComplaints(int page) {
        // Needs stored login data; page size is fixed at 5, and the answer arrives in showComplain
        // or onFailure.
        LoginData loginData = (LoginData) LocalStorage.getObject(context, LocalStorage.KEY_LOGIN_DATA);
        StudentRepository.queryComplaints(loginData.getStunum(), page,5, this);
    }

    @Override
    public void showComplain(ComplainInfo complainInfo) {
        List<ComplainInfo.RecordsBean> records = complainInfo.getRecords();
        Log.e("complainInfo", "" + records.size());
        // If any record of the page is missing from complaints, the whole page is appended;
        // otherwise, an empty page included, paging ends.
        if (!complaints.containsAll(records)) {
            complaints.addAll(records);
            // Headers and footers are cleared and built again over the full list each time, so
            // sections cover earlier pages too.
            adapter.headers.clear();
            adapter.footers.clear();
            String key;
            // The key is the coach number for type 1 and the school code otherwise. The first item
            // always opens a section, and a later item opens one only when its key differs from
            // the previous item's and no header has it yet. Every item gets a footer. Keys A, A,
            // B, A give headers for items 0 and 2 only, plus four footers.
            for (int i = 0; i < complaints.size(); i++) {
                ComplainInfo.RecordsBean recordsBean = complaints.get(i);
                if (recordsBean.getType()==1){
                    key=recordsBean.getCoachnum();//等于1表示投诉里的教练员
                }
                else {
                    key=recordsBean.getInscode();//表示投诉里面的驾校
                }
                if (i != 0) {
                    if (!key.equals(complaints.get(i - 1).getType() == 1 ?
                            complaints.get(i - 1).getCoachnum() : complaints.get(i - 1).getInscode()) && !isListed(key)) {
                        adapter.addHeader(recordsBean, key);
                    }
                } else {
                    adapter.addHeader(recordsBean, key);
                }
                adapter.addFooter(recordsBean, key);
            }
            // rebuild runs once after all headers and footers are added, and then the whole list
            // is redrawn.
            adapter.rebuild();
            adapter.notifyDataSetChanged();
        } else {
            hasMore = false;
        }
        // The spinner stops whether or not the page was new.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Scans the current headers, each wrapping the record that opened it, and compares that
     * record's key with code using the same coach-or-school rule as showComplain; the cost grows
     * with the header count.
     */
    private boolean isListed(String code) {
        boolean listed = false;
        if (adapter.headers.size() != 0) {
            String newCode;
            for (int i = 0; i < adapter.headers.size(); i++) {
                ComplainInfo.RecordsBean recordsBean =
                        (ComplainInfo.RecordsBean) ((SectionAdapter.ListItem) adapter.headers.get(i)).getData();
                newCode=recordsBean.getType()==1?recordsBean.getCoachnum():
                        recordsBean.getInscode();
                if (code.equals(newCode)) {
                    listed = true;
                    break;
                }
            }
        }
        return listed;
    }

    @Override
    public void onEvaluate(ComplainInfo.RecordsBean record) {
        Intent intent =new Intent(getActivity(), EvaluationActivity.class);
        int type=record.getType();
        if (1==type){
            Coach coach=new Coach();
            coach.setCoaname(record.getCoaname());
            coach.setDrilicence(record.getDrilicence());
            coach.setSchname(record.getCoaschname());
            coach.setTeachpermitted(record.getTeachpermitted());
            coach.setCoachnum(record.getCoachnum());
            coach.setSex(record.getSex());
            coach.setPhotourl(record.getPhotourl());
            intent.putExtra("TYPE",type);
            intent.putExtra("COACH_EVALUATION", coach);
            intent.putExtra("FRAGMENT_PART", PART_COMPLAIN);
        }
        else {
            School school=new School();
            school.setName(record.getSchname());
            school.setLicnum(record.getLicnum());
            school.setLevel(record.getLevel());
            school.setInscode(record.getInscode());
            school.setBusiscope(record.getBusiscope());
            intent.putExtra("TYPE",type);
            intent.putExtra("SCHOOL_EVALUATION",school);
            intent.putExtra("FRAGMENT_PART", PART_COMPLAIN);
        }
        startActivity(intent);
    }

    /**
     * Uses the same mapping as onEvaluate, but opens the complaint screen and uses the
     * COACH_COMPLAIN and SCHOOL_COMPLAIN extra keys.
     */
    @Override
    public void onComplain(ComplainInfo.RecordsBean record) {
        Intent intent =new Intent(getActivity(), ComplainActivity.class);
        int type=record.getType();
        if (1==type){
            Coach coach=new Coach();
            coach.setCoaname(record.getCoaname());
            coach.setDrilicence(record.getDrilicence());
            coach.setSchname(record.getCoaschname());
            coach.setTeachpermitted(record.getTeachpermitted());
            coach.setCoachnum(record.getCoachnum());
            coach.setSex(record.getSex());
            coach.setPhotourl(record.getPhotourl());
            intent.putExtra("TYPE",type);
            intent.putExtra("COACH_COMPLAIN", coach);
            intent.putExtra("FRAGMENT_PART", PART_COMPLAIN);
        }
        else {
            School school=new School();
            school.setName(record.getSchname());
            school.setLicnum(record.getLicnum());
            school.setLevel(record.getLevel());
            school.setInscode(record.getInscode());
            school.setBusiscope(record.getBusiscope());
            intent.putExtra("TYPE",type);
            intent.putExtra("SCHOOL_COMPLAIN", school);
            intent.putExtra("FRAGMENT_PART", PART_COMPLAIN);
        }
        startActivity(intent);
    }

    /**
     * The cast requires EvaluationAndcomplaintManageActivity as host; any other host throws
     * ClassCastException.
     */
    private void showToast(String s){
        ((EvaluationAndcomplaintManageActivity)context).showToast(s);
    }

    @Override
    public void onRefresh() {
        // A pull less than 5000 ms after the last accepted one is refused without touching page or
        // lastRefreshTime: with one accepted at 0, a pull at 3000 is refused and one at 6000 is
        // accepted.
        if (System.currentTimeMillis()-lastRefreshTime<5000){
            refreshLayout.setRefreshing(false);
            showToast("您当前操作太频繁，请稍后刷新！");
        }
        else {
            // The time is recorded before the hasMore check, so a pull answered by the no-data
            // toast also starts a new 5-second wait.
            lastRefreshTime=System.currentTimeMillis();
            if (!hasMore) {
                showToast("当前没有数据可供刷新");
                refreshLayout.setRefreshing(false);
            } else {
                page++;
                loadComplaints(page);
            }
        }
    }

    @Override
    public void onFailure() {
        // The failed page is asked for again on the next pull.
        page--;
        refreshLayout.setRefreshing(false);
        showToast("当前没有投诉信息");
    }

    @Override
    public void onFinish() {
        // Only stops the spinner; page and list are left as they are.
        refreshLayout.setRefreshing(false);
    }

    /**
     * The message text is not used; any message sends the host activity into autoLogin.
     */
    @Override
    public void showMessage(String e) {
        ((EvaluationAndcomplaintManageActivity)context).autoLogin();
    }
}
