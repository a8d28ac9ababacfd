package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * This is the Form class that posts the midlet data like nick name, email address and
 * the country nick to the score server.
 *
 */

final class ScoreSubmitForm extends Form implements Runnable, CommandListener {

    private BarBlu_N240_320 midlet;
    private TextField nickField, emailField, countryField;
    private Command okCommand, cancelCommand;
    private Thread submitThread;
    private HttpConnection submitConnection;
    private Alert validationAlert;

    ScoreSubmitForm(BarBlu_N240_320 midlet) { //Constructor for the form that posts the values to the server
        super("Global Scorecard");
        this.midlet=midlet;
        validationAlert = new Alert("Global Scorecard");
        validationAlert.setString("Please enter mandatory " +
                                "fields marked with '*'.");
        validationAlert.setType(AlertType.ERROR);
        validationAlert.setTimeout(1000);
        // Nick is limited to 10 characters, e-mail to 50 and country to 30.
        nickField=new TextField("* Enter your nick:","",10,TextField.ANY);
        emailField=new TextField("Enter your e-mail address:","",50,TextField.EMAILADDR);
        countryField=new TextField("* Enter your Country:","",30,TextField.ANY);

        okCommand=new Command("OK",Command.OK,1);//command button for ok
        cancelCommand=new Command("Cancel",Command.CANCEL,2); //command button for cancel

        append(nickField);
        append(emailField);
        append(countryField);

        addCommand(okCommand);
        addCommand(cancelCommand);

        setCommandListener(this);

    }




    public final void commandAction(Command command, Displayable displayable) {

    /**
     * Posting the values to the server is done here when the ok command is pressed
     * Cancel returns the user to the main menu
     */

        if(command==okCommand) {
            // Nick and country are required, matching the '*' labels. E-mail may be empty.
            if((nickField.getString().equals(""))||(countryField.getString().equals(""))) {
                // The alert shows for 1000 ms and then returns to this form.
                midlet.display.setCurrent(validationAlert,this);
                return;
            }

            nickField.getString();
            emailField.getString();
            countryField.getString();

            // OK is removed so a second press cannot start another submission.
            removeCommand(okCommand);
            // The network request runs on its own thread so the command callback returns at once.
            submitThread = new Thread(this);
            submitThread.start();
        }
        else if(command==cancelCommand) { //set the values to null to conserve the memory
            // After Cancel, the fields are null, so this form cannot be reused and a new instance
            // is needed.
            okCommand=null;
            cancelCommand=null;
            nickField=null;
            emailField=null;
            countryField=null;
            midlet.menuCanvas.screen="menu";
            midlet.menuCanvas.menuIndex=0;
            midlet.display.setCurrent(midlet.menuCanvas);

        }
    }


     /**
     *
     * starts the Http connection  to the server and posts the appropriate values
     * If connection fails then a failure message is shown on the form
     * If connection is success then the user is navigated to the main menu
     */

    public final void run() {
        try {

            String url;

            System.out.println(size());
            // Items are deleted from the end so the remaining indexes stay valid.
            while (size() > 0) { this.delete(size()-1); }


            append("\nsubmitting your score...");
            // The text fields are read here and below, before the success path sets them to null.
            append("\nNick "+ nickField.getString()+
                    "\nScore "+midlet.gameCanvas.finalScore +
                    "\ne-mail Address "+ emailField.getString()+
                    "\nCountry "+countryField.getString()+"\n");

            // Spaces in the nick become '_' before encoding, so "a b" is sent as "a_b". An e-mail
            // "x@y" becomes "x%40y".
            url="http://scores.example/backend/scoresubmission.asp?game=BarBlu&name=" +
                    encodeParam(nickField.getString().replace(' ','_')) + "&score=" +
                    midlet.gameCanvas.finalScore + "&" + "series=N240_320" + "&" + "email=" + encodeParam(emailField.getString()) +
                    "&country=" + encodeParam(countryField.getString()); // Final URl

            submitConnection = (HttpConnection)Connector.open(url);
            System.out.println("Connection accepted "+submitConnection);

            // getLength moves the connection to the connected state, which sends the request. Its
            // result is not used.
            submitConnection.getLength();
            if(submitConnection.getResponseCode()!=HttpConnection.HTTP_OK) //a rejected submission fails
                throw new Exception("HTTP "+submitConnection.getResponseCode());


                        while (size() > 0) { this.delete(size()-1); }

                        // nulling all the added commands and textfields and setting the mode to menu
                        removeCommand(okCommand);
                        okCommand=null;
                        cancelCommand=null;
                        nickField=null;
                        emailField=null;
                        countryField=null;
                        midlet.menuCanvas.screen="menu";
                        midlet.display.setCurrent(midlet.menuCanvas);
        }
        catch (Exception e) {
            System.out.println("Exception caught "+e);
            // Any failure replaces the form contents with one line. OK is already gone, so only
            // Cancel remains.
            while (size() >= 1) { this.delete(size()-1); }
            this.append("Connection Failed\n");
        } //if any exception occurs Appending to the user that connection is failed.
        finally {
            try {
                if(submitConnection != null)
                    submitConnection.close();
            } catch(Exception e) {}
        }

    }

    //percent-encodes a value so it can be placed in the query string
    private static String encodeParam(String value) throws UnsupportedEncodingException {
        final String hex = "0123456789ABCDEF";
        // Encoding works on UTF-8 bytes, so 'é' (C3 A9) becomes "%C3%A9".
        byte[] bytes = value.getBytes("UTF-8");
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps c in 0..255, so c>>4 and c&0xF index hex within 0..15.
            int c = bytes[i] & 0xFF;
            // Only letters, digits, '_', '-' and '.' pass through. Every other byte, including '~'
            // and space, is percent-encoded.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
                buf.append((char) c);
            } else {
                buf.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 0xF));
            }
        }
        return buf.toString();
    }


}
