/*
 * Pairs a piece of text with the visitor tied to it.
 */
package blocks;

public interface Marker {

  Visitor getVisitor();

  CharSequence getText();

}
