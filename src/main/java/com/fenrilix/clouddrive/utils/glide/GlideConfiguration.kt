/*
 * Declares an empty class with no members, constructors or behaviour.
 */
package com.fenrilix.clouddrive.utils.glide

class GlideConfiguration
