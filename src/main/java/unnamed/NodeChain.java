/*
 * Starts a doubly linked chain from one node, cutting its sibling links so head, tail and a size
 * of 1 agree.
 */
package unnamed;

public final class NodeChain {
    public ChainNode head;
    public ChainNode tail;
    public int size;

    public NodeChain(ChainNode head) {
        this.head = head;
        this.tail = head;
        head.previousSibling = null;
        head.nextSibling = null;
        this.size = 1;
    }
}
