/*
 * Stand-in for the android.arch.lifecycle class of the same name, whose artifact is not served:
 * support-fragment 28 loads it. Only the members that the support library calls.
 */
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a value and hands each new one to its observers whose owner is started; an owner's
 * destruction removes its observers. onActive and onInactive tell when the first observer becomes
 * active and when the last one stops being so.
 */
public abstract class LiveData<T> {

    private final Map<Observer<? super T>, LifecycleOwner> owners = new LinkedHashMap<>();
    private final Map<Observer<? super T>, Integer> seenVersions = new LinkedHashMap<>();
    private T value;
    private int version;
    private boolean active;

    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // The library throws when an observer returns with another owner; this stub just rebinds
        // it.
        owners.put(observer, owner);
        seenVersions.put(observer, 0);
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    removeObserver(observer);
                } else if (owners.containsKey(observer)) {
                    updateActive();
                    deliver(observer);
                }
            }
        });
    }

    public void removeObserver(final Observer<? super T> observer) {
        owners.remove(observer);
        seenVersions.remove(observer);
        updateActive();
    }

    protected void setValue(final T value) {
        this.value = value;
        version++;
        for (Observer<? super T> observer : new ArrayList<>(owners.keySet())) {
            deliver(observer);
        }
    }

    protected void postValue(final T value) {
        // Every post is delivered here; the library delivers only the last one pending.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setValue(value);
            }
        });
    }

    public T getValue() {
        return value;
    }

    public boolean hasActiveObservers() {
        for (LifecycleOwner owner : owners.values()) {
            if (isStarted(owner)) {
                return true;
            }
        }
        return false;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    private void deliver(final Observer<? super T> observer) {
        LifecycleOwner owner = owners.get(observer);
        if (owner != null && isStarted(owner) && seenVersions.get(observer) < version) {
            seenVersions.put(observer, version);
            observer.onChanged(value);
        }
    }

    private void updateActive() {
        boolean nowActive = hasActiveObservers();
        if (nowActive != active) {
            active = nowActive;
            if (active) {
                onActive();
            } else {
                onInactive();
            }
        }
    }

    private static boolean isStarted(final LifecycleOwner owner) {
        return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }
}
