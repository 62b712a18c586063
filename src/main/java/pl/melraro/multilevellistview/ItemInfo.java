package pl.melraro.multilevellistview;

/**
 * Where a row stands: its level (0 for the top) and its index among the rows of its parent.
 */
public interface ItemInfo {
	int getLevel();

	int getIdxInLevel();
}
