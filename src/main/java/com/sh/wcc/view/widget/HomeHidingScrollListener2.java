/*
 * Shows and hides in two stages. After onShow fires past upScrollMax, scrolling about 100 pixels
 * down calls onAnimHide and scrolling as far back up calls onAnimShow. Dropping below
 * downScrollMax clears both flags and calls onHide. The list needs a LinearLayoutManager.
 */
package com.sh.wcc.view.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class HomeHidingScrollListener2 extends RecyclerView.OnScrollListener{  
    private static final int HIDE_THRESHOLD = 100;  
    /**
     * Accumulates dy only in the direction that would flip mControlsVisible, and is reset on each
     * flip.
     */
    private int mScrolledDistance = 0;  
    private boolean mControlsVisible = false;
    private boolean isShow = false;
    private int upScrollMax;
    private int downScrollMax;
    private int firstItemHeight;
    
    public HomeHidingScrollListener2(int upScrollMax, 
    		int downScrollMax){
    	
   		this.upScrollMax = upScrollMax;
   		this.downScrollMax = downScrollMax;
    	
    }
    
    @Override  
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {  
        super.onScrolled(recyclerView, dx, dy);  
        int distance = getDistance(recyclerView);
        if (distance >= upScrollMax){
        	if (isShow){
		        // The thresholds are checked before this callback's dy is added. With dy 40 per
		        // callback the sum goes 40, 80, 120, so onAnimHide fires on the fourth callback.
		        if (mScrolledDistance > HIDE_THRESHOLD && mControlsVisible) {  
	                onAnimHide();  
	                mControlsVisible = false;  
	                mScrolledDistance = 0;  
		        } else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {  
		                onAnimShow();  
		                mControlsVisible = true;  
		                mScrolledDistance = 0;  
		       }
		       if (mControlsVisible && dy > 0 || !mControlsVisible && dy < 0) {  
		           mScrolledDistance += dy;  
		       } 
        	}else{
        		// The first crossing only shows, starting with the controls visible and a zero
        		// sum.
        		onShow();
        		isShow = true;
        		mControlsVisible = true;
        		mScrolledDistance = 0;
        	}
        }else if(distance < downScrollMax && isShow){
        	isShow = false;
            mControlsVisible = false;        	
        	onHide();
        }
    }  

    /**
     * Uses the same estimate as HomeHidingScrollListener, returning 0 when no first view is found.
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
  
    
    public abstract void onAnimHide();
    
    public abstract void onAnimShow();
}
