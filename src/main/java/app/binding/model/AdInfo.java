/*
 * Declares an empty subclass; every member it has comes from the imported base class.
 */
package app.binding.model;

import app.base.AdBaseHelper;

public class AdInfo extends AdBaseHelper {
}
