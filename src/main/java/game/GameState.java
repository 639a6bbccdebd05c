/*
 * Builds and searches a game tree over an n×n board where each move fills two adjacent free cells.
 * findNextStates expands a node into one child per free horizontal or vertical pair, and caches
 * the children so the same subtree is reused as real moves are played. myNextStep picks a child by
 * depth- and time-limited minimax, where leaves are scored by the parity of countUnsharedSteps.
 * minimax stores each child's score in usability, and maxValue and minValue read those scores
 * back.
 */
package game;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameState {
	/**
	 * Time budget in milliseconds for minimax, measured from the start time that myNextStep passes
	 * down.
	 */
	private long maxTime = 300;
	/**
	 * Depth limit for the current search, set by myNextStep from the number of choices.
	 */
	private int maxLevel = 0;
	private int n;
	private boolean[][] fields;
	/**
	 * The two cells filled to reach this state, as {x1,y1,x2,y2}; a root built by the constructor
	 * has none.
	 */
	private int[] move;
	private GameState[] children;
	/**
	 * Score written by minimax or myNextStep and compared by maxValue, minValue and
	 * maxValueableGameState.
	 */
	private int usability;

	/**
	 * Fewer choices allow a deeper search: 20 children give depth 1, 10 give 3, 8 give 4, and 7 or
	 * fewer give 10.
	 */
	public int getMaxLevel(int childrenLength) {
		if (childrenLength > 50)
			return 0;
		if (childrenLength > 16)
			return 1;
		if (childrenLength > 12)
			return 2;
		if (childrenLength > 8)
			return 3;
		if (childrenLength > 7)
			return 4;
		else
			return 10;
	}

	public int[] myNextStep() throws InterruptedException {// ma maksymalizowac
		long milis = System.currentTimeMillis();
		if (!hasChildren())
			findNextStates();
		// With 43 or more choices no search is run, and the first child in generation order whose
		// unshared-move count is even is returned.
		if (children.length >= 43) {
			for (int i = 0; i < children.length; i++) {
				if (!children[i].hasChildren())
					children[i].findNextStates();
				if (isEven(children[i].countUnsharedSteps()))
					return children[i].move;
			}
		}
		maxLevel = getMaxLevel(children.length);

		for (int i = 0; i < children.length; i++) {
			children[i].setUsability(minimax(children[i], true, 0, milis));
		}
		// Past 460 ms the best-scored child is taken without the parity preference below.
		if (System.currentTimeMillis() - milis > 460) {
			return maxValueableGameState().move;
		}
		GameState selected = maxValueableGameState();
		if (!isEven(selected.countUnsharedSteps())) {
			for (int i = 0; i < children.length; i++) {
				if (isEven(children[i].countUnsharedSteps()))
					return children[i].move;
			}
		}
		return selected.move;
	}

	@Override
	public Object clone() {
		// Only the board is copied; the copy starts with no move, no children and usability 0.
		GameState g = new GameState(n);
		for (int i = 0; i < getN(); i++) {
			for (int j = 0; j < getN(); j++)
				g.setField(i, j, getFields()[i][j]);
		}
		return g;

	}

	public void printChildren() {
		for (int i = 0; i < children.length; i++) {
			System.out.println("i = " + i);
			for (int j = 0; j < 4; j++)
				System.out.print(children[i].move[j] + " ");
			System.out.print("\n");
		}
	}

	public void notifyBlock(int x, int y) {
		setField(x, y, true);
	}

	public GameState getChildren(int i) {
		return children[i];
	}

	public GameState(int n) {
		fields = new boolean[n][n];
		this.n = n;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				fields[i][j] = false;
			}
		}
		children = null;
	}

	/**
	 * A move matches in either cell order, so {1,3,1,2} finds the child made by {1,2,1,3}; -1
	 * means nothing matched.
	 */
	public int getChildrenIndex(int[] move) {
		for (int i = 0; i < children.length; i++) {
			for (int j = 0; j < 2; j++) {
				if (move[0] == children[i].move[0]
						&& move[1] == children[i].move[1]
						&& move[2] == children[i].move[2]
						&& move[3] == children[i].move[3]) {
					return i;
				} else if (move[0] == children[i].move[2]
						&& move[1] == children[i].move[3]
						&& move[2] == children[i].move[0]
						&& move[3] == children[i].move[1]) {
					return i;
				}
			}
		}
		return -1;
	}

	public void setField(int x, int y, boolean value) {
		fields[x][y] = value;
	}

	public void findNextStates() {
		// Already expanded nodes return at once, so callers may call this repeatedly.
		if (hasChildren())
			return;
		ArrayList<GameState> input = new ArrayList<GameState>();
		for (int i = 0; i < getN(); i++) {
			for (int j = 0; j < getN(); j++) {
				// Each pair is generated once, from its lower-index cell, with the vertical
				// neighbour before the horizontal one; an empty 20×20 board yields 2·20·19 = 760
				// children.
				if (!this.getFields()[i][j]) {
					if (i + 1 < getN() && !this.getFields()[i + 1][j]) {
						GameState tmp = (GameState) clone();
						tmp.setField(i, j, true);
						tmp.setField(i + 1, j, true);
						tmp.move = new int[] { i, j, i + 1, j };
						tmp.setUsability(0);
						input.add(tmp);
					}
					if (j + 1 < getN() && !this.getFields()[i][j + 1]) {
						GameState tmp = (GameState) clone();
						tmp.setField(i, j, true);
						tmp.setField(i, j + 1, true);
						tmp.move = new int[] { i, j, i, j + 1 };
						tmp.setUsability(0);
						input.add(tmp);
					}
				}
			}
		}
		if (input.isEmpty())
			children = null;
		GameState[] outcome = new GameState[input.size()];
		for (int i = 0; i < input.size(); i++)
			outcome[i] = input.get(i);
		children = outcome;
	}

	public int getN() {
		return n;
	}

	public int minimax(GameState state, boolean gamer, int level, long milis) {
		if (!state.hasChildren())
			state.findNextStates();
		// Terminal scores use integer division by the depth: a player to move loses -15 at level
		// 1, -5 at level 3 and 0 from level 4, while the opponent's terminal gives 20 at level 1
		// and 4 at level 5.
		if (state.children == null) {
			if (gamer)
				return -5 * (3 / level);
			else
				return 2 * (10 / level);
		}
		// Running out of time scores the node 0, and the loop below stops early, so later children
		// keep their previous usability.
		if (System.currentTimeMillis() - milis > maxTime)
			return 0;
		if (level >= maxLevel)
			return state.evaluate(gamer);

		for (int i = 0; i < state.children.length; i++) {
			state.children[i].setUsability(minimax(state.children[i], !gamer,
					level + 1, milis));
			if (System.currentTimeMillis() - milis > maxTime)
				break;
		}
		if (gamer) {
			return maxValue(state.children);
		} else {
			return minValue(state.children);
		}
	}

	public static boolean isEven(int l) {
		if (l % 2 == 0)
			return true;
		else
			return false;
	}

	/**
	 * Even parity scores +3 for the maximizing side and -3 for the opponent, and odd parity the
	 * reverse.
	 */
	public int evaluate(boolean gamer) {
		if (gamer) {
			if (isEven(countUnsharedSteps()))
				return 3;
			else
				return -3;
		} else {
			if (isEven(countUnsharedSteps()))
				return -3;
			else
				return 3;
		}
	}

	/**
	 * Greedily counts children whose two cells are both unused by an earlier counted child; with
	 * three free cells in a row the moves (a,b) and (b,c) count as 1. Children must already exist.
	 */
	public int countUnsharedSteps() {
		int outcome = 0;
		ArrayList<List<Integer>> al = new ArrayList<List<Integer>>();
		for (int i = 0; i < children.length; i++) {
			List<Integer> firstPoint = Arrays.asList(children[i].move[0], children[i].move[1]);
			List<Integer> secPoint = Arrays.asList(children[i].move[2], children[i].move[3]);
			if (al.contains(firstPoint) || al.contains(secPoint)) {
				continue;
			} else {
				outcome++;
				al.add(firstPoint);
				al.add(secPoint);
			}
		}
		return outcome;
	}

	public boolean hasChildren() {
		if (children == null)
			return false;
		else
			return true;
	}

	public GameState maxValueableGameState() {
		int maxVal = maxValue(children);
		for (int i = 0; i < children.length; i++) {
			if (children[i].getUsability() == maxVal)
				return children[i];
		}
		return null;
	}

	public GameState[] getChildren() {
		return children;
	}

	/**
	 * The first state always sets the starting value, but later ones count only if their unshared
	 * count is even; each one is expanded as a side effect.
	 */
	public static int maxValue(GameState[] states) {
		if (states.length == 0)
			return 5;
		int outcome = states[0].getUsability();
		for (int i = 1; i < states.length; i++) {
			states[i].findNextStates();
			if (isEven(states[i].countUnsharedSteps()))
				if (states[i].getUsability() > outcome)
					outcome = states[i].getUsability();
		}
		return outcome;
	}

	public static int minValue(GameState[] states) {
		if (states.length == 0)
			return -5;
		int outcome = states[0].getUsability();
		for (int i = 1; i < states.length; i++) {
			states[i].findNextStates();
			if (isEven(states[i].countUnsharedSteps()))
				if (states[i].getUsability() < outcome)
					outcome = states[i].getUsability();
		}
		return outcome;
	}

	public void setUsability(int usage) {
		this.usability = usage;
	}

	public int getUsability() {
		return usability;
	}

	public boolean[][] getFields() {
		return fields;
	}

	public void setFields(boolean[][] fields) {
		this.fields = fields;
	}
}
