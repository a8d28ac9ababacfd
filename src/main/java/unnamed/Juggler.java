package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One juggled bottle. The right hand throws it in a high arc to the left hand, the left hand
 * passes it back in a low arc, and so on. Each throw comes down off the other hand by a variation
 * that changes from throw to throw, so the hands must be moved under it. Coordinates are those of
 * GameCanvas after its translation to (32, 75).
 */
final class Juggler {

	/**
	 * The frames of the spinning bottle, shared by all jugglers. GameCanvas loads them.
	 */
	static Image bottleImage1, bottleImage2, bottleImage3, bottleImage4, bottleImage5, bottleImage6,
			bottleImage7, bottleImage8;

	private static final int HIGH_ARC_STEPS = 50; // right hand to left hand; the left hand poses from step 42
	private static final int LOW_ARC_STEPS = 20; // left hand back to the right hand
	private static final int REST_Y = 130; // the bottle's top when it sits in a hand, over the hands at y 160
	private static final int REACH = 10; // how far a hand may be from the bottle and still catch it
	private static final int CATCH_POINTS = 10;
	private static final int LEFT_HAND_HOME = 38, RIGHT_HAND_HOME = 103; // the hands' x at a new round

	private static Random random = new Random();

	private BarBlu_N240_320 midlet;

	/**
	 * launched: thrown at least once this round. movingLeft and movingRight: the arc it is on.
	 */
	boolean launched, movingLeft, movingRight;

	/**
	 * startOffset: the hand offset when it was launched. cycleCount: round trips caught.
	 * arcStep: steps done on the current arc. posX, posY: where the bottle is.
	 */
	int startOffset, cycleCount, arcStep, posX, posY;

	private int frame, fromX, toX;

	/**
	 * @param startOffset the hand offset at the first launch
	 * @param firstFrame the bottle image, 1 to 8, to start spinning from
	 */
	Juggler(BarBlu_N240_320 midlet, int startOffset, int firstFrame) {
		this.midlet = midlet;
		this.startOffset = startOffset;
		this.frame = firstFrame - 1;
	}

	/**
	 * Moves the bottle one step, unless the popup shows, and draws it.
	 */
	final void draw(Graphics g) {
		GameCanvas game = midlet.gameCanvas;
		if (!launched) {
			posX = game.rightHandX;
			posY = REST_Y;
		}
		else if (!game.showingPopup) {
			move(game);
		}
		Image[] frames = { bottleImage1, bottleImage2, bottleImage3, bottleImage4, bottleImage5,
				bottleImage6, bottleImage7, bottleImage8 };
		g.drawImage(frames[frame], posX, posY, Graphics.TOP | Graphics.LEFT);
	}

	private void move(GameCanvas game) {
		if (!movingLeft && !movingRight) {
			// The launch from the right hand, where the hands stood when it was launched.
			throwTo(true, RIGHT_HAND_HOME + startOffset, LEFT_HAND_HOME + startOffset, LEFT_HAND_HOME);
		}
		arcStep++;
		frame = (frame + 1) % 8;
		int steps = movingLeft ? HIGH_ARC_STEPS : LOW_ARC_STEPS;
		int height = movingLeft ? 110 : 40;
		posX = fromX + (toX - fromX) * arcStep / steps;
		posY = REST_Y - height * 4 * arcStep * (steps - arcStep) / (steps * steps);
		if (arcStep < steps) {
			return;
		}
		int hand = movingLeft ? game.leftHandX : game.rightHandX;
		if (Math.abs(hand - posX) > REACH) {
			// Dropped: GameCanvas shows the popup, takes a life and starts the round again.
			game.showingPopup = true;
			return;
		}
		game.pendingPoints += CATCH_POINTS;
		if (movingLeft) {
			throwTo(false, hand, game.rightHandX, RIGHT_HAND_HOME);
		}
		else {
			cycleCount++;
			throwTo(true, hand, game.leftHandX, LEFT_HAND_HOME);
		}
	}

	/**
	 * Starts an arc from x from towards the other hand at x to, off by 15 to 30 px. Past 25 px
	 * from the hand's home the variation points back towards it, so the bottles stay in reach.
	 */
	private void throwTo(boolean left, int from, int to, int home) {
		movingLeft = left;
		movingRight = !left;
		arcStep = 0;
		fromX = from;
		int variation = 15 + 5 * random.nextInt(4);
		if (to - home > 25 || (to - home >= -25 && random.nextInt(2) == 0)) {
			variation = -variation;
		}
		toX = to + variation;
	}
}
