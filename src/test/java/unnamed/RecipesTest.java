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
		m.menuCanvas.screen = "menu";
		m.display.setCurrent(m.menuCanvas);
		waitFor(() -> m.display.getCurrent() == m.menuCanvas);
	}

	private Object get(Object owner, String name) {
		try {
			return field(owner, name);
		}
		catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void cocktailListOpensWrappedRecipesAndWrapsAround() throws Exception {
		CocktailCanvas cocktails = m.arrowCanvas;
		menu(1);
		waitFor(() -> m.display.getCurrent() == cocktails);
		String[] names = (String[]) get(cocktails, "recipeNames");
		assertEquals("Bloody Mary", names[0]);
		assertEquals("Bellini", names[49]);

		key(-2);
		waitFor(() -> (Integer) get(cocktails, "selectedIndex") == 1);
		key(-5);
		waitFor(() -> ((Vector) get(cocktails, "wrappedLines")).size() > 2);
		Vector lines = (Vector) get(cocktails, "wrappedLines");
		assertTrue(lines.elementAt(0).toString().startsWith("Shake 40 ml"));
		assertTrue(((String) lines.elementAt(0)).length() < 40);
		key(-7);
		waitFor(() -> get(cocktails, "screenMode").equals("nil"));

		key(-1);
		key(-1);
		waitFor(() -> (Integer) get(cocktails, "selectedIndex") == 49);
		key(-5);
		waitFor(() -> ((Vector) get(cocktails, "wrappedLines")).size() > 0);
		key(-5);
		waitFor(() -> get(cocktails, "screenMode").equals("nil"));
		key(-7);
		waitFor(() -> m.display.getCurrent() == m.menuCanvas);
	}

	@Test
	public void vodkasShowTheIntroThenEachVodka() throws Exception {
		VodkaCanvas vodkas = m.detailCanvas;
		menu(2);
		waitFor(() -> m.display.getCurrent() == vodkas);
		assertEquals(false, get(vodkas, "detailView"));
		key(-5);
		waitFor(() -> ((Vector) get(vodkas, "chickBuffer")).size() > 1);
		String[] names = (String[]) get(vodkas, "itemNames");
		assertEquals("Grey Goose", names[0]);
		assertTrue(((Vector) get(vodkas, "chickBuffer")).elementAt(0).toString().startsWith("French"));

		key(-4);
		waitFor(() -> (Integer) get(vodkas, "currentIndex") == 1 && get(vodkas, "slideCntl").equals(""));
		key(-3);
		waitFor(() -> (Integer) get(vodkas, "currentIndex") == 0 && get(vodkas, "slideCntl").equals(""));
		key(-3);
		waitFor(() -> get(vodkas, "slideCntl").equals(""));
		assertEquals(0, get(vodkas, "currentIndex"));
		waitFor(() -> ((Vector) get(vodkas, "chickBuffer")).size() > 1);
		assertTrue(((Vector) get(vodkas, "chickBuffer")).elementAt(0).toString().startsWith("French"));

		key(-7);
		waitFor(() -> m.display.getCurrent() == m.menuCanvas);
		assertEquals(false, get(vodkas, "detailView"));
	}
}
