package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Vodka Product Details.
 */
public final class VodkaCanvas extends Canvas {

	/**
	 * Parent container.
	 */
	private BarBlu_N240_320 midlet;

	/**
	 * Width, Height, and scroller positioning.
	 */
	private int width, height, introTimer = -450, scrollY;

	/**
	 * The current Vodka's index, position, direction vars.
	 */
	private int currentIndex = 0, slideOffset = 0, currentChar, recordIndex = 0, parserState, lineIndex,
			textY, scrollOffset = 0, frameCounter = 0;

	private boolean detailView = false, textLoaded = false, scrolled = false;

	/**
	 * These control strings are compared with ==, which matches only because every value assigned
	 * to them is a string literal. Keep assigning literals.
	 */
	private String details = "", nameBuffer = "",
			textBuffer = "", 
			slideCntl = "", cntl = "nil",  
			nudgerOut = "nil", nudge = "nil";

	/**
	 * holder for the Vodka Names and texts
	 */
	private String itemNames[] = new String[11];
	/**
	 * Index i of both arrays holds record i of /vt.txt. Only indexes 0 to 9 are ever shown.
	 */
	private String itemTexts[] = new String[11];

	private Image larr, rarr, vheader, vodka6, vodka4, vodka9, vodka1, vodka3,
			vodka2, vodka7, vodka10, vodka5, vodka8;

	/**
	 * Intro text on tasting vodka.
	 */
	private String[] preIntro = { "The Art of", "Tasting Vodka:", "",
			"While many prefer", "to drink their ", "vodka ice cold,",
			"it is best,", "for tasting purposes,",
			"to pour it into a glass", "at room temperature.",
			"Cold tends to dampen", "the aroma and deaden",
			"the taste buds.", "Mix the sample with an",
			"equal amount of water.", "Then look at the", "liquid -",
			"it should be clear", "and bright absent", "any cloudiness.",
			"Second - smell or", "'nose' the vodka by", "swirling it",
			"in the glass.", "Watch out for sharp,", "pungent odors", 
			"or a perfumed smell.", "Third - take a", "small sip", 
			"and roll it", "around your tongue.", "Look for a", 
			"pleasant flavor", "and, yes, it varies", "from person to person.", 
			"Fourth - draw a", "little air over",
			"the vodka to release", "its flavors,", "then swallow it and",
			"evaluate the finish.", "Fifth - vodka should", "look pure, feel smooth",
			"on the tongue...", "with no 'bite,'", "and be pleasant",
			"but not overpowering", "nor have an", "off-aroma or flavor",
			"and little aftertaste.", "You're ready!!!", "", "Vodka's of the World",
			"is a primer", "to some of the", "best known vodka's", "along-with comments",
			"from some of the", "best known vodka", "tasters in the world." };

	/**
	 * a font for the app
	 */
	private Font f;

	/**
	 * Stream of the vodka text file.
	 */
	private InputStream filStream = null;

	/**
	 * Wrapped lines of the current vodka's text.
	 */
	private Vector wrappedLines = new Vector(2);

	/**
	 * Constructor, 'midlet' is the container
	 * 
	 * @param midlet
	 */
	VodkaCanvas(BarBlu_N240_320 midlet) {
		this.midlet = midlet;
		// This is a fixed 176x208 content area, drawn inside the 240x320 screen at offset (32,56).
		this.width = 176;
		this.height = 208;
		loadVodkas();

		try 
		{
			// One missing image stops loading here and leaves that image and all later ones null.
			larr = Image.createImage("/arrleft.png");
			rarr = Image.createImage("/arrright.png");
			vheader = Image.createImage("/unitforvodka.png");
			vodka6 = Image.createImage("/vodka6.png");
			vodka4 = Image.createImage("/vodka4.png");
			vodka9 = Image.createImage("/vodka9.png");
			vodka1 = Image.createImage("/vodka1.png");
			vodka3 = Image.createImage("/vodka3.png");
			vodka2 = Image.createImage("/vodka2.png");
			vodka7 = Image.createImage("/vodka7.png");
			vodka10 = Image.createImage("/vodka10.png");
			vodka5 = Image.createImage("/vodka5.png");
			vodka8 = Image.createImage("/vodka8.png");
		} 
		catch (Exception e) {
			System.out.println("Vodka Images not Found " + e);
		}
	}
	
