package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * This class takes care of showing the scoreboard from the database once the user submitted values for the first time
 * It uses the HttpConnection for this purpose
 * 
 * */

final class ScoreboardForm extends Form implements Runnable, CommandListener {

    private BarBlu_N240_320 midlet;
    private Command cancelCommand, backCommand;
    private Thread fetchThread;
    private String[][] scoreTable; //will store the top10 scores
    private String responseText; // the string will hold the server response
    private Alert errorAlert;
    private HttpConnection fetchConnection;


    /**
     * Building this form starts the fetch immediately.
     */
    ScoreboardForm(BarBlu_N240_320 midlet) {
        super("Global Scorecard");
        this.midlet=midlet;
        cancelCommand=new Command("Cancel",Command.CANCEL,2);
        backCommand=new Command("Back",Command.BACK,2);
        append("Retrieving top 10 scores ... ");

        addCommand(cancelCommand);
        setCommandListener(this);

        errorAlert=new Alert("Connection Error");
        errorAlert.setString("Couldn't retrieve data from the server.");
        errorAlert.setType(AlertType.ERROR);
        errorAlert.setTimeout(1000);

        fetchThread=new Thread(this); //this thread will run to fetch the scores
        fetchThread.start(); //starting the thread that will fetch the items


    }

    public final void commandAction(Command command, Displayable displayable) { //the commands for the scoreboard

        // Both commands leave for the menu even if the fetch thread is still running.
        if(command==cancelCommand||command==backCommand) { //navigate the user to the main menu if he chooses any of these options
            cancelCommand=null;
            errorAlert=null;
            backCommand=null;
            midlet.menuCanvas.screen="menu";
            midlet.menuCanvas.menuIndex=0;
            midlet.display.setCurrent(midlet.menuCanvas);
        }

    }

    /**
     * The thread run to display the top 10 scores
     */

    public final void run() {

        InputStream connStream=null;
        try {

            scoreTable=null;
            // Eleven rows are allocated because a trailing "~~" after the tenth pair moves parsing
            // into row index 10.
            scoreTable=new String[11][2]; //we are fetching only the top 10
            responseText="";

            fetchConnection=(HttpConnection)Connector.open("http://scores.example/backend/globalhighscore.asp?game=BarBlu" +
                "&series=N240_320&top=10");


            System.out.println("Connection established "+fetchConnection);
            connStream=fetchConnection.openInputStream();
            System.out.println("line executed ");
            fetchConnection.getType();
            // The length is -1 when the server sends none, so the byte-by-byte loop below reads
            // until end of stream.
            int len = (int)fetchConnection.getLength();
            if(fetchConnection.getResponseCode()!=HttpConnection.HTTP_OK) //an error page is no scoreboard
                throw new Exception("HTTP "+fetchConnection.getResponseCode());


            if (len > 0) {
                // The buffer holds at most 512 bytes, and reading stops after len bytes or at end
                // of stream.
                byte[] data = new byte[Math.min(len, 512)];
                int remaining = len;
                int n;
                while (remaining > 0 && (n = connStream.read(data, 0, Math.min(remaining, data.length))) != -1) {
                    for(int i=0;i<n;i++)
                    {
                        // Each byte becomes one char, so multi-byte UTF-8 text arrives as separate
                        // characters.
                        responseText+=(char)data[i];
                    }
                    remaining -= n;
                }
            } else {

            int ch;
            while ((ch = connStream.read()) != -1) {
                responseText += (char)ch;
                }
            }

            if(cancelCommand==null) //Cancel has already taken the user to the menu
                return;
            showScores();
            // Cancel is swapped for Back only after the scores are shown.
            removeCommand(cancelCommand);
            addCommand(backCommand);

        }
        catch(Exception e) { //show error alert if exception occurs
            if(cancelCommand==null) //Cancel has already taken the user to the menu
                return;
            midlet.menuCanvas.screen="menu";
            // The error alert returns to this form, which then offers only Back.
            midlet.display.setCurrent(errorAlert,this);
            while(size()>0)
                this.delete(size()-1);
            removeCommand(cancelCommand);
            addCommand(backCommand);
            append("Press \"Back\" to go back to the Main Menu.");

        }
        finally {
            try {
                if(connStream != null){
                    connStream.close();
                }
                if(fetchConnection != null){
                    fetchConnection.close();
                }
            } catch(Exception e) {}
        }

    }

    /**
     * The response is name and score fields separated by "~~". "Ann~~120~~Bob~~95" fills rows
     * {Ann,120} and {Bob,95}.
     */
    private void showScores() {

        //parsing the response text
        try {
            this.delete(0); //"Retrieving top 10 scores" is deleted
            int i=0, j=0;
            scoreTable[0][0]="";
            for(int k=0; k<responseText.length(); k++) {
                // Only a doubled '~' is a separator, and a single '~' stays in the text. A '~' as
                // the last character throws here and ends parsing in the catch.
                if(responseText.charAt(k)=='~'&&responseText.charAt(k+1)=='~') {
                    if(j==1) { //if we already filled up the second field in row
                        i++; //move to the next row and reset the column counter
                        j=0;
                    }
                    else
                        j++; //increment the column counter
                    // More than 11 rows overruns the table, and the catch below stops the parse.
                    scoreTable[i][j]="";
                    k++; //skip the second '~' of the marker
                }
                else
                    scoreTable[i][j]=scoreTable[i][j]+responseText.charAt(k);
            }

            //formatting
            try{
                while(this.size()>0) //clear the form
                    this.delete(this.size()-1);
            }catch(Exception ex) {}

            this.append("Top 10 scores\n");
            for(int m=0; m<10; m++) {
                // An unfilled row still holds null, so length() throws and the list ends at the
                // first missing row.
                if(scoreTable[m][0].length()!=0&&scoreTable[m][0]!="null")
                    this.append(""+(m+1)+". "+scoreTable[m][0]+" - "+scoreTable[m][1]+"\n");
            }

        }
        catch(Exception ee) {
            System.out.println("cud not format");

        }

    }

}
