// Stand-in for retrofit2.Response: field b is the body, a() is isSuccessful().
package k;

public class d0<T> {
    public final T b;
    private final boolean successful;

    public d0(boolean successful, T body) {
        this.successful = successful;
        this.b = body;
    }

    public boolean a() {
        return successful;
    }
}
