package com.ss.banmen.ui;

/**
 * Implemented by fragments that can redraw their views and submit a refresh.
 */
public interface FragmentInterface {
  
	/**
     * 刷新UI
     */
    void refreshViews();

    /**
     * 提交刷新数据
     *
     * @return true 是否提交刷新
     */
    boolean commitData();
}