	/**
	 * Central rendering center.
	 */
	public final void paint(Graphics g) {
		
		// vodkas[i] sits in bottle slot i and is labelled by itemNames[i], so this order must
		// follow the record order in /vt.txt.
		Image vodkas[] = { vodka6, vodka4, vodka9, vodka1, vodka3, vodka2,
				vodka7, vodka10, vodka5, vodka8 };

		// set the font....
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		
		f = g.getFont();

		// Paint counter used for blinking. Arrows are hidden when it is a multiple of 8, so at one
		// repaint per 60 ms they vanish for one frame about every 480 ms.
		frameCounter++;

		g.drawImage(this.midlet.menuCanvas.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.midlet.menuCanvas.titleImage, 32, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.midlet.menuCanvas.leftSideImage, -13, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(this.midlet.menuCanvas.rightSideImage, 228, 0, Graphics.TOP | Graphics.LEFT);

		introTimer += 1;
		
		/**
		 * if intro to vodka page not reached...
		 */
		if (!detailView) {
			// Centers the content area: (240 - 176) / 2 = 32 and (320 - 208) / 2 = 56.
			g.translate(32, 56);
			g.setClip(0, 0, 176, 208);

			/**
			 * draw the visible lines of the intro
			 */
			for (int i = 0; i < preIntro.length; i++) {
				// Line i sits at 45 + 12 * i + scrollY and is drawn only strictly between 40 and
				// 200. With scrollY 0, line 12 is at 189 and line 13, at 201, is hidden.
				if (((45 + (i * 12)) + scrollY) > 40
						&& ((45 + (i * 12)) + scrollY) < 200) {
					FontRenderer.drawString
						(g, preIntro[i], width/2, (45+(i*12))+scrollY,
						Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
				}
			}
			g.setClip(0, 0, width, height);
			// Opens the clip to the whole screen in translated coordinates, so "Back" at (193,
			// 254) lands at screen (225, 310).
			g.setClip(-32, -56, 240, 320);
			
			FontRenderer.drawString
				(g, "Back", 193, 254, Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
			g.setClip(0, 0, width, height);

			/**
			 * draw the scroller
			 */
			drawScroller(g);

			return;
		}

		/**
		 * draw the header and the bottles.
		 */
		g.translate(32, 56);
		g.setClip(0, 0, 176, 208);
		g.drawImage(vheader, width / 2, 40, Graphics.TOP | Graphics.HCENTER);
		// This 43 px window at x 66 shows only the centered bottle. Bottle i is centered at 88 +
		// slideOffset + 45 * i, and at rest slideOffset is -45 * currentIndex.
		g.setClip(66, 45, 43, 73);

		/*
		 * slide the bottles toward the current vodka
		 */
		if (slideCntl == "left" && slideOffset < -45 * currentIndex) {
			// Moves 5 px per frame, so one 45 px slot takes 9 frames. The step must divide 45, or
			// the offset stops off target.
			slideOffset += 5;
		} 
		else if (slideCntl == "right" && slideOffset > -45 * currentIndex) {
			slideOffset -= 5;
		} 
		else {
			// Clearing this marks the slide as finished, which keyPressed waits for before taking
			// another move.
			this.slideCntl = "";
		}
	
		for (int i = 0; i < vodkas.length; i++) {
			g.drawImage(vodkas[i], ((width / 2) + slideOffset) + i * 45, 42,
					Graphics.TOP | Graphics.HCENTER);
		}
	
		/**
		 * for the name of the Vodka...
		 */
		textY = 130;

		FontRenderer.drawString
			(g, itemNames[currentIndex], width / 2, textY, Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
		
		g.setClip(0, 0, width, height);

		// Wrapping runs once per selected vodka. The key handlers empty wrappedLines and clear this
		// flag to have it redone.
		if (!textLoaded) {
			String line = "";

			/**
			 * wrap the current vodka's text into lines.
			 */
			this.details = this.itemTexts[currentIndex];

			this.textBuffer = "";
			textLoaded = true;

			// text between '~' and '%' is split into lines that fit the width
			for (int i = 0; i < details.length(); i++) {
				this.currentChar = this.details.charAt(i);

				if ((char) this.currentChar == '~') {
					this.textBuffer = "";
					parserState = 2;
				} 
				else if ((char) this.currentChar == '%') {
					// Lines are produced only on reaching '%', so a text without it shows no
					// lines.
					for (int q = 0; q < textBuffer.length(); q++) {
						line += this.textBuffer.charAt(q);

						// A line wider than width - 70 = 106 px breaks at its last space, and the
						// word after the space carries over. A piece with no space is emitted
						// whole.
						if (f.stringWidth(line) > width - 70) {
							if (line.lastIndexOf(' ') != -1) {
								wrappedLines.addElement(line.substring(0,
										line.lastIndexOf(' ')));

								line = line.substring(line
										.lastIndexOf(' ') + 1,
										line.length());
							} 
							else {
								wrappedLines.addElement(line);
								line = "";
							}
						}
					}
					wrappedLines.addElement(line);
					parserState = 0;
				}
				if (this.parserState == 2 && (char) this.currentChar != '~') {
					line = "";
					this.textBuffer += (char) this.currentChar;
				}
			}
		}

		// After this loop textY is 150 + 12 * line count, for example 222 for six lines.
		// drawScroller finds the last line's top at textY - 12, so it must run after the loop.
		lineIndex = 0;
	
		// Text lines start at 150 and step 12 px. Only 150 to 199 is drawn, so five lines show at
		// once: 150, 162, 174, 186 and 198.
		this.textY += 20;

		while (lineIndex < wrappedLines.size()) {
			/**
			 * draw only the lines inside the text area
			 */
			if ((textY + scrollOffset) >= 150
					&& (textY + scrollOffset) < 200) {
				
				FontRenderer.drawString
					(g, (String) wrappedLines.elementAt(lineIndex), 
							width / 2, textY + scrollOffset, 
							Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
			}

			textY += (12);
			lineIndex += 1;
		}
	
		g.setClip(0, 0, width, height);
		
		g.setClip(-32, -56, 240, 320);

		FontRenderer.drawString
			(g, "Back", 193, 254, Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
		g.setClip(0, 0, width, height);
	
		// nudgerOut keeps the last direction after the key is released, so the arrow hints remain
		// while scrolling stops.
		if (cntl == "up" || cntl == "down") {
			nudgerOut = cntl;
		}

		/**
		 * draw the scroller
		 */
		drawScroller(g);
	}

	/**
	 * Draw scroller
	 * 
	 * @param g
	 */
	private void drawScroller(Graphics g) {
		/**
		 * For the intro screen
		 */
		if (detailView == false) {
			if (nudge == "down") {
				// The intro scrolls 2 px per frame while its end, scrollY + 12 * line count, is
				// past 160.
				if (scrollY + ((preIntro.length) * 12) > 160) {
					scrollY -= 2;

					if (frameCounter % 8 != 0) {
						g.drawImage(this.midlet.arrowCanvas.upArrowImage, width - 5, 40, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(this.midlet.arrowCanvas.downArrowImage, width - 5, 195, Graphics.TOP | Graphics.HCENTER);
					}
					scrolled = true;
				}
				if ((frameCounter % 8 != 0) && (scrolled == true)) {
					g.drawImage(this.midlet.arrowCanvas.upArrowImage, width - 5, 40, Graphics.TOP | Graphics.HCENTER);
				}
			}

			if (nudge == "up") {

				if (scrollY < 0) {
					scrollY += 2;

					if (frameCounter % 8 != 0) {
						g.drawImage(this.midlet.arrowCanvas.upArrowImage, width - 5, 40, Graphics.TOP | Graphics.HCENTER);
						g.drawImage(this.midlet.arrowCanvas.downArrowImage, width - 5, 195, Graphics.TOP | Graphics.HCENTER);
					}
					scrolled = true;
				}
				if ((frameCounter % 8 != 0) && (scrolled == true)) {
					g.drawImage(this.midlet.arrowCanvas.downArrowImage, width - 5, 195, Graphics.TOP | Graphics.HCENTER);
				}
			}
	
			if (frameCounter % 8 != 0) {
				if (nudge == "nil") {
					if (scrollY + ((preIntro.length) * 12) > 160) {
						g.drawImage(this.midlet.arrowCanvas.downArrowImage, width - 5, 195,
								Graphics.TOP | Graphics.HCENTER);
					}
				}
			}
	
			return;
		}

		/**
		 * For the detail screen: bottle arrows and text scroller
		 */
		if (currentIndex != 0 && currentIndex != 9) {

			if (frameCounter % 8 != 0) {
				g.drawImage(larr, 50, 95, Graphics.LEFT | Graphics.TOP);
				g.drawImage(rarr, 116, 95, Graphics.LEFT | Graphics.TOP);
			}
			scrolled = true;
		} 
		else if (currentIndex == 9) {
			if (frameCounter % 8 != 0) {
				g.drawImage(larr, 50, 95, Graphics.LEFT | Graphics.TOP);
			}
		} 
		else if (currentIndex == 0) {

			if (frameCounter % 8 != 0) {
				g.drawImage(rarr, 116, 95, Graphics.LEFT | Graphics.TOP);
			}
		}
		
		if (nudgerOut == "down") {
			// The text scrolls 8 px per frame only while the key is held (cntl) and its last line
			// still starts at or below 200, where the drawn lines end.
			if ((textY - 12 + scrollOffset) >= 200) {
				if (cntl == "down") {
					scrollOffset -= 8;
				}
	
				if (frameCounter % 8 != 0) {
					g.drawImage(this.midlet.arrowCanvas.upArrowImage, width - 8, 150, Graphics.TOP | Graphics.HCENTER);
					g.drawImage(this.midlet.arrowCanvas.downArrowImage, width - 8, 200, Graphics.TOP | Graphics.HCENTER);
				}
				scrolled = true;
			}
			if ((frameCounter % 8 != 0) && (scrolled == true)) {
				g.drawImage(this.midlet.arrowCanvas.upArrowImage, width - 8, 150, Graphics.TOP | Graphics.HCENTER);
			}
		}

		if (nudgerOut == "up") {
			if (scrollOffset < 0) {
				if (cntl == "up") {
					scrollOffset += 8;
				}
				if (frameCounter % 8 != 0) {
					g.drawImage(this.midlet.arrowCanvas.upArrowImage, width - 8, 150, Graphics.TOP | Graphics.HCENTER);
					g.drawImage(this.midlet.arrowCanvas.downArrowImage, width - 8, 200, Graphics.TOP | Graphics.HCENTER);
				}
				scrolled = true;
			}
			if ((frameCounter % 8 != 0) && (scrolled == true)) {
				g.drawImage(this.midlet.arrowCanvas.downArrowImage, width - 8, 200, Graphics.TOP | Graphics.HCENTER);
			}
		}
	
		if (frameCounter % 8 != 0) {
			if (nudgerOut == "nil") {
				if ((textY - 12 + scrollOffset) >= 200) {
					g.drawImage(this.midlet.arrowCanvas.downArrowImage, width - 8, 200,
							Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
	}

	/**
	 * Reads the vodka names and texts from /vt.txt.
	 */
	private void loadVodkas() {

		try 
		{
			// If the resource is missing, the stream is null. The read below then throws and is
			// caught, and the names and texts stay null.
			filStream = getClass().getResourceAsStream("/vt.txt");

			// Each byte becomes one char; no character decoding is done.
			while ((currentChar = filStream.read()) != -1) {
			
				if ((char) currentChar == '*') {
					// Record format: '*' starts a name, '~' ends it and starts the text, and '$'
					// ends the record.
					parserState = 1;
				}

				if (this.parserState == 1) {
					if ((char) this.currentChar != '*'
							&& (char) this.currentChar != '~') {
						this.nameBuffer += (char) this.currentChar;
					}

					if ((char) this.currentChar == '~') {
						parserState = 2;
						this.itemNames[this.recordIndex] = this.nameBuffer;
						this.nameBuffer = "";
						// The '~' is kept at the start of the text, where the wrapper in paint
						// looks for it.
						this.textBuffer += (char) currentChar;
					}
					
				} else if (this.parserState == 2) {
					this.textBuffer += (char) this.currentChar;
					// The slot is updated on every character, so a final record without '$' still
					// keeps its text.
					this.itemTexts[this.recordIndex] = this.textBuffer;

					if ((char) this.currentChar == '$') {
						this.textBuffer = "";
						if (this.recordIndex <= 49)
							this.recordIndex = this.recordIndex + 1;
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Exception in File Reading " + e);
		} finally {
			try {
				if (filStream != null) {
					filStream.close();
					filStream = null;
				}
			} catch (Exception ex) {
				System.out.println("Exception caught");
			}
		}
	}
	
	/**
	 * Call back method for the keypressed event
	 */
	public final void keyPressed(int keyCode) {
	
		switch (keyCode) {

		case Canvas.KEY_NUM0:
			break;

		case Canvas.KEY_NUM2:

		case -1: // up
			/**
			 * if is not yet in the vodka's page...
			 */
			if (detailView == false) {
				// nudge is not cleared on key release, so one press scrolls the intro all the way
				// to its end.
				nudge = "up";
				return;
			} 
			else {
				cntl = "up";
				return;
			}

		case Canvas.KEY_NUM8:

		case -2: // down
			/**
			 * if is not yet in the vodka's page...
			 */
			if (detailView == false) {
				nudge = "down";
				return;
			} 
			else {
				cntl = "down";
				return;
			}

		case Canvas.KEY_NUM4:

		case -3: // left

			/*
			 * detects if the last swiping is over or phase-out period...
			 */
			if (slideCntl == "" && currentIndex != -1) {
				/*
				 * slide toward the left side
				 */
				if (slideCntl == "") {
					slideCntl = "left";
					// The index may reach -1 (or 10 on a right move) for a moment. The clamp below
					// restores the 0 to 9 range, and the slide then ends at once.
					currentIndex -= 1;
				}

				if (currentIndex != -1) {

					scrollOffset = 0;
					this.scrolled = false;
					this.nudgerOut = "nil";
				}
			}

			if (currentIndex <= 0) {
				currentIndex = 0;
			}

			wrappedLines.removeAllElements();
			this.textLoaded = false;
			break;

		case Canvas.KEY_NUM6:

		case -4: // right
			/*
			 * detects if the user swipes already 10 items...
			 */
			if (slideCntl == "" && currentIndex != 10) {
	
				if (slideCntl == "") {
					slideCntl = "right";
					currentIndex += 1;
				}

				if (currentIndex != 10) {
		
					scrollOffset = 0;
					this.scrolled = false;
					this.nudgerOut = "nil";
				}
			}

			if (currentIndex >= 9) {
				currentIndex = 9;
			}

			wrappedLines.removeAllElements();
			this.textLoaded = false;
			break;

		case Canvas.KEY_NUM5:

		case -5: // fire

			/**
			 * for going back to the main menu... if on the vodka page... else go the vodka page...
			 */
			if (detailView == false) {
				detailView = true;
				nudge = "nil";
				introTimer = 0;

				return;
			}
	
			// Full reset, so the next visit starts at the top of the intro.
			currentIndex = 0;
			slideOffset = 0;
			wrappedLines.removeAllElements();

			this.textLoaded = false;
			this.scrolled = false;
			scrollOffset = 0;
			nudgerOut = "nil";

			/*
			 * for proper reset to the vodka
			 */
			detailView = false;
			introTimer = -450;
			scrollY = 0;
			this.midlet.menuCanvas.screen = "menu";
			this.midlet.display.setCurrent(this.midlet.menuCanvas);
			return;

		default:
			/*
			 * softkey functions
			 */
			if (keyCode == -7) {
				// Soft key -7 returns to the menu from either view, with the same reset.
				currentIndex = 0;
				slideOffset = 0;
				wrappedLines.removeAllElements();
				this.textLoaded = false;
				this.scrolled = false;
				scrollOffset = 0;
				nudgerOut = "nil";

				/*
				 * for proper reset to the vodka
				 */
				detailView = false;
				introTimer = -450;
				scrollY = 0;
				this.midlet.menuCanvas.screen = "menu";
				this.midlet.display.setCurrent(this.midlet.menuCanvas);
			}

			return;
		}
	}

	/*
	 * Call back method for key released event
	 */
	public final void keyReleased(int keyCode) {

		switch (keyCode) {
	
		case Canvas.KEY_NUM2:

		case -1: // up
			cntl = "";
			return;

		case Canvas.KEY_NUM8:

		case -2: // down
			cntl = "";
			return;

		default:
			return;
		}
	}

}
