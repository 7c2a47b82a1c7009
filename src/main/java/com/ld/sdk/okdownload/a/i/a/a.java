package com.ld.sdk.okdownload.a.i.a;

public class a implements f {

    private b b;

    private final d<c> a;

    public a() {
        this.a = new d<>(this);
    }

    @Override
    public e b(int index) {
        return a(index);
    }

    public void a(b listener) {
        this.b = listener;
    }

    public void a(com.ld.sdk.okdownload.c task) {
        final c blockInfo = a.a(task, null);

        final b localListener = this.b;
        if (localListener != null) localListener.a(task, blockInfo);
    }

    public void a(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.b.a cause, Exception realCause) {

        final c blockInfo = a.c(task, task.v());

        final b localListener = this.b;
        if (localListener != null) localListener.a(task, cause, realCause, blockInfo);
    }

    public void a(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.a.b block, com.ld.sdk.okdownload.a.b.b cause) {
        final c blockInfo = a.b(task, block);
        if (blockInfo == null) return;
        blockInfo.a(block);
        if (blockInfo.b) {
            final b localListener = this.b;
            if (localListener != null) localListener.a(task, cause);
        }

        blockInfo.b = true;
        blockInfo.c = false;
        blockInfo.d = true;
    }

    public void a(com.ld.sdk.okdownload.c task, com.ld.sdk.okdownload.a.a.b block) {

        final c blockInfo = a.b(task, block);

        if (blockInfo == null) return;
        blockInfo.a(block);
        blockInfo.b = true;
        blockInfo.c = true;
        blockInfo.d = true;
    }

    public void b(com.ld.sdk.okdownload.c task) {

        final c blockInfo = a.b(task, task.v());

        if (blockInfo == null) return;
        if (blockInfo.c && blockInfo.d) {
            blockInfo.d = false;
        }

        final b localListener = this.b;
        if (localListener != null) {
            localListener.a(task, blockInfo.e, blockInfo.g.get(), blockInfo.f);
        }
    }

    public void a(com.ld.sdk.okdownload.c task, long increaseLen) {

        final c blockInfo = a.b(task, task.v());

        if (blockInfo == null) return;

        blockInfo.g.addAndGet(increaseLen);

        final b localListener = this.b;
        if (localListener != null) {
            localListener.a(task, blockInfo.g.get(), blockInfo.f);
        }
    }

    public c a(int blockIndex) {
        return new c(blockIndex);
    }
}
