/*
 * Drives the emulated MIDlet from its main menu into the cocktail list (menu item 1) and the vodka
 * pages (menu item 2). It presses keys and reads private fields reflectively to check selection,
 * text wrapping, wrap-around and the return to the menu. Each check that depends on a canvas
 * reacting to a key goes through waitFor instead of being asserted at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import java.util.Vector;


import org.junit.Before;
import org.junit.Test;

public class RecipesTest {

	BarBlu_N240_320 m;

	@Before
	public void atTheMainMenu() {
		m = start();
	}

	@Test
	public void cocktailListOpensWrappedRecipesAndWrapsAround() throws Exception {
		// Taken before menu(1) so the wait below compares against this exact canvas object.
		CocktailCanvas cocktails = m.arrowCanvas;
		menu(1);
		waitFor(() -> m.display.getCurrent() == cocktails);
		String[] names = (String[]) field(cocktails, "recipeNames");
		assertEquals("Bloody Mary", names[0]);
		assertEquals("Bellini", names[49]);

		// Moves the selection from the first recipe, index 0, to index 1.
		key(-2);
		waitFor(() -> (Integer) field(cocktails, "selectedIndex") == 1);
		key(-5);
		waitFor(() -> ((Vector) field(cocktails, "wrappedLines")).size() > 2);
		Vector lines = (Vector) field(cocktails, "wrappedLines");
		assertTrue(lines.elementAt(0).toString().startsWith("Shake 40 ml"));
		// A first line under 40 characters shows that the long recipe text was broken into lines.
		assertTrue(((String) lines.elementAt(0)).length() < 40);
		key(-7);
		waitFor(() -> field(cocktails, "screenMode").equals("nil"));

		// Two presses step back from index 1 to 0 and then wrap to the last recipe, 49.
		key(-1);
		key(-1);
		waitFor(() -> (Integer) field(cocktails, "selectedIndex") == 49);
		key(-5);
		waitFor(() -> ((Vector) field(cocktails, "wrappedLines")).size() > 0);
		// Pressing -5 again on an open recipe closes it, just as -7 did above.
		key(-5);
		waitFor(() -> field(cocktails, "screenMode").equals("nil"));
		key(-7);
		waitFor(() -> m.display.getCurrent() == m.menuCanvas);
		// The offset is a static field, so it keeps its value between visits; 0 here means it is
		// back at the top after recipe 49 was shown.
		assertEquals("the list shows its first group again", 0, CocktailCanvas.scrollOffsetStatic);
	}

	@Test
	public void vodkasShowTheIntroThenEachVodka() throws Exception {
		VodkaCanvas vodkas = m.detailCanvas;
		menu(2);
		waitFor(() -> m.display.getCurrent() == vodkas);
		// The vodka screen opens on its intro, not on a vodka.
		assertEquals(false, field(vodkas, "detailView"));
		key(-5);
		waitFor(() -> ((Vector) field(vodkas, "wrappedLines")).size() > 1);
		String[] names = (String[]) field(vodkas, "itemNames");
		assertEquals("Grey Goose", names[0]);
		assertTrue(((Vector) field(vodkas, "wrappedLines")).elementAt(0).toString().startsWith("French"));
		// Its five lines all show, so holding down scrolls nothing away.
		press(-2);
		waitFor(() -> field(vodkas, "nudgerOut").equals("down"));
		int frame = (Integer) field(vodkas, "frameCounter");
		// Waits two more frames after the held key registers, so the hold has had time to scroll.
		waitFor(() -> (Integer) field(vodkas, "frameCounter") > frame + 1);
		release(-2);
		assertEquals(0, field(vodkas, "scrollOffset"));

		key(-4);
		waitFor(() -> (Integer) field(vodkas, "currentIndex") == 1 && field(vodkas, "slideCntl").equals(""));
		key(-3);
		waitFor(() -> (Integer) field(vodkas, "currentIndex") == 0 && field(vodkas, "slideCntl").equals(""));
		key(-3);
		waitFor(() -> field(vodkas, "slideCntl").equals(""));
		// A -3 press on the first vodka stays on index 0 instead of wrapping to the last one.
		assertEquals(0, field(vodkas, "currentIndex"));
		waitFor(() -> ((Vector) field(vodkas, "wrappedLines")).size() > 1);
		assertTrue(((Vector) field(vodkas, "wrappedLines")).elementAt(0).toString().startsWith("French"));

		key(-7);
		waitFor(() -> m.display.getCurrent() == m.menuCanvas);
		// Leaving puts the canvas back on its intro for the next visit.
		assertEquals(false, field(vodkas, "detailView"));
	}
}
