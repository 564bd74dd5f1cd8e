/*
 * Runs network requests on RxJava and OkHttp and keeps their Disposables so callers can cancel
 * them. call(Observable,...) files each subscription under the current tag, set by getInstance or
 * tag, and under the current group when one was given; cancleTag, cancleGroup and cancleAll
 * dispose them. The link-based call overloads build a one-off OkHttpClient from
 * DefaultOkHttpHelper, send a GET and hand the body and headers, or a failure converted by
 * NetException, to a NetWorkListener on the main thread.
 */
package com.gallavan.core.net;

import android.annotation.SuppressLint;
import android.util.Log;

import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.helper.DefaultOkHttpHelper;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.NetException;
import com.gallavan.core.util.RegexUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressLint("NewApi")
public class NetWorkClient {

    private static NetWorkClient workClient;
    /**
     * Static state read by the next call(Observable,...), so a tag or group must be set right
     * before the call it belongs to.
     */
    private static Object TAG;
    private static Object Group;
    /**
     * One Disposable per non-Default tag; a new request under the same tag replaces the entry.
     */
    private Map<Object, Disposable> callMap = new HashMap<>();
    /**
     * Disposables of Default-tag requests, pruned of finished ones on each add.
     */
    private List<Disposable> defaultCalls = new ArrayList<>();

    /**
     * Created on the first grouped call; holds only the latest Disposable per group, so
     * cancleGroup cancels just that one.
     */
    private Map<Object,Disposable> groupMap;

    private NetWorkClient() {
    }

    public static NetWorkClient getInstance() {
        if (workClient == null) {
            synchronized (NetWorkClient.class) {
                if (workClient == null) {
                    workClient = new NetWorkClient();
                }
            }
        }
        // Resets the tag and the group, so a plain getInstance().call(...) is filed under Default
        // in no group and never cancels an earlier request.
        TAG = Tag.Default;
        Group = null;
        return workClient;
    }

    /**
     * Clears any group set earlier.
     */
    public NetWorkClient tag(Object tag) {
        return tag(tag, null);
    }

    /**
     * Returns the singleton for chaining, as in getInstance().tag(page, group).call(obs, ok, err);
     * it must follow getInstance, which resets both values.
     */
    public NetWorkClient tag(Object tag, Object group) {
        TAG = tag;
        Group = group;
        return this;
    }

    /**
     * Subscribes on io and delivers on the main thread. A non-Default tag first disposes and drops
     * the previous request with that tag, so only the newest request per tag stays live. Under
     * Default, each Disposable is kept in defaultCalls, which cancleAll disposes.
     */
    public Disposable call(Observable observable, GWDConsumerResponse consumer, ConsumerError consumerError) {

        //默认的tag 不主动停止
        if (TAG != null && !TAG.equals(Tag.Default)) {
            // isRemove true drops the old entry; addCall then stores the new Disposable under the
            // same tag.
            cancleByTag(TAG,true);
        }

        Disposable result = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, consumerError);

        addCall(TAG, result);

        // Also filed by group when one is set, so one request can be cancelled by tag or by group.
        addCallWithGroup(Group,result);

