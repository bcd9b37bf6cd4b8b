/*
 * Keeps a five-place high-score table, highest first, in a record store where record ID index + 1
 * holds one entry as an int score followed by a UTF name. Opening the store either loads the saved
 * entries over the arrays or, on a new store, writes the arrays out as the first records. addScore
 * and reset then change the arrays, overwrite the five records and close.
 */
package com.rennovel.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class HighScoreTable extends RecordStoreBase {

    public String[] names = new String[5];
    public int[] scores = new int[5];

    public HighScoreTable(String storeName) {
        super(storeName);
        // Filled before any store access, so these are the entries written to a newly created
        // store.
        setDefaults();
    }

    private void setDefaults() {
        names[0] = "Player 1";
        names[1] = "Player 2";
        names[2] = "Player 3";
        names[3] = "Player 4";
        names[4] = "Player 5";

        scores [0] = 100;
        scores [1] = 50;
        scores [2] = 10;
        scores [3] = 5;
        scores [4] = 0;
    }

    public final void reset() {
        openStore();
        // Must follow openStore, which would otherwise read the saved entries back over the
        // defaults.
        setDefaults();
        saveRecords();
        if (getRecordStore() != null) {
            closeStore();
        }
    }

    public final void addScore(int score, String name) {
    	try {
            // The stored table is loaded first, so the placing is chosen against it. A tie ranks
            // above the existing entry. Example: adding 50 to 100,50,10,5,0 gives 100, new 50, 50,
            // 10, 5, and the 0 falls off.
            openStore();
            int placing = -1;

            for (int index = 0; index < names.length; ++index) {
                if (score >= (scores[index])) {
                    placing = index;
                    break;
                }
            }

            // A score below the fifth entry writes nothing.
            if (placing < 0) {
                closeStore();
                return; // No high score
            }

            // Walks up from the bottom so each entry is copied down before the one above
            // overwrites it; for placing 2, entry 3 moves to 4, then 2 to 3, and the old fifth is
            // lost.
            for (int i = names.length - 1; i > placing; --i) {
                scores[i] = scores[i - 1];
                names[i] = names[i - 1];
            }

            scores[placing] = score;
            names[placing] = name;
            saveRecords();
            if (this.getRecordStore() != null) {
                closeStore();
            }
    	} catch (Exception ex) {
            throw sneakyThrow(new Exception(this.getStoreName()
                    + "::updateScores::" + ex));
        }

    }


    final void readRecords() {
    	try {
    		for (int index = 0; index < names.length; ++index) {
    			byte[] buffer = getRecordStore().getRecord(index + 1);
    			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buffer, 0, buffer.length));

    			scores[index] = dis.readInt();
    			// Fields are read in the order addRecords and saveRecords write them; a failure
    			// leaves this entry and the later ones unchanged.
    			names[index] = dis.readUTF();


    		}
    	}

    	catch (Exception e) {
    		// Do nothing
    	}

    }

    final void addRecords() {

    	try {

    		for (int index = 0; index < names.length; ++index) {

    			ByteArrayOutputStream baos = new ByteArrayOutputStream(12);
    			DataOutputStream dos = new DataOutputStream(baos);
    			dos.writeInt(scores[index]);
				dos.writeUTF(names[index]);

    			dos.flush();
    			dos.close();

    			byte[] buffer = baos.toByteArray();
    			getRecordStore().addRecord(buffer, 0, buffer.length);
    		}

    	} catch (Exception e) {
    		// Do nothing
    	}

    }

    private void saveRecords() {
    	try {
    		for (int index = 0; index < names.length; ++index) {

    			ByteArrayOutputStream baos = new ByteArrayOutputStream(12);
    			DataOutputStream dos = new DataOutputStream(baos);
    			dos.writeInt(scores[index]);
				// writeUTF puts a two-byte length before the name's modified UTF-8 bytes; a name
				// over 65535 encoded bytes throws, so that entry and the ones after it are not
				// written.
				dos.writeUTF(names[index]);
    			dos.flush();
    			dos.close();

    			byte[] buffer = baos.toByteArray();
    			getRecordStore().setRecord(index + 1, buffer, 0, buffer.length);
    		}
    	} catch (Exception e) {
    		// Do nothing
    	}

    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
