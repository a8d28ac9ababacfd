package unnamed;

/**
 * Wraps another TaskListener. The wait screen is shown on finish and dismissed on success or
 * failure, always before the wrapped listener is notified.
 */
final class ChainedCallback implements TaskListener
{
	/** The controller that shows and dismisses the wait screen  */
    private final AppController controller;
    
	/** The next task listener in the chain  */
    private final TaskListener listener;

    /** 
     * The chained callback constructor
     *
     *@param controller The controller that shows and dismisses the wait screen 
     *@param listener The next task listener in the chain 
     */
    public ChainedCallback (final AppController controller, final TaskListener listener) 
    {	this.controller = controller;
    	this.listener = listener;
    }

    /**
    * Called to indicate the task's success condition
    */
    public final void onSuccess()
    {
    	// dismiss the wait screen
		controller.dismissWait();
		
		// if it exists notify the TaskListener
		if( this.listener != null )
		{
			this.listener.onSuccess();
    	}
    }
    /**
    * Called to indicate the task's failure condition
    * @param exception the Exception that indicates the failure condition
    */
    public final void onFailure(final Exception exception) 
    {
    	// dismiss the wait screen
    	controller.dismissWait();
    	
    	// if it exists notify the TaskListener
    	if( this.listener != null )
    	{
    		// The wrapped listener may be null. A failure is then reported through
    		// controller.showError instead of being dropped.
    		this.listener.onFailure(exception);
    	}
    	else
    	{
    		// or show an error message
    		controller.showError(exception);
    	}
    }
    /**
     * Shows the wait screen and notifies the next listener.
     */
    public final void onFinish()
    {
    	// show a wait screen
    	controller.showWait();
    	
    	// if it exists notify the TaskListener
    	if( this.listener != null )
    	{
    		this.listener.onFinish();
    	}
    }
}
