/*
 * Draws and runs the bottle-juggling game on a fixed 176 by 204 area, and each paint call advances
 * one frame: first the scrolling intro text, then the hands, bottles and HUD. Three Juggler
 * objects share bottle images held in Juggler's static fields. The fire key starts the first
 * throw, and paint launches the second and third bottles 30 and 60 frames later from the current
 * hand offset. Key handlers only set flags (throwing, moveDir, paused) that paint reads on the
 * next frame. While showingPopup is true, paint plays an 80-frame popup, then resets the throw
 * state and takes a life; at zero lives it stores finalScore and switches to the menu canvas's
 * game over screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * This is the gamecanvas for the first series i.e 240x320 and it contains Place where the gameplay
 * happens includes the intro also
 *
 */
public final class GameCanvas extends Canvas {

    /**
     * Gives access to the menu canvas, the display and gameCanvas, which paint and the key
     * handlers use to switch screens.
     */
    BarBlu_N240_320 midlet;
    /**
     * Set from points only when the last life is lost, and reset to 0 by resetGame;
     * ScoreSubmitForm reads it through midlet.gameCanvas when it builds the submission URL.
     */
    int finalScore=0; //keeping the score at the time of ending the game
    int swapCount=0;
    int spareCount=0;
    
    /**
     * Incremented once per unpaused juggling paint, so the intro can last at most 200 frames; it
     * is set to 0 early when the text has scrolled away or the fire key skips the intro.
     */
    int introScroll=-200; //Variable used for scrolling the intro text

    /**
     * Falls by 2 each intro frame, and intro line i is drawn at y = -10 + i*18 + textOffset.
     */
    private int textOffset;
    /**
     * Counts popup frames from 0 to 80; a value of 80 triggers the life loss and the reset back to
     * 0.
     */
    private int popupFrame=0;
    /**
     * The popup is drawn popupOffset pixels below its rest position and climbs 5 pixels a frame
     * until it reaches 0. From the initial -80 this takes 16 frames, and from the -200 set on each
     * reset it takes 40 frames, both inside the 80-frame popup.
     */
    private int popupOffset=-80;

    /**
     * Checked at the top of paint before any counter moves, so the intro, throws and popup all
     * freeze while this is set.
     */
    private boolean paused=false;
    /**
     * Once true, the intro branch is never entered again until resetGame clears it.
     */
    private boolean introDone=false;



    //strings for displaying the intro, starting with blank lines
    private String[] introLines={"","","","","","","","The Bar Blu bartenders","are as adept as the",
            "world's best jugglers","when it comes to","mixing cocktails.","Can you match them,",
            "try for yourself.","Juggle the bottles","without dropping them."};

    /**
     * Static and shared by every instance; paint draws nothing and the arrow and fire handlers do
     * nothing unless it is the literal "juggling".
     */
    static String mode;

    /**
     * Created once in the constructor. juggler1 is launched by the fire key, and juggler2 and
     * juggler3 are launched by paint at throwTimer 31 and 61.
     */
    private Juggler juggler1,juggler2,juggler3;

    //positions of the hands
    int leftHandX=38, rightHandX=103, throwTimer;
    /**
     * moveDir is 0 for still, 1 for left and 2 for right; it is set on key press and cleared on
     * key release.
     */
    private int moveDir, elapsedFrames;

    /**
     * Copied into points at the end of every gameplay frame after the HUD is drawn, so a new value
     * shows in the HUD one frame later.
     */
    int pendingPoints=0; //to display points

    private int points=0;
    int level=1;
    private int lives=3;
    /**
     * Horizontal shift of the hands, clamped to -25..40. It is added to the row-1 hand positions
     * and copied into a juggler's startOffset when that juggler is launched.
     */
    private int handOffsetX=0;
    /**
     * paint reads only row 1 of this table and of leftHandPositions, using it as the base hand
     * position before handOffsetX is added.
     */
    private int[][] rightHandPositions={{108,170},{108,166},{108,176}};
    private int[][] leftHandPositions={{19,170},{19,166},{19,176}};
    public boolean throwing=false, showingPopup=false, idle=true;
    private boolean keyHeld=false;

