package com.ss.banmen.ui.widget.impl;

import com.ss.banmen.model.Bank;

/**
 * Told by BottomListViewDialog which of the user's cards was chosen.
 */
public interface BottomListenerSelectListenerMyCard {

	void selectBank(Bank bank);
}
