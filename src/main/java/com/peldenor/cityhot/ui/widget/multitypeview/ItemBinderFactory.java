package com.peldenor.cityhot.ui.widget.multitypeview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps item classes to their ItemViewProvider and gives each provider a view type.
 * registerProvider() registers on this factory only; registerStaticProvider() registers for every
 * factory created afterwards (BaseViewFragment registers first, then creates its factory).
 * A provider registered on the factory wins over a static one for the same class.
 */
public class ItemBinderFactory {

    private static final Map<Class<?>, ItemViewProvider<?>> staticProviders = new HashMap<>();

    private final Map<Class<?>, ItemViewProvider<?>> providers = new HashMap<>();
    private final List<ItemViewProvider<?>> viewTypes = new ArrayList<>();

    public ItemBinderFactory() {
        synchronized (staticProviders) {
            providers.putAll(staticProviders);
        }
    }

    public static void registerStaticProvider(Class<?> clazz, ItemViewProvider<?> provider) {
        synchronized (staticProviders) {
            staticProviders.put(clazz, provider);
        }
    }

    public void registerProvider(Class<?> clazz, ItemViewProvider<?> provider) {
        providers.put(clazz, provider);
    }

    /**
     * @return the provider for the item's class (or its nearest registered superclass)
     */
    public ItemViewProvider<?> getProvider(Object item) {
        for (Class<?> clazz = item.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            ItemViewProvider<?> provider = providers.get(clazz);
            if (provider == null) {
                synchronized (staticProviders) {
                    provider = staticProviders.get(clazz);
                }
                if (provider != null) {
                    providers.put(clazz, provider);
                }
            }
            if (provider != null) {
                return provider;
            }
        }
        throw new IllegalStateException("No ItemViewProvider registered for " + item.getClass().getName());
    }

    public int getViewType(Object item) {
        ItemViewProvider<?> provider = getProvider(item);
        int type = viewTypes.indexOf(provider);
        if (type < 0) {
            viewTypes.add(provider);
            type = viewTypes.size() - 1;
        }
        return type;
    }

    public ItemViewProvider<?> getProviderByViewType(int viewType) {
        return viewTypes.get(viewType);
    }
}
