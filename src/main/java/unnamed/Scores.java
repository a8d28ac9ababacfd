package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The local top scores, highest first, kept in a record store. Index 5 takes a new entry before
 * save orders it in; only the first five are shown.
 */
final class Scores {

	private static final String STORE_NAME = "TopScores";

	static String[] names = { "-", "-", "-", "-", "-", "-" };
	static int[] scores = new int[6];

	/**
	 * Orders the entries by score, highest first, and keeps them in the record store.
	 */
	static void save(String[] names, int[] scores) {
		for (int i = 1; i < scores.length; i++) {
			for (int j = i; j > 0 && scores[j] > scores[j - 1]; j--) {
				int score = scores[j];
				scores[j] = scores[j - 1];
				scores[j - 1] = score;
				String name = names[j];
				names[j] = names[j - 1];
				names[j - 1] = name;
			}
		}
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE_NAME, true);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < scores.length; i++) {
				out.writeUTF(names[i]);
				out.writeInt(scores[i]);
			}
			EventLogger.write(store, 1, bytes.toByteArray());
		}
		catch (Exception e) {
			System.out.println("Scores not saved " + e);
		}
		finally {
			AppController.closeStore(store);
		}
	}

	/**
	 * Reads the saved entries back. Nothing saved yet leaves the start values.
	 */
	static void load() {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore(STORE_NAME, true);
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < scores.length; i++) {
					names[i] = in.readUTF();
					scores[i] = in.readInt();
				}
			}
		}
		catch (Exception e) {
			System.out.println("Scores not loaded " + e);
		}
		finally {
			AppController.closeStore(store);
		}
	}
}
