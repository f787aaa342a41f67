/*
 * Declares an empty final class in this package, with no fields or methods.
 */
package com.valbeto.advertisement.mediation.networks;

public final class AdmobNetwork$$ExternalSyntheticApiModelOutline0 {
}
