/*
 * Declares a setter for a Kotlin function that receives String messages, opted into experimental
 * kotlinx.serialization API.
 */
package app.ads.events;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.ExperimentalSerializationApi;

import org.jetbrains.annotations.NotNull;

@ExperimentalSerializationApi
public interface MessageCallback {
    @ExperimentalSerializationApi
    void setMessageListener(@NotNull Function1<? super String, Unit> listener);
}
