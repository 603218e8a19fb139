// Stand-in for retrofit2.Call as the app calls it (a = enqueue); made by k.Retrofit.
package k;

public interface b_2<T> {
    void a(d_2<T> callback);
}
