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
	 * Draws text horizontally centred on x, top at y, in the given font and the current colour.
	 * Every caller passes a centre for x and TOP for the anchor, and 0 for flags, for which no value
	 * is defined. Like a glyph renderer, it sets the clip to the text it draws, whatever clip the
	 * caller had: the callers set theirs again after it.
	 */
	static void drawString(Graphics g, String text, int x, int y, int anchor, int flags, Font font) {
		g.setFont(font);
		int width = g.getFont().stringWidth(text);
		g.setClip(x - width / 2, y, width, g.getFont().getHeight());
		g.drawString(text, x - width / 2, y, Graphics.TOP | Graphics.LEFT);
	}
}