    private Image handIcon, handIconCopy, unitIcon, flipHandIconCopy, handFlipIcon, handFlipIconAlt, handFlipCurrent, handFlipCurrentAlt, handFlipAltIcon, juggleBackground, barImage, liveIcon, deadIcon, popupImage;
    
    private int canvasWidth, canvasHeight;
    private int hudY;



    public final void hideNotify() {
    }


    /**
     * Loads each image only while its field is null. If a load throws, the exception is swallowed
     * and the images after it stay null, so the next showNotify retries from the failed image
     * onward.
     */
    public final void showNotify() {    //loading the images
        try{
            if(unitIcon==null){
                unitIcon=Image.createImage("/unit123.png");}
                if(barImage==null){
                    barImage=Image.createImage("/bar1.png");}
  
                if(liveIcon==null){
                    liveIcon=Image.createImage("/live2.png");}
                    if(deadIcon==null){
                        deadIcon=Image.createImage("/live.png"); }

                    if(popupImage==null){
                        popupImage=Image.createImage("/popup1.png");
                    }

                    if(handIcon==null){
                        handIcon=Image.createImage("/hand2new.png");}
                         if(handFlipIconAlt==null){
                            handFlipIconAlt=Image.createImage("/hand2new_f.png"); }
                            if(handIconCopy==null){
                                // Aliases the already-loaded image instead of loading it again;
                                // the other "Copy" and "Current" fields below work the same way.
                                handIconCopy=handIcon;
                             }
                                if(handFlipCurrent==null){
                                    handFlipCurrent=handFlipIconAlt;
                                    }
                                     if(handFlipIcon==null){
                                            handFlipIcon=Image.createImage("/hand3flip.png");
                                        }
                                if(handFlipAltIcon==null){
                                    handFlipAltIcon=Image.createImage("/hand3flip_f.png");
                                }
                                    if(flipHandIconCopy==null){
                                        flipHandIconCopy=handFlipIcon;
                                    }
                                if(handFlipCurrentAlt==null){
                                    handFlipCurrentAlt=handFlipAltIcon;
                                }


       }
       catch(Exception e){
                }
        }




/**
 * Bottle images go into Juggler's static fields, so they are loaded once and shared by all
 * jugglers. An exception from any image load skips the rest of the loads and the creation of all
 * three jugglers.
 */
GameCanvas(BarBlu_N240_320 m) { //jugglers are loaded here

       midlet=m;
       // The play area is fixed here rather than taken from the device's canvas size, and the HUD
       // row sits at its bottom edge.
       canvasWidth=176;

       canvasHeight=204;
       hudY=canvasHeight;

        try {
            if(Juggler.bottleImage1==null) {
                Juggler.bottleImage1=Image.createImage("/b1new.png"); 
            }
            if(Juggler.bottleImage2==null) {
                Juggler.bottleImage2=Image.createImage("/b2new.png"); 
            }
            if(Juggler.bottleImage3==null) {
                Juggler.bottleImage3=Image.createImage("/b3new.png");
            }
            if(Juggler.bottleImage4==null) {
                Juggler.bottleImage4=Image.createImage("/b4new.png");
            }
            if(Juggler.bottleImage5==null) {
                Juggler.bottleImage5=Image.createImage("/b5new.png");
            }
            if(Juggler.bottleImage6==null) {
                Juggler.bottleImage6=Image.createImage("/b6new.png");
            }
            if(Juggler.bottleImage7==null) {
                Juggler.bottleImage7=Image.createImage("/b7new.png");
            }
            if(Juggler.bottleImage8==null) {
                Juggler.bottleImage8=Image.createImage("/b8new.png");
            }

            if(juggler1==null)
                juggler1=new Juggler(midlet,0,2);

            if(juggler2==null)
                juggler2=new Juggler(midlet,0,3);

            if(juggler3==null)
                juggler3=new Juggler(midlet,0,1);

        }
        catch(Exception e) {
            System.out.println("Juggling Images not Found "+e);
        }

    } //game canvas


