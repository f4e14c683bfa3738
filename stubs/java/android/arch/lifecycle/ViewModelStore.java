/*
 * Stand-in for the android.arch.lifecycle class of the same name, whose artifact is not served:
 * support-fragment 28 loads it. Only the members that the support library calls.
 */
package android.arch.lifecycle;

import java.util.HashMap;

/**
 * Keeps models by key and clears them all when its owner is gone for good.
 */
public class ViewModelStore {

    private final HashMap<String, ViewModel> models = new HashMap<>();

    final void put(final String key, final ViewModel model) {
        ViewModel replaced = models.put(key, model);
        if (replaced != null) {
            replaced.onCleared();
        }
    }

    final ViewModel get(final String key) {
        return models.get(key);
    }

    public final void clear() {
        for (ViewModel model : models.values()) {
            model.onCleared();
        }
        models.clear();
    }
}
