/*
 * Keeps fourteen ints of saved game and settings state in a record store, one int per record, with
 * record ID index + 1 holding values[index]. Each public method opens the store first. Through the
 * base class, that either reads every stored record into values or, on a new store, writes values
 * out as the first records. The method then changes values, overwrites the records and closes.
 * Failures in the public methods surface as unchecked exceptions, while the record loops swallow
 * theirs.
 */
package com.rennovel.game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class GameStateStore extends RecordStoreBase {

    public GameStateStore(String storeName) {
        super(storeName);
    }

	/**
	 * Slots: 0 save slot (1 when there is a game to continue), 1 score, 2 level, 3 health, 4 lives,
	 * 5 to 11 player stats, 12 language, 13 sound.
	 */
	public int[] values = new int[14];

    /**
     * Used for its side effect: opening copies the stored ints into values, or seeds a new store
     * with the current ones.
     */
    public final void load() {
    	try {
            openStore();
            if (getRecordStore() != null) {
            	closeStore();
            }
        } catch (Exception ex) {
            throw sneakyThrow(new Exception("Error loading Scores" + ex));
        }

    }

    public final void save() {
    	try {
            // Opening re-reads the stored records into values, so only language and sound change
            // here; anything else set in values since the last open is replaced by the stored
            // numbers.
            openStore();
            values[12] = MyMidlet.langID;
    	    values[13] = MyMidlet.sound;
    	    saveRecords();
            if (this.getRecordStore() != null) {
            	closeStore();
            }
        } catch (Exception ex) {
            throw sneakyThrow(new Exception(this.getStoreName() + "::updateScores::" + ex));
        }

    }
    public final void update(int slot, int score,
			int level, int health,int lives,int[] stats) {
        try {
            openStore();
    	    values[0] = slot;
    	    values[1] = score;
    	    values[2] = level;
    	    values[3] = health;
    	    values[4] = lives;
            // Stats fill slots from 5. Only seven have their own slots, and more than nine
            // overflows the array.
            for(int i=0;i<stats.length;i++){
        	    values[i + 5] = stats[i];
            }	
            // An eighth or ninth stat lands in slot 12 or 13 and is overwritten here by language
            // and sound.
            values[12] = MyMidlet.langID;
    	    values[13] = MyMidlet.sound;
    	    saveRecords();
            if (this.getRecordStore() != null) {
                closeStore();
            }
    	    
        } catch (Exception ex) {
        	
            throw sneakyThrow(new Exception(this.getStoreName() + "::updateScores::" + ex));
        }

    }


    final void readRecords() {
    	try {
    		
            for(int index = 0; index < values.length; ++index){
            	// Record IDs start at 1; a missing or too-short record ends the loop quietly,
            	// leaving the later slots as they were.
            	byte[] buffer = getRecordStore().getRecord(index + 1);
            	DataInputStream dis =  new DataInputStream(new ByteArrayInputStream(buffer, 0, buffer.length));
        	    values[index] = dis.readInt();
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    final void addRecords() {
    	try {

    		for (int index = 0; index < values.length; ++index) {

    			ByteArrayOutputStream baos = new ByteArrayOutputStream(12);
    			DataOutputStream dos = new DataOutputStream(baos);
    			dos.writeInt(values[index]);
				

    			dos.flush();
    			dos.close();

    			byte[] buffer = baos.toByteArray();
    			// Appends in order, relying on a new store handing out IDs 1 to 14 so they line up
    			// with readRecords and saveRecords.
    			getRecordStore().addRecord(buffer, 0, buffer.length);
    		}



    	} catch (Exception e) {
    		// Do nothing
    	}

    }

    private void saveRecords() {

    	try {

    		for (int index = 0; index < values.length; ++index) {

    			ByteArrayOutputStream baos = new ByteArrayOutputStream(12);
    			DataOutputStream dos = new DataOutputStream(baos);
    			dos.writeInt(values[index]);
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
        // The cast is unchecked and erased, so the checked exception leaves undeclared; callers
        // put throw in front only to satisfy the compiler.
        throw (T) thrown;
    }

}
