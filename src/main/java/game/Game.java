/*
 * Plays one side of the game over standard input and output, one line per message. The first line
 * gives the board size and the blocked cells, which are marked on a fresh GameState before "ok" is
 * sent back. After that the current node is replaced by its child for every move: the opponent's,
 * parsed from the line read, and ours, chosen by myNextStep and written back. This continues until
 * "stop" arrives.
 */
package game;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Game {

	public static void main(String[] args) throws InterruptedException,
			IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		BufferedWriter bw = new BufferedWriter(
				new OutputStreamWriter(System.out));
		String sMsg = null;
		// Busy-waits until a line can be read; every read below follows the same pattern.
		while (!br.ready())
			;
		sMsg = br.readLine();
		// For "5_1x2_3x3" the board is 5 by 5 with cells (1,2) and (3,3) blocked.
		String st[] = sMsg.split("_");
		int step[] = new int[4];
		int n = Integer.parseInt(st[0]);
		GameState mainGame = new GameState(n);
		for (int i = 1; i < st.length; i++) {
			String s[] = st[i].split("x");
			mainGame.notifyBlock(Integer.parseInt(s[0]),
					Integer.parseInt(s[1]));
		}
		bw.write("ok");
		bw.newLine();
		bw.flush();
		while (!br.ready())
			;
		sMsg = br.readLine().toLowerCase();// START
		// We move first only on "start"; otherwise the line already read is the opponent's first
		// move.
		if (sMsg.equals("start")) {
			step = mainGame.myNextStep();
			mainGame = mainGame.getChildren(mainGame.getChildrenIndex(step));
			bw.write(format(step));
			bw.newLine();
			bw.flush();
			while (!br.ready())
				;
			sMsg = br.readLine().toLowerCase(); // KEY MOVE
		}

		// The node must be expanded before getChildrenIndex can look up the opponent's move among
		// its children.
		mainGame.findNextStates();
		while (!sMsg.equals("stop")) {// KEY MOVE
			try {
				mainGame = mainGame.getChildren(mainGame
						.getChildrenIndex(format(sMsg)));
			} catch (Exception e) {
				// A Gui is constructed with 10 and the exception's class name, and the loop
				// carries on with the current node.
				new Gui(10, e.getClass().getName());
			}
			step = mainGame.myNextStep();

			try {
				mainGame = mainGame.getChildren(mainGame
						.getChildrenIndex(step));
				mainGame.findNextStates();
			} catch (Exception e) {
				new Gui(10, e.getClass().getName());
			}

			bw.write(format(step));
			bw.newLine();
			bw.flush();
			while (!br.ready())
				;// ADD BLOCK
			sMsg = br.readLine().toLowerCase();
		}// STOP
		bw.close();
		br.close();
	}

	/**
	 * Example: {1,2,1,3} becomes "1x2_1x3"; format(String) parses that shape back into the four
	 * numbers.
	 */
	public static String format(int[] move) {
		String myMsg = "";
		myMsg = myMsg + Integer.toString(move[0]);
		myMsg = myMsg + "x";
		myMsg = myMsg + Integer.toString(move[1]);
		myMsg = myMsg + "_";
		myMsg = myMsg + Integer.toString(move[2]);
		myMsg = myMsg + "x";
		myMsg = myMsg + Integer.toString(move[3]);
		return myMsg;
	}

	public static int[] format(String msg) {
		int[] output = new int[4];
		int j = 0;
		String[] points = msg.split("_");
		for (int i = 0; i < 2; i++) {
			String[] wspol = points[i].split("x");
			output[j] = Integer.parseInt(wspol[0]);
			j++;
			output[j] = Integer.parseInt(wspol[1]);
			j++;
		}
		return output;
	}
}
