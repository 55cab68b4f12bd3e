/*
 * Draws a drawable as a divider line between RecyclerView items and reserves room for it. The
 * stored orientation picks both the gap that getItemOffsets leaves after each item and which
 * drawing pass onDraw runs. setDividerResource must be called before the list lays out or draws,
 * because both paths read the drawable's intrinsic size and draw it without a null check.
 */
package com.welleria.divertraining.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DrawableDividerDecoration extends DividerItemDecoration {

//定义分割线的颜色；
    private Drawable divider;
    //获取当前上下文；
private final Context context;
//向外界提供的分割线位置
    private int orientation;



        //重写构造方法，获得当前上下文和分割线方向；
    public DrawableDividerDecoration(Context context, int orientation) {
        super(context,orientation);
        this.context = context;
        // Runs the range check in setOrientation, so an orientation other than HORIZONTAL or
        // VERTICAL makes the constructor throw IllegalArgumentException.
        setOrientation(orientation);
    }

    //通过资源ID指定分割线；
    public void setDividerResource(int drawableResId){
        divider = this.context.getResources().getDrawable(drawableResId);
    }


    //绘制分割线；
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A VERTICAL list stacks items top to bottom, so its dividers are horizontal lines under
        // each item; the other accepted value draws vertical lines to the right of each item.
        if (orientation == VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // Only the bottom edge gets space, equal to the drawable's intrinsic height; a 2 px
            // tall drawable pushes each next item down 2 px.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
//    提供分割线方向的一个外接函数；
    @Override
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");}
        this.orientation = orientation;
    }



    private void drawHorizontal(Canvas c, RecyclerView parent) {
        // The line spans the parent's width minus its left and right padding, so it lines up with
        // the content area.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and follows its animated Y
            // translation, rounded to whole pixels: bottom 100, bottomMargin 8 and translationY
            // 2.4 give top 110.
            int top = child.getBottom() + layoutParams.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirrors drawHorizontal: the line starts after the right margin plus the rounded X
            // translation, is as wide as the drawable's intrinsic width, and spans the parent's
            // height inside its padding.
            int left = child.getRight() + layoutParams.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }



}
