/*
 * Declares an empty subclass that inherits everything from the imported converter base type.
 */
package app.binding.model;

import app.base.AdInfoConverter;

public class AdProviderApi extends AdInfoConverter {
}
