/*
 * Receives the journal the user tapped in JournalSelectPopup, just before it closes.
 */
package com.sylatia.activity.journalselect;

import com.sylatia.model.Journal;

public interface JournalSelectListener {
	
	void onJournalSelected(Journal journal);
	
}
