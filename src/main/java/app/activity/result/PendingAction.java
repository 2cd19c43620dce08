/*
 * Subclasses put the deferred work in launch, which callers run when they are ready.
 */
package app.activity.result;

/**
 * An action kept to be run later; ActivityLaunch is the one kind, starting an activity for a result.
 */
public abstract class PendingAction {
    public abstract void launch();
}
