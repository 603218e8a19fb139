// Stand-in for okhttp3.ResponseBody: i() is byteStream(), close() closes it; wraps the real okhttp3 body.
package h;

import java.io.Closeable;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class h0 implements Closeable {
    public final ResponseBody body;

    public h0(ResponseBody body) {
        this.body = body;
    }

    public InputStream i() {
        return body.byteStream();
    }

    @Override
    public void close() {
        body.close();
    }
}
