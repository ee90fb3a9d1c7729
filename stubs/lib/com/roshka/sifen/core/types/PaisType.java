// Stand-in for rshk-jsifenlib, which the registry does not serve. The constant's name is its ISO code.
package com.roshka.sifen.core.types;

/**
 * One of the library's many countries.
 */
public enum PaisType {
    PRY
}
