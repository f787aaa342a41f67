/*
 * Declares an empty public class with no fields or methods.
 */
package com.valbeto.advertisement.mediation.networks;

public class InmobiNetwork {
}
