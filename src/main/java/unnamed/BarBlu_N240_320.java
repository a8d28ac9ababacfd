package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. It builds every screen once, loads the local top scores and shows the main menu.
 */
public final class BarBlu_N240_320 extends MIDlet {

	Display display;
	MenuCanvas menuCanvas;
	GameCanvas gameCanvas;
	CocktailCanvas arrowCanvas;
	VodkaCanvas detailCanvas;
	AppController appController;

	protected final void startApp() {
		// startApp runs again after a pause; the screens are built only the first time.
		if (display != null) {
			return;
		}
		display = Display.getDisplay(this);
		menuCanvas = new MenuCanvas(this);
		gameCanvas = new GameCanvas(this);
		arrowCanvas = new CocktailCanvas(this);
		detailCanvas = new VodkaCanvas(this);
		appController = new AppController(this);
		// The canvases draw on the whole 240x320 screen.
		menuCanvas.setFullScreenMode(true);
		gameCanvas.setFullScreenMode(true);
		arrowCanvas.setFullScreenMode(true);
		detailCanvas.setFullScreenMode(true);
		Scores.load();
		new RepaintThread(this).start();
		display.setCurrent(menuCanvas);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