        return result;
    }


    /**
     * Sends a GET to link without following redirects and reports a 302 or any 2xx as success with
     * the body and a header map.
     */
    @SuppressLint("CheckResult")
    public void call(String link, NetWorkListener listener) {

        // A link failing RegexUtil.isHttpUrl fails at once with DataException on the caller's
        // thread, before any client is built.
        if(!RegexUtil.isHttpUrl(link)){
            listener.onFailer(new DataException());
            return;
        }
        // A new client per request; with redirects off, a 302's Location header reaches the
        // listener in the header map.
        OkHttpClient.Builder builder = new DefaultOkHttpHelper().initOkHttpBuilder();
        builder.followRedirects(false);
        Request.Builder reqBuilder = new Request.Builder();

        reqBuilder.header("accept", "*/*");
        reqBuilder.header("connection", "Keep-Alive");

        Request request = reqBuilder.url(link).get().build();

        // OkHttp invokes these callbacks on its own thread; each result is re-emitted through an
        // Observable so the listener runs on the main thread.
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                io.reactivex.Observable.create(new ObservableOnSubscribe<Exception>() {
                    @Override
                    public void subscribe(ObservableEmitter<Exception> emitter) throws Exception {
                        emitter.onNext(e);
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Exception>() {
                            @Override
                            public void accept(Exception exception) throws Exception {
                                if (listener != null) {
                                    // Both consumers convert the error through
                                    // NetException.handleExceptionNew, so the listener sees one
                                    // error form.
                                    listener.onFailer(NetException.handleExceptionNew(exception));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable exception) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(NetException.handleExceptionNew(exception));
                                }
                            }
                        });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {


                io.reactivex.Observable.create(new ObservableOnSubscribe<Response>() {
                    @Override
                    public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                        // Buffers the whole body here on the io thread, so the main thread reads
                        // no socket.
                        response.body().source().request(Long.MAX_VALUE);
                        emitter.onNext(response);
                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Response>() {
                            @Override
                            public void accept(Response result) throws Exception {
                                // The body, buffered before the hop to the main thread, can be
                                // read only once.
                                String body = result.body().string();


                                //收集Header 信息
                                Headers headers = result.headers();
                                Map<String, String> headerMap = new HashMap<>();
                                if (headers != null) {
                                    for (int i = 0; i < headers.size(); i++) {
                                        String name = headers.name(i);
                                        // A header name that repeats keeps only its last value,
                                        // since put overwrites.
                                        String userAgent = headers.value(i);
                                        headerMap.put(name, userAgent);
                                    }
                                }

                                // Any other code, a 301 included, fails with ConnectException.
                                if (result.code() == 302 || result.isSuccessful()) {
                                    if (listener != null) {
                                        listener.onSuccess(body, headerMap);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onFailer(new ConnectException());
                                        return;
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable exception) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(NetException.handleExceptionNew(exception));
                                }
                            }
                        });
            }
        });

    }

    /**
     * Delegates with redirects off.
     */
    public void call(String url, Map<String, String> headerParameters, NetWorkListener netWorkListener) {
        call(url, headerParameters, false, netWorkListener);
    }

    /**
     * Unlike the link-only overload, this one skips the http check, adds caller headers and can
     * follow redirects; body and headers are read on the io thread and only a Data holder crosses
     * to the main thread.
     */
    @SuppressLint("NewApi")
    public void call(final String link, final Map<String, String> headerParameters, final boolean isRedirect, final NetWorkListener listener) {

        OkHttpClient.Builder builder = new DefaultOkHttpHelper().initOkHttpBuilder();
        builder.followRedirects(isRedirect);
        Request.Builder reqBuilder = new Request.Builder();

        //添加固定的Header
        reqBuilder.header("accept", "*/*");
        reqBuilder.header("connection", "Keep-Alive");


        // 添加自定义的Header
        if (headerParameters != null && !headerParameters.isEmpty()) {
            Set<String> keySet = headerParameters.keySet();
            for (String key : keySet) {
                if (key == null) {
                    continue;
                }
                String value = headerParameters.get(key);
                if (value == null) {
                    continue;
                }
                reqBuilder.header(key, value);
            }
        }

        Request request = reqBuilder.url(link).get().build();

        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                io.reactivex.Observable.create(new ObservableOnSubscribe<Exception>() {
                    @Override
                    public void subscribe(ObservableEmitter<Exception> emitter) throws Exception {
                        emitter.onNext(e);
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Exception>() {
                    @Override
                    public void accept(Exception exception) throws Exception {
                        if (listener != null) {
                            listener.onFailer(NetException.handleExceptionNew(exception));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable exception) throws Exception {
                        if (listener != null) {
                            listener.onFailer(NetException.handleExceptionNew(exception));
                        }
                    }
                });

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {


                io.reactivex.Observable.create(new ObservableOnSubscribe<Data>() {
                    @Override
                    public void subscribe(ObservableEmitter<Data> emitter) throws Exception {
                        String body = response.body().string();



                        //收集Header 信息
                        Headers headers = response.headers();
                        Map<String, String> headerMap = new HashMap<>();
                        if (headers != null) {
                            for (int i = 0; i < headers.size(); i++) {
                                String name = headers.name(i);
                                String userAgent = headers.value(i);
                                headerMap.put(name, userAgent);
                            }
                        }

                        // 301, 302 or any 2xx counts as success; with isRedirect on, OkHttp
                        // follows redirects itself, so these codes mostly arrive when it is off.
                        if (response.code() == 302 || response.code() == 301 || response.isSuccessful()) {

                            Data data = new Data();
                            data.body = body;
                            data.headers = headerMap;
                            emitter.onNext(data);
                        } else {

                            // Throwing inside subscribe sends a ConnectException to the error
                            // consumer, and onComplete is not reached.
                            throw new ConnectException();
                        }


                        emitter.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Data>() {
                            @Override
                            public void accept(Data result) throws Exception {
                                if (listener != null) {
                                    listener.onSuccess(result.body, result.headers);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable exception) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(NetException.handleExceptionNew(exception));
                                }
                            }
                        });

            }
        });
    }

    /**
     * 停止所有网络请求
     */
    public void cancleAll() {

        // Disposes Default requests first, then every tagged one; groupMap entries stay until
        // cancleGroup removes them.
        if (defaultCalls != null && !defaultCalls.isEmpty()) {
            for (Disposable disposable : defaultCalls) {
                disposable.dispose();
            }

            defaultCalls.clear();

        }

        if (callMap == null || callMap.isEmpty()) {
            return;
        }

        for (Map.Entry<Object, Disposable> entry : callMap.entrySet()) {
            // isRemove false keeps entrySet unchanged during the loop; callMap.clear drops the
            // entries afterwards.
            cancleTag(entry.getKey());
        }
        callMap.clear();
    }


    /**
     * 根据TAG 停止网络请求
     */
    public void cancleTag(Object tag) {
        // Disposes but keeps the entry; the next call under this tag disposes it again, a no-op
        // for a disposed Disposable, and then replaces it.
        cancleByTag(tag,false);
    }

    /**
     * 根据Group 组删除请求
     */
    public void cancleGroup(Object group){
        // Unknown or null groups are ignored; a known group's Disposable is disposed and its entry
        // removed.
        if(group != null && groupMap!= null && !groupMap.isEmpty() && groupMap.containsKey(group)){

            Disposable tmp =  groupMap.get(group);
            if(tmp != null){
                tmp.dispose();
            }

            groupMap.remove(group);

        }
    }

    /**
     * 根据Tag 停止网络请求
     */
    private void cancleByTag(Object tag, boolean isRemove) {

        // A tag with no stored request is ignored, so cancelling before any call is harmless.
        if (callMap == null || callMap.isEmpty()) {
            return;
        }
        if (!callMap.containsKey(tag)) {
            return;
        }

        Disposable tmp = callMap.get(tag);
        if(tmp != null){
            tmp.dispose();
        }

        Log.d("NetWorkClient", "cancled by " + tag.toString());

        if(isRemove){
            callMap.remove(tag);
        }

    }

    /**
     * 添加到Map 集合，统一管理
     */
    @SuppressLint("NewApi")
    private void addCall(Object tag, Disposable call) {
        // Rebuilt lazily so addCall never writes into a null map.
        if (callMap == null) {
            callMap = new HashMap<>();
        }

        if(call != null){
            // Tag.Default.equals(null) is false, so a null tag is stored in callMap under a null
            // key.
            if (Tag.Default.equals(tag)) {
                // Finished requests are dropped, so the list holds only those still in flight.
                for (Iterator<Disposable> it = defaultCalls.iterator(); it.hasNext(); ) {
                    if (it.next().isDisposed()) {
                        it.remove();
                    }
                }
                defaultCalls.add(call);
            } else {
                callMap.put(tag, call);
            }
        }
    }

    /**
     * 根据Group 标签，存储Disposable组
     */
    @SuppressLint("NewApi")
    private void addCallWithGroup(Object group,Disposable call){
        // Most calls have no group, as getInstance resets it to null.
        if(group == null){  //标签为空不处理
            return;
        }

        if(groupMap == null){
            groupMap = new HashMap<>();
        }

        if(call != null){
            // Overwrites any earlier request in the same group.
            groupMap.put(group,call);
        }
    }

    /**
     * 基础的网络请求标记
     */
    private enum Tag {
        /**
         * Private, so callers cannot pass Default themselves; only getInstance sets it.
         */
        Default
    }

    /**
     * Carries the body and header map read on the io thread over to the main-thread consumer.
     */
    private class Data {
        private String body;
        private Map<String, String> headers;
    }
}
