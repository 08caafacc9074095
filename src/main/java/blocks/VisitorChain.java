/*
 * of() wraps visitors in a chain and empty() returns null. The abstract methods return chains
 * adjusted with a start index, a line or an end mark.
 */
package blocks;

public abstract class VisitorChain {

  public static VisitorChain of(Visitor... visitors) {
    return new org.commonmark.internal.BlockStartImpl(visitors);
  }

  public static VisitorChain empty() {
    return null;
  }

  public abstract VisitorChain withIndex(int start);

  public abstract VisitorChain withLine(int line);

  public abstract VisitorChain withEnd();

}
