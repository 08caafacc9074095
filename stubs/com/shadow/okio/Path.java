// Plain stand-in for the shadowed okio Path (com.shadow.okio), which no registry serves.
package com.shadow.okio;

/** Only used as a parameter type by the project. */
public final class Path {
}
