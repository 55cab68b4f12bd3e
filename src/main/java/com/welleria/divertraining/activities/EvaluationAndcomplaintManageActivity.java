/*
 * Hosts four list fragments in a ViewPager with a TabLayout and sends back navigation to one of
 * two pages. setupViewPager builds the pages, hands them with tabTitles to TabPagerAdapter, links
 * the tabs and opens the page named by the intent extra CURRENT, defaulting to the first. The
 * title back arrow and the back key both read the stored flag ISFROMMAINACTIVITY: true opens the
 * home page, and otherwise the training time page opens.
 */
package com.welleria.divertraining.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.welleria.divertraining.R;
import com.welleria.divertraining.adapter.TabPagerAdapter;
import com.welleria.divertraining.util.LocalStorage;
import com.welleria.divertraining.fragment.ComplaintListFragment;
import com.welleria.divertraining.fragment.CoachEvaluationFragment;
import com.welleria.divertraining.fragment.EvaluationListFragment;
import com.welleria.divertraining.fragment.SchoolListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价投诉主界面
 */
public class EvaluationAndcomplaintManageActivity extends BaseAcitivity {

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private List<Fragment> pages = new ArrayList<>();
	/**
	 * Titles pair with pages by index, so their order must follow initPages: school, coach,
	 * evaluation records, complaint records.
	 */
	private String[] tabTitles = {"驾校处理", "教练员处理", "评价记录", "投诉记录"};
	public TabPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTransparent();
		setContentView(R.layout.activity_evaluationandcomplain);
		setTitleText("评价投诉管理");
		initBottomBar();
		resetBottomBar();
		bindViews();
		setupViewPager();
		setupTabListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs the flag before clearing it, then resets the bottom bar so no entry stays marked
		// for this page.
		Log.e("isPresonSelected", "manager==" + personSelected);
		personSelected = false;
		resetBottomBar();
	}

	private void setupTabListener() {
		// All three callbacks are empty; switching tabs works through setupWithViewPager alone.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	private void bindViews() {
		tabLayout = findViewById(R.id.evaluation_tab);
		viewPager = findViewById(R.id.evaluation_vp);
	}

	private void setupViewPager() {
		initPages();
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setData(pages, tabTitles);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		Intent intent = getIntent();
		// An extra of 2, for example, opens the evaluation records tab.
		int position = intent.getIntExtra("CURRENT", 0);
		viewPager.setCurrentItem(position);
	}

	private void initPages() {
		// Clearing first keeps the list at four pages if it is ever built again.
		pages.clear();

		pages.add(new SchoolListFragment());
		pages.add(new CoachEvaluationFragment());
		pages.add(new EvaluationListFragment());
		pages.add(new ComplaintListFragment());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

			case R.id.title_back_iv:
				if (LocalStorage.getBoolean(this, "ISFROMMAINACTIVITY")) {
					openHomeActivity();
				} else {
					openTrainingTimeActivity();
				}
				break;

			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (LocalStorage.getBoolean(this, "ISFROMMAINACTIVITY")) {
					openHomeActivity();
				} else {
					openTrainingTimeActivity();
				}
				break;
		}
		// False is returned for every key, so even after navigating, back is reported as not
		// handled.
		return false;
	}
}
