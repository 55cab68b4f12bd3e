/*
 * Shows the student's past evaluation records in a RecyclerView, grouped into sections by coach or
 * school. Records are fetched through StudentRepository five at a time. onCreate requests page 1,
 * and each pull-to-refresh asks for the next page, at most once per five seconds, until a page
 * brings nothing new. Results arrive through the EvaluationCallback methods: showEvaluation
 * appends to records and rebuilds every section header and footer from the whole list, while
 * onFailure steps the page counter back. Evaluate or complain on a row opens the matching activity
 * with a Coach or School built from that record. Toasts and re-login go through the host activity,
 * which must be an EvaluationAndcomplaintManageActivity.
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
import com.welleria.divertraining.adapter.DrawableDividerDecoration;
import com.welleria.divertraining.adapter.EvaluationHistoryAdapter;
import com.welleria.divertraining.adapter.SectionAdapter;
import com.welleria.divertraining.activities.ComplainActivity;
import com.welleria.divertraining.activities.EvaluationActivity;
import com.welleria.divertraining.activities.EvaluationAndcomplaintManageActivity;
import com.welleria.divertraining.view.EvaluationCallback;
import com.welleria.divertraining.entity.Coach;
import com.welleria.divertraining.entity.EvaluationInfo;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.network.StudentRepository;

import java.util.ArrayList;
import java.util.List;

public class EvaluationListFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, EvaluationCallback {
    /**
     * Sent as FRAGMENT_PART with every evaluate or complain intent; being static, one value is
     * shared by all instances.
     */
    public static int fragmentPart = 2;
    private Context context;
    private RecyclerView recyclerView;
    private EvaluationHistoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private String stuNum;
    /**
     * Number of the last page requested: 0 until onCreate asks for page 1, incremented before each
     * later load and decremented on failure.
     */
    private int page = 0;
    /**
     * Turns false once a page adds nothing new to records; from then on a pull only shows a toast.
     */
    private boolean hasMore = true;
    /**
     * Time of the last accepted pull in epoch milliseconds; starting at 0 lets the first pull
     * through.
     */
    private long lastRefreshTime = 0;
    /**
     * Every record received so far, in arrival order; showEvaluation rebuilds all sections from
     * this list, so its order decides the grouping.
     */
    List<EvaluationInfo.RecordsBean> records = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // A LoginData must already be stored under KEY_LOGIN_DATA, since the result is cast and
        // getStunum is called on it directly.
        stuNum = ((LoginData) LocalStorage.getObject(context,
                LocalStorage.KEY_LOGIN_DATA)).getStunum();
        // Only the first page is requested here; every later page comes from onRefresh.
        if (records.size()==0){
            page=1;
            loadPage(page);
        }
    }

    public void loadPage(int page) {
        // Page size is fixed at 5; the answer comes back through this fragment's
        // EvaluationCallback methods.
        StudentRepository.queryEvaluations(stuNum, page, 5, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_evaluation, container, false);
        recyclerView = view.findViewById(R.id.fragmennt_evaluation_rcv);
        refreshLayout = view.findViewById(R.id.fragment_srl);
        setupList();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        records.clear();
    }

    private void setupList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false);
        // The adapter gets this fragment as its callback, so row actions reach onEvaluate and
        // onComplain.
        adapter = new EvaluationHistoryAdapter(context, this);
        recyclerView.setLayoutManager(layoutManager);

        DrawableDividerDecoration decoration = new DrawableDividerDecoration(
                context, LinearLayoutManager.VERTICAL);
        decoration.setDividerResource(R.drawable.divider_bg);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // The spinner ends its pull 100 dp below the top, converted to pixels for this screen; at
        // a density of 2.0 that is 200 px.
        refreshLayout.setProgressViewOffset(
                false,
                0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        100, getResources().getDisplayMetrics()));

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Allow at most one refresh every five seconds
        if (System.currentTimeMillis() - lastRefreshTime < 5 * 1000) {
            // A rejected pull does not move lastRefreshTime, so the five seconds count from the
            // last accepted pull: accepted at 0 ms, rejected at 3000 ms, accepted at 6000 ms.
            refreshLayout.setRefreshing(false);
            showToast("您当前操作太频繁，请稍后刷新！");
            return;
        } else {
            // The timer is reset even when the pull is then turned away because hasMore is false.
            lastRefreshTime = System.currentTimeMillis();
        }
        if (!hasMore) {
            showToast("当前没有数据可供刷新");
            refreshLayout.setRefreshing(false);
            return;
        }
        // A pull fetches the next page rather than reloading the first, so the list only grows.
        page++;
        loadPage(page);
    }

    private void showToast(String msg) {
        ((EvaluationAndcomplaintManageActivity) context).showToast(msg);
    }

    @Override
    public void onFailure() {
        // The failed page is asked for again on the next pull.
        page--;
        refreshLayout.setRefreshing(false);
        showToast("当前没有评价信息！");
    }

    @Override
    public void onFinish() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The message text is not shown; any message from the request makes the host activity log in
     * again.
     */
    @Override
    public void showMessage(String msg) {
        ((EvaluationAndcomplaintManageActivity) context).autoLogin();
    }

    @Override
    public void showEvaluation(EvaluationInfo info) {
        List<EvaluationInfo.RecordsBean> recordsBeans = info.getRecords();
        // Newness is judged by RecordsBean equality. If every record of the page is already in
        // records, which includes an empty page, nothing is added and hasMore turns false.
        // Otherwise the whole page is appended.
        if (!records.containsAll(recordsBeans)) {
            records.addAll(recordsBeans);
            // Headers and footers are rebuilt from all of records, not just the new page, so
            // sections stay consistent as pages accumulate.
            adapter.headers.clear();
            adapter.footers.clear();
            for (int i = 0; i < records.size(); i++) {
                EvaluationInfo.RecordsBean record = records.get(i);
                String key;
                // Type 1 records are grouped by coach number, every other type by institution
                // code.
                if (record.getType() == 1) {
                    key = record.getCoachnum();
                } else {
                    key = record.getInscode();
                }
                // Records are grouped by coach or school; a new group gets a header once
                if (i != 0) {
                    String previousKey;
                    if (records.get(i - 1).getType() == 1) {
                        previousKey = records.get(i - 1).getCoachnum();
                    } else {
                        previousKey = records.get(i - 1).getInscode();
                    }
                    if (!key.equals(previousKey)) {
                        // A key that comes back after another key gets no second header. For keys
                        // A, A, B, A, headers are added for A at index 0 and B at index 2, and the
                        // A at index 3 is found by isInAdapter.
                        if (!isInAdapter(key)) {
                            adapter.addHeader(record, key);
                        }
                    }
                } else {
                    adapter.addHeader(record, key);
                }
                // Every record becomes a footer entry under its key, whether or not it opened a
                // section.
                adapter.addFooter(record, key);
            }
            // rebuild has to follow the header and footer changes before notifyDataSetChanged
            // redraws the list.
            adapter.rebuild();
            adapter.notifyDataSetChanged();
        } else {
            hasMore = false;
        }
        // The spinner is stopped on both branches, whether or not the page was new.
        refreshLayout.setRefreshing(false);
    }


    /**
     * Recomputes each header's key from the RecordsBean held in its ListItem, using the same type
     * rule as showEvaluation, and compares it to key; with no headers the answer is false.
     */
    private boolean isInAdapter(String key) {
        if (adapter.headers.size() != 0) {
            for (int i = 0; i < adapter.headers.size(); i++) {
                SectionAdapter.ListItem headItem = (SectionAdapter.ListItem) adapter.headers.get(i);
                EvaluationInfo.RecordsBean headInfo = (EvaluationInfo.RecordsBean) headItem.getData();
                String headKey;
                if (headInfo.getType() == 1) {
                    headKey = headInfo.getCoachnum();
                } else {
                    headKey = headInfo.getInscode();
                }
                if (key.equals(headKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onEvaluate(EvaluationInfo.RecordsBean recordsBean) {
        // Type 1 sends a Coach under COACH_EVALUATION, any other type a School under
        // SCHOOL_EVALUATION; both carry TYPE and FRAGMENT_PART.
        Intent intent = new Intent(getActivity(), EvaluationActivity.class);
        int type = recordsBean.getType();
        if (1 == type) {
            Coach coach = new Coach();
            coach.setCoaname(recordsBean.getCoaname());
            coach.setDrilicence(recordsBean.getDrilicence());
            // The coach's school name comes from getCoaschname, while the School branch uses
            // getSchname.
            coach.setSchname(recordsBean.getCoaschname());
            coach.setTeachpermitted(recordsBean.getTeachpermitted());
            coach.setCoachnum(recordsBean.getCoachnum());
            coach.setPhotourl(recordsBean.getPhotourl());
            coach.setSex(recordsBean.getSex());
            intent.putExtra("TYPE", type);
            intent.putExtra("COACH_EVALUATION", coach);
            intent.putExtra("FRAGMENT_PART", fragmentPart);
        } else {
            School school = new School();
            school.setName(recordsBean.getSchname());
            school.setLicnum(recordsBean.getLicnum());
            school.setLevel(recordsBean.getLevel());
            school.setInscode(recordsBean.getInscode());
            school.setBusiscope(recordsBean.getBusiscope());
            intent.putExtra("TYPE", type);
            intent.putExtra("SCHOOL_EVALUATION", school);
            intent.putExtra("FRAGMENT_PART", fragmentPart);
        }
        startActivity(intent);
    }

    @Override
    public void onComplain(EvaluationInfo.RecordsBean recordsBean) {
        // Builds the same Coach or School as onEvaluate, but puts it under COACH_COMPLAIN or
        // SCHOOL_COMPLAIN for ComplainActivity.
        Intent intent = new Intent(getActivity(), ComplainActivity.class);
        int type = recordsBean.getType();
        if (1 == type) {
            Coach coach = new Coach();
            coach.setCoaname(recordsBean.getCoaname());
            coach.setDrilicence(recordsBean.getDrilicence());
            coach.setSchname(recordsBean.getCoaschname());
            coach.setTeachpermitted(recordsBean.getTeachpermitted());
            coach.setCoachnum(recordsBean.getCoachnum());
            coach.setSex(recordsBean.getSex());
            coach.setPhotourl(recordsBean.getPhotourl());
            intent.putExtra("TYPE", type);
            intent.putExtra("COACH_COMPLAIN", coach);
            intent.putExtra("FRAGMENT_PART", fragmentPart);
        } else {
            School school = new School();
            school.setName(recordsBean.getSchname());
            school.setLicnum(recordsBean.getLicnum());
            school.setLevel(recordsBean.getLevel());
            school.setInscode(recordsBean.getInscode());
            school.setBusiscope(recordsBean.getBusiscope());
            intent.putExtra("TYPE", type);
            intent.putExtra("SCHOOL_COMPLAIN", school);
            intent.putExtra("FRAGMENT_PART", fragmentPart);
        }
        startActivity(intent);
    }
}
