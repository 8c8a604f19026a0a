package com.ss.banmen.ui.widget.impl;

import com.ss.banmen.model.BankConfig;

/**
 * Told by BottomListViewDialog which bank was chosen.
 */
public interface BottomListSelectListener {

	void selectBankConfig(BankConfig bankConfig);
}
