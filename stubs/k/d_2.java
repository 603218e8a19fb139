// Stand-in for retrofit2.Callback (a(call, response) = onResponse, a(call, t) = onFailure).
package k;

public interface d_2<T> {
    void a(b_2<T> call, d0<T> response);

    void a(b_2<T> call, Throwable t);
}
