/*
 * Holds defaultValue, the Integer 0 that screen size categories are compared with.
 */
package app.ui;

public interface Constants {

    Integer defaultValue = 0;

}
