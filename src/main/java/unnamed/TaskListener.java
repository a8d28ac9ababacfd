package unnamed;

/**
 * Receives the outcome of a BackgroundTask.
 */
interface TaskListener {

	void onSuccess();

	void onFailure(Exception exception);

	void onFinish();
}
