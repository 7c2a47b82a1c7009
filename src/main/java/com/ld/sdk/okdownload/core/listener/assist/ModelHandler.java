/*
 * Keeps at most one listener model per task id and creates models through the supplied factory;
 * the public methods are synchronized on the handler, which guards the map.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 按任务保存监听数据
 */
public class ModelHandler<T extends ListenerModel> {
    private final Map<Integer, T> models = new HashMap<>();
    private final ModelCreator creator;

    public ModelHandler(ModelCreator creator) {
        this.creator = creator;
    }

    @SuppressWarnings("unchecked")
    private T create(DownloadTask task, BreakpointInfo info) {
        // The cast is unchecked, so the factory must return T; otherwise the error shows up where
        // callers use the result.
        T model = (T) creator.create(task.getId());
        // Without info the model keeps its constructor defaults.
        if (info != null) {
            model.onInfoValid(info);
        }
        return model;
    }

    /** 新建并保存 */
    public synchronized T addAndGetModel(DownloadTask task, BreakpointInfo info) {
        T model = create(task, info);
        // put replaces any model already held for the same id.
        models.put(task.getId(), model);
        return model;
    }

    /** 取出已保存的，没有时为 null */
    public synchronized T getModel(DownloadTask task, BreakpointInfo info) {
        // The info argument is ignored, and lookup uses only the task id.
        return models.get(task.getId());
    }

    /** 移除并返回，没有时新建一个 */
    public synchronized T removeOrCreate(DownloadTask task, BreakpointInfo info) {
        T model = models.remove(task.getId());
        // A model created here is returned but not stored, so a missing entry still gives a usable
        // model.
        return model != null ? model : create(task, info);
    }
}
