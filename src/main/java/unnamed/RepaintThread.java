/*
 * Runs an endless loop that repaints whichever of four known canvases the midlet's display
 * currently shows, then sleeps 60 ms; any other screen is left alone.
 */
package unnamed;

/**
 * Repaints the current screen in the background.
 */
final class RepaintThread extends Thread {
	private BarBlu_N240_320 midlet;

	RepaintThread(BarBlu_N240_320 midlet) {
		this.midlet = midlet;
	}

	/**
	 * Repaints every 60 ms.
	 */
	public final void run() {
		while (true) {
			try {
				if (this.midlet.display.getCurrent() == this.midlet.menuCanvas) {
					this.midlet.menuCanvas.repaint();
				} 
				else if (this.midlet.display.getCurrent() == this.midlet.gameCanvas) {
					this.midlet.gameCanvas.repaint();
				} 
				else if (this.midlet.display.getCurrent() == this.midlet.arrowCanvas) {
					this.midlet.arrowCanvas.repaint();
				} 
				else if (this.midlet.display.getCurrent() == this.midlet.detailCanvas) {
					this.midlet.detailCanvas.repaint();
				}

				// Any exception, from sleeping or repainting, is only printed, so the loop never
				// ends.
				Thread.sleep(60);

			} 
			catch (Exception e) {
				System.out.println("Exception caught " + e);
			}
		}
	}
}
