// A stand-in replacing the one-value holder that carries the activity into DispatchTask case 17,
// written from that caller.
package util;

public final class Holder {
    public final Object value;

    public Holder(Object value) {
        this.value = value;
    }
}
