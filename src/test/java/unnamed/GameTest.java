/*
 * Plays the juggling game through the emulator's keys and reads GameCanvas and Juggler state by
 * reflection, checking the intro, scoring, lives, game over and pausing. Each test starts a new
 * game from the main menu, then drives it with key codes and waits on fields that the game thread
 * changes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

	BarBlu_N240_320 m;
	GameCanvas game;

	/** A new game from the main menu, past its intro. */
	@Before
	public void newGame() throws Exception {
		m = start();
		menu(0);
		game = m.gameCanvas;
		waitFor(() -> m.display.getCurrent() == game);
	}

	private void skipIntro() throws Exception {
		// Fire ends the intro; introDone is private, so it is read through Emulator.field.
		key(-5);
		waitFor(() -> (Boolean) field(game, "introDone"));
	}

	private Juggler juggler(int n) throws Exception {
		return (Juggler) field(game, "juggler" + n);
	}

	private int lives() {
		return (Integer) field(game, "lives");
	}

	/** Moves the hands with the keys until the left one is under where the bottle comes down. */
	private void leftHandUnder(Juggler bottle) throws Exception {
		int target = (Integer) field(bottle, "toX");
		// -3 when the target lies left of the hand, -4 otherwise; stopping within 5 px keeps the
		// hand inside Juggler's 10 px reach.
		int keyCode = target < game.leftHandX ? -3 : -4;
		press(keyCode);
		waitFor(() -> Math.abs(game.leftHandX - target) < 5);
		release(keyCode);
	}

	@Test
	public void introScrollsAndFireSkipsIt() throws Exception {
		Image first = Image.createImage(240, 320);
		Image second = Image.createImage(240, 320);
		// Two paints in a row must differ, so each paint call itself advances the scrolling intro.
		game.paint(first.getGraphics());
		game.paint(second.getGraphics());
		int[] a = new int[240 * 320], b = new int[240 * 320];
		first.getRGB(a, 0, 240, 0, 0, 240, 320);
		second.getRGB(b, 0, 240, 0, 0, 240, 320);
		assertFalse("the intro text moves between frames", Arrays.equals(a, b));
		skipIntro();
	}

	@Test
	public void catchScoresDropCostsLivesAndTheLastEndsTheGame() throws Exception {
		skipIntro();
		// After the intro, fire launches bottle 1 on its high arc, which sets movingLeft.
		key(-5);
		Juggler bottle = juggler(1);
		waitFor(() -> bottle.movingLeft);
		leftHandUnder(bottle);
		waitFor(() -> bottle.movingRight);
		// One catch gives Juggler's 10 points.
		assertEquals(10, game.pendingPoints);
		// Left alone, the next bottle that comes down is dropped.
		waitFor(() -> game.showingPopup);
		// After the first drop the loop expects 2 and then 1 lives, relaunching with fire each
		// time; the third drop ends on the game over screen, with the one catch as final score.
		for (int left = 2; left > 0; left--) {
			final int l = left;
			waitFor(() -> lives() == l && !game.showingPopup);
			key(-5);
			waitFor(() -> game.showingPopup);
		}
		waitFor(() -> m.display.getCurrent() == m.menuCanvas);
		assertEquals("game over", m.menuCanvas.screen);
		assertEquals(10, game.finalScore);
	}

	@Test
	public void pauseStopsTheBottlesAndTheSubmenuResumesTheSameGame() throws Exception {
		skipIntro();
		key(-5);
		Juggler bottle = juggler(1);
		waitFor(() -> bottle.arcStep > 2);
		// -7 stops the bottles: arcStep, read after 200 ms to let the pause take hold, must stay
		// the same 300 ms later.
		key(-7);
		Thread.sleep(200);
		int step = bottle.arcStep;
		Thread.sleep(300);
		assertEquals(step, bottle.arcStep);
		key(-7);
		waitFor(() -> bottle.arcStep > step);

		key(-6);
		waitFor(() -> m.display.getCurrent() == m.menuCanvas);
		assertEquals("submenu", m.menuCanvas.screen);
		// Resume, the submenu's first row, must go on with the same game, so throwTimer must grow
		// past the value it had here.
		int timer = game.throwTimer;
		key(-5);
		waitFor(() -> m.display.getCurrent() == game);
		waitFor(() -> game.throwTimer > timer);
		assertTrue(game.throwing);
	}
}
