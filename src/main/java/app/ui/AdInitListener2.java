/*
 * Callback interface with one method, run when ads SDK initialisation completes.
 */
package app.ui;

/**
 * Told once the ads SDK has finished initialising.
 */
public interface AdInitListener2 {
    void onInitialized();
}
