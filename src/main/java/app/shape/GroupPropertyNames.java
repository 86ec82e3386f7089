/*
 * Three fixed JSON key names, held in one shared JsonNamesOptions constant.
 */
package app.shape;

import parsing.JsonNamesOptions;

public abstract class GroupPropertyNames {
  public static final JsonNamesOptions names = JsonNamesOptions.of("nm", "hd", "it");
}
