package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Logs the followed links and writes records at fixed slots of a record store.
 */
final class EventLogger {

	/**
	 * Prints an event with the id of the game it happened in.
	 */
	static void log(String event, String id) {
		System.out.println(event + " " + id);
	}

	static void write(RecordStore store, int slot, String text) throws RecordStoreException {
		write(store, slot, text.getBytes());
	}

	/**
	 * Adds the record while the store has fewer records than the slot, and sets it otherwise. Slots
	 * are written in order from 1, so the added record gets the slot as its id.
	 */
	static void write(RecordStore store, int slot, byte[] data) throws RecordStoreException {
		if (store.getNumRecords() < slot) {
			store.addRecord(data, 0, data.length);
		}
		else {
			store.setRecord(slot, data, 0, data.length);
		}
	}
}
