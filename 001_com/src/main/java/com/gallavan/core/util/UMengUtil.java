/*
 * Builds one analytics event by chaining param calls on an instance and then calling commit with
 * an event ID. Parameters collect in a HashMap owned by that instance and created on first use.
 * getInstance returns a new object each time, so parameters do not leak between events built
 * through it. commit drops events with an empty ID, strips null keys and values, and forwards the
 * event to each IUMengProvider that GoRouter resolves at "/umeng/provider/china" and
 * "/umeng/provider/google". Debug logging runs only when the log field is true.
 */
package com.gallavan.core.util;

import android.content.Context;
import android.text.TextUtils;

import com.gallavan.core.router.IUMengProvider;
import com.dalrarix.router.GoRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMengUtil {
    private static final String TAG = "UMengUtil";
    //是否输出日志
    private boolean log = false;

    private Context context;
    /**
     * Stays null until the first param call, so an event committed without parameters reaches the
     * providers through the ID-only onEvent.
     */
    private Map<String, String> map;

    public UMengUtil(Context context) {
        this.context = context;
    }

    public static UMengUtil getInstance(Context context) {
        return new UMengUtil(context);
    }

    /**
     * A null value is skipped, so its key is never stored, while a repeated key keeps the later
     * value.
     */
    public UMengUtil param(String key, String value) {
        if (map == null) {
            map = new HashMap<>();
        }
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    /**
     * 提交U+数据
     */
    public void commit(String eventId) {
        // The map is not cleared, so committing again on the same instance resends the same
        // parameters.
        this.upLoadParams(eventId, map);
    }

    /**
     * 上传U+
     */
    private void upLoadParams(String eventId, Map<String, String> params) {
        // A null or empty ID returns before logging or any provider lookup, so no event is sent.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (log) {
            GWDLoger.d(TAG, "------------------------------埋点统计----------------------");
            if (params == null || params.isEmpty()) {
                GWDLoger.d(TAG, "埋点统计：" + eventId);
            } else {
                List<String> list = new ArrayList<>();
                for (String key : params.keySet()) {
                    list.add(key + ":" + params.get(key));
                }
                GWDLoger.d(TAG, "埋点统计：" + eventId + "\n参数:" + new List2String<String>(list) {
                    @Override
                    protected String addText(String item) {
                        return item;
                    }

                    @Override
                    protected boolean canAdd(String item) {
                        return true;
                    }
                }.create(new List2String.Separator(" ; ")));
            }
            GWDLoger.d(TAG, "------------------------------埋点统计----------------------");
        }
        if (params != null && !params.isEmpty()) {
            //过滤掉空键与空值
            Map<String, String> deleteParams = new HashMap<>();
            for (String key : params.keySet()) {
                if (key == null) {
                    deleteParams.put(key, params.get(key));
                } else if (params.get(key) == null) {
                    deleteParams.put(key, params.get(key));
                }
            }
            if (!deleteParams.isEmpty()) {
                for (String key : deleteParams.keySet()) {
                    params.remove(key);
                }
            }
            //过滤完成
            IUMengProvider provider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
            if (provider != null) {
                provider.onEvent(context, eventId, params);
            }
            IUMengProvider globalProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
            if (globalProvider != null) {
                globalProvider.onEvent(context, eventId, params);
            }
        } else {
            IUMengProvider provider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
            if (provider != null) {
                provider.onEvent(context, eventId);
            }
            IUMengProvider globalProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
            if (globalProvider != null) {
                globalProvider.onEvent(context, eventId);
            }
        }
    }
}
