package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * The page container of the Online item. It loads a page in the background behind a wait screen,
 * shows it with its links and saves it to the record store.
 *
 * A page is plain text: line 1 title, line 2 subtitle, line 3 info, line 4 date, then the body. A
 * body line that starts with "http:" or "tel:" is a link: the URL up to the first space, and the
 * rest of the line, which may be empty, its label.
 */
final class AppController extends Form implements DownloadListener, CommandListener {

	/**
	 * The home page, on the game's own server, with the game and series the score URLs send.
	 */
	static final String HOME_URL = "http://scores.example/backend/online.asp?game=BarBlu&series=N240_320";

	/**
	 * The record store that keeps the last loaded page.
	 */
	static final String STORE_NAME = "OnlinePage";

	private final BarBlu_N240_320 midlet;
	private final TaggedCommand backCommand;
	private final Command linkCommand;
	private final Form waitForm;

	/**
	 * The URL of the page being loaded.
	 */
	private String url;

	AppController(BarBlu_N240_320 midlet) {
		super("Online");
		this.midlet = midlet;
		backCommand = new TaggedCommand("back", Command.BACK, 1, "Main Menu", "Returns to the main menu.", "Back");
		linkCommand = new Command("Open", Command.ITEM, 1);
		waitForm = new Form("Please wait");
		waitForm.append("Loading...");
		addCommand(backCommand);
		setCommandListener(this);
	}

	final MIDlet getMidlet() {
		return midlet;
	}

	/**
	 * The game id that the score URLs send.
	 */
	final String getID() {
		return "BarBlu";
	}

	/**
	 * Loads a page on a thread of its own; the wait screen shows meanwhile, and a failure ends on
	 * the error alert.
	 */
	final void load(final String url) {
		this.url = url;
		BackgroundTask task = new BackgroundTask(this) {
			protected void doWork() {
				HttpConnection connection = null;
				try {
					connection = (HttpConnection) Connector.open(url);
					if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
						throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
					}
					Hashtable headers = new Hashtable();
					for (int i = 0; connection.getHeaderFieldKey(i) != null; i++) {
						headers.put(connection.getHeaderFieldKey(i), connection.getHeaderField(i));
					}
					app.onStart();
					app.onResponse(headers, connection.getType(), connection.getLength(), connection.openInputStream());
					app.onComplete();
				}
				catch (IOException e) {
					// doWork declares no exception; the task reports this one through onFailure.
					throw new RuntimeException(e.toString());
				}
				finally {
					try {
						if (connection != null) {
							connection.close();
						}
					}
					catch (IOException e) {
					}
				}
			}
		};
		task.setListener(new ChainedCallback(this, null));
		new Thread(task).start();
	}

	public final void onStart() {
		deleteAll();
	}

	/**
	 * Shows the page in place of what was shown and saves it.
	 */
	public final void onResponse(Hashtable properties, String contentType, long contentLength, InputStream data) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			int b;
			while ((b = data.read()) != -1) {
				bytes.write(b);
			}
		}
		catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
		String text = new String(bytes.toByteArray());
		String[] head = { "", "", "", "" };
		int start = 0;
		for (int i = 0; i < head.length && start < text.length(); i++) {
			int end = lineEnd(text, start);
			head[i] = text.substring(start, end).trim();
			start = end + 1;
		}
		String body = start < text.length() ? text.substring(start) : "";
		setTitle(head[0]);
		append(head[1] + "\n" + head[2] + "\n" + head[3] + "\n");
		for (int from = 0; from < body.length(); ) {
			int end = lineEnd(body, from);
			String line = body.substring(from, end).trim();
			from = end + 1;
			if (line.startsWith("http:") || line.startsWith("tel:")) {
				int space = line.indexOf(' ');
				String link = space < 0 ? line : line.substring(0, space);
				String label = space < 0 ? "" : line.substring(space + 1).trim();
				StringItem item = new StringItem(null, label.length() > 0 ? label : link, Item.HYPERLINK);
				item.setDefaultCommand(linkCommand);
				item.setItemCommandListener(new LinkCommandListener(this, link, label));
				append(item);
			}
			else {
				append(line + "\n");
			}
		}
		new RecordSaver(STORE_NAME, url, head[0], head[1], head[2], head[3], body.getBytes()).start();
	}

	/**
	 * Nothing is left to do: onResponse has shown the page and started saving it.
	 */
	public final void onComplete() {
	}

	private static int lineEnd(String text, int from) {
		int end = text.indexOf('\n', from);
		return end < 0 ? text.length() : end;
	}

	final void showWait() {
		midlet.display.setCurrent(waitForm);
	}

	final void dismissWait() {
		midlet.display.setCurrent(this);
	}

	/**
	 * Shows an alert that returns to the container. It is queued behind a dismissWait made just
	 * before, so it shows over the container and not under it.
	 */
	final void showMessage(String title, String text) {
		Alert alert = new Alert(title, text, null, AlertType.WARNING);
		alert.setTimeout(Alert.FOREVER);
		midlet.display.setCurrent(alert);
	}

	final void showError(Exception exception) {
		showMessage("Error", "Cannot load the page: " + exception.getMessage());
	}

	/**
	 * Closes a store that is not null, ignoring errors.
	 */
	static void closeStore(RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Back returns to the main menu.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			midlet.menuCanvas.screen = "menu";
			midlet.menuCanvas.menuIndex = 0;
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}
}
