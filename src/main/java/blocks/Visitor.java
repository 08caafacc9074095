/*
 * Handles one kind of block: decides how it continues, parses spans, builds its node and collects
 * text.
 */
package blocks;

import nodes.Node;
import spans.SpanParser;

public interface Visitor {

  BlockFactory visitBlock(Block block);

  void visitSpan(SpanParser parser);

  Node createBlock();

  boolean isFinished();

  void reset();

  void appendText(CharSequence cs);

  boolean isBlank();

  boolean canContain(Node block);

}
