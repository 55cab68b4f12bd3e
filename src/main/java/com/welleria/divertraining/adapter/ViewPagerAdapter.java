/*
 * Pages a ViewPager through a fixed list of already built views, using each view itself as the
 * page key.
 */
package com.welleria.divertraining.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    //定义构造器
    public ViewPagerAdapter(List<View> views) {
        this.views = views;

    }

    //获取当前窗口内的个数
    @Override
    public int getCount() {
        return views.size();
    }

    //判断是否有生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    //实例化一个界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so a page must be removed in destroyItem before it is
        // added again.
        container.addView(views.get(position));
        return views.get(position);
    }

    //销毁一个界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }


}
