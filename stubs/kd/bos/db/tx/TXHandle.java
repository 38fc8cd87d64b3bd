/* Stand-in for the host platform's transaction handle: plain, no real transaction. */
package kd.bos.db.tx;

public class TXHandle {
    public void markRollback() {
    }

    public void close() {
    }
}
