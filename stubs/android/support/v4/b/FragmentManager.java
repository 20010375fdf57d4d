// Stand-in for the support library's FragmentManager and FragmentTransaction, on the framework's.
package android.support.v4.b;

public class FragmentManager {
    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) { this.manager = manager; }

    /**
     * Unlike the support library, this stub looks up framework fragments and casts them, so a
     * found fragment that is not an m throws ClassCastException.
     */
    public m a(int id) { return (m) manager.findFragmentById(id); }

    public Transaction a() { return new Transaction(manager.beginTransaction()); }

    public static class Transaction {
        private final android.app.FragmentTransaction transaction;

        Transaction(android.app.FragmentTransaction transaction) { this.transaction = transaction; }

        /** Replaces the container's content. */
        public Transaction a(int containerId, m fragment) {
            transaction.replace(containerId, fragment);
            return this;
        }

        public int a() { return transaction.commit(); }
    }
}
