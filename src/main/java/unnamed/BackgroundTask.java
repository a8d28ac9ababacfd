package unnamed;

/**
 * Basic class for creating asynchronous tasks.
 */
class BackgroundTask implements Runnable {

	/**
	 * Container.
	 */
	protected final AppController app;
	
	/**
	 * Listener.
	 */
	private TaskListener listener;

	/**
	 * Constructor.
	 * 
	 * @param app container
	 */
	public BackgroundTask(final AppController app) {
		this.app = app;
	}

	/**
	 * Invoke this method to execute this runnable in
	 * a separate thread, it will first run the onFinish() callback then do
	 * the main work (what to be done needs to be implemented
	 * by a derived class), than fire onSuccess() on the listener or 
	 * onFailure() if task was stopped with an exception.
	 */
	public final void run() {
		
		try {
			
			if (this.listener != null) {
				// onFinish fires before the work starts, not after it.
				this.listener.onFinish();
			}

			doWork();

			if (this.listener != null) {
				this.listener.onSuccess();
			}
		}
		catch (Exception e) {
			
			if (this.listener != null) {
				// Also reached when onSuccess itself throws. Errors that are not Exceptions are
				// not caught here.
				this.listener.onFailure(e);
			}
		}
	}

	/**
	 * To be reimplemented.
	 */
	protected void doWork() {
	}
	
	/*
	 * Sets the listener.
	 */
	public final void setListener(TaskListener listener) {
		// With no listener set, the task still runs and all callbacks are skipped.
		this.listener = listener;
	}
}
