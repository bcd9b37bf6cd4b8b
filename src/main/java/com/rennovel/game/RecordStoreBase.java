/*
 * Wraps one named record store. openStore opens it, creating it when absent, then fills fields
 * from existing records through readRecords or seeds an empty store through addRecords. Errors are
 * printed, not thrown.
 */
package com.rennovel.game;

import javax.microedition.rms.RecordStore;

public abstract class RecordStoreBase {

    private String storeName;
    private RecordStore recordStore;

    RecordStoreBase(String storeName) {
        this.storeName = storeName;
    }

	public final void openStore() {
        try {
            recordStore = RecordStore.openRecordStore(storeName, true);
    		if (recordStore.getNumRecords() > 0) {
    			readRecords();
    		} else {
    			addRecords();
    		}


    	} catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract void readRecords();

    abstract void addRecords();

	public final void closeStore() {
        if (recordStore != null) {
            try {
                recordStore.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stays null until an open succeeds, and closeStore does not clear it, so null checks still
     * pass after closing.
     */
    public final RecordStore getRecordStore() {
        return recordStore;
    }

    public final String getStoreName() {
        return storeName;
    }

}
