/*
 * Drives the Online container against the score server process that Emulator starts as the
 * MIDlet's HTTP proxy. Tests open the home page from the menu, follow its links through their item
 * listeners, read back the page saved in the OnlinePage record store, hold a request open to catch
 * the wait screen, and swap the emulator host to watch platform requests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

public class OnlineTest {

	static BarBlu_N240_320 m;

	@BeforeClass
	public static void startMidletAndServer() throws Exception {
		m = start();
		startServer();
	}

	@Before
	public void atTheMainMenu() {
		// A test may point the proxy elsewhere, so each one points it back at the server and
		// returns to the main menu.
		proxy(serverPort);
		start();
	}

	/** Online, from the main menu, until the home page shows. */
	private void openHome() {
		menu(5);
		// The home page's title is Online as well, so more than three items is what tells the
		// loaded page apart from the container before loading.
		waitFor(() -> "Online".equals(m.appController.getTitle()) && m.appController.size() > 3
				&& m.display.getCurrent() == m.appController);
	}

	private StringItem link(String text) {
		for (int i = 0; i < m.appController.size(); i++) {
			Item item = m.appController.get(i);
			// An unlabelled link shows its URL, so a URL prefix finds it too.
			if (item instanceof StringItem && ((StringItem) item).getText().startsWith(text)) {
				return (StringItem) item;
			}
		}
		throw new AssertionError("no link " + text);
	}

	/** Follows a link as its command does, through the listener the page gave it. */
	private void follow(StringItem item) throws Exception {
		// The command passed is null: the listener is called directly, as the item's default
		// command would call it.
		Method listener = Item.class.getDeclaredMethod("getItemCommandListener");
		listener.setAccessible(true);
		((ItemCommandListener) listener.invoke(item)).commandAction(null, item);
	}

	/**
	 * Slots 1 to 6 of the saved page's record store, or null while they can't be read. The store
	 * is left open: closing it here could close it under the RecordSaver, which shares it.
	 */
	private String[] savedPage() {
		try {
			// false makes the open fail until the store exists, so callers poll until all six
			// slots read.
			RecordStore store = RecordStore.openRecordStore(AppController.STORE_NAME, false);
			String[] slots = new String[6];
			for (int i = 0; i < 6; i++) {
				slots[i] = new String(store.getRecord(i + 1));
			}
			return slots;
		}
		catch (Exception e) {
			return null;
		}
	}

	@Test
	public void homePageLinkLoadsTheSecondPageInPlaceAndItIsSaved() throws Exception {
		openHome();
		follow(link("http://scores.example/backend/tonight.asp"));
		waitFor(() -> "Tonight".equals(m.appController.getTitle()) && m.display.getCurrent() == m.appController);
		// Item 0 holds subtitle, info and date; the first body line is item 1.
		assertTrue(((StringItem) m.appController.get(1)).getText().startsWith("Two cocktails"));

		waitFor(() -> {
			String[] saved = savedPage();
			return saved != null && saved[5].startsWith("Two");
		});
		String[] page = savedPage();
		// The test expects slot 1 to hold the page URL, slots 2 to 4 the title, subtitle and info,
		// and slot 6 the body.
		assertTrue(page[0].startsWith("http://scores.example/backend/tonight.asp?game=BarBlu"));
		assertEquals("Two cocktails for the price of one until ten.\n", page[5]);
		assertEquals("[Tonight, At the bar, Live music from nine]", Arrays.asList(page).subList(1, 4).toString());
	}

	@Test
	public void waitScreenShowsWhileLoadingAndAFailureEndsOnTheError() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			proxy(silent.getLocalPort());
			menu(5);
			// The request is accepted but never answered, so the load blocks and the wait screen
			// stays up; closing the socket then makes the load fail into the Error alert.
			try (Socket request = silent.accept()) {
				waitFor(() -> m.display.getCurrent() instanceof javax.microedition.lcdui.Form
						&& ((javax.microedition.lcdui.Form) m.display.getCurrent()).getTitle().equals("Please wait"));
			}
		}
		waitFor(() -> m.display.getCurrent() instanceof Alert);
		assertEquals("Error", ((Alert) m.display.getCurrent()).getTitle());
	}

	@Test
	public void labelledAndPhoneLinksGoToThePlatformOrWarn() throws Exception {
		openHome();
		MicroEmulator host = MIDletBridge.getMicroEmulator();
		List<String> requests = new ArrayList<>();
		boolean[] fail = { false };
		// The host, but for a platform that records its requests and, when told to, can't serve them.
		MIDletBridge.setMicroEmulator(new MicroEmulator() {
			public boolean platformRequest(String url) {
				requests.add(url);
				if (fail[0]) {
					// ConnectionNotFoundException is checked and platformRequest here declares
					// none, so sneaky throws it unchecked.
					OnlineTest.<RuntimeException>sneaky(new ConnectionNotFoundException());
				}
				return false;
			}

			public RecordStoreManager getRecordStoreManager() {
				return host.getRecordStoreManager();
			}

			public Launcher getLauncher() {
				return host.getLauncher();
			}

			public String getAppProperty(String key) {
				return host.getAppProperty(key);
			}

			public InputStream getResourceAsStream(String name) {
				return host.getResourceAsStream(name);
			}

			public void notifyDestroyed(MIDletContext context) {
				host.notifyDestroyed(context);
			}

			public void destroyMIDletContext(MIDletContext context) {
				host.destroyMIDletContext(context);
			}

			public int checkPermission(String permission) {
				return host.checkPermission(permission);
			}
		});
		try {
			follow(link("Visit our web site"));
			follow(link("Call the bar"));
			// Each link passes its URL to platformRequest, and the container stays on screen.
			assertEquals("[http://www.example.com/, tel:+15550100]", requests.toString());
			assertSame(m.appController, m.display.getCurrent());
			fail[0] = true;
			follow(link("Visit our web site"));
			waitFor(() -> m.display.getCurrent() instanceof Alert);
			assertEquals("Warning", ((Alert) m.display.getCurrent()).getTitle());
		}
		finally {
			// Restoring the host keeps the replacement out of later tests.
			MIDletBridge.setMicroEmulator(host);
		}
	}

	@SuppressWarnings("unchecked")
	private static <E extends Throwable> void sneaky(Throwable e) throws E {
		// The cast is to an erased type parameter, so it does nothing at run time, and a call site
		// that fixes E as RuntimeException need not declare the checked exception.
		throw (E) e;
	}
}
