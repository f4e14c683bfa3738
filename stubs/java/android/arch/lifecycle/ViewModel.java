/*
 * Stand-in for the android.arch.lifecycle class of the same name, whose artifact is not served:
 * support-fragment 28 loads it. Only the members that the support library calls.
 */
package android.arch.lifecycle;

/**
 * A model kept in a ViewModelStore; told through onCleared when the store drops it.
 */
public abstract class ViewModel {

    protected void onCleared() {
    }
}
