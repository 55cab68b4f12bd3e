/*
 * Base adapter that flattens tagged header and footer items into one display list, in which each
 * header is followed by the footers sharing its tag. Subclasses add items with addHeader and
 * addFooter, then call rebuild. Only displayItems feeds getItemCount, getItemViewType and binding,
 * so nothing added shows until rebuild runs and the list is notified. The HEADER type routes to
 * createHeaderHolder and bindHeader, and every other type to createItemHolder and bindItem. When
 * attached to a grid or staggered grid layout, some positions are stretched over the full row.
 */
package com.welleria.divertraining.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A RecyclerView Adapter.
 * It provides a class to apply a separate view type to the footer, without get itemViewType muddled up.
 *
 */
public abstract class SectionAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Defines a separate view type to be applied to the header.
     */
    protected final static int HEADER = 1000000;
    /**
     * Defines a separate view type to be applied to the footer.
     */
    protected final static int FOOTER = 2000000;
    /**
     * Source lists: headers and footers collect items from the add methods, while extras is read
     * only by the position test in isFooter.
     */
    public ArrayList<ListItem> headers = new ArrayList<>();
    public ArrayList<ListItem> footers = new ArrayList<>();
    public ArrayList<ListItem> extras = new ArrayList<>();
    /**
     * The flattened list actually shown; positions handed to the bind methods index into it.
     */
    public ArrayList<ListItem> displayItems = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only the exact HEADER type goes to the header factory; FOOTER and any custom type given
        // to the add methods go to createItemHolder.
        if(viewType == HEADER){// 通过比较传入的值，来确定是折叠头部还是评论列表；
            holder = createHeaderHolder(parent, viewType);
        }else{
            holder = createItemHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type from displayItems rather than from the holder, so position must be a
        // valid index into displayItems as last rebuilt.
        int type = displayItems.get(position).getType();
        if (type == HEADER) {
            bindHeader(holder, position);
        } else {
            bindItem(holder, position);
        }


    }

    public abstract RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType);

    public abstract void bindHeader(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position);


    //重建displayItems,为更新后的数据做准备；
    public void rebuild(){
        // Matching is by tag equality in footer list order: headers [A, B] and footers [b1 tagged
        // B, a1 tagged A, a2 tagged A] give [A, a1, a2, B, b1]. A footer whose tag matches no
        // header is left out, and one matching two headers appears twice. Each header needs a
        // non-null tag, since equals is called on it.
        displayItems.clear();
        Log.e("getItemCount","评价头部的条数"+headers.size());
        Log.e("getItemCount","评价foot的条数"+footers.size());
        for (int i=0;i<headers.size();i++){
            displayItems.add(headers.get(i));
            for(int j=0;j<footers.size();j++){
                if(headers.get(i).getTag().equals(footers.get(j).getTag())){
                    displayItems.add(footers.get(j));
                }
            }
        }
        Log.e("getItemCount","评价列表的条数"+displayItems.size());
    }





    //以数组的形式返回RecyclerView的长度；
    @Override
    public int getItemCount() {
      // Counts only displayItems, so it stays 0 until rebuild has run after items are added.
      return displayItems.size();
    }

    public int getHeaderCount() {
        return headers.size();
    }

    private int getExtraCount() {
        return extras.size();
    }

    @Override
    public int getItemViewType(int position) {
        return displayItems.get(position).getType();
    }

    private boolean isHeader(int position) {
        // A position counts as a header when it is below headers.size(): with 3 headers, positions
        // 0 to 2.
        return getHeaderCount() > position;
    }

    private boolean isFooter(int position) {
        // A position counts as a footer from headers.size() + extras.size() on: with 3 headers and
        // 1 extra, positions 4 and up.
        return position >= getHeaderCount() + getExtraCount();
    }
//向recyclerView中添加头部视图；
    public void addHeader(Object data,String tag) {
        // Tags the item with HEADER so onCreateViewHolder and onBindViewHolder route it to the
        // header methods.
        addHeader(data, HEADER,tag);
    }

    public void addHeader(Object data, int type,String tag) {
        headers.add(new ListItem(data, type,tag));
    }

    public void addFooter(Object data,String tag) {
        addFooter(data, FOOTER,tag);
    }

    public void addFooter(Object data, int type,String tag) {
        footers.add(new ListItem(data, type,tag));
    }


    //绑定到RecyclerView时，让头部和尾部在网格布局中占满一行；
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            // Keeps the lookup set before attaching, so positions that are neither header nor
            // footer keep their old span, or 1 if none was set.
            final GridLayoutManager.SpanSizeLookup oldLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeader(position)) {
                        // Returning the full span count makes the item take the whole row.
                        return gridManager.getSpanCount();
                    }
                    if (isFooter(position)) {
                        return gridManager.getSpanCount();
                    }
                    if (oldLookup != null) {
                        return oldLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    //视图显示时，让头部和尾部在瀑布流布局中占满一行；
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeader(position) || isFooter(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Only StaggeredGridLayoutManager items carry a full-span flag; items under other
            // layout managers are left as they are.
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }



    //用一个内部类创建一个ListItem，匹配各种状态；
    public class ListItem {
        /**
         * Data is stored untyped, so bind code must cast it. Type picks the holder, and tag links
         * a footer to its header in rebuild.
         */
        public Object data;
        public int type;
        //保存标签，添加头部时，为这个表情一个标签
        public String tag;

        public ListItem(Object data, int type,String tag) {
            this.data = data;
            this.type = type;
            this.tag=tag;
        }
        public String getTag(){
           return tag;
        }
        public Object getData() {
            return data;
        }

        public int getType() {
            return type;
        }
    }




}
