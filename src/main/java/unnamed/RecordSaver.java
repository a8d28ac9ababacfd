package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Record saver thread.
 */
final class RecordSaver extends Thread {

	/**
	 * The URL of the loaded document.
	 */
	private final String url;

	/**
	 * Document title.
	 */
	private final String title;

	/**
	 * Document subtitle.
	 */
	private final String subtitle;

	/**
	 * Document info.
	 */
	private final String info;

	/**
	 * Document date label.
	 */
	private final String date;
	
	/**
	 * Record store name.
	 */
	private final String storeName;
	
	
	/**
	 * The document body.
	 */
	private byte[] data;

	/**
	 * Thrown exception.
	 */
	private Exception ex;

	/**
	 * Constructor.
	 * 
	 * @param storeName record store name
	 * @param url URL
	 * @param title title
	 * @param subtitle subtitle
	 * @param info info
	 * @param date date label
	 * @param data document body
	 */
	public RecordSaver(final String storeName, final String url, final String title, 
			final String subtitle, final String info, final String date, final byte[] data) {
		
		this.storeName = storeName;
		this.url = url;
		this.title = title;
		this.subtitle = subtitle;
		this.info = info;
		this.date = date;
		this.data = data;
	}
	
	/**
	 * Record saving.
	 */
	public final void run() {
		
		RecordStore store = null;
		
		try {
			
			// Creates the store if it does not exist yet.
			store = RecordStore.openRecordStore(this.storeName, true);
			
			Thread.yield();
			// Records use fixed slots: 1 URL, 2 title, 3 subtitle, 4 info, 5 date, 6 body.
			EventLogger.write(store, 1, this.url);
			EventLogger.write(store, 2, this.title);
			EventLogger.write(store, 3, this.subtitle);
			EventLogger.write(store, 4, this.info);
			EventLogger.write(store, 5, this.date);

			Thread.yield();
			EventLogger.write(store, 6, this.data);
			// The body reference is dropped once written. It stays set if a write failed.
			this.data = null;
		}
		catch (Exception e) {
			// Exceptions are not thrown from run. Read them with getError after the thread ends;
			// null means no exception was caught.
			this.ex = e;
		}
		finally {
			// Runs on failure too. store is still null here if opening failed.
			AppController.closeStore(store);
		}
	}

	/**
	 * Getter.
	 * @return Thrown exception 
	 */
	public final Exception getError() {
		return this.ex;
	}
}
