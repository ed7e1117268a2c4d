package com.sydetec.dailycast.achilles.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 
 * Usage:
 * 
 * MultiClickHelper multiClickHelper = new MultiClickHelper();
 * 	multiClickHelper.setOnMultiClickListener(helloTxtV, new OnMultiClickListener(){
 * 
 *  @Override public void onMultiClick(View v) {
 *   Toast.makeText(getActivity(), "this is a test", Toast.LENGTH_SHORT).show();
 *  }
 * });
 *
 */
public class MultiClickHelper {

    /**
     * Number of taps needed. Each tap must come within 1000 ms of the previous one.
     */
    private int requiredClicks = 5;
    private int clickCount;
    private View targetView;

    private OnMultiClickListener listener;
    private Handler resetHandler;

    /**
     * Listener to perceive a multiclick event.
     */
    public interface OnMultiClickListener {

        /**
     * This method will be called when a {@link MultiClickHelper#requiredClicks} click is detected
     *
     * @param v The view originating the click
     */
        void onMultiClick(View v);
    }

    /**
     * Replaces the view's click listener and clears the count and any pending reset.
     */
    public MultiClickHelper setOnMultiClickListener(View v, OnMultiClickListener l) {
        targetView = v;
        listener = l;
        clickCount = 0;

        if(resetHandler == null){
        	// The weak reference keeps a pending delayed message from holding the helper alive.
        	// The handler binds to the calling thread's looper, so this must run on a looper
        	// thread.
        	resetHandler = new ResetHandler(new WeakReference<MultiClickHelper>(this));
        }
        
        resetHandler.removeMessages(0);
        
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Each tap cancels the previous timer, so only a pause of 1000 ms clears the
            	// count.
            	resetHandler.removeMessages(0);
                clickCount++;
                if (clickCount >= requiredClicks) {
                    // The count is cleared before the callback, so the next series starts fresh
                    // even if the callback fails.
                    clickCount = 0;
                    if (listener != null) listener.onMultiClick(targetView);
                } else {
                	resetHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
        return this;
    }
    
    /**
     * A static nested class holds no implicit reference to the helper.
     */
    private static class ResetHandler extends Handler{
    	
    	private WeakReference<MultiClickHelper> ownerRef;
    	
    	private ResetHandler(WeakReference<MultiClickHelper> ownerRef){
    		this.ownerRef = ownerRef;
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
    		
    		MultiClickHelper owner = ownerRef.get();
    		
    		if(owner != null){
    			owner.clickCount = 0;
    		}
    	}
    }
}
