/*
 * Stand-in for the in-app billing helper (outside code talking to the app store; billing is not
 * rebuilt): the result of a billing call. a() is its message, b() says it failed, c() that it
 * succeeded.
 */
package j.a.a.a;

public class e_2 {
    private final boolean success;
    private final String message;

    public e_2(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public String a() {
        return message;
    }

    public boolean b() {
        return !success;
    }

    public boolean c() {
        return success;
    }

    @Override
    public String toString() {
        return "IabResult: " + message;
    }
}
