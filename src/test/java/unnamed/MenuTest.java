/*
 * Walks the main menu through the emulator: each item opens its screen and comes back, and the
 * local top five are filled through TopScoreForm, saved in order and read back from the record
 * store. The proxy points at port 1, so Online fails at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class MenuTest {

	BarBlu_N240_320 m;

	@Before
	public void atTheMainMenu() {
		m = start();
		// No score server here: its connections are refused at once.
		proxy(1);
	}

	private void opens(int item, Displayable screen) {
		menu(item);
		waitFor(() -> m.display.getCurrent() == screen);
	}

	private void backToMenu() {
		waitFor(() -> m.display.getCurrent() == m.menuCanvas && m.menuCanvas.screen.equals("menu"));
	}

	@Test
	public void startsOnTheMainMenu() {
		assertSame(m.menuCanvas, m.display.getCurrent());
		assertEquals("menu", m.menuCanvas.screen);
	}

	@Test
	public void eachItemOpensItsScreenAndReturns() throws Exception {
		opens(0, m.gameCanvas);
		key(-6);
		waitFor(() -> m.menuCanvas.screen.equals("submenu"));
		// Two downs from Resume reach Main Menu, which returns to the main menu because the screen
		// is not game over.
		key(-2);
		key(-2);
		key(-5);
		backToMenu();

		opens(1, m.arrowCanvas);
		key(-7);
		backToMenu();

		opens(2, m.detailCanvas);
		key(-7);
		backToMenu();

		menu(3);
		waitFor(() -> m.menuCanvas.screen.equals("top scores"));
		// The top scores list has no rows, so any key goes back.
		key(-5);
		backToMenu();

		menu(4);
		waitFor(() -> m.display.getCurrent() instanceof ScoreboardForm);
		Form scoreboard = (Form) m.display.getCurrent();
		// Back is pressed only once the scoreboard's first text starts with Press.
		waitFor(() -> ((StringItem) scoreboard.get(0)).getText().startsWith("Press"));
		command(scoreboard, "Back");
		backToMenu();

		menu(5);
		waitFor(() -> m.display.getCurrent() instanceof Alert);
		// The failed load leaves the error alert over the container; the container's Back still
		// returns to the main menu.
		command(m.appController, "Back");
		backToMenu();
	}

	/** The game over screen's Main Menu, with a final score that makes the local top five. */
	private TopScoreForm topScoreForm(int finalScore) {
		m.gameCanvas.finalScore = finalScore;
		m.menuCanvas.screen = "game over";
		m.menuCanvas.menuIndex = 0;
		// Down from row 0 selects Main Menu; with a score above the fifth it opens TopScoreForm
		// instead of the menu.
		key(-2);
		key(-5);
		waitFor(() -> m.display.getCurrent() instanceof TopScoreForm);
		return (TopScoreForm) m.display.getCurrent();
	}

	@Test
	public void topScoreIsSavedInOrderAndLoadedBack() throws Exception {
		TopScoreForm form = topScoreForm(40);
		((TextField) form.get(0)).setString("Ann");
		command(form, "OK");
		backToMenu();
		form = topScoreForm(70);
		((TextField) form.get(0)).setString("Bob");
		command(form, "OK");
		backToMenu();

		// Fresh arrays make every value checked below come from Scores.load.
		Scores.names = new String[6];
		Scores.scores = new int[6];
		Scores.load();
		assertEquals("Bob", Scores.names[0]);
		assertEquals(70, Scores.scores[0]);
		assertEquals("Ann", Scores.names[1]);
		assertEquals(40, Scores.scores[1]);

		// A score that does not beat the fifth goes straight back to the menu.
		m.gameCanvas.finalScore = Scores.scores[4];
		m.menuCanvas.screen = "game over";
		key(-2);
		key(-5);
		backToMenu();
	}

	@Test
	public void emptyNameShowsTheAlertAndSavesNothing() throws Exception {
		// Saving first puts the current entries in the store, so before matches what load returns.
		Scores.save(Scores.names, Scores.scores);
		int[] before = Scores.scores.clone();
		TopScoreForm form = topScoreForm(1000);
		command(form, "OK");
		assertTrue(m.display.getCurrent() instanceof Alert);
		Scores.load();
		// 1000 would head the list had it been saved.
		assertEquals(before[0], Scores.scores[0]);
		waitFor(() -> m.display.getCurrent() == form);
	}
}
