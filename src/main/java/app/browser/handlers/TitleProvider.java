/*
 * Contract for anything that can report a title as a string.
 */
package app.browser.handlers;

public interface TitleProvider {

    String getTitle();
}
