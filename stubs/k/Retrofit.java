// Stand-in for the app's Retrofit client (a(Class) = create): a thin wrapper over retrofit2.Retrofit
// with the Gson converter whose services return k.b_2 calls, answered on the main looper.
package k;

import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import h.h0;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit {
    public final retrofit2.Retrofit retrofit;

    public Retrofit(String baseUrl) {
        Executor main = new Handler(Looper.getMainLooper())::post;
        retrofit = new retrofit2.Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(new CallFactory(main))
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public <T> T a(Class<T> service) {
        return retrofit.create(service);
    }

    /** Adapts retrofit2.Call<T> to k.b_2<T>; an h.h0 body is read as a buffered okhttp3 body. */
    static class CallFactory extends CallAdapter.Factory {
        final Executor main;

        CallFactory(Executor main) {
            this.main = main;
        }

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, retrofit2.Retrofit retrofit) {
            if (getRawType(returnType) != b_2.class) {
                return null;
            }
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            boolean raw = bodyType == h0.class;
            return new CallAdapter<Object, b_2<Object>>() {
                @Override
                public Type responseType() {
                    return raw ? ResponseBody.class : bodyType;
                }

                @Override
                public b_2<Object> adapt(Call<Object> call) {
                    return new b_2<Object>() {
                        @Override
                        public void a(d_2<Object> callback) {
                            b_2<Object> self = this;
                            call.enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> c, Response<Object> r) {
                                    Object body = raw && r.body() != null ? new h0((ResponseBody) r.body()) : r.body();
                                    main.execute(() -> callback.a(self, new d0<>(r.isSuccessful(), body)));
                                }

                                @Override
                                public void onFailure(Call<Object> c, Throwable t) {
                                    main.execute(() -> callback.a(self, t));
                                }
                            });
                        }
                    };
                }
            };
        }
    }
}
