/*
 * Six fixed JSON key names, held in one shared JsonNamesOptions constant.
 */
package app.shape;

import parsing.JsonNamesOptions;

public abstract class FillPropertyNames {
  public static final JsonNamesOptions names = JsonNamesOptions.of("nm", "c", "o", "fillEnabled", "r", "hd");
}
