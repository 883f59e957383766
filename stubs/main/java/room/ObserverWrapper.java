// A stand-in replacing the persistence library's table observer wrapper, written from its caller
// here (DispatchTask case 6; used as a type only).
package room;

public final class ObserverWrapper {
}
