/*
 * Stand-in for the in-app billing helper (outside code talking to the app store; billing is not
 * rebuilt): an inventory of owned purchases. a() lists them, b(productId) erases one.
 */
package j.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    private final List<g_2> purchases;

    f_2(List<g_2> purchases) {
        this.purchases = new ArrayList<g_2>(purchases);
    }

    /**
     * A copy, so that the inventory can be changed while its list is walked.
     */
    public List<g_2> a() {
        return new ArrayList<g_2>(purchases);
    }

    public void b(String productId) {
        for (int i = purchases.size() - 1; i >= 0; i--) {
            if (purchases.get(i).e().equals(productId)) {
                purchases.remove(i);
            }
        }
    }
}
