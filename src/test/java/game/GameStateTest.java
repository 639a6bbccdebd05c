/*
 * Checks GameState move generation. A state is built for a board size, takes blocked cells through
 * notifyBlock, and fills its children in findNextStates. The children are then read back through
 * printChildren, getChildrenIndex and getChildren.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class GameStateTest {

	@Test
	public void printChildrenListsEachMove() {
		GameState state = new GameState(2);
		state.notifyBlock(0, 0);
		state.findNextStates();
		// System.out is swapped for a buffer and restored in finally, so a failing print cannot
		// leave later tests writing into the buffer.
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			state.printChildren();
		} finally {
			System.setOut(stdout);
		}
		// On a 2x2 board with 0,0 blocked, only two adjacent pairs stay free: 0,1 with 1,1 and 1,0
		// with 1,1. Each is printed as row col row col after its index.
		assertEquals("i = 0\n0 1 1 1 \ni = 1\n1 0 1 1 \n", out.toString());
	}

	@Test
	public void childrenIndexFindsMoveInEitherCellOrder() {
		GameState state = new GameState(3);
		state.findNextStates();
		// Cells 1,2 and 2,2 share an edge, so asking in reversed order must give the same index,
		// while the diagonal pair 0,0 and 1,1 is no move and gives -1.
		int i = state.getChildrenIndex(new int[] { 1, 2, 2, 2 });
		assertTrue(state.getChildren(i).getFields()[1][2]);
		assertTrue(state.getChildren(i).getFields()[2][2]);
		assertEquals(i, state.getChildrenIndex(new int[] { 2, 2, 1, 2 }));
		assertEquals(-1, state.getChildrenIndex(new int[] { 0, 0, 1, 1 }));
	}

	@Test
	public void nextStatesPlaceEachPairOnceAndNoneOverBlock() {
		GameState state = new GameState(3);
		state.notifyBlock(1, 1);
		state.findNextStates();
		Set<String> boards = new HashSet<String>();
		for (GameState child : state.getChildren()) {
			int filled = 0;
			for (boolean[] row : child.getFields())
				for (boolean cell : row)
					filled += cell ? 1 : 0;
			// Each child holds the block plus its two new cells, so exactly three are filled.
			assertEquals(3, filled);
			boards.add(Arrays.deepToString(child.getFields()));
		}
		// A 3x3 board has 12 adjacent pairs, 6 across and 6 down. The 4 that touch the blocked
		// centre drop out, leaving 8, and 8 distinct boards show no pair is produced twice.
		assertEquals(8, state.getChildren().length);
		assertEquals(8, boards.size());
	}
}
