/*
 * Turns download lifecycle events into progress callbacks and keeps one ProgressModel per task id.
 * taskStart stores a zeroed model, the two download-from methods load block info and set flags,
 * connectEnd and fetchProgress report from the model, and taskEnd removes it. Those four middle
 * methods do nothing when no model is stored.
 */
package com.ld.sdk.okdownload.core.listener.assist;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

public class ProgressAssist implements ModelCreator {

    private ProgressCallback callback;

    private final ModelHandler<ProgressModel> modelHandler;

    public ProgressAssist() {
        this.modelHandler = new ModelHandler<>(this);
    }

    @Override
    public ListenerModel create(int id) {
        return createModel(id);
    }

    public void setCallback(ProgressCallback listener) {
        this.callback = listener;
    }

    public void taskStart(DownloadTask task) {
        // No info is passed yet, so the model starts at offset zero and replaces any model left
        // under the same id.
        final ProgressModel blockInfo = modelHandler.addAndGetModel(task, null);

        // The field is read once into a local, so a concurrent setCallback cannot change it
        // between the null check and the call.
        final ProgressCallback localListener = this.callback;
        if (localListener != null) localListener.taskStart(task, blockInfo);
    }

    public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {

        // When taskStart was never seen, this falls back to a model built from the task's own
        // info.
        final ProgressModel blockInfo = modelHandler.removeOrCreate(task, task.getInfo());

        final ProgressCallback localListener = this.callback;
        if (localListener != null) localListener.taskEnd(task, cause, realCause, blockInfo);
    }

    public void downloadFromBeginning(DownloadTask task, BreakpointInfo block, ResumeFailedCause cause) {
        final ProgressModel blockInfo = modelHandler.getModel(task, block);
        if (blockInfo == null) return;
        blockInfo.onInfoValid(block);
        // A model that has already started means an earlier attempt ran, so a restart from the
        // beginning is reported as a retry; the first call only sets the flags.
        if (blockInfo.isStarted) {
            final ProgressCallback localListener = this.callback;
            if (localListener != null) localListener.retry(task, cause);
        }

        blockInfo.isStarted = true;
        blockInfo.isFromResumed = false;
        blockInfo.isFirstConnect = true;
    }

    public void downloadFromBreakpoint(DownloadTask task, BreakpointInfo block) {

        final ProgressModel blockInfo = modelHandler.getModel(task, block);

        if (blockInfo == null) return;
        blockInfo.onInfoValid(block);
        blockInfo.isStarted = true;
        blockInfo.isFromResumed = true;
        blockInfo.isFirstConnect = true;
    }

    public void connectEnd(DownloadTask task) {

        final ProgressModel blockInfo = modelHandler.getModel(task, task.getInfo());

        if (blockInfo == null) return;
        // Only a resumed download clears its first-connect flag here; a download started from the
        // beginning keeps it set.
        if (blockInfo.isFromResumed && blockInfo.isFirstConnect) {
            blockInfo.isFirstConnect = false;
        }

        final ProgressCallback localListener = this.callback;
        if (localListener != null) {
            localListener.connected(task, blockInfo.blockCount, blockInfo.currentOffset.get(), blockInfo.totalLength);
        }
    }

    public void fetchProgress(DownloadTask task, long increaseLen) {

        final ProgressModel blockInfo = modelHandler.getModel(task, task.getInfo());

        if (blockInfo == null) return;

        // Example: a stored offset of 1000 plus an increaseLen of 500 reports 1500 against the
        // unchanged total length.
        blockInfo.currentOffset.addAndGet(increaseLen);

        final ProgressCallback localListener = this.callback;
        if (localListener != null) {
            localListener.progress(task, blockInfo.currentOffset.get(), blockInfo.totalLength);
        }
    }

    public ProgressModel createModel(int id) {
        return new ProgressModel(id);
    }
}
