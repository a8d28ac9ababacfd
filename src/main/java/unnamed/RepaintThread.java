package unnamed;

/**
 * Repaints the current screen in the background.
 */
final class RepaintThread extends Thread {
	private BarBlu_N240_320 cr;

	RepaintThread(BarBlu_N240_320 cr) {
		this.cr = cr;
	}

	/**
	 * Repaints every 60 ms.
	 */
	public final void run() {
		// Never ends. Exceptions, including an interrupted sleep, are printed and the loop goes
		// on.
		while (true) {
			try {
				if (this.cr.display.getCurrent() == this.cr.menuCanvas) {
					this.cr.menuCanvas.repaint();
				} 
				else if (this.cr.display.getCurrent() == this.cr.gameCanvas) {
					this.cr.gameCanvas.repaint();
				} 
				else if (this.cr.display.getCurrent() == this.cr.arrowCanvas) {
					this.cr.arrowCanvas.repaint();
				} 
				else if (this.cr.display.getCurrent() == this.cr.detailCanvas) {
					this.cr.detailCanvas.repaint();
				}

				// About 16 repaint requests a second.
				Thread.sleep(60);

			} 
			catch (Exception e) {
				System.out.println("Exception caught " + e);
			}
		}
	}
}