    /**
     * Each call is one frame: it returns early while paused or outside juggling mode, otherwise it
     * plays either the intro or a gameplay frame. In gameplay it draws the hands, advances throws
     * or the popup, then draws the HUD.
     */
    public final void paint(Graphics gr) { //draw the game

        // This returns before introScroll and the other counters change, which is what freezes the
        // game while paused.
        if(paused){ //display pause logo

            gr.drawImage(midlet.menuCanvas.pauseImage,120,(canvasHeight/2)-9,Graphics.TOP|Graphics.HCENTER);
            FontRenderer.drawString(gr,"Paused",120,canvasHeight/2-5,Graphics.TOP|Graphics.LEFT,0,FontRenderer.defaultFont);
            gr.setClip(0,0,canvasWidth,canvasHeight);
            return;
        }

        if(mode!="juggling") //exit if the user not in juggling mode
            return;

        gr.setColor(0,0,0); //black background always
        gr.fillRect(0,0,canvasWidth,canvasHeight);

        introScroll++;

        // The intro runs only while introScroll is negative and introDone is still false.
        if(introScroll<0 && !introDone) { //to display the intro
            
            try{
                if(midlet.menuCanvas.backgroundImage==null)
            midlet.menuCanvas.backgroundImage = Image.createImage("/bgnew.png");
            }
            catch(Exception e){}

            gr.drawImage(midlet.menuCanvas.backgroundImage,0,0,Graphics.TOP|Graphics.LEFT);   //background image for intro
            gr.drawImage(midlet.menuCanvas.titleImage,32,0,Graphics.TOP|Graphics.LEFT);
            gr.drawImage(midlet.menuCanvas.leftSideImage,-10,0,Graphics.TOP|Graphics.LEFT);
            gr.drawImage(midlet.menuCanvas.rightSideImage,228,0,Graphics.TOP|Graphics.LEFT);
            
            // Worked example: textOffset starts at 0, and the end test textOffset + 16*15 < -60
            // first holds at -302, after 151 frames. At that point introScroll is still -49, so
            // the text ending, not the 200-frame limit, normally sets introScroll to 0, and the
            // next frame enters gameplay.
            textOffset-=2;
            for(int i=0; i<introLines.length; i++) { // scroll intro text                
                FontRenderer.drawString(gr,introLines[i],canvasWidth/2+32,-20+i*18+10+textOffset, Graphics.TOP|Graphics.LEFT,0,FontRenderer.defaultFont);
        }

            gr.setClip(0,0,canvasWidth,canvasHeight); //reset clip

            //intro scrolling done, go to next stage now
            if(textOffset+introLines.length*15<-60)

                introScroll=0;
            }
       
            
        else
        {

            // Set on the first gameplay frame so a later negative introScroll cannot bring the
            // intro back.
            introDone=true;

            if(showingPopup)
                elapsedFrames++;
            else
                elapsedFrames++;

            try{
                if(juggleBackground==null)
                    juggleBackground=Image.createImage("/jugglebg.png");
                
             }
             catch(Exception ex)
             { }
            //when intro done

            gr.drawImage(juggleBackground,0,0,Graphics.TOP|Graphics.LEFT);   //background image for juggling

            //draw hand
            gr.translate(32,75);
            // All drawing from here on is shifted by the translate(32,75) above, which is why the
            // HUD later uses x = -32 to reach the screen edge.
            if(!showingPopup)
            {   
                // The left hand uses the flipped pose while any bottle moving left has reached
                // arcStep 42. When none has, the else-if test using >42 is also true, so exactly
                // one left-hand image is drawn each frame.
                if((juggler1.movingLeft==true && juggler1.arcStep>=42) ||
                    (juggler2.movingLeft==true && juggler2.arcStep>=42) ||
                    (juggler3.movingLeft==true && juggler3.arcStep>=42))
                {
                    gr.drawImage(handFlipIcon,leftHandPositions[1][0]+handOffsetX,leftHandPositions[1][1],Graphics.TOP|Graphics.LEFT);
                }
                else if( !((juggler1.movingLeft==true && juggler1.arcStep>42) ||
                        (juggler2.movingLeft==true && juggler2.arcStep>42) ||
                        (juggler3.movingLeft==true && juggler3.arcStep>42)) )
                        gr.drawImage(handFlipCurrent,leftHandX,160,Graphics.TOP|Graphics.LEFT);
           

                // The right hand uses its open pose when no throw is active, when a bottle has
                // just started moving right (arcStep under 3), or on the frames where throwTimer
                // is 30 or 60. Those two values are read before the increment below, so they mark
                // the frames that launch juggler2 and juggler3.
                if(throwing==false ||
                    (juggler1.movingRight==true && juggler1.arcStep<3) ||
                    (juggler2.movingRight==true && juggler2.arcStep<3) ||
                    (juggler3.movingRight==true && juggler3.arcStep<3)||
                    throwTimer==30||throwTimer==60)

                {               
                    gr.drawImage(handFlipCurrentAlt,rightHandPositions[1][0]+handOffsetX,rightHandPositions[1][1],Graphics.TOP|Graphics.LEFT);
                }
                else if(throwing==true && (juggler1.movingRight==false || juggler1.arcStep>=3) &&
                    (juggler2.movingRight==false || juggler2.arcStep>=3) &&
                    (juggler3.movingRight==false || juggler3.arcStep>=3))
                    gr.drawImage(handIcon,rightHandX,160,Graphics.TOP|Graphics.LEFT);


            //move hands
            if(moveDir==1)
            {
                leftHandX-=5;
                rightHandX-=5;
            }
            if(moveDir==2)
            {
                leftHandX+=5;
                rightHandX+=5;
            }
            // handOffsetX follows the moveDir of the midlet's gameCanvas in the same 5-pixel steps
            // as the hand X positions above.
            if(midlet.gameCanvas.moveDir==1)//left
            {
                handOffsetX-=5;
            }
            else if(midlet.gameCanvas.moveDir==2)//right
            {
                handOffsetX+=5;
            }
            // The hands are clamped: leftHandX to -32..103 and handOffsetX to -25..40. rightHandX
            // at or below 33 jumps to 38, and at or above 173 it is held at 173.
            if(leftHandX<=0-32)
                leftHandX=0-32;
            if(leftHandX>=140-37)
                leftHandX=103;
            if(rightHandX<=71-38)
                rightHandX=38;
            if(rightHandX>=211-38)
                rightHandX=173;
            if(handOffsetX<=0-25)
                handOffsetX=0-25;
            if(handOffsetX>=65-25)
                handOffsetX=40;

                // throwTimer counts frames since the throw began. Each later bottle is launched on
                // its first drawn frame (31 and 61) and starts from the hand offset at that
                // moment.
                if(throwing)
                {
                    
                    throwTimer++;

                    juggler1.draw(gr);
                    if(throwTimer>30)
                    {
                        if(throwTimer==31)
                        {
                            juggler2.launched=true;
                            juggler2.startOffset=handOffsetX;
                        }
                        juggler2.draw(gr);
                    }
                    if(throwTimer>60)
                    {
                        if(throwTimer==61)
                        {
                            juggler3.launched=true;
                            juggler3.startOffset=handOffsetX;
                        }
                        juggler3.draw(gr);
                    }

                }
                else if(!throwing)
                {
                    juggler1.draw(gr);
                }
            } // showing popup
            else if(showingPopup)
            {
                gr.drawImage(handFlipCurrent,leftHandX,160,Graphics.TOP|Graphics.LEFT);
                gr.drawImage(handIcon,rightHandX,160,Graphics.TOP|Graphics.LEFT);
                juggler1.draw(gr);
                juggler2.draw(gr);
                juggler3.draw(gr);
                if(popupFrame>=0 && popupFrame<80)
                {
                    
                    if(popupOffset!=0)
                        popupOffset+=5;
                    gr.drawImage(popupImage,canvasWidth/2,hudY/2-48-popupOffset,Graphics.HCENTER|Graphics.TOP);
                    FontRenderer.drawString(gr,"Who is going",canvasWidth/2,hudY/2-25-popupOffset,Graphics.LEFT|Graphics.TOP,0,FontRenderer.defaultFont);
                    FontRenderer.drawString(gr,"to clean all",canvasWidth/2,hudY/2-13-popupOffset,Graphics.LEFT|Graphics.TOP,0,FontRenderer.defaultFont);
                    FontRenderer.drawString(gr,"the shattered",canvasWidth/2,hudY/2-1-popupOffset,Graphics.LEFT|Graphics.TOP,0,FontRenderer.defaultFont);
                    FontRenderer.drawString(gr,"glass?",canvasWidth/2,hudY/2+11-popupOffset,Graphics.LEFT|Graphics.TOP,0,FontRenderer.defaultFont);
                    
                    popupFrame++;
                }
                else if(popupFrame==80)
                {

                    //jugglers and hands
                    throwTimer=0;
                    // Restores the hands and all three jugglers to the same state resetGame sets,
                    // but leaves points, lives and the intro alone.
                    handOffsetX=0;
                    leftHandX=38;
                    rightHandX=103;
                    throwing=false;
                    juggler1.launched=false;
                    juggler2.launched=false;
                    juggler3.launched=false;
                    idle=true;
                    juggler1.cycleCount=juggler2.cycleCount=juggler3.cycleCount=juggler1.arcStep=juggler2.arcStep=juggler3.arcStep=0;
                    juggler1.movingRight=juggler1.movingLeft=juggler2.movingRight=juggler2.movingLeft=juggler3.movingRight=juggler3.movingLeft=false;
                    juggler1.posX=juggler2.posX=juggler3.posX=juggler1.posY=juggler2.posY=juggler3.posY=0;
                    //status
                    popupFrame=0;
                    popupOffset=-200;
                    showingPopup=false;
                    // The life is taken only after the full 80-frame popup, and only then is the
                    // game-over check made.
                    lives--;

                    //giving up this game
                    if(lives==0)
                    {
                        // finalScore is captured here, before the screen switches to the menu
                        // canvas's game over screen.
                        finalScore=points;
                        try {
                            Player player=Manager.createPlayer(getClass().getResourceAsStream("/gameover.wav"),"audio/x-wav");
                            player.start();
                        } catch(Exception e) { System.out.println("Exception in Playing Intro Sound "+e); }
                        midlet.menuCanvas.screen="game over";
                        midlet.menuCanvas.menuIndex=0;
                        midlet.display.setCurrent(midlet.menuCanvas);
                    }
                }
            }
            
            // Within the translated coordinates this clip covers the whole 240 by 320 screen, so
            // the HUD can draw outside the play area.
            gr.setClip(0-32,0-75,240,320);
            //Hud begins here
            gr.drawImage(unitIcon,0-32,hudY-20+5,Graphics.TOP|Graphics.LEFT);
            gr.drawImage(barImage,0-32,hudY-20+5,Graphics.TOP|Graphics.LEFT);

            gr.setColor(255,255,255);

            gr.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL));
            FontRenderer.drawString(gr,""+points,73,hudY-13+8,Graphics.TOP|Graphics.LEFT,0,FontRenderer.defaultFont);

