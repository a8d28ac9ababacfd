/*
 * Form that asks for a player's name for a top score and stores it. OK with an empty name shows an
 * alert, then returns to this form; OK with a name puts the game's final score and the name in
 * slot 5 of Scores, saves both arrays and returns to the main menu at its first item. Cancel
 * returns there without saving.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class TopScoreForm extends Form implements CommandListener
{
	private BarBlu_N240_320 midlet;
	private TextField nameField;
	private Command okCommand;
	private Command cancelCommand;
	private Alert alert;

	TopScoreForm(BarBlu_N240_320 midlet)
	{
		super("Top Score");
		this.midlet = midlet;
			alert = new Alert("Top Score");
			alert.setString("Please enter your name.");
			alert.setType(AlertType.ERROR);
			// The timeout is in milliseconds, so the alert shows for one second before
			// setCurrent(alert, this) switches back to this form.
			alert.setTimeout(1000);
			// Accepts any characters, at most 8.
			nameField = new TextField("Enter your name", "", 8 , TextField.ANY);
			okCommand = new Command("OK", Command.OK, 1);
			cancelCommand = new Command("Cancel", Command.CANCEL, 1);
			this.append(nameField);
			this.addCommand(okCommand);
			this.addCommand(cancelCommand);
			this.setCommandListener(this);

	}
	public final void commandAction(Command c, Displayable d) 
	{
		if (c == okCommand)
		{
			if (nameField.getString().equals(""))
			{
				midlet.display.setCurrent(alert, this);
				return;
			}
			else
			{
				Scores.scores[5] = midlet.gameCanvas.finalScore;
				Scores.names[5] = nameField.getString();
	    		Scores.save(Scores.names,Scores.scores);
				nameField = null;
				okCommand = null;
				midlet.display.setCurrent(midlet.menuCanvas);
				midlet.menuCanvas.screen = "menu";
				midlet.menuCanvas.menuIndex = 0;
			}
		}
		else
		if (c == cancelCommand)
		{
			okCommand = null;
			cancelCommand = null;
			nameField = null;
			midlet.menuCanvas.screen = "menu";
			midlet.menuCanvas.menuIndex = 0;
			midlet.display.setCurrent(midlet.menuCanvas);
		}
	}
}
