package com.ld.sdk.okdownload.a.i.a;

import java.util.HashMap;
import java.util.Map;

/**
 * 按任务保存监听数据
 */
public class d<T extends e> {
    private final Map<Integer, T> models = new HashMap<>();
    private final f creator;

    public d(f creator) {
        this.creator = creator;
    }

    @SuppressWarnings("unchecked")
    private T create(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.a.b info) {
        T model = (T) creator.b(task.getId());
        if (info != null) {
            model.a(info);
        }
        return model;
    }

    /** 新建并保存 */
    public synchronized T a(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.a.b info) {
        T model = create(task, info);
        models.put(task.getId(), model);
        return model;
    }

    /** 取出已保存的，没有时为 null */
    public synchronized T b(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.a.b info) {
        return models.get(task.getId());
    }

    /** 移除并返回，没有时新建一个 */
    public synchronized T c(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.a.b info) {
        T model = models.remove(task.getId());
        return model != null ? model : create(task, info);
    }
}
