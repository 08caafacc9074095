/*
 * Gives Visitor no-op defaults: span visits, reset and text appends do nothing, and every boolean
 * query returns false. Subclasses still have to supply visitBlock and createBlock.
 */
package blocks;

import nodes.Node;
import spans.SpanParser;

public abstract class VisitorAdapter implements Visitor {

  @Override
  public void visitSpan(SpanParser parser) {
  }

  @Override
  public boolean isFinished() {
    return false;
  }

  @Override
  public void reset() {
  }

  @Override
  public void appendText(CharSequence cs) {
  }

  @Override
  public boolean isBlank() {
    return false;
  }

  @Override
  public boolean canContain(Node block) {
    return false;
  }

}
