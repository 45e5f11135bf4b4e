package app.cyvevia;

import functions.Function2;
import functions.Function1;

import java.util.Iterator;
import java.util.List;

/**
 * Static pass-throughs to SdkSources, SdkFactory and CyveViaBase. Each method keeps the same
 * arguments and result as its target, so behaviour on null or failing input is whatever the target
 * does.
 */
public final class CyveViaKt extends CyveViaBase {
    public static SdkCall wrapSource(Function2 coroutineBlock) {
        return SdkSources.wrapSource(coroutineBlock);
    }
    public static SdkCall wrapObject(Object obj, Function1 typeTransformer) {
        return SdkFactory.wrapObject(obj, typeTransformer);
    }
    public static Object unwrap(SdkCall sdkCall) {
        return CyveViaBase.unwrap(sdkCall);
    }
    public static SdkCall wrapIterator(Iterator it) {
        return SdkFactory.wrapIterator(it);
    }
    public static SdkCall transform(SdkCall sdkCall, Function1 typeTransformer) {
        return CyveViaBase.transform(sdkCall, typeTransformer);
    }
    public static Iterable asIterable(SdkCall iterator) {
        return CyveViaBase.asIterable(iterator);
    }
    public static List asList(SdkCall iterator) {
        return CyveViaBase.asList(iterator);
    }
    public static SdkCall convert(SdkCall sdkCall, Function1 typeTransformer) {
        return CyveViaBase.convert(sdkCall, typeTransformer);
    }
}
