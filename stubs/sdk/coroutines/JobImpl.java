// Stand-in for a coroutine runtime: the job of one coroutine started by BuildersImpl or
// RunBlockingImpl. It is its block's scope, continuation and context (the contexts it was started
// in, plus itself), and a child of the job those contexts hold. The block runs to its end at once,
// on the calling thread.
package coroutines;

import coroutinecore.Continuation;
import coroutinecore.CoroutineContext;
import functions.Function2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

final class JobImpl<T> implements Deferred<T>, CoroutineScope, Continuation<T>, CoroutineContext {
    private final CoroutineContext outer;
    private final CoroutineContext inner;
    private final List<ChildHandle> children = new ArrayList<>();
    private volatile CancellationException cancelCause;
    private volatile boolean completed;
    private T value;
    private RuntimeException error;

    /**
     * inner's elements come before outer's; either may be null.
     */
    JobImpl(CoroutineContext outer, CoroutineContext inner) {
        this.outer = outer;
        this.inner = inner;
        Job parent = find(Job.class);
        if (parent != null) {
            parent.attachChild(this);
        }
    }

    /**
     * Runs the block with this job as its scope and continuation and returns its value. When
     * keepError, an error of the block is kept for getCompleted instead of thrown.
     */
    @SuppressWarnings("unchecked")
    T run(Function2<? super CoroutineScope, ? super Continuation<? super T>, ?> block, boolean keepError) {
        try {
            value = (T) block.invoke(this, this);
            return value;
        } catch (RuntimeException e) {
            if (!keepError) {
                throw e;
            }
            error = e;
            return null;
        } finally {
            completed = true;
        }
    }

    private <E> E find(Class<E> type) {
        E element = inner == null ? null : inner.get(type);
        return element != null || outer == null ? element : outer.get(type);
    }

    @Override
    public <E> E get(Class<E> type) {
        return type.isInstance(this) ? type.cast(this) : find(type);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return this;
    }

    @Override
    public CoroutineContext getContext() {
        return this;
    }

    @Override
    public boolean isActive() {
        return !completed && cancelCause == null;
    }

    @Override
    public void cancel(CancellationException cause) {
        if (completed || cancelCause != null) {
            return;
        }
        cancelCause = cause != null ? cause : new CancellationException("Job was cancelled");
        for (ChildHandle child : getChildren()) {
            child.cancel(cancelCause);
        }
    }

    @Override
    public ChildHandle attachChild(ChildHandle child) {
        synchronized (children) {
            children.add(child);
        }
        if (cancelCause != null) {
            child.cancel(cancelCause);
        }
        return child;
    }

    @Override
    public List<ChildHandle> getChildren() {
        synchronized (children) {
            return new ArrayList<>(children);
        }
    }

    @Override
    public T getCompleted() {
        if (!completed) {
            throw new IllegalStateException("This job has not completed yet");
        }
        if (error != null) {
            throw error;
        }
        return value;
    }
}
