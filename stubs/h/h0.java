// Stand-in for okhttp3.ResponseBody: i() is byteStream(); wraps the real okhttp3 body.
package h;

import java.io.InputStream;

import okhttp3.ResponseBody;

public class h0 {
    public final ResponseBody body;

    public h0(ResponseBody body) {
        this.body = body;
    }

    public InputStream i() {
        return body.byteStream();
    }
}
