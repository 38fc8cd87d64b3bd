/* Stand-in for the host platform's transactions: plain, no real transaction. */
package kd.bos.db.tx;

public class TX {
    public static TXHandle required() {
        return new TXHandle();
    }
}
