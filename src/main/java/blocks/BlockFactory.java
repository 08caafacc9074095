/*
 * Static helpers build continuation results at a start index, at an end line, or closed, using -1
 * for positions they don't set.
 */
package blocks;

public class BlockFactory {

  public static BlockFactory ofIndex(int start) { return new org.commonmark.internal.BlockContinueImpl(start, -1, false); }

  public static BlockFactory ofLine(int end) { return new org.commonmark.internal.BlockContinueImpl(-1, end, false); }

  public static BlockFactory ofClosed() { return new org.commonmark.internal.BlockContinueImpl(-1, -1, true); }

  // A null result means the block does not continue.
  public static BlockFactory empty() { return null; }

}
