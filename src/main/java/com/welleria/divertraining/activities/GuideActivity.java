/*
 * Runs the first-launch guide. It records that the app has been opened, shows three swipeable
 * pages and moves a highlighted dot over a row of gray dots as the pages scroll. setupIndicator
 * measures the dot spacing after layout and uses it on each scroll to place the highlight. On the
 * last page a button appears that opens the home page.
 */
package com.welleria.divertraining.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.welleria.divertraining.R;
import com.welleria.divertraining.adapter.ViewPagerAdapter;
import com.welleria.divertraining.util.LocalStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 当APP最初安装完第一次打开的界面：向用户引导如何使用该APP
 */
public class GuideActivity extends BaseAcitivity{

	private static final int[] GUIDE_LAYOUTS = new int[] {
		R.layout.guide_view1,
        R.layout.guide_view2,
        R.layout.guide_view3	
	};

	private ViewPager viewPager;
	private LinearLayout dotContainer;
	private ImageView lightDotView;
	private List<View> pageViews;
	private int dotOffset;
	private Button nextButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarTransparent();

        setContentView(R.layout.activity_guide);

		// set the flag to not first boot
		LocalStorage.putBoolean(this, "ISFIRSTOPEN", false);
		
		// Notice:本布局中的ViewPager控件都是android.support.v4包里的，而不是android.widget里的
		bindViews();
		// Order matters: pageViews is null until inflatePages runs, and both the adapter and
		// addDots read it.
		inflatePages();
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		addDots();
		setupIndicator();
		
		// The true argument draws pages in reverse order, as the ViewPager API defines for this
		// flag.
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
	}

	private void setupIndicator() {
		// The spacing is read after layout, when child positions are known. Because the listener
		// stays registered, it is read again on every later layout pass, and until the first pass
		// dotOffset is 0. At least two dots must exist.
		lightDotView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 相邻两个圆点之间的距离
				dotOffset = dotContainer.getChildAt(1).getLeft() - dotContainer.getChildAt(0).getLeft();
			}
		});
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// position plus positionOffset is the fractional page. With a spacing of 100 px,
				// halfway from page 1 to page 2 gives 150, and adding 40 to match the dots' left
				// margin gives 190.
				float offset = dotOffset * (position + positionOffset);
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lightDotView.getLayoutParams();
				lp.leftMargin = (int) offset + 40;
				lightDotView.setLayoutParams(lp);
                // position equals the last index only while the last page is shown; dragging back
                // drops it to the previous index, and the button is hidden again.
                if (position == pageViews.size() - 1) {
                    nextButton.setVisibility(View.VISIBLE);
                }
                if (position != pageViews.size() - 1 && nextButton.getVisibility() == View.VISIBLE) {
                    nextButton.setVisibility(View.GONE);
                }
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void addDots() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		// There are 40 px on each side, so neighbouring dots sit one dot width plus 80 px apart,
		// and the indicator's added 40 lines up with the first dot's left margin.
		lp.setMargins(40, 0, 40, 0);
        for (int i = 0; i < pageViews.size(); i++) {
			ImageView imgView = new ImageView(this);
			imgView.setImageResource(R.drawable.gray_dot);
			dotContainer.addView(imgView, lp);
			// A final copy of i is needed for the anonymous listener; tapping a dot jumps to its
			// page.
			final int pageIndex = i;
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(pageIndex);
				}
			});
		}
	}

	private void inflatePages() {
        pageViews = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(GuideActivity.this);
        // One page is made per layout in GUIDE_LAYOUTS, in array order, so the dot count follows
        // this array.
        for (int i = 0; i < GUIDE_LAYOUTS.length; i++) {
			View view = inflater.inflate(GUIDE_LAYOUTS[i], null);
			pageViews.add(view);
		}
	}

	private void bindViews() {
		viewPager = findViewById(R.id.in_viewpager);
		dotContainer = findViewById(R.id.in_ll);
		lightDotView = findViewById(R.id.iv_light_dots);
		nextButton = findViewById(R.id.bt_next);
		nextButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button shown on the last page leaves the guide for the home page.
				openHomeActivity();
			}
		});
	}
}
