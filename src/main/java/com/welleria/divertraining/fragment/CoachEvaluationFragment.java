/*
 * Lists the student's coaches with pull-to-refresh and opens the evaluation or complaint screen
 * for a chosen row. onCreate fetches the list once, using the student number from stored login
 * data. The answer reaches onCoachesLoaded, which swaps in the new list and gives it to the
 * adapter built in onCreateView. Row actions arrive through onEvaluate and onComplain with a list
 * index. Toasts and re-login go through the hosting activity, so this fragment must be hosted by
 * EvaluationAndcomplaintManageActivity.
 */
package com.welleria.divertraining.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welleria.divertraining.R;
import com.welleria.divertraining.adapter.CoachSchoolAdapter;
import com.welleria.divertraining.adapter.DrawableDividerDecoration;
import com.welleria.divertraining.activities.ComplainActivity;
import com.welleria.divertraining.activities.EvaluationActivity;
import com.welleria.divertraining.activities.EvaluationAndcomplaintManageActivity;
import com.welleria.divertraining.entity.Coach;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.network.StudentRepository;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.view.CoachListCallback;
import com.welleria.divertraining.view.IntPairCallback;

import java.util.ArrayList;
import java.util.List;

public class CoachEvaluationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        CoachListCallback, IntPairCallback{

    /**
     * Sent as the FRAGMENT_PART extra to mark requests made from this list; ComplaintListFragment
     * sends its own value.
     */
    public static int PART_COACH=1;
    private Context context;
    private CoachSchoolAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts empty, so the first onCreate always loads. onCoachesLoaded replaces this reference
     * with the list it receives; it does not copy into it.
     */
    private List<Coach> coaches=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the later LocalStorage lookups and for the casts to the hosting activity in the
        // callbacks.
        this.context=getContext();
        if (coaches.size()==0) {
            loadCoaches();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //在加载list之前去掉元素中的null元素
        coaches.remove(null);
        //加载fragment布局文件
        View view = inflater.inflate (R.layout.fragment_evaluation, container, false);
        recyclerView = view.findViewById(R.id.fragmennt_evaluation_rcv);
        refreshLayout= view.findViewById(R.id.fragment_srl);
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying the list makes onCreate load again if this same instance is created again.
        coaches.clear();
        stopRefreshing();
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        adapter = new CoachSchoolAdapter();
        recyclerView.setLayoutManager(manager);
        DrawableDividerDecoration decoration = new DrawableDividerDecoration(getContext(),
                LinearLayoutManager.VERTICAL);
        decoration.setDividerResource (R.drawable.divider_bg);
        recyclerView.addItemDecoration(decoration);
        // onCoachesLoaded replaces the list reference, so it has to pass the new list to the adapter
        // again.
        adapter.setData(coaches,this,1);
        recyclerView.setAdapter(adapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The 100 dp spinner offset is converted to pixels with the current display density.
        refreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                        getResources().getDisplayMetrics()));
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * Needs stored login data; with none, getStunum is called on null and throws.
     */
    public void loadCoaches() {
        LoginData loginData= (LoginData) LocalStorage.getObject(context, LocalStorage.KEY_LOGIN_DATA);
        StudentRepository.queryCoaches(loginData.getStunum(),this);
    }

    @Override
    public void onEvaluate(int type, int index) {
        Intent intent =new Intent(getActivity(), EvaluationActivity.class);
        intent.putExtra("TYPE",type);
        intent.putExtra("COACH_EVALUATION", coaches.get(index));
        intent.putExtra("FRAGMENT_PART", PART_COACH);
        startActivity(intent);
    }

    @Override
    public void onComplain(int type, int index) {
        Intent intent =new Intent(getActivity(), ComplainActivity.class);
        intent.putExtra("TYPE",type);
        intent.putExtra("COACH_COMPLAIN", coaches.get(index));
        intent.putExtra("FRAGMENT_PART", PART_COACH);
        startActivity(intent);
    }

    @Override
    public void onFailure() {
        // The spinner is stopped before the toast, so a failed pull does not leave it running.
        stopRefreshing();
        ((EvaluationAndcomplaintManageActivity)context).showToast("当前无法查询到教练员信息！");
    }

    @Override
    public void onFinish() {
        stopRefreshing();
    }

    /**
     * The message text is not used; any message sends the host activity into autoLogin.
     */
    @Override
    public void showMessage(String e) {
        ((EvaluationAndcomplaintManageActivity)context).autoLogin();
    }

    @Override
    public void onCoachesLoaded(List<Coach> coaches) {
        //去掉列表中的null元素
        coaches.remove(null);
        // List.remove(Object) drops only the first null, so a list with two nulls keeps one. An
        // empty result shows a toast and keeps the old list and adapter data.
        if (coaches.size()==0){
            ((EvaluationAndcomplaintManageActivity)context).showToast("没有获取到教练员信息");
        }
        else {
            this.coaches = coaches;
            // If onCreateView has not run yet, adapter is null and setupRecyclerView later hands
            // this list over.
            if (adapter!=null) {
                adapter.setData(this.coaches, this, 1);
                adapter.notifyDataSetChanged();
            }
            stopRefreshing();
        }
    }

    private void stopRefreshing() {
        if (refreshLayout!=null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * A pull always fetches the whole coach list again; there is no paging, and the result
     * replaces the old list.
     */
    @Override
    public void onRefresh() {
        LoginData loginData= (LoginData) LocalStorage.getObject(context, LocalStorage.KEY_LOGIN_DATA);
        StudentRepository.queryCoaches(loginData.getStunum(),this);
    }
}
