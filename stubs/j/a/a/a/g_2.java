/*
 * Stand-in for the in-app billing helper (outside code talking to the app store; billing is not
 * rebuilt): a purchase, read from the store's JSON purchase data. b() is its order id, c() its
 * package name, d() its purchase time, e() its product id and f() its token.
 */
package j.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class g_2 {
    private final String json;
    private final String orderId;
    private final String packageName;
    private final long purchaseTime;
    private final String productId;
    private final String token;

    public g_2(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        this.json = json;
        orderId = data.optString("orderId");
        packageName = data.optString("packageName");
        purchaseTime = data.optLong("purchaseTime");
        productId = data.getString("productId");
        token = data.getString("purchaseToken");
    }

    public String b() {
        return orderId;
    }

    public String c() {
        return packageName;
    }

    public long d() {
        return purchaseTime;
    }

    public String e() {
        return productId;
    }

    public String f() {
        return token;
    }

    @Override
    public String toString() {
        return "PurchaseInfo: " + json;
    }
}
