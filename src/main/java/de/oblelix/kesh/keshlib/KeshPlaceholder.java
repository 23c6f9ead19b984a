/*
 * Declares an empty package-private class with no members or behaviour.
 */
package de.oblelix.kesh.keshlib;

final class KeshPlaceholder {
}
