/*
 * Lays out a RecyclerView grid right to left, with an optional header row at position 0 and an
 * optional footer row just after the items, each as wide as the whole grid. The span lookup reads
 * the item list and both flags on every call, so later changes to either show up on later lookups.
 */
package com.galletra.salatuk.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.List;

public class MyGridLayoutManager extends GridLayoutManager {

    private List<?> items;
    private boolean headerEnabled=false;
    private boolean footerEnabled=false;
    private int spanCount;


    public MyGridLayoutManager(Context context, int spanCount, List<?> items) {

        super(context, spanCount);

        this.spanCount = spanCount;
        this.items=items;

        // Field initializers run after super() returns, so spanSizeLookup is already built when it
        // is handed over here.
        setSpanSizeLookup(spanSizeLookup);



    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }


    // header and footer rows take the full width, other items one span each
    public SpanSizeLookup spanSizeLookup=new SpanSizeLookup() {


        @Override
        public int getSpanSize(int position) {

            // The footer comes after the header, when there is one, and after every item; with a
            // header and 3 items it sits at position 4, and without a header at 3.
            int lastPosition=headerEnabled ? items.size() + 1 : items.size();


            if (position == 0 && headerEnabled) {
                return spanCount;
            }
            else if (position == lastPosition && footerEnabled) {
                return spanCount;
            } else {
                return 1;
            }



        }
    };


    @Override
    protected boolean isLayoutRTL() {
        return true;
    }
}