            gr.setClip(0,0-80,240,320);

            // Live icons fill slots from x = 127 in 18-pixel steps, and the loop below fills the
            // remaining slots with dead icons. For example, lives = 1 gives a live icon at 127 and
            // dead icons at 163 and 145.
            for(int i=0;i<lives;i++) {
               gr.drawImage(liveIcon,117+i*18+10,hudY-15+8,Graphics.TOP|Graphics.LEFT);
            }
            for(int i=3;i>lives;i--) {
                gr.drawImage(deadIcon,117+18*(i-1)+10,hudY-15+8,Graphics.TOP|Graphics.LEFT);
            }
            gr.setClip(0,0-80,240,320);


            // Runs after the score text above is drawn, which is why the HUD lags pendingPoints by
            // one frame.
            points=pendingPoints;
            
            gr.setColor(0,0,0);
        } //intro done
        
        
        gr.setColor(0,0,0);

    } //paint 

    /**
     * Restores every counter and flag for a new game, including the intro, which plays again from
     * the start. The juggler fields must already exist, so this depends on the constructor having
     * created them.
     */
    public final void resetGame() {
        lives=3;
        pendingPoints=0;
        points=0;
        finalScore=0; 
        introScroll=-200;
        textOffset=0;
        throwTimer=0;
        handOffsetX=0;
        leftHandX=38;
        rightHandX=103;
        introDone=false;
        throwing=false;
        juggler1.launched=false;
        juggler2.launched=false;
        juggler3.launched=false;
        idle=true;
        juggler1.cycleCount=juggler2.cycleCount=juggler3.cycleCount=juggler1.arcStep=juggler2.arcStep=juggler3.arcStep=0;
        juggler1.movingRight=juggler1.movingLeft=juggler2.movingRight=juggler2.movingLeft=juggler3.movingRight=juggler3.movingLeft=false;
        juggler1.posX=juggler2.posX=juggler3.posX=juggler1.posY=juggler2.posY=juggler3.posY=0;
        popupFrame=0;
        popupOffset=-200;
        showingPopup=false;                
    }
    
    public final void keyPressed(int keyCode) {

            // The fire key skips the intro if it is still running. Otherwise, in juggling mode, it
            // starts a throw once, since later presses keep throwing true, and clears showingPopup
            // only when no popup frame has been played.
            if(keyCode==-5||keyCode==KEY_NUM5)
            {        
            if(!introDone)
            {
                
                introDone=true;
                introScroll=0;
                return;
            }
            if(mode=="juggling")
            {      
                if(!throwing)       
                {
                    throwing=true; 
                    juggler1.launched=throwing;
                }
                if(popupFrame==0)
                    showingPopup=false;

                keyHeld=false;
                return;
            }
            }
            
            
            //check if left key pressed
            if((keyCode==-3 || keyCode==KEY_NUM4)&&mode=="juggling" && throwTimer>0)
            {
                // Arrow movement is accepted only after a throw has begun (throwTimer above 0).
                // The direction holds until keyReleased clears it.
                moveDir=1;
                return;
            }
            //check if right key pressed
            if((keyCode==-4 || keyCode==KEY_NUM6)&&mode=="juggling" && throwTimer>0)
            {
                moveDir=2;
                return;
            }



            
            //Keeping the key enable here so that the pause can be disabled if the user presses the key again . otherwise user has
            //to quit.          
            if((keyCode==-22 || keyCode==22||keyCode==KEY_POUND||keyCode==-7) && paused)
            {
                // The unpause test comes first and returns, so the same key resumes play instead
                // of being caught by the pause test below and pausing again.
                paused=false;
                return;
            }       
            //if key pressed is other than the above then check for the following.

            if(!paused) {
            // This key leaves the game for the menu canvas's submenu screen, setting its menuIndex
            // to 0; it is ignored while paused.
            if((keyCode==-21 || keyCode==21||keyCode==KEY_STAR||keyCode==-6) && !paused)
            {
                // go to the sub menu from here.
                midlet.menuCanvas.menuIndex=0;
                midlet.menuCanvas.screen="submenu";
                midlet.display.setCurrent(midlet.menuCanvas);
                return;
            }
            if((keyCode==-22 || keyCode==22||keyCode==KEY_POUND||keyCode==-7) && !paused)
            {
                paused=true;
            }
            }
        }
    
    /**
     * Releasing either arrow key clears moveDir, whichever direction is active, so the hands move
     * only while a key is held.
     */
    public final void keyReleased(int keyCode) {

            //check for release of the left key
            if((keyCode==-3 || keyCode==KEY_NUM4)&&mode=="juggling")
            {
                moveDir=0;
                return;
            }

            //check for release of the right key

            if((keyCode==-4 || keyCode==KEY_NUM6) && mode=="juggling")
            {
                moveDir=0;
            }           

    }

}
