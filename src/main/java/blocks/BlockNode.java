/*
 * Abstract base for block processors that adds nothing to the Processor contract.
 */
package blocks;

public abstract class BlockNode implements Processor {
}
