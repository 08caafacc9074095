/*
 * Declares a memberless subclass of the imported base class, adding no fields or methods.
 */
package app.binding.model;

import app.base.AdBaseHelper;

public class AdDisplayModel extends AdBaseHelper {
}
