/*
 * Three fixed JSON key names, held in one shared JsonNamesOptions constant.
 */
package app.shape;

import parsing.JsonNamesOptions;

public abstract class MaskPropertyNames {
  public static final JsonNamesOptions names = JsonNamesOptions.of("nm", "mm", "hd");
}
