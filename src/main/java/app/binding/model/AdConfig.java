/*
 * Declares an empty subclass that inherits all behaviour from the imported base class.
 */
package app.binding.model;

import app.base.AdBaseHelper;

public class AdConfig extends AdBaseHelper {
}
