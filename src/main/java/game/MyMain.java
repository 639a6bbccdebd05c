package game;

import java.io.IOException;

/**
 * Plays the program against itself on an empty 20×20 board and prints the number of choices and
 * the time taken for each move. It counts moves that take over 400 ms and prints that count when
 * an exception ends the loop.
 */
public class MyMain {
	public static void main(String[] args) throws InterruptedException,
			IOException {
		GameState g1 = new GameState(20);
		int n = 0;
		long milis = System.currentTimeMillis();
		g1.findNextStates();
		try {
			while (true) {
				System.out.println("Ilosc dzieci to "
						+ g1.getChildren().length);
				g1 = g1.getChildren(g1.getChildrenIndex(g1.myNextStep()));
				g1.findNextStates();
				System.out.println("czas to "
						+ Long.toString(System.currentTimeMillis() - milis));
				if (System.currentTimeMillis() - milis > 400)
					n++;
				milis = System.currentTimeMillis();
			}
		} catch (Exception e) {
			System.out.print("Przekroczono czas " + n + " razy");
			return;
		}
	}
}
