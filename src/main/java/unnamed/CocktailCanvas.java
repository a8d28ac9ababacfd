/*
 * Draws the cocktail recipe screen: a scrollable list of recipe names and, after the fire key, the
 * chosen recipe's instructions wrapped to fit the screen. The constructor loads every recipe from
 * the Cocktails.txt resource into the name and text arrays once. Paint reads those arrays, while
 * keyPressed only changes state fields (selection, mode, scroll offsets, key direction) that the
 * next paint draws from. A recipe's text is split into wrapped lines on the first paint after it
 * is opened, and the lines are cleared when it is closed. Inside a recipe, scrolling moves 8
 * pixels per paint for as long as keyDirection keeps the last pressed direction.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final  class CocktailCanvas extends Canvas
{
	private BarBlu_N240_320 midlet; 	// the MIDlet
	private int width;						// width of the canvas screen
	private int height;					// height of the canvas screen
	Image upArrowImage;

	Image downArrowImage;

	private int recipeIndex = 0;		// index of the recipe currently being read from the file
	private int currentChar;  // contains the characters read from the input stream
	private int parseState;
	private int selectedIndex = 0;
	private int lineIndex;
	private int textY;
	private int scrollOffset = 0;
	private int frameCounter = 0;	// increments on each repaint -used to display animated arrows
	/**
	 * Nothing shown here changes it from 2, and paint and the fire and arrow keys act only while
	 * it is 2.
	 */
	static int activeScreen = 2; // screen ids for current screen
	/**
	 * Vertical shift of the whole list, changed by keyPressed in steps of 190 pixels, one
	 * ten-entry group; being static, it is shared by every instance.
	 */
	static int scrollOffsetStatic;
	private boolean textLoaded = false; // if any text currently loaded
	private boolean arrowShown = false; // if an arrow is currently being displayed

	private String currentText = "";
	private String nameBuffer = ""; // for building up the recipe name string
	private String textBuffer = ""; // for building up the instruction text
	/**
	 * Compared with == and != against literals, which works because every assignment uses a string
	 * literal and Java interns literals; arrowState and keyDirection follow the same rule.
	 */
	private String screenMode = "nil";  // the current state of the screen, "nil" for the list or "fire" for a recipe
	private String arrowState = "nil";
	private String keyDirection = "nil"; // for indicating the state of keys left,right up arrow,down arrow,etc
	private InputStream resourceStream = null;
	private Font font;
	private Vector wrappedLines = new Vector(2); // contains the wrapped instruction lines
	/**
	 * Has 51 slots, but the list shows and selects only indices 0 to 49.
	 */
	private String recipeNames[] = new String[51]; // for storing the names of the recipes
	private String recipeTexts[] = new String[51]; // for storing the instructions of the recipes


	   /**
	    * Constructor
	    * 
	    * @param midlet the owning MIDlet
	    */	
	   CocktailCanvas (BarBlu_N240_320 midlet)
	    {
	        this.midlet = midlet; 
	        // The 176 by 208 content area is centred on a 240 by 320 screen, hence the translate
	        // by (32, 56) in paint: (240-176)/2 = 32 and (320-208)/2 = 56.
	        width = 176;
	        height = 208;
			FontRenderer.init();  //load the fonts
			// Reads all recipes before any paint needs the arrays.
			loadCocktails();
			try 
			{
				upArrowImage = Image.createImage("/arrup.png");
				downArrowImage = Image.createImage("/arrdown.png");
			} catch (Exception e) 
			{
				// A missing image is only printed, and the arrow fields stay null.
				System.out.println("Arrow Images not Found " + e);
			}

			
		} 


	/**
	 * Paints the whole scene
	 */

	public final void paint (Graphics g) 
	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// This system font is used only to measure line widths for wrapping; the text itself is
		// drawn with FontRenderer.defaultFont.
		font = g.getFont();
	    // Arrows are skipped when frameCounter % 8 == 0, so they blink off once every eight
	    // paints.
	    frameCounter++;
	    if (activeScreen == 2) // the cocktail recipes screen
	    {
	        if (screenMode != "fire")
	        {
					g.drawImage(midlet.menuCanvas.backgroundImage, 0,0, g.TOP | g.LEFT);
					g.drawImage(midlet.menuCanvas.titleImage, 32,0, g.TOP | g.LEFT);		
					g.translate(32, 56);
					g.setClip(0, 0, 176, 208);
					// Before any up or down press both arrows are drawn steadily; afterwards only
					// the arrow for the last direction blinks.
					if (arrowState == "nil")
					{
				        g.drawImage(upArrowImage, width/2,35 , g.TOP | g.HCENTER);
				        g.drawImage(downArrowImage, width/2,height-10 , g.TOP | g.HCENTER);
					}
						else if (arrowState == "up")
					{
						// Only the next drawImage depends on this test; the down arrow is drawn on
						// every frame.
						if (frameCounter % 8 != 0)
				        g.drawImage(upArrowImage, width/2,35 , g.TOP | g.HCENTER);
				        g.drawImage(downArrowImage, width/2,height-10 , g.TOP | g.HCENTER);
					}
					else if (arrowState == "down")
					{
						if (frameCounter % 8 != 0) 
						g.drawImage(downArrowImage, width/2,height-10 , g.TOP | g.HCENTER);
				        g.drawImage(upArrowImage, width/2,35 , g.TOP | g.HCENTER);
					}
					int offset = 0;
					// Stops one short of the array length, so entries 0 to 49 are listed.
					for(int idx = 0; idx < (recipeNames.length - 1); idx++)
					{
						// extra gap between every group of ten recipes
						if (idx == 10 || idx == 20 || idx == 30 || idx == 40)
						{
							// A group thus spans 10*15 + 40 = 190 pixels, the step keyPressed
							// uses, so after one step down entry 10 (offset 190) lands at y 45,
							// where entry 0 starts.
							offset+=40;
						}
						// Entries whose top falls outside 0..height are not drawn.
						if (offset + 45 + scrollOffsetStatic  >= 0 && offset + 45 + scrollOffsetStatic <=height)
						{
							if (idx == selectedIndex)
							{
								g.drawImage(midlet.menuCanvas.selectedItemImage, width/2, offset + 45 + scrollOffsetStatic, g.TOP | g.HCENTER);
							}
							else
							{
								g.drawImage(midlet.menuCanvas.itemImage, width/2, offset + 45 + scrollOffsetStatic, g.TOP | g.HCENTER);
							}
									
							FontRenderer.drawString(g, recipeNames[idx], width / 2,  offset + 49 + scrollOffsetStatic, Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
							g.setClip(0, 0, 176, 208);
						}
						offset+=15;
					}
					
					// Widens the clip to the whole screen so the Back label, at screen position
					// (225, 310) after the translate, is not cut off.
					g.setClip(-32, -56, 240, 320);
					FontRenderer.drawString(g, "Back", 193, 254,  Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
	        } 
	        else if (screenMode == "fire") // the recipe screen
	        {
					// Restarts at 10 each paint; it serves as the title's y and then as the
					// running y of the instruction lines.
					textY = 10;
					g.drawImage(midlet.menuCanvas.backgroundImage, 0,0, g.TOP | g.LEFT);
					g.drawImage(midlet.menuCanvas.selectedItemImage, 120, 6 , g.TOP | g.HCENTER);

					FontRenderer.drawString(g, recipeNames[selectedIndex], 120,  textY, Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
					g.setClip(0, 0, width, height);
					
					// Wrapping runs once per opened recipe; keyPressed clears wrappedLines and
					// textLoaded when the recipe is closed.
					if (textLoaded == false)
					{

						currentText = recipeTexts[selectedIndex];
						textBuffer = "";
						textLoaded = true;
						String line = "";
						for(int idx = 0; idx < currentText.length(); idx++)
						{
							currentChar = currentText.charAt(idx);
							// A '~' starts an instruction segment and discards anything collected
							// before it, such as characters loadCocktails stored ahead of the
							// name's '~'.
							if ((char)currentChar == '~')
							{
								textBuffer = "";
								parseState = 2;
							}
							else
							if ((char) currentChar == '%')
							{
										// wrap the collected instruction into lines that fit the screen
										for (int i = 0; i < textBuffer.length(); i++)
										{
											line += textBuffer.charAt(i);
											// A line wider than width - 60 = 116 pixels is cut at
											// its last space, and the partial word after that
											// space starts the next line.
											if (font.stringWidth(line) > width - 60)
											{
												if ( line.lastIndexOf(' ') != -1)
												{
													wrappedLines.addElement(line.substring(0, line.lastIndexOf(' ')));
													line = line.substring(line.lastIndexOf(' ') + 1, line.length());
	
												}
												else // no space in the line, so it is broken as it is
												{														
													// A single word wider than 116 pixels is kept whole,
													// so such a line can exceed the width.
													wrappedLines.addElement(line);
													line = "";
												}
											}
										}

										// The remainder becomes the segment's last line, and it is
										// empty if the segment ended right at a break.
										wrappedLines.addElement(line);
										
										// State 0 ignores characters until the next '~', including
										// the '$' terminator.
										parseState = 0;
									}
		
									if (parseState == 2)
									{
										if ((char) currentChar != '~')
										{
											// Resetting line here makes the next '%' wrap start
											// from an empty line rather than the previous
											// segment's leftover.
											line = "";
											textBuffer += (char)currentChar;
										}
									}
								}
						}
					g.setColor(94, 0, 118); // the purplish colour
					// Same centring as the list view; the title above was drawn in untranslated
					// screen coordinates.
					g.translate(32, 56);
					g.setClip(0, 0, 176, 208);
	                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
					textY+=20;
					for (lineIndex = 0; lineIndex < wrappedLines.size(); lineIndex++)
					{
							// With scrollOffset 0, lines at y 30, 42, ..., 198 are drawn, 15 in
							// all.
							if ((textY + scrollOffset >= 30) && (textY + scrollOffset < 200))
						{
							FontRenderer.drawString(g, (String)wrappedLines.elementAt(lineIndex), width / 2,  textY + scrollOffset, Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
						}
						// After the loop textY is 30 + 12 times the line count, just below the
						// last line, which the scroll tests below rely on.
						textY+=12;	
					}
					g.setClip(0, 0, width, height);
					g.setClip(-32, -56, 240, 320);
					FontRenderer.drawString(g, "Back", 193, 254,  Graphics.TOP | Graphics.LEFT, 0, FontRenderer.defaultFont);
					g.setClip(0, 0, width, height);
					if (screenMode == "fire")
					{
					    if (keyDirection == "down")
					    {
					        // Scrolls while the text's end is at or below height 208: for 20 lines
					        // textY is 270, so it stops after eight steps at -64, since 270 - 64 =
					        // 206.
					        if(textY + scrollOffset >= height)
					        {	                
					            scrollOffset-=8;
					            if (frameCounter % 8 != 0) 
					            {
							        g.drawImage(upArrowImage, width - 5,30, g.TOP | g.HCENTER);
							        g.drawImage(downArrowImage, width - 5,195, g.TOP | g.HCENTER);				            	
					            }
					        	// Keeps the opposite arrow showing once scrolling stops, since the
					        	// text can now move back.
					        	arrowShown = true;	
					        }
					        if ((frameCounter % 8 != 0) && arrowShown)
					        {
						        g.drawImage(upArrowImage, width - 5,30, g.TOP | g.HCENTER);
					        }
					    }
					    

					    if (keyDirection == "up")
					    {
					        // Offsets change only in steps of 8 from 0, so scrolling back ends
					        // exactly at 0.
					        if(scrollOffset < 0) 
					        {
					            scrollOffset+=8;
					            if (frameCounter % 8 != 0)
					            {
							        g.drawImage(upArrowImage, width - 5,30, g.TOP | g.HCENTER);
							        g.drawImage(downArrowImage, width - 5,195, g.TOP | g.HCENTER);
					            } 
					            arrowShown = true;
					            
					        }
					        if ((frameCounter % 8 != 0) && arrowShown)
					        {
						        g.drawImage(downArrowImage, width - 5,195, g.TOP | g.HCENTER);
					        }
					    }

				        // With no direction pressed, the blinking down arrow shows that the text
				        // continues below the bottom.
				        if ((frameCounter % 8 != 0) && (keyDirection == "nil"))
				        {
				            if (textY + scrollOffset >= height)
				            {
						        g.drawImage(downArrowImage, width - 5,195, g.TOP | g.HCENTER);
				            }
				        }
					}
					
					textY+=30;
	        }
	    }

	}

		/**
		 * Loads the data from a text file 
		 */

		private void loadCocktails()
		{
			try
			{
				// In the code below, '*' opens a recipe name, '~' ends the name and starts its
				// text, and '$' ends the text.
				resourceStream = this.getClass().getResourceAsStream("/Cocktails.txt");

				
				while ((currentChar = resourceStream.read()) != -1)
				{
					// A '*' switches to name mode from any state, so it also ends the previous
					// recipe's text.
					if ((char)currentChar == '*') // to check if this is the beginning of a recipe name
					{
						parseState = 1;
					}
					if (parseState == 1)
					{
						if ((char)currentChar != '*' && ((char) currentChar != '~'))
							nameBuffer += (char)currentChar;
						if ((char)currentChar == '~')
						{
							parseState = 2;
							// The '~' is also appended to the text buffer, and paint uses it to
							// mark the start of the instructions.
							recipeNames[recipeIndex] = nameBuffer;
							nameBuffer = "";
													// as soon as the name is determined, it is saved in recipeNames
							textBuffer += (char)currentChar;
						}
					}
					else
					if (parseState == 2)
					{
						textBuffer += (char)currentChar;
						// Stored again after every character, so a text with no '$' before end of
						// file is still kept.
						recipeTexts[recipeIndex] = textBuffer;
						if ((char) currentChar == '$') // end of the recipe
						{
							// Characters between '$' and the next '*' still collect in state 2 and
							// lead the next recipe's text; paint skips them because they come
							// before '~'.
							textBuffer = "";
							// The index stops at 50, so recipes after the 51st all overwrite slot
							// 50.
							if (recipeIndex <= 49)
								recipeIndex++;
						}
					}
				}
			} 
			catch (Exception e) 
			{
				// Any failure, including a missing resource, is only printed; recipes read so far
				// stay loaded.
				System.out.println("Exception in File Reading " + e);
			}
			finally
			{
				try
				{
					if (resourceStream != null)
					{
						resourceStream.close();
						resourceStream = null;
					}
				}
				catch (Exception e)
				{
					System.out.println("Exception caught");
				}
			}
		}
		

		/**
	     * Processes events that occur from an associated keypad.
	     *
	     * @param keyCode the key code of the key that was pressed
	     */
		public final void keyPressed (int keyCode)

		{
	        switch (keyCode) 
	        {
	            case -7: // soft button 2
		            if (screenMode == "fire")
		            {
		                // Clearing the lines and textLoaded makes the next opened recipe wrap
		                // afresh.
		                wrappedLines.removeAllElements();
		                textLoaded = false;
						screenMode = "nil";
						scrollOffset = 0;
						break;
		            }
		            else
		            {
			        	// Leaving the list resets the selection and scroll, so it reopens at the
			        	// first entry.
			        	selectedIndex = 0;
			        	scrollOffsetStatic = 0;
						midlet.menuCanvas.screen = "menu";
						midlet.display.setCurrent(midlet.menuCanvas);
		            }
					break;
	            case -5: // fire key
	            case KEY_NUM5:
	            	if (screenMode == "fire")
	            	{
	                    wrappedLines.removeAllElements();
		                textLoaded = false;
						screenMode = "nil";
						scrollOffset = 0;
						break;
	            	}
		            if (screenMode != "fire")
	                {
		            	if (activeScreen == 2)
		            	{
				            screenMode = "fire";
				            scrollOffset = 0;
				            // List navigation also sets keyDirection; resetting it stops the
				            // recipe from scrolling on its first paint, and arrowShown false hides
				            // the arrows until it scrolls.
				            keyDirection = "nil";
				            arrowShown = false;
				            break;
		            	}
	                }
                    break;
	            case -1: // up key
	            case KEY_NUM2:
	                // This is set in both modes, and in recipe mode it alone drives scrolling on
	                // the following paints.
	                keyDirection = "up";
	                if (activeScreen == 2) 
	                {
	                    if ((screenMode != "fire"))
	                    {
							arrowState = "up";
							selectedIndex--;
							if (selectedIndex < 0)
							{
								// Wrapping from 0 to 49 jumps to the last group: -760 is four
								// 190-pixel steps, which puts entry 40 at y 45.
								selectedIndex = 49;
								scrollOffsetStatic = -760;
							}
							// Moving up into the last entry of the previous group shifts the list
							// back one group.
							if ((selectedIndex == 9 || selectedIndex == 19) || (selectedIndex == 29 || selectedIndex == 39))
							{
								scrollOffsetStatic+=190;
							}
	                    }
	                }
	                break;
	            case -2: // down key
	            case KEY_NUM8:
	                keyDirection = "down";
	                if (activeScreen == 2) 
	                {
	                    if ((screenMode != "fire"))
	                    {
							arrowState = "down";
							selectedIndex++;
							if (selectedIndex > 49)
							{
								selectedIndex = 0;
								scrollOffsetStatic = 0;
							}
							if ((selectedIndex == 10 || selectedIndex == 20) || (selectedIndex == 30 || selectedIndex == 40))
							{
								scrollOffsetStatic-=190;
							}
	                    }
	                }
	                break;
					case -3: // left key
					case KEY_NUM4:
						// Left and right only change keyDirection, which stops recipe scrolling
						// and the down-arrow hint that appears only for "nil".
						keyDirection = "left";
						break;
					case -4: // right key
					case KEY_NUM6:
						keyDirection = "right";
						break;
					case KEY_NUM0: // '0'
						break;
	        }
		}
		
}
