/*
 * Puts a score on the game over screen, submits it through the form, finds the request in the
 * local server's log, and reads the scores back from the scoreboard form. The MIDlet and server
 * start once per class, so submitted scores and serverLog carry over between tests; @Before only
 * calls start() again and keeps m. The first board check expects no scores, which holds because no
 * other test here gets a submission through.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreServerTest {

	static BarBlu_N240_320 m;

	@BeforeClass
	public static void startMidletAndServer() throws Exception {
		m = start();
		startServer();
	}

	@Before
	public void atTheMainMenu() {
		start();
	}

	/** Submit Score on the game over screen, with the form filled in. */
	private Form submitForm(int finalScore, String nick, String email, String country) {
		// Sets the game state directly instead of playing; menuIndex 0 makes -5 pick the first
		// game over entry, Submit Score.
		m.gameCanvas.finalScore = finalScore;
		m.menuCanvas.screen = "game over";
		m.menuCanvas.menuIndex = 0;
		key(-5);
		waitFor(() -> m.display.getCurrent() instanceof ScoreSubmitForm);
		Form form = (Form) m.display.getCurrent();
		((TextField) form.get(0)).setString(nick);
		((TextField) form.get(1)).setString(email);
		((TextField) form.get(2)).setString(country);
		return form;
	}

	private void submit(int finalScore, String nick, String email) throws Exception {
		command(submitForm(finalScore, nick, email, "Norway"), "OK");
		waitFor(() -> m.display.getCurrent() == m.menuCanvas);
	}

	private String scoreboard() throws Exception {
		menu(4);
		waitFor(() -> m.display.getCurrent() instanceof ScoreboardForm);
		Form form = (Form) m.display.getCurrent();
		// The first item starts with "Retrieving" while the fetch runs, so this waits for the
		// result.
		waitFor(() -> form.size() > 0 && !((StringItem) form.get(0)).getText().startsWith("Retrieving"));
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < form.size(); i++) {
			text.append(((StringItem) form.get(i)).getText());
		}
		// Back returns to the menu so the next helper call starts from there.
		command(form, "Back");
		return text.toString();
	}

	@Test
	public void submittedScoresShowOnTheScoreboardHighestFirst() throws Exception {
		assertEquals("Top 10 scores\n", scoreboard());
		submit(120, "Ann Lee", "ann@example.com");
		// The nick's space is sent as an underscore and the email's @ as %40.
		assertTrue(serverLog.stream().anyMatch(l -> l.contains("name=Ann_Lee&score=120&series=N240_320&email=ann%40example.com&country=Norway")));
		submit(340, "Bob", "");
		// Bob, submitted second with the higher score, is listed first.
		assertEquals("Top 10 scores\n1. Bob - 340\n2. Ann_Lee - 120\n", scoreboard());
	}

	@Test
	public void nickAndCountryAreRequired() throws Exception {
		int requests = serverLog.size();
		Form form = submitForm(10, "", "a@b.c", "Norway");
		command(form, "OK");
		assertTrue(m.display.getCurrent() instanceof Alert);
		waitFor(() -> m.display.getCurrent() == form);
		((TextField) form.get(0)).setString("Cy");
		((TextField) form.get(2)).setString("");
		command(form, "OK");
		assertTrue(m.display.getCurrent() instanceof Alert);
		Thread.sleep(300);
		// After 300 ms the log count is unchanged, so neither rejected form sent a request.
		assertEquals(requests, serverLog.size());
		waitFor(() -> m.display.getCurrent() == form);
		command(form, "Cancel");
	}

	@Test
	public void withoutTheServerTheScoreboardOffersBackAndAfterCancelLeavesTheMenu() throws Exception {
		// Using port 1 as the proxy makes the fetch fail, leaving only the prompt to go back.
		proxy(1);
		try {
			assertEquals("Press \"Back\" to go back to the Main Menu.", scoreboard());

			ScoreboardForm form;
			// A socket that accepts but never answers keeps the fetch open while Cancel is
			// pressed.
			try (ServerSocket silent = new ServerSocket(0)) {
				proxy(silent.getLocalPort());
				menu(4);
				waitFor(() -> m.display.getCurrent() instanceof ScoreboardForm);
				form = (ScoreboardForm) m.display.getCurrent();
				try (Socket request = silent.accept()) {
					command(form, "Cancel");
					waitFor(() -> m.display.getCurrent() == m.menuCanvas);
				}
			}
			Thread fetch = (Thread) field(form, "fetchThread");
			fetch.join(30000);
			// The fetch ends once the accepted socket closes, and its failure must not replace the
			// menu that Cancel brought back.
			assertFalse(fetch.isAlive());
			assertEquals("the failed fetch leaves the menu shown", m.menuCanvas, m.display.getCurrent());
		}
		finally {
			// Restores the test server's port even when an assertion fails, for the tests that
			// follow.
			proxy(serverPort);
		}
	}
}
