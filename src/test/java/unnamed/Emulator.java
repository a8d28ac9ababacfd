package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's Headless host, once a JVM, and works it as a user would:
 * keys, commands, and the stand-in score server as its HTTP proxy.
 */
final class Emulator {

	static BarBlu_N240_320 midlet;

	/** What the stand-in printed: its port, then one line a request. */
	static final List<String> serverLog = new CopyOnWriteArrayList<>();
	private static Process server;
	static int serverPort;

	/** Starts the MIDlet the first time, and shows its main menu. */
	static synchronized BarBlu_N240_320 start() {
		if (midlet == null) {
			Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
					"--appclassloader", "system", "unnamed.BarBlu_N240_320" });
			waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof BarBlu_N240_320);
			midlet = (BarBlu_N240_320) MIDletBridge.getCurrentMIDlet();
			waitFor(() -> midlet.display != null);
		}
		midlet.menuCanvas.screen = "menu";
		midlet.display.setCurrent(midlet.menuCanvas);
		waitFor(() -> midlet.display.getCurrent() == midlet.menuCanvas);
		return midlet;
	}

	/** Starts stubs/ScoreServer.java on a free port and makes it the MIDlet's HTTP proxy. */
	static void startServer() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/ScoreServer.java", "0").redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null;) {
					serverLog.add(line);
				}
			}
			catch (Exception e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		waitFor(() -> !serverLog.isEmpty());
		serverPort = Integer.parseInt(serverLog.get(0).replaceAll(".* ", ""));
		proxy(serverPort);
	}

	static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	static void key(int keyCode) {
		press(keyCode);
		release(keyCode);
	}

	static void press(int keyCode) {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
	}

	static void release(int keyCode) {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keyCode);
	}

	/** Runs the command with this label, as the soft keys do, once the displayable offers it. */
	static void command(Displayable d, String label) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Command[] found = new Command[1];
		waitFor(() -> {
			try {
				for (Object c : (Vector) commands.invoke(d)) {
					if (((Command) c).getLabel().equals(label)) {
						found[0] = (Command) c;
					}
				}
			}
			catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
			return found[0] != null;
		});
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction(found[0], d);
	}

	/** Picks the main menu's item at this index. */
	static void menu(int index) {
		waitFor(() -> midlet.display.getCurrent() == midlet.menuCanvas);
		for (int i = 0; i < index; i++) {
			key(-2);
		}
		waitFor(() -> midlet.menuCanvas.menuIndex == index);
		key(-5);
	}

	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		}
		catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			}
			catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
