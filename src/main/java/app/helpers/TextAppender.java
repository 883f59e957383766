/*
 * Static helpers with no shared state: tables that map ints to strings or indexes, and calls that
 * wrap providers and pass them to tk1.b. Also included are null assertions that throw
 * ClassCastException, a parcel reader, fixed service iterators and string builders.
 */
package app.helpers;

import android.os.Parcel;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.ads.e70;
import com.google.android.gms.internal.ads.fg1;
import com.google.android.gms.internal.ads.ja0;
import com.google.android.gms.internal.ads.jt;
import com.google.android.gms.internal.ads.mf1;
import com.google.android.gms.internal.ads.rs0;
import com.google.android.gms.internal.ads.tk1;
import com.google.android.gms.internal.ads.ut;
import com.google.android.gms.internal.ads.xd0;
import com.google.android.gms.internal.ads.xz;
import com.google.android.gms.internal.ads.yk1;
import com.google.android.gms.internal.ads.zk1;

import contexts.ContextElement;

import coroutines.ExceptionHandler;

import dispatch.DispatcherFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import platform.AndroidDispatcherFactory;
import platform.AndroidExceptionHandler;

import wrappers.ObjectWrapper;
import wrappers.ObjectWrapperStub;

public abstract class TextAppender {

    /**
     * Example: 3 gives 2 and 6 gives -1. Any other value, such as 0 or 7, reaches throw null,
     * which throws a NullPointerException.
     */
    public static int creativeTypeToZeroBasedIndex(int x) {
        switch (x) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return -1;
            default:
                throw null;
        }
    }

    public static String creativeTypeToString(int creativeType) {
        if (creativeType == 1) return "HTML_DISPLAY";
        if (creativeType == 2) return "NATIVE_DISPLAY";
        if (creativeType == 3) return "VIDEO";
        // Any other value returns the four-letter string "null", not a null reference, as do the
        // two methods below.
        return "null";
    }

    /**
     * Example: 0 gives 2, 8 gives 3 and 4 gives 4, while 5 throws IllegalArgumentException with
     * the message "Unknown visibility 5".
     */
    public static int visibilityToVisibilityFlag(int visibility) {
        if (visibility == 0) return 2;
        if (visibility == 4) return 4;
        if (visibility == 8) return 3;
        throw new IllegalArgumentException(concatWithInt("Unknown visibility ", visibility));
    }

    public static String workRequestTypeToString(int workRequestType) {
        return workRequestType == 1 ? "RUN_AS_NON_EXPEDITED_WORK_REQUEST" : workRequestType == 2 ? "DROP_WORK_REQUEST" : "null";
    }

    public static String backoffPolicyToString(int backoffPolicy) {
        return backoffPolicy == 1 ? "EXPONENTIAL" : backoffPolicy == 2 ? "LINEAR" : "null";
    }

    public static String creativeTypeToApiEnvCreativeType(int creativeType) {
        if (creativeType == 1) return "htmlDisplay";
        if (creativeType == 2) return "nativeDisplay";
        if (creativeType == 3) return "video";
        // Values other than 1 to 3 throw NullPointerException through throw null, as the two
        // methods below do outside their listed cases.
        throw null;
    }

    public static String deviceTypeToApiEnvDeviceType(int deviceType) {
        if (deviceType == 1) return "ctv";
        if (deviceType == 2) return "mobile";
        if (deviceType == 3) return "other";
        throw null;
    }

    public static String viewabilityEventToApiEnvViewabilityType(int viewabilityEvent) {
        if (viewabilityEvent == 1) return "beginToRender";
        if (viewabilityEvent == 2) return "definedByJavascript";
        if (viewabilityEvent == 3) return "onePixel";
        if (viewabilityEvent == 4) return "unspecified";
        throw null;
    }

    public static yk1 memoizeProvider(yk1 provider, int i) {
        // Each of these six methods builds one object from its arguments and returns what tk1.b
        // gives for it; the int is passed through unchanged.
        return tk1.b(new xz(provider, i));
    }

    public static yk1 memoizeFactory(zk1 factory, int i) {
        return tk1.b(new xz(factory, i));
    }

    public static yk1 memoizeProviderWithDependency(yk1 provider, xd0 dependency, int i) {
        return tk1.b(new ja0(provider, dependency, i));
    }

    public static yk1 memoizeProviderWithDependencies(yk1 provider, xd0 dependency, yk1 secondProvider, int i) {
        return tk1.b(new jt(provider, dependency, secondProvider, i));
    }

    public static yk1 memoizeProviderPair(yk1 provider, yk1 secondProvider, int i) {
        return tk1.b(new ut(provider, secondProvider, i));
    }

    public static yk1 memoizeAlternateFactory(zk1 factory, int i) {
        return tk1.b(new e70(factory, i));
    }

    public static void failUnlessNullAdObject(fg1 value) {
        // Any non-null value throws ClassCastException and only null passes, the same rule as the
        // two similar checks below.
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static ObjectWrapper readInterfaceAndRecycle(Parcel parcel) {
        // The binder is read before the parcel is recycled, and the caller must not use the parcel
        // after this returns.
        ObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * Returns mf1.q0(value) plus first plus second, with no overflow check.
     */
    public static int encodedSizePlus(int value, int first, int second) {
        return mf1.q0(value) + first + second;
    }

    // Fixed list of providers instead of a ServiceLoader lookup
    public static Iterator exceptionHandlerServices() {
        try {
            // Any Throwable raised while building the list is rethrown as
            // ServiceConfigurationError, keeping its message and cause; the iterator yields
            // exactly one handler.
            return Arrays.asList(new ExceptionHandler[]{new AndroidExceptionHandler()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    public static Iterator dispatcherFactoryServices() {
        try {
            // Same pattern as above, yielding one AndroidDispatcherFactory.
            return Arrays.asList(new DispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * The ints are autoboxed. If firstKey equals secondKey, the second put overwrites the first.
     */
    public static void putTwo(int firstValue, HashMap hashMap, String firstKey, int secondValue, String secondKey) {
        hashMap.put(firstKey, firstValue);
        hashMap.put(secondKey, secondValue);
    }

    public static void logConcatenated(String value, String prefix, String tag) {
        // String.valueOf turns a null value into "null". Example: prefix "id=" with value "7"
        // passes "id=7" and the tag to rs0.f.
        rs0.f(tag, prefix.concat(String.valueOf(value)));
    }

    public static void failUnlessNullElement(ContextElement element) {
        if (element != null) {
            throw new ClassCastException();
        }
    }

    public static void failUnlessNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    public static void throwClassCastException(Object obj) {
        // Throws for every argument, null included, unlike the checks above.
        throw new ClassCastException();
    }


    public static String concatWithInt(String str, int n) {
        // Example: ("Unknown visibility ", 5) gives "Unknown visibility 5".
        return new StringBuilder(str).append(n).toString();
    }

    public static String concatWithTwoInts(String base, int val1, String text, int val2) {
        // Example: ("size ", 3, " of ", 9) gives "size 3 of 9".
        return new StringBuilder(base).append(val1).append(text).append(val2).toString();
    }

    public static String concatTwo(String first, String second) {
        // A null argument becomes "null" here instead of throwing.
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendRecyclerViewState(RecyclerView recycler, StringBuilder sb) {
        // The caller's builder is changed in place, and its whole content is returned, not just
        // the label.
        sb.append(recycler.exceptionLabel());
        return sb.toString();
    }
}
