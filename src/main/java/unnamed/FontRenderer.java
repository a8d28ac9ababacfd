package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the texts of the canvases in one font.
 */
final class FontRenderer {

	/**
	 * The font the canvases pass to drawString. Set by init.
	 */
	static Font defaultFont;

	/**
	 * Loads the font.
	 */
	static void init() {
		defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	/**
	 * Draws text horizontally centred on x, in the given font and the current colour. Every caller
	 * passes a centre for x, so only the vertical part of anchor is used. No flag is defined yet;
	 * every caller passes 0.
	 */
	static void drawString(Graphics g, String text, int x, int y, int anchor, int flags, Font font) {
		g.setFont(font);
		g.drawString(text, x, y, (anchor & (Graphics.TOP | Graphics.BASELINE | Graphics.BOTTOM)) | Graphics.HCENTER);
	}
}
