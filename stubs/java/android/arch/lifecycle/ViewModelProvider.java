/*
 * Stand-in for the android.arch.lifecycle class of the same name, whose artifact is not served:
 * support-fragment 28 loads it. Only the members that the support library calls.
 */
package android.arch.lifecycle;

/**
 * Hands out the model of a class from a store, making it through the factory the first time.
 */
public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(final ViewModelStore store, final Factory factory) {
        this.store = store;
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T get(final Class<T> modelClass) {
        // Local and anonymous classes are accepted here; the library throws for them.
        String key = ViewModelProvider.class.getName() + ":" + modelClass.getName();
        ViewModel model = store.get(key);
        if (!modelClass.isInstance(model)) {
            model = factory.create(modelClass);
            store.put(key, model);
        }
        return (T) model;
    }
}
