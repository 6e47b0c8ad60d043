// Host stand-in (Robolectric only). Fresco 0.12 (ImagePipeline, memory caches) uses this hidden framework
// interface; Android removed it from the framework long before SDK 35, so Robolectric's
// android-all 15 lacks it and Fresco.initialize fails with NoClassDefFoundError.
// Same shape as the old framework interface.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
