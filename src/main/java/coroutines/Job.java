package coroutines;

import java.util.List;

/**
 * A running coroutine. Active until it completes or is cancelled; cancelling it cancels its
 * children too.
 */
public interface Job extends ChildHandle {
    boolean isActive();

    /**
     * Attaches the child, so that cancelling this job cancels it; returns the handle attached.
     */
    ChildHandle attachChild(ChildHandle child);

    List<ChildHandle> getChildren();
}
