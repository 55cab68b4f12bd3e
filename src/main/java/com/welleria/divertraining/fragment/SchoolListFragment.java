/*
 * Lists the student's driving school in a RecyclerView through CoachSchoolAdapter and opens the
 * evaluation or complaint screen for it. StudentRepository.querySchool fetches the school for the
 * stored student number. The answer arrives in onSchoolLoaded or onFailure, and a null or
 * already-listed school counts as nothing received. The schools list is the same object the
 * adapter shows, so row positions index straight into it. Pull-to-refresh empties the list and
 * queries again. Toasts and re-login go through the host, which must be an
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
import com.welleria.divertraining.view.IntPairCallback;
import com.welleria.divertraining.view.SchoolCallback;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.network.StudentRepository;

import java.util.ArrayList;
import java.util.List;

public class SchoolListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, IntPairCallback, SchoolCallback {
    /**
     * Not assigned in this class, so it holds 0 unless set from outside; its value is sent as
     * FRAGMENT_PART.
     */
    public static int fragmentPart;
    private RecyclerView recyclerView;
    private Context context;
    private CoachSchoolAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Handed to the adapter in setupList and onSchoolLoaded, so adapter positions index into this
     * list.
     */
    private List<School> schools = new ArrayList<School>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // The query is made only when nothing is loaded, and it starts before the views exist.
        if (schools.size() == 0) {
            loadSchools();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the first null entry, if any, before the list is bound to the adapter.
        schools.remove(null);
        View view = inflater.inflate(R.layout.fragment_evaluation, container, false);
        recyclerView = view.findViewById(R.id.fragmennt_evaluation_rcv);
        refreshLayout = view.findViewById(R.id.fragment_srl);
        setupList();



        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        schools.clear();
        refreshLayout.setRefreshing(false);
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        adapter = new CoachSchoolAdapter();
        recyclerView.setLayoutManager(layoutManager);

        DrawableDividerDecoration decoration = new DrawableDividerDecoration(
                context, LinearLayoutManager.VERTICAL);
        decoration.setDividerResource(R.drawable.divider_bg);


        recyclerView.addItemDecoration(decoration);

        // The fragment is passed as the callback, so row actions reach onEvaluate and onComplain
        // with the row position.
        adapter.setData(schools, this, School.SCHOOL);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        refreshLayout.setProgressViewOffset(
                false,
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        100, getResources().getDisplayMetrics()));

        refreshLayout.setOnRefreshListener(this);

    }

    /**
     * Reads the student number from the LoginData stored under KEY_LOGIN_DATA, which must be
     * present.
     */
    public void loadSchools() {
        StudentRepository.querySchool(((LoginData) LocalStorage.getObject(context,
                LocalStorage.KEY_LOGIN_DATA)).getStunum(), this);
    }

    @Override
    public void onEvaluate(int type, int position) {
        Intent intent = new Intent(getActivity(), EvaluationActivity.class);
        intent.putExtra("TYPE", type);
        // position must be a valid index into schools; that School object goes into the intent as
        // the extra.
        intent.putExtra("SCHOOL_EVALUATION", schools.get(position));
        intent.putExtra("FRAGMENT_PART", fragmentPart);
        startActivity(intent);
    }

    @Override
    public void onComplain(int type, int position) {
        Intent intent = new Intent(getActivity(), ComplainActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("SCHOOL_COMPLAIN", schools.get(position));
        intent.putExtra("FRAGMENT_PART", fragmentPart);
        startActivity(intent);
    }

    @Override
    public void onFailure() {
        ((EvaluationAndcomplaintManageActivity) context).showToast("链接服务器错误，无法获取到驾校信息！");
        refreshLayout.setRefreshing(false);
    }

    /**
     * Any message makes the host activity log in again; the text itself is not shown.
     */
    @Override
    public void showMessage(String msg) {
        ((EvaluationAndcomplaintManageActivity) context).autoLogin();
    }

    @Override
    public void onSchoolLoaded(School school) {
        // contains relies on School equality; a repeated school gets the same toast as a missing
        // one.
        if (school == null || schools.contains(school)) {
            ((EvaluationAndcomplaintManageActivity) context).showToast("没有获取到驾校信息");
            refreshLayout.setRefreshing(false);
        } else {
            schools.add(school);
            // The adapter is given the list again and fully redrawn.
            adapter.setData(schools, this, School.SCHOOL);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }

    }

    /**
     * Left empty; the spinner is stopped in onSchoolLoaded and onFailure instead.
     */
    @Override
    public void onFinish() {
    }

    @Override
    public void onRefresh() {
        // Clearing first lets the reloaded school pass the duplicate check in onSchoolLoaded.
        schools.clear();
        StudentRepository.querySchool(((LoginData) LocalStorage.getObject(context,
                LocalStorage.KEY_LOGIN_DATA)).getStunum(), this);
    }
}
