/*
 * Packs one label into a frame titled "Game", shows it at once, and schedules its disposal on the
 * Swing event thread after seconds times 1000 milliseconds.
 */
package game;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * A small window that shows a message and closes itself after the given number of seconds.
 */
public class Gui extends JFrame {

	public Gui(int seconds, String message) {
		super("Game");
		add(new JLabel(message));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setVisible(true);
		Timer timer = new Timer(seconds * 1000, e -> dispose());
		// Without this the timer would call dispose again at every interval instead of once.
		timer.setRepeats(false);
		timer.start();
	}
}
