/*
 * Calls onShow once the list is scrolled past upScrollMax pixels and onHide once it returns below
 * downScrollMax. isShow makes each callback fire once per crossing. Subclasses supply both
 * callbacks, and the RecyclerView must use a LinearLayoutManager because of the cast in
 * getDistance.
 */
package com.sh.wcc.view.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class HomeHidingScrollListener extends RecyclerView.OnScrollListener{  
    private boolean isShow = false;
    private int upScrollMax;
    private int downScrollMax;
    private int firstItemHeight;
    
    public HomeHidingScrollListener(int upScrollMax, int downScrollMax){
   		this.upScrollMax = upScrollMax;
   		this.downScrollMax = downScrollMax;
    	
    }
    
    @Override  
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {  
        super.onScrolled(recyclerView, dx, dy);  
        int distance = getDistance(recyclerView);
        if (distance > upScrollMax && !isShow){
        	onShow();
        	isShow = true;
        }else if(distance < downScrollMax && isShow){
        	onHide();
        	isShow = false;
        }
    }  

    /**
     * Estimates the scroll offset as the positions above the first visible one times the cached
     * row height, plus the hidden part of that row. For example, position 2, height 300 and top
     * -50 give 650. The height is measured once, from the first view seen, and the method returns
     * 0 when no view is laid out.
     */
    private int getDistance(RecyclerView recyclerView){
    	LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();   
        int firstPosition = layoutManager.findFirstVisibleItemPosition();  
        View firstView = layoutManager.findViewByPosition(firstPosition);  
        if (firstView == null)
        	return 0;
        if (firstItemHeight == 0)
        	firstItemHeight = firstView.getHeight();

        return firstPosition * firstItemHeight - firstView.getTop();
    	
    }
    public abstract void onHide();  
    public abstract void onShow();  
}
