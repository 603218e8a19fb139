// Stand-in for Glide's RequestOptions: a(w, h) is override(w, h).
package e.c.a.s;

public class f_2 {
    public int width;
    public int height;

    public f_2 a(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
