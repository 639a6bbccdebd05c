/*
 * Plays Game.main on a daemon thread through piped standard streams, acting as the opponent. open
 * replaces System.in and System.out, then sends the first line: the board size followed by blocked
 * cells joined with underscores, for example "4_0x0_3x3". It expects "ok" back. play checks each
 * move from either side and marks it on the test's own board, reply chooses and sends the test's
 * move or stop, and finish waits for the game to end. restore reinstates the real streams after
 * every test.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

/**
 * Plays Game.main over piped standard input and output, as an opponent that keeps its own board.
 */
public class GameTest {
	/**
	 * Captured when the test instance is built, before open replaces them, so restore can put them
	 * back.
	 */
	private final InputStream stdin = System.in;
	private final PrintStream stdout = System.out;
	/**
	 * Mirror of the game board; every move from either side must land on free cells of it.
	 */
	private boolean[][] board;
	private PrintStream toGame;
	private BufferedReader fromGame;
	private Thread game;

	@After
	public void restore() {
		System.setIn(stdin);
		System.setOut(stdout);
	}

	private void open(String firstLine) throws IOException {
		PipedOutputStream in = new PipedOutputStream();
		// The game reads what toGame writes, and what the game prints is read back through
		// fromGame.
		System.setIn(new PipedInputStream(in));
		PipedInputStream out = new PipedInputStream();
		System.setOut(new PrintStream(new PipedOutputStream(out)));
		// Autoflush makes each println reach the game at once; otherwise readLine on the other
		// side could wait forever.
		toGame = new PrintStream(in, true);
		fromGame = new BufferedReader(new InputStreamReader(out));
		game = new Thread(() -> {
			try {
				Game.main(new String[0]);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// A daemon thread cannot keep the JVM alive if the game hangs waiting for input after a
		// failed test.
		game.setDaemon(true);
		game.start();
		toGame.println(firstLine);
		assertEquals("ok", fromGame.readLine());
	}

	private void play(int[] move) {
		// A distance of exactly 1 in rows plus columns means the two cells share an edge, as with
		// 3,4 and 3,5.
		assertEquals(1, Math.abs(move[0] - move[2]) + Math.abs(move[1] - move[3]));
		for (int k = 0; k < 4; k += 2) {
			assertFalse(board[move[k]][move[k + 1]]);
			board[move[k]][move[k + 1]] = true;
		}
	}

	/**
	 * Scans row by row and tries the cell below before the cell to the right. With 0,0 and 1,0
	 * free, it returns {0,0,1,0}.
	 */
	private int[] freePair() {
		for (int i = 0; i < board.length; i++)
			for (int j = 0; j < board.length; j++)
				if (!board[i][j]) {
					if (i + 1 < board.length && !board[i + 1][j])
						return new int[] { i, j, i + 1, j };
					if (j + 1 < board.length && !board[i][j + 1])
						return new int[] { i, j, i, j + 1 };
				}
		return null;
	}

	/** Plays the first free pair, or sends stop when none is left or none would be left. */
	private boolean reply() {
		int[] move = freePair();
		if (move != null) {
			play(move);
			// If this move used up the last free pair, stop is sent in its place, though the move
			// stays marked on the mirror.
			if (freePair() == null)
				move = null;
		}
		toGame.println(move == null ? "stop" : Game.format(move));
		return move != null;
	}

	private void finish() throws InterruptedException {
		// Waits at most 30 seconds; a thread still alive means Game.main did not return after
		// stop.
		game.join(30000);
		assertFalse(game.isAlive());
	}

	@Test
	public void movesFirstOnStartAndAnswersLegalMovesUntilStop() throws Exception {
		board = new boolean[4][4];
		board[0][0] = board[3][3] = true;
		open("4_0x0_3x3");
		// "start" makes the game move first, so the loop reads its move before each reply.
		toGame.println("start");
		do {
			play(Game.format(fromGame.readLine()));
		} while (reply());
		finish();
	}

	@Test
	public void answersTheFirstMoveWithLegalMovesUntilStop() throws Exception {
		board = new boolean[4][4];
		board[1][2] = true;
		open("4_1x2");
		// Without "start" the test moves first and reads one game move after each reply.
		while (reply())
			play(Game.format(fromGame.readLine()));
		finish();
	}

	@Test
	public void moveOffTheBoardOpensWindowAndPlayGoesOn() throws Exception {
		board = new boolean[4][4];
		open("4");
		// Both cells lie outside the 4x4 board; the game must show the exception name in a Gui and
		// still answer with a legal move.
		toGame.println("9x9_9x10");
		play(Game.format(fromGame.readLine()));
		boolean shown = false;
		for (Frame frame : Frame.getFrames())
			shown |= frame instanceof Gui && frame.isVisible()
					&& ((JLabel) ((Gui) frame).getContentPane().getComponent(0)).getText()
							.equals("java.lang.ArrayIndexOutOfBoundsException");
		assertTrue(shown);
		toGame.println("stop");
		finish();
	}

	@Test
	public void formatsUndoEachOther() {
		// The two format overloads turn a move into the row x col form and back.
		assertEquals("3x4_3x5", Game.format(new int[] { 3, 4, 3, 5 }));
		assertArrayEquals(new int[] { 3, 4, 3, 5 }, Game.format("3x4_3x5"));
	}
}
