package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

/**
 * Listener on link item commands.
 */
public final class LinkCommandListener implements ItemCommandListener {

	/**
	 * Protocol-qualified target URL.
	 */
	private final String url; 

	/**
	 * Item label.
	 */
	private final String label; 
	
	/**
	 * Container.
	 */
	private final AppController app;

	/**
	 * Constructor.
	 * 
	 * @param app container
	 * @param url Protocol-qualified target URL
	 * @param label Item label
	 */
	public LinkCommandListener(final AppController app, final String url, final String label) {
		this.app = app;
		this.url = url;
		this.label = label;
	}

	/**
	 * Action handler.
	 * @param c command
	 * @param item responding item 
	 */
	public final void commandAction(final Command c, final Item item) {
		
		// "tel:" URLs always go to the platform, even when the label is empty.
		boolean phone = url.startsWith("tel:");

		EventLogger.log((phone)? "CallID" : "BrowseID", app.getID());

		// Without a label and not a phone number the page is loaded inside
		// the app, otherwise it is handed over to the platform:
		if ((label == null || label.length() <= 0) && !phone) {
			
			this.app.deleteAll();
			this.app.append("Please wait.");
			// Reached only for unlabeled non-phone links.
			app.load(url);

			return;
		}

		// The request is handed to the device; if the platform asks for it,
		// our MIDlet is closed:
		MIDlet midlet = app.getMidlet();
		
		try 
		{
			// platformRequest returns true when the request can only be served after this MIDlet
			// exits, so the MIDlet is closed here.
			if (midlet.platformRequest(url)) {
				midlet.notifyDestroyed();
			}
		}
		catch (ConnectionNotFoundException e) {
			// The platform could not handle the URL, and the MIDlet stays open.
			app.showMessage("Warning", 
					"Cannot connect to " + url + ".\n" +
					"\n" +
					"Please visit or call the url manually.");
		}
	}

}
