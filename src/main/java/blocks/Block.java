/*
 * A parsed block's text, position and line range, together with its visitor.
 */
package blocks;

public interface Block {

  int getIndex();

  CharSequence getText();

  int getStartLine();

  int getEndLine();

  Visitor getVisitor();

  boolean isClosed();

  int getLevel();

}
