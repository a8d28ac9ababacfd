package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu screens: the main menu, the game's submenu, game over and the local top scores. The
 * other canvases draw their backgrounds and list rows with its images.
 */
public final class MenuCanvas extends Canvas {

	private BarBlu_N240_320 midlet;

	/**
	 * "menu", "submenu", "game over" or "top scores".
	 */
	String screen = "menu";

	/**
	 * The selected row of the current screen's list.
	 */
	int menuIndex = 0;

	Image backgroundImage, titleImage, leftSideImage, rightSideImage, itemImage, selectedItemImage, pauseImage;

	private String[] mainItems = { "New Game", "Cocktails", "Vodkas", "Top Scores", "Global Scores", "Online", "Exit" };
	private String[] subItems = { "Resume", "New Game", "Main Menu" };
	private String[] gameOverItems = { "Submit Score", "Main Menu" };
	private String[] noItems = {};

	MenuCanvas(BarBlu_N240_320 midlet) {
		this.midlet = midlet;
		try {
			backgroundImage = Image.createImage("/bgnew.png");
			titleImage = Image.createImage("/title.png");
			leftSideImage = Image.createImage("/leftside.png");
			rightSideImage = Image.createImage("/rightside.png");
			itemImage = Image.createImage("/item.png");
			selectedItemImage = Image.createImage("/itemselected.png");
			pauseImage = Image.createImage("/pause.png");
		}
		catch (Exception e) {
			System.out.println("Menu Images not Found " + e);
		}
	}

	private String[] items() {
		if (screen.equals("submenu")) {
			return subItems;
		}
		if (screen.equals("game over")) {
			return gameOverItems;
		}
		if (screen.equals("top scores")) {
			return noItems;
		}
		return mainItems;
	}

	/**
	 * Draws the list as CocktailCanvas draws its own, in the 176x208 content area at (32, 56).
	 */
	public final void paint(Graphics g) {
		String[] items = items();
		g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(titleImage, 32, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(leftSideImage, -10, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(rightSideImage, 228, 0, Graphics.TOP | Graphics.LEFT);
		g.translate(32, 56);
		int y = 45;
		if (screen.equals("game over")) {
			FontRenderer.drawString(g, "Final Score: " + midlet.gameCanvas.finalScore, 88, y, Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
			y += 30;
		}
		if (screen.equals("top scores")) {
			for (int i = 0; i < 5; i++) {
				FontRenderer.drawString(g, (i + 1) + ". " + Scores.names[i] + "  " + Scores.scores[i], 88, y + i * 20, Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
			}
		}
		for (int i = 0; i < items.length; i++) {
			// FontRenderer leaves the clip on the last text it drew.
			g.setClip(0, 0, 176, 208);
			g.drawImage(i == menuIndex ? selectedItemImage : itemImage, 88, y + i * 20, Graphics.TOP | Graphics.HCENTER);
			FontRenderer.drawString(g, items[i], 88, y + 4 + i * 20, Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
		}
	}

	/**
	 * Up and down move the selection around the list, fire picks. On the top scores any key
	 * returns to the menu.
	 */
	public final void keyPressed(int keyCode) {
		String[] items = items();
		if (items.length == 0) {
			screen = "menu";
			menuIndex = 0;
		}
		else if (keyCode == -1 || keyCode == KEY_NUM2) {
			menuIndex = (menuIndex + items.length - 1) % items.length;
		}
		else if (keyCode == -2 || keyCode == KEY_NUM8) {
			menuIndex = (menuIndex + 1) % items.length;
		}
		else if (keyCode == -5 || keyCode == KEY_NUM5) {
			select(items[menuIndex]);
		}
	}

	private void select(String item) {
		if (item.equals("New Game")) {
			GameCanvas.mode = "juggling";
			midlet.gameCanvas.resetGame();
			midlet.display.setCurrent(midlet.gameCanvas);
		}
		else if (item.equals("Resume")) {
			midlet.display.setCurrent(midlet.gameCanvas);
		}
		else if (item.equals("Cocktails")) {
			midlet.display.setCurrent(midlet.arrowCanvas);
		}
		else if (item.equals("Vodkas")) {
			midlet.display.setCurrent(midlet.detailCanvas);
		}
		else if (item.equals("Top Scores")) {
			screen = "top scores";
		}
		else if (item.equals("Global Scores")) {
			midlet.display.setCurrent(new ScoreboardForm(midlet));
		}
		else if (item.equals("Online")) {
			midlet.display.setCurrent(midlet.appController);
			midlet.appController.load(AppController.HOME_URL);
		}
		else if (item.equals("Submit Score")) {
			midlet.display.setCurrent(new ScoreSubmitForm(midlet));
		}
		else if (item.equals("Main Menu")) {
			// A final score that beats the fifth local one asks for a name first.
			if (screen.equals("game over") && midlet.gameCanvas.finalScore > Scores.scores[4]) {
				midlet.display.setCurrent(new TopScoreForm(midlet));
				return;
			}
			screen = "menu";
		}
		else if (item.equals("Exit")) {
			midlet.notifyDestroyed();
		}
		menuIndex = 0;
	}
}
