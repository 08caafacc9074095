package app.base;

/** The open base of the app.binding.model ad shells (app.binding.AdBaseHelper is final). */
public class AdBaseHelper {
}
