package com.ss.banmen.ui.widget.dateselector.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() method is called when the wheel starts to scroll
 * The onScrollingFinished() method is called when the wheel stops scrolling
 * <p>
 * State notification of Wheel scrolling
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
    public void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    public void onScrollingFinished(WheelView wheel);
}
