/*
 * Stand-in for the android.arch.lifecycle class of the same name, whose artifact is not served:
 * support-fragment 28 loads it. Only the members that the support library calls.
 */
package android.arch.lifecycle;

/**
 * Live data whose value anyone may set.
 */
public class MutableLiveData<T> extends LiveData<T> {

    @Override
    public void setValue(final T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(final T value) {
        super.postValue(value);
    }
}
