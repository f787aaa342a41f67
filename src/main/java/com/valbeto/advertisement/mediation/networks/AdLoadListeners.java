/*
 * Declares an empty public class in this package, with no members.
 */
package com.valbeto.advertisement.mediation.networks;

public class AdLoadListeners {
}
