package com.garmedex.mediationlayer.mediationadapters.interfaces;

/**
 * Interface which let to scan dependencies
 *
 */
@SuppressWarnings({"unused"})
public interface DependencyInterface {

    /**
     * Check dependencies inside the provider
     *
     * @return Boolean
     */
    boolean hasDependencies();
}
