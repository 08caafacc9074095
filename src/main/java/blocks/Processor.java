/*
 * Given a block and a marker, returns the visitor chain to go on with, which may be null.
 */
package blocks;

public interface Processor {

  VisitorChain processBlock(Block block, Marker marker);

}
